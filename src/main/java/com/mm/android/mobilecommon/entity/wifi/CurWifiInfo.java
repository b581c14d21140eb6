/*
 * Current Wi-Fi connection: auth, SSID, link flag, repeater flag and two signal values, all
 * strings except the link flag.
 */
package com.mm.android.mobilecommon.entity.wifi;

import java.io.Serializable;

public class CurWifiInfo implements Serializable {
    /**
     * Has a getter but no setter, unlike the other fields.
     */
    private String auth;
    /**
     * A String here, while WifiStateInfo and WifiInfo hold intensity as an int, so moving values
     * between them needs parsing.
     */
    private String intensity;
    /**
     * A String, not a boolean; callers compare its text.
     */
    private String isRepeater;
    private boolean linkEnable;
    private String sSID;
    private String sigStrength;

    public String getAuth() {
        return auth;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getIsRepeater() {
        return isRepeater;
    }

    public void setIsRepeater(String isRepeater) {
        this.isRepeater = isRepeater;
    }

    public boolean isLinkEnable() {
        return linkEnable;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }

    public String getSSID() {
        return sSID;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public String getSigStrength() {
        return sigStrength;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }

}
