package com.lc.lib.rn.react.bean;

import com.lc.lib.rn.app.AppInfo;

/**
 * An app known only by its id (bundle alias).
 */
public class BundleInfoBean implements AppInfo {
    private final String appId;

    public BundleInfoBean(String appId) {
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isUnpack() {
        return false;
    }
}
