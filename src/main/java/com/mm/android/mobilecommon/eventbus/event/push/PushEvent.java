/*
 * A push event: a code, with PUSH_START as one shared constant, plus an optional Bundle, null
 * unless passed to the two-argument constructor or set through setBundle.
 */
package com.mm.android.mobilecommon.eventbus.event.push;

import android.os.Bundle;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class PushEvent extends BaseEvent2 {
    public static final String PUSH_START = "push_start";

    private Bundle bundle;

    public PushEvent(String code) {
        super(code);
    }

    public PushEvent(String code, Bundle bundle) {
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
