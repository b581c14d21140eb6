package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHBase implements Serializable {
    public String DHType;
    private String deviceId;
    private String name;
    private String productId;
    private String type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

}
