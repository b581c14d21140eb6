/*
 * Carries a rename request for one device: the device and product ids pick the device, and newName
 * is the name to give it. Each is a private string behind a getter and setter pair.
 */
package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class DeviceModifyNameInfo implements Serializable {
    private String deviceId;
    private String productId;
    /**
     * Null when the JSON has no newName key; nothing here checks it for emptiness or length.
     */
    private String newName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
