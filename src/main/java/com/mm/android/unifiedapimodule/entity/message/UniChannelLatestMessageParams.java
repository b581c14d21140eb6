/*
 * Holds one latest-message request: a device id plus a channel id list and an AP id list, with
 * plain getters and setters. It is Serializable, so it can be put in an Intent or Bundle as a
 * whole.
 */
package com.mm.android.unifiedapimodule.entity.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which latest messages to ask for: one device with some of its channels and APs.
 */
public class UniChannelLatestMessageParams implements Serializable {
    private String deviceId;
    /**
     * Both lists start empty rather than null. The getters return the live list, so adding to it
     * changes the request. The setters store the given reference as is, including null.
     */
    private List<String> channelIdList = new ArrayList<>();
    private List<String> apIdList = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<String> getChannelIdList() {
        return channelIdList;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIdList = channelIds;
    }

    public List<String> getApIdList() {
        return apIdList;
    }

    public void setApIds(List<String> apIds) {
        this.apIdList = apIds;
    }
}
