package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** Base of the data beans shown in lists: each carries a uuid that names it. */
public class DataInfo implements Serializable, Cloneable {
    protected String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
