/*
 * Serializable bean for the cloud storage state of one device channel, located by deviceId plus
 * channelId. Every field has a plain getter and setter and there is no logic, so expireTime and
 * status are kept exactly as set, with no conversion or check.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class CloudStorageInfo implements Serializable {
    private String channelId;
    private String deviceId;
    private long expireTime;
    private int status;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
