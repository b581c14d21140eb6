package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHShowedDevice extends BaseDeviceLite {
    private long bindId;
    private long groupId;

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
