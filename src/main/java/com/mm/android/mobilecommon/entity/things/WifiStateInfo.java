/*
 * Wi-Fi state of one channel: a link-enabled flag, an SSID and the signal given twice, as an int
 * intensity and a string sigStrength, with plain getters and setters.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class WifiStateInfo implements Serializable {
    private String channelId;
    /**
     * Defaults to 0 until set, which reads the same as a zero reading.
     */
    private int intensity;
    private boolean linkEnable;
    /**
     * Exposed as getSSID and setSSID despite the lower-case s in the field name.
     */
    private String sSID;
    /**
     * Kept apart from intensity; nothing here derives one from the other.
     */
    private String sigStrength;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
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
