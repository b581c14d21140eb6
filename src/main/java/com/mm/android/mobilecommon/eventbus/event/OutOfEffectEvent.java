package com.mm.android.mobilecommon.eventbus.event;

/** The app is past the time it may be used. */
public class OutOfEffectEvent extends BaseEvent2 {
    public OutOfEffectEvent() {
        super("OutOfEffectEvent");
    }
}
