package com.mm.android.playmodule.eventbus.event;

import java.util.Calendar;

/**
 * Posted between the record lists of the record manager: an id telling what happened and, for
 * calendar syncs, the day.
 */
public class RecordEvent {
    private final int id;
    private final Object data;

    public RecordEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Calendar getCalendar() {
        return data instanceof Calendar ? (Calendar) data : null;
    }
}
