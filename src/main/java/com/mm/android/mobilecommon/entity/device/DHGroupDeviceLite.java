package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHGroupDeviceLite extends DHDeviceLite {
    private String apIds;
    private String channelIds;
    private long groupId;

    public String getApIds() {
        return apIds;
    }

    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /** The channel ids of the comma separated channelIds, as a new list the caller may change. */
    @Override
    public java.util.List<String> getChannelIdList() {
        return split(channelIds);
    }

    /** The peripheral ids of the comma separated apIds, as a new list the caller may change. */
    @Override
    public java.util.List<String> getApIdList() {
        return split(apIds);
    }

    private static java.util.List<String> split(String ids) {
        java.util.List<String> list = new java.util.ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            list.addAll(java.util.Arrays.asList(ids.split(",")));
        }
        return list;
    }
}
