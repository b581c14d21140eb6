package com.mm.android.mobilecommon.eventbus.event;

/** The event most subscribers take; its tag is the code, which callers read under several names. */
public class BaseEvent2 extends BaseEvent {

    public BaseEvent2(String code) {
        super(code);
    }

    public String getKey() {
        return code;
    }

    public String getName() {
        return code;
    }

    public String getEventName() {
        return code;
    }

    public String getEventType() {
        return code;
    }

    public String getEventCode() {
        return code;
    }
}
