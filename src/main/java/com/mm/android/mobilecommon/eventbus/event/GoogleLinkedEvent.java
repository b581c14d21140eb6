package com.mm.android.mobilecommon.eventbus.event;

/** The account was linked to Google. */
public class GoogleLinkedEvent extends BaseEvent2 {

    public GoogleLinkedEvent() {
        super("GoogleLinkedEvent");
    }
}
