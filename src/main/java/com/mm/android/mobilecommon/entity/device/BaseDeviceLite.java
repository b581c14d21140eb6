package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.List;

/** A device as a list or group holds it: its id and the ids of its channels and peripherals. */
public class BaseDeviceLite implements Serializable {
    private String deviceId;
    private String productId;
    private List<String> channelIdList;
    private List<String> apIdList;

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

    public List<String> getChannelIdList() {
        return channelIdList;
    }

    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public List<String> getApIdList() {
        return apIdList;
    }

    public void setApIdList(List<String> apIdList) {
        this.apIdList = apIdList;
    }
}
