/*
 * A general event: a code for the base class plus an optional Bundle, null unless given to the
 * two-argument constructor or set later.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class CommonEvent extends BaseEvent2 {

    private Bundle bundle;

    public CommonEvent(String code) {
        super(code);
    }

    public CommonEvent(String code, Bundle bundle) {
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
