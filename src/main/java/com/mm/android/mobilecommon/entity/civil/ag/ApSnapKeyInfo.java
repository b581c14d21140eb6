package com.mm.android.mobilecommon.entity.civil.ag;

import java.io.Serializable;

/** A snap key (a one-time password) of an accessory lock and when it was made. */
public class ApSnapKeyInfo implements Serializable {
    private long snapKeyId;
    private String snapKey;
    private String createTime;

    public long getSnapKeyId() {
        return snapKeyId;
    }

    public void setSnapKeyId(long snapKeyId) {
        this.snapKeyId = snapKeyId;
    }

    public String getSnapKey() {
        return snapKey;
    }

    public void setSnapKey(String snapKey) {
        this.snapKey = snapKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
