/*
 * Holds update text and an upgrade status string, read-only with no setters.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {
    private String updateInfo;
    private String upgradeStatus;

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    /**
     * Names the status string may hold; nothing here converts the string to these.
     */
    public enum UpgradeStatus {
        commonUpgrade, forceUpgrade
    }

}
