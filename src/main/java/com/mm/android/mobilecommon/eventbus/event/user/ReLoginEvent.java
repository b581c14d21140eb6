package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** The session is to be logged in again. */
public class ReLoginEvent extends BaseEvent2 {
    public ReLoginEvent() {
        super("ReLoginEvent");
    }
}
