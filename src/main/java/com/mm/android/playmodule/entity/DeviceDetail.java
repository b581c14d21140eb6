/*
 * Plain serializable bean: three String fields with unchecked getters and setters, so any value,
 * null included, is stored as given and every field starts null. Being Serializable, it can be put
 * into a Bundle or Intent extra.
 */
package com.mm.android.playmodule.entity;

import java.io.Serializable;

/** The zoom/focus setting of one channel of a device. */
public class DeviceDetail implements Serializable {
    private String deviceSnCode;
    private String channelId;
    private String zoomFocus;

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getZoomFocus() {
        return zoomFocus;
    }

    public void setZoomFocus(String zoomFocus) {
        this.zoomFocus = zoomFocus;
    }
}
