/*
 * Holds a serial with its device type, safety code and model name as chosen or scanned by the
 * user. Fields start as empty strings; the three-argument constructor leaves the model name empty
 * and stores its arguments as given, null included.
 */
package com.mm.android.mobilecommon.scan.result;

import java.io.Serializable;

/** A typed or scanned serial with its device type, safety code and model name. */
public class SnInfo implements Serializable {
    private String sn = "";
    private String deviceType = "";
    private String safetyCode = "";
    private String modelName = "";

    /**
     * Leaves every field as an empty string.
     */
    public SnInfo() {
    }

    /**
     * Model name is not set here; use setModelName afterwards.
     */
    public SnInfo(String sn, String deviceType, String safetyCode) {
        this.sn = sn;
        this.deviceType = deviceType;
        this.safetyCode = safetyCode;
    }

    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getSafetyCode() { return safetyCode; }
    public void setSafetyCode(String safetyCode) { this.safetyCode = safetyCode; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
}
