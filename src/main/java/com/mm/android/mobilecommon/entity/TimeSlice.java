/*
 * Span with a period, a begin and an end, set once by the constructor and exposed only through
 * getters.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class TimeSlice implements Serializable {
    private String beginTime;
    private String endTime;
    private String period;

    /**
     * Argument order is period, begin, end, which differs from the field order; nothing checks
     * that begin precedes end.
     */
    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPeriod() {
        return period;
    }

}
