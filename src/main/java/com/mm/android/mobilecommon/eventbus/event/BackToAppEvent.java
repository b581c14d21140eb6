package com.mm.android.mobilecommon.eventbus.event;

/** The user came back to the app from a timeout notification. */
public class BackToAppEvent extends BaseEvent2 {
    public BackToAppEvent() {
        super("BackToAppEvent");
    }
}
