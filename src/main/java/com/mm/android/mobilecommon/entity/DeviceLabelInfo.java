/*
 * Serializable bean tying a label code and type to a device. Code and deviceId have no setters, so
 * they stay null unless filled reflectively, for example by deserialization.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class DeviceLabelInfo implements Serializable {
    private String code;
    private String deviceId;
    private String type;

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
