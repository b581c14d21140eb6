package com.mm.android.mobilecommon.eventbus.event;

/** An event bus message named by its code. */
public class BaseEvent {
    protected final String code;

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The code, read as the action of the event. */
    public String getAction() {
        return code;
    }
}
