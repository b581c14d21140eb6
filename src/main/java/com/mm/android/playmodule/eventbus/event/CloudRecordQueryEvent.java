package com.mm.android.playmodule.eventbus.event;

import java.util.Calendar;

/**
 * Asks the record manager to switch to the cloud record list on the given day.
 */
public class CloudRecordQueryEvent {
    private final int id;
    private final Calendar calendar;

    public CloudRecordQueryEvent(int id, Calendar calendar) {
        this.id = id;
        this.calendar = calendar;
    }

    public int getId() {
        return id;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
