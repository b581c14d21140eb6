package com.mm.android.playmodule.liveplaybackmix.entity;

import java.util.Calendar;

/** One cell of the record calendar: a day of the shown month, or a blank before the 1st (no calendar). */
public class CalendarItem {
    private final Calendar calendar;

    public CalendarItem(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
