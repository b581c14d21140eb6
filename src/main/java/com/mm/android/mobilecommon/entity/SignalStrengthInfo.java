/*
 * Serializable pair of an accessory id and its signal intensity, with plain getters and setters.
 * Intensity is a primitive int, so it reads 0 until set, and no range is checked.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class SignalStrengthInfo implements Serializable {
    private String accessoryId;
    private int intensity;

    public String getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

}
