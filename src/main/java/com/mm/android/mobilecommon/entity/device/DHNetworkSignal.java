/*
 * Carries a network signal reading as three text fields: intensity, signal strength and type. No
 * value is parsed or range-checked, so numeric readings stay strings that can be null.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHNetworkSignal implements Serializable {
    private String intensity;
    private String sigStrength;
    private String type;

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getSigStrength() {
        return sigStrength;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
