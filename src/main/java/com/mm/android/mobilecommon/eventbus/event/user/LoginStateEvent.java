/*
 * Hands the caller's code to the base class and carries no other data.
 */
package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class LoginStateEvent extends BaseEvent2 {

    public LoginStateEvent(String code) {
        super(code);
    }
}
