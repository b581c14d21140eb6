package com.mm.android.mobilecommon.eventbus.event;

/** The list of device groups changed. */
public class GroupListChangedEvent extends BaseEvent2 {
    public GroupListChangedEvent() {
        super("GroupListChangedEvent");
    }
}
