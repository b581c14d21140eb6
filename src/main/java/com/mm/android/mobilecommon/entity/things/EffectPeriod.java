/*
 * Holds one window in which something applies: begin and end times kept as strings exactly as
 * received, plus one weekday, with plain getters and setters and no checks.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class EffectPeriod implements Serializable {
    private String beginTime;
    private String endTime;
    /**
     * One weekday from the Period enum of this package; null until set.
     */
    private Period period;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

}
