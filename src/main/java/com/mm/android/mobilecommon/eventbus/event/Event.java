package com.mm.android.mobilecommon.eventbus.event;

/** An event named by a resource id. */
public class Event {
    private final int eventId;

    public Event(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
