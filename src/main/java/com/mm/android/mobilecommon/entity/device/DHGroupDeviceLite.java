package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHGroupDeviceLite extends DHDeviceLite {
    private String apIds;
    private String channelIds;
    private String deviceId;
    private long groupId;

    public String getApIds() {
        return apIds;
    }

    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
