package com.mm.android.mobilecommon.eventbus.event;

/** The rights picked for a share. */
public class ShareFunctionsEvent extends BaseEvent2 {
    public final String functions;

    public ShareFunctionsEvent(String functions) {
        super("ShareFunctionsEvent");
        this.functions = functions;
    }
}
