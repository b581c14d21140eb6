/*
 * A device state event: a code plus an optional Bundle, which stays null when the one-argument
 * constructor is used and no setter call follows.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class DeviceStateChangeEvent extends BaseEvent2 {

    private Bundle bundle;

    public DeviceStateChangeEvent(String code) {
        super(code);
    }

    public DeviceStateChangeEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
