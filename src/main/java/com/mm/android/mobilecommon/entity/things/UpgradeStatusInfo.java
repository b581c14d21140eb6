/*
 * Progress of an upgrade: percent, status and version, all held as strings.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class UpgradeStatusInfo implements Serializable {
    /**
     * A String, so callers parse it; Integer.parseInt turns "45" into 45 but throws
     * NumberFormatException on null or non-numeric text.
     */
    private String percent;
    private String status;
    private String version;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * To map status, use UpgradeStatus.valueOf, which throws IllegalArgumentException for any text
     * other than these three names.
     */
    public enum UpgradeStatus {
        downloading, idle, upgrading
    }

}
