/*
 * Groups alarm identifiers for one device, named by deviceId. apIds and channelIds each hold
 * HomeAlarmMessageIds entries, and each entry pairs an id with its alarm ids. Lists are stored as
 * passed, without copying, and may be null.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.List;

public class HomeAlarmMessage implements Serializable {
    private List<HomeAlarmMessageIds> apIds;
    private List<HomeAlarmMessageIds> channelIds;
    private String deviceId;

    public List<HomeAlarmMessageIds> getApIds() {
        return apIds;
    }

    public void setApIds(List<HomeAlarmMessageIds> apIds) {
        this.apIds = apIds;
    }

    public List<HomeAlarmMessageIds> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<HomeAlarmMessageIds> channelIds) {
        this.channelIds = channelIds;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
