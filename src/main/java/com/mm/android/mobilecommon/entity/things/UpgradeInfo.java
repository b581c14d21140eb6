/*
 * Holds upgrade-check data: whether an upgrade is possible, the current and offered versions, a
 * status, description text and a URL. All values are plain strings or a flag with no parsing.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    /**
     * Independent of the version strings; nothing here compares currentVersion with
     * upgradeVersion, so the flag and the strings are read separately.
     */
    private boolean canBeUpgrade;
    private String currentVersion;
    /**
     * Free text here; it is not tied to UpgradeStatusInfo.UpgradeStatus.
     */
    private String status;
    private String upgradeDescription;
    /**
     * Stored as given; nothing checks that it is a well-formed URL.
     */
    private String upgradeUrl;
    private String upgradeVersion;

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

}
