/*
 * Holds the fields read from a device QR code or a typed serial: serial, model, safety code and
 * the other values the parser fills. Every field starts as an empty string, so getters return
 * non-null values unless a setter was given null.
 */
package com.mm.android.mobilecommon.qrcode.parser;

import java.io.Serializable;

/** What a device's QR code (or a typed serial) says: serial, model, safety code and the other fields. */
public class DeviceSnInfo implements Serializable {
    private String sn = "";
    private String deviceModel = "";
    /**
     * Exposed under two getters, getSafetyCode and getSc, which return the same value.
     */
    private String safetyCode = "";
    private String nc = "";
    private String regCode = "";
    private String imeiCode = "";
    private String productId = "";
    /**
     * No QR key in the shown parser maps to this field, so it changes only through setToken.
     */
    private String token = "";

    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getSafetyCode() { return safetyCode; }
    public void setSafetyCode(String safetyCode) { this.safetyCode = safetyCode; }
    /** The safety code (SC field). */
    public String getSc() { return safetyCode; }
    public String getNc() { return nc; }
    public void setNc(String nc) { this.nc = nc; }
    public String getRegCode() { return regCode; }
    public void setRegCode(String regCode) { this.regCode = regCode; }
    public String getImeiCode() { return imeiCode; }
    public void setImeiCode(String imeiCode) { this.imeiCode = imeiCode; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
