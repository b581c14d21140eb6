/*
 * Holds the text of an upgrade pop-up: title, content and interval, all strings. The interval is
 * kept as text and never parsed here, so a caller that needs a number must convert it and handle
 * null.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class UpgradePopInfo implements Serializable {
    private String popContent;
    private String popTitle;
    private String upgradePopInterval;

    public String getPopContent() {
        return popContent;
    }

    public void setPopContent(String popContent) {
        this.popContent = popContent;
    }

    public String getPopTitle() {
        return popTitle;
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public String getUpgradePopInterval() {
        return upgradePopInterval;
    }

    public void setUpgradePopInterval(String upgradePopInterval) {
        this.upgradePopInterval = upgradePopInterval;
    }

}
