/*
 * Carries a route request for a React Native app, built from a module key that getAppId later
 * returns. moduleName defaults to "rnapp" and unpack to false, while way stays null until setWay
 * is called. All four fields are public, so callers can also set them without the setters.
 */
package com.mm.android.react.entity;

import com.lc.lib.rn.app.RouteAppRequest;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * @类描述: rn config入口
 */

public class RnApp extends DataInfo implements RouteAppRequest {
    public String way;
    public String moduleName = "rnapp";
    public boolean unpack = false;
    public String moduleKey;

    public RnApp(String moduleKey){
        this.moduleKey = moduleKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public boolean isUnpack() {
        return unpack;
    }

    public void setUnpack(boolean unpack) {
        this.unpack = unpack;
    }

    public void setWay(String way){
        this.way = way;
    }

    @Override
    public String getWay() {
        return way;
    }
    @Override
    public String getAppId() {
        return moduleKey;
    }
}
