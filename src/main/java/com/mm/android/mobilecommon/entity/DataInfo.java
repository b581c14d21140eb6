package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.Hashtable;

/** Base of the data beans shown in lists: each carries a uuid that names it. */
public class DataInfo implements Serializable, Cloneable {
    protected String uuid;
    /** Extra attributes of the bean by name; null while it has none. */
    protected Hashtable<String, String> extandAttributeTable;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
