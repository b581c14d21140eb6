package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.List;

/** A device as a list or group holds it: its id and the ids of its channels and peripherals. */
public class BaseDeviceLite implements Serializable, Cloneable {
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

    /** A copy with lists of its own for the channel and peripheral ids. */
    @Override
    public Object clone() {
        try {
            BaseDeviceLite copy = (BaseDeviceLite) super.clone();
            copy.channelIdList = channelIdList == null ? null : new java.util.ArrayList<>(channelIdList);
            copy.apIdList = apIdList == null ? null : new java.util.ArrayList<>(apIdList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
