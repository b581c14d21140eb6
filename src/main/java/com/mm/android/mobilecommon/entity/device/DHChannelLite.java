/*
 * A Serializable record of a channel: its id, name, device id and group name, plus a reference to
 * its DHDeviceLite, each behind a getter and setter.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHChannelLite implements Serializable {
    private String channelId;
    private String channelName;
    private String deviceId;
    /**
     * setDhDeviceLite keeps the given object itself, not a copy. deviceId is a separate field that
     * nothing here keeps in step with this object's data.
     */
    private DHDeviceLite dhDeviceLite;
    private String groupName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DHDeviceLite getDhDeviceLite() {
        return dhDeviceLite;
    }

    public void setDhDeviceLite(DHDeviceLite dhDeviceLite) {
        this.dhDeviceLite = dhDeviceLite;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
