/*
 * Serializable bean for a device channel offered as a linkage target: its action id, channel,
 * device and name, plus flags for enabled, online, PTZ, linked and at-limit. Getters and setters
 * are plain, with no checks between the flags. The linked state is read through two getters over
 * one field.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class LinkageDeviceInfo implements Serializable {
    private String actionId;
    private String channelId;
    private String deviceId;
    private boolean enable;
    /**
     * Backs getIsLinkage, isLinkage and setIsLinkage, so a value set through setIsLinkage is
     * returned by both getters.
     */
    private boolean isLinkage;
    private boolean linkage;
    private boolean linkageMax;
    private String name;
    private boolean onLine;
    private boolean pTZ;

    public String getActionId() {
        return actionId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Named getIsLinkage so that its setter pairs as setIsLinkage; it returns the same value as
     * isLinkage().
     */
    public boolean getIsLinkage() {
        return isLinkage;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
    }

    /** The same flag as getIsLinkage (setIsLinkage sets it). */
    public boolean isLinkage() {
        return isLinkage;
    }

    public boolean isLinkageMax() {
        return linkageMax;
    }

    public String getName() {
        return name;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isPTZ() {
        return pTZ;
    }


    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLinkageMax(boolean linkageMax) {
        this.linkageMax = linkageMax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setPTZ(boolean pTZ) {
        this.pTZ = pTZ;
    }
}
