/*
 * Holds alarm settings: an on/off flag, a Distance value from DHDevice and a stay length, stored
 * as plain fields with getters and setters and no checks.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.device.DHDevice.Distance;
import java.io.Serializable;

public class HoverAlarmInfo implements Serializable {
    private Distance distance;
    private boolean enable;
    /**
     * The unit is not fixed here; defaults to 0 until set.
     */
    private int stayLong;

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStayLong() {
        return stayLong;
    }

    public void setStayLong(int stayLong) {
        this.stayLong = stayLong;
    }

}
