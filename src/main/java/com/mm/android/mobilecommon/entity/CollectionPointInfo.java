package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** A saved camera position: its name, its snapshot and the device it belongs to. */
public class CollectionPointInfo implements Serializable {
    private String name;
    private String picUrl;
    private String deviceId;

    public CollectionPointInfo(String name, String picUrl) {
        this.name = name;
        this.picUrl = picUrl;
    }

    public CollectionPointInfo(String name, String picUrl, String deviceId) {
        this(name, picUrl);
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
