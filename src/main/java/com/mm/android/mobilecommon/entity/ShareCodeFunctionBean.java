/*
 * Read-only holder pairing a device id with a functions string that
 * ShareFunctionUtils.parseFunctions can split into separate rights.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class ShareCodeFunctionBean implements Serializable {
    private String deviceId;
    private String functions;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFunctions() {
        return functions;
    }

}
