/*
 * Holds a peripheral's state as text: the doorlock value, the electric value and the signal
 * intensity, each stored as given.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHApState implements Serializable {
    /**
     * DHAp.isDoorOpen reads this, treating open in any case as an open door.
     */
    private String doorlock;
    private String electric;
    private String sigIntensity;

    public String getDoorlock() {
        return doorlock;
    }

    public void setDoorlock(String doorlock) {
        this.doorlock = doorlock;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getSigIntensity() {
        return sigIntensity;
    }

    public void setSigIntensity(String sigIntensity) {
        this.sigIntensity = sigIntensity;
    }

}
