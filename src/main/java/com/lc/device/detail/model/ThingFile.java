package com.lc.device.detail.model;

import java.io.Serializable;

/**
 * A file the thing model declares (e.g. a map or record file), by identifier and ref.
 */
public class ThingFile implements Serializable {
    private int ref;
    private String name;
    private String identifier;
    private String desc;

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
