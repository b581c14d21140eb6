package com.mm.android.mobilecommon.eventbus.event;

/** A cloud service application went through. */
public class ApplySuccessEvent extends BaseEvent2 {
    public ApplySuccessEvent() {
        super("ApplySuccessEvent");
    }
}
