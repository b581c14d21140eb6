package com.mm.android.mobilecommon.eventbus.event;

/** A smart scene changed; the code is the kind of change. */
public class SceneEvent extends BaseEvent2 {

    public SceneEvent(String type) {
        super(type);
    }

    public String getType() {
        return code;
    }
}
