package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class TimeSlice implements Serializable {
    private String beginTime;
    private String endTime;
    private String period;
    // CTOR (String,String,String)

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
