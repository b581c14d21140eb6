package com.lc.lib.rn.dispatch.protocol.param;

import com.lc.lib.rn.app.RouteAppRequest;

/**
 * Parameters of common/startModule and rn/startModule. Every field is handed to the container as a
 * string extra of the same name.
 */
public class StartModuleParams implements RouteAppRequest {
    public String moduleKey;
    public String moduleName;
    public String way;
    public boolean unpack;
    public boolean debug;
    public String extendParam;

    @Override
    public String getAppId() {
        return moduleKey;
    }

    @Override
    public boolean isUnpack() {
        return unpack;
    }

    @Override
    public String getWay() {
        return way;
    }
}
