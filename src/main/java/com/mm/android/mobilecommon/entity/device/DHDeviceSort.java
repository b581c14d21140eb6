/*
 * A Serializable record that pairs a device id with a long group id, both readable and writable.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHDeviceSort implements Serializable {
    private String deviceId;
    private long groupId;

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
