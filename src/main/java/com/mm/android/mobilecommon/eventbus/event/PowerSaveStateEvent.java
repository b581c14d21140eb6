/*
 * A power-save state event: a code plus an optional Bundle, null unless the two-argument
 * constructor or setBundle supplies one.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class PowerSaveStateEvent extends BaseEvent2 {

    private Bundle bundle;

    public PowerSaveStateEvent(String code) {
        super(code);
    }

    public PowerSaveStateEvent(String code, Bundle bundle) {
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
