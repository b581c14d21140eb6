package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** A login step finished; the code names it. */
public class UserLoginEvent extends BaseEvent2 {
    public UserLoginEvent(String code) {
        super(code);
    }
}
