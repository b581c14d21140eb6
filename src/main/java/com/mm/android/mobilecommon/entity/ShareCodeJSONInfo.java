/*
 * Serializable holder for the fields of a share code: a device id, a shared id and a Bluetooth
 * flag, each passed through its getter and setter unchanged.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ShareCodeJSONInfo implements Serializable {
    /**
     * Primitive boolean, so an object built without setting it reports false.
     */
    private boolean deviceBluetooth;
    private String deviceId;
    private String sharedId;

    public boolean isDeviceBluetooth() {
        return deviceBluetooth;
    }

    public void setDeviceBluetooth(boolean deviceBluetooth) {
        this.deviceBluetooth = deviceBluetooth;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSharedId() {
        return sharedId;
    }

    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }

}
