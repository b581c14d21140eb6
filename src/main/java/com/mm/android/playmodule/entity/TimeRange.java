package com.mm.android.playmodule.entity;

import java.io.Serializable;

/** A start and an end time, as a device schedule is saved. */
public class TimeRange implements Serializable {
    private String startTime;
    private String endTime;

    public TimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
