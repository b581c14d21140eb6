package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The group each channel and each alarm input belongs to, keyed by deviceId + "_" + targetId.
 */
public class GroupChannelInfos implements Serializable {
    private Map<String, DHGroup> apInfo = new HashMap<>();
    private Map<String, DHGroup> channelInfo = new HashMap<>();

    public Map<String, DHGroup> getApInfo() {
        return apInfo;
    }

    public Map<String, DHGroup> getChannelInfo() {
        return channelInfo;
    }

}
