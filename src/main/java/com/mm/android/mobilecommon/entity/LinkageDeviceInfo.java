package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class LinkageDeviceInfo implements Serializable {
    private String actionId;
    private String channelId;
    private String deviceId;
    private boolean enable;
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

    public boolean getIsLinkage() {
        return isLinkage;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
    }

    public boolean isLinkage() {
        return linkage;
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

}
