package com.lc.lib.rn.dispatch.protocol.param;

import com.lc.lib.rn.app.AppInfo;

/**
 * Parameters of rn/syncBundleJs: the app whose bundle is fetched.
 */
public class SyncBundleJsParams implements AppInfo {
    public String moduleKey;
    public boolean unpack;

    @Override
    public String getAppId() {
        return moduleKey;
    }

    @Override
    public boolean isUnpack() {
        return unpack;
    }
}
