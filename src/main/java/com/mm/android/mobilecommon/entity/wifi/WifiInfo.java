/*
 * One Wi-Fi network entry: SSID, BSSID, auth, intensity, status and a device id, as plain fields.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

public class WifiInfo implements Serializable {
    private String auth;
    private String bSSID;
    /**
     * Getter only, with no setter, so it comes only from deserialization or reflection.
     */
    private String deviceId;
    /**
     * An int here, unlike the String intensity in CurWifiInfo.
     */
    private int intensity;
    private String sSID;
    /**
     * Free text, not checked or mapped to any enum.
     */
    private String status;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBSSID() {
        return bSSID;
    }

    public void setBSSID(String bSSID) {
        this.bSSID = bSSID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getSSID() {
        return sSID;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
