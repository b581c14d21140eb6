/*
 * Passes the caller's code to the base class and carries nothing else.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class PasswordSetEvent extends BaseEvent2 {

    public PasswordSetEvent(String code) {
        super(code);
    }
}
