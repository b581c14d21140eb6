/*
 * Serializable bean for one linkage action: the device and channel it links to, the ones it linked
 * to before (oldLinkDeviceId and oldLinkChannelId), whether the target is online and has a preset,
 * an exceed flag and a count kept as text. Every field is private with a plain getter and setter
 * and no checks, so pairs such as the old and new ids stay in step only if callers set them
 * together.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class LinkageInfo implements Serializable {
    private String actionId;
    private boolean devOnline;
    private boolean hasPreset;
    /**
     * Read through getIsExceed, not isExceed, and set with setIsExceed.
     */
    private boolean isExceed;
    private String linkChannelId;
    private String linkDeviceId;
    /**
     * Kept as a String, so any number in it is never parsed or checked here.
     */
    private String num;
    private String oldLinkChannelId;
    private String oldLinkDeviceId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }

    public boolean isHasPreset() {
        return hasPreset;
    }

    public void setHasPreset(boolean hasPreset) {
        this.hasPreset = hasPreset;
    }

    public boolean getIsExceed() {
        return isExceed;
    }

    public void setIsExceed(boolean isExceed) {
        this.isExceed = isExceed;
    }

    public String getLinkChannelId() {
        return linkChannelId;
    }

    public void setLinkChannelId(String linkChannelId) {
        this.linkChannelId = linkChannelId;
    }

    public String getLinkDeviceId() {
        return linkDeviceId;
    }

    public void setLinkDeviceId(String linkDeviceId) {
        this.linkDeviceId = linkDeviceId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOldLinkChannelId() {
        return oldLinkChannelId;
    }

    public void setOldLinkChannelId(String oldLinkChannelId) {
        this.oldLinkChannelId = oldLinkChannelId;
    }

    public String getOldLinkDeviceId() {
        return oldLinkDeviceId;
    }

    public void setOldLinkDeviceId(String oldLinkDeviceId) {
        this.oldLinkDeviceId = oldLinkDeviceId;
    }

}
