/*
 * Extends BaseDeviceLite with bind and group identifiers held as longs, and the ap and channel
 * identifier lists each held as a single string. Nothing here splits those strings or checks the
 * ids, and unset longs read as zero.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHShowedDevice extends BaseDeviceLite {
    private String apIds;
    private long bindId;
    private String channelIds;
    private long groupId;

    public String getApIds() {
        return apIds;
    }

    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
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

}
