package com.mm.android.mobilecommon.entity.inteligentscene;

import java.io.Serializable;

/** A device in a group control: which device and product it is, its name and its online state. */
public class IotGroupDeviceInfo implements Serializable {
    private String deviceId;
    private String productId;
    private String name;
    private String status;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
