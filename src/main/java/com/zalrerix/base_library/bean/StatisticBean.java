package com.zalrerix.base_library.bean;

import java.io.Serializable;

/**
 * What one room is cleaned with: its order, fan and water levels and time, and whether it is in the plan.
 */
public class StatisticBean implements Serializable {
    public String tag;
    public String active;
    public int cleanSort;
    public int fanLevel;
    public int waterPump;
    public int cleanTime;

    public String getTag() {
        return tag;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getCleanSort() {
        return cleanSort;
    }

    public void setCleanSort(int cleanSort) {
        this.cleanSort = cleanSort;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    public void setWaterPump(int waterPump) {
        this.waterPump = waterPump;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }
}
