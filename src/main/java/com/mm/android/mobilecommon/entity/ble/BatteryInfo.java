package com.mm.android.mobilecommon.entity.ble;

import java.io.Serializable;

/** One battery of a BLE lock: its type, the percent left (-1 unknown), and whether it charges or runs low. */
public class BatteryInfo implements Serializable {
    private int type;
    private int percent = -1;
    private boolean charging;
    private boolean lowBatteryState;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isCharing() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isLowBatteryState() {
        return lowBatteryState;
    }

    public void setLowBatteryState(boolean lowBatteryState) {
        this.lowBatteryState = lowBatteryState;
    }
}
