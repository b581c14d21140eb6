package com.mm.android.mobilecommon.entity.civil.ag;

import java.io.Serializable;

/** One opening of an accessory lock: who opened it, with which kind of key, when (device local time). */
public class ApUnlockRecordInfo implements Serializable {
    private long recordId;
    private String name;
    private String type;
    private String localTime;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }
}
