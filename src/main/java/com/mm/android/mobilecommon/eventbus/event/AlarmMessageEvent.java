package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/** An alarm message arrived; the bundle carries it. */
public class AlarmMessageEvent extends BaseEvent2 {
    /**
     * Null when the one-argument constructor is used, so readers check it before reading extras.
     */
    private Bundle bundle;

    public AlarmMessageEvent(String code) {
        super(code);
    }

    public AlarmMessageEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
