package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** The user info is to be shown again. */
public class UserInfoRefreshEvent extends BaseEvent2 {
    public UserInfoRefreshEvent(String code) {
        super(code);
    }
}
