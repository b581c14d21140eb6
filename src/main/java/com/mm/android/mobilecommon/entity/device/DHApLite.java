/*
 * A light form of a peripheral for lists: its ids, name and group name, linked to a light form of
 * its parent device. Every method reads or writes one field with no checks, so deviceId and the
 * linked device are set apart and nothing keeps them in agreement.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHApLite implements Serializable {
    private String apId;
    private String apName;
    private String deviceId;
    private DHDeviceLite dhDeviceLite;
    private String groupName;

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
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
