package com.mm.android.mobilecommon.eventbus.event;

/** A page hands data to another: the code names it. */
public class DataEvent extends BaseEvent2 {
    private final Object data;

    public DataEvent(String code, Object data) {
        super(code);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
