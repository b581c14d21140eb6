package com.mm.android.mobilecommon.eventbus.event;

/** The list of device groups is to be loaded again. */
public class RefreshGroupListEvent extends BaseEvent2 {
    public RefreshGroupListEvent() {
        super("RefreshGroupListEvent");
    }
}
