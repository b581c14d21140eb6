/*
 * Holds the lock's software version and build strings; BleLockDetailPresenter copies only
 * swVersion into the lock's update info.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * The lock's firmware version answer.
 */
public class LockVersionInfo extends DataInfo {
    private String swVersion;
    private String build;

    public String getSwVersion() {
        return swVersion;
    }

    public String getBuild() {
        return build;
    }
}
