package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ShareCodeJSONInfo implements Serializable {
    private boolean deviceBluetooth;
    private String deviceId;
    private String sharedId;

    public boolean isDeviceBluetooth() {
        return deviceBluetooth;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSharedId() {
        return sharedId;
    }

}
