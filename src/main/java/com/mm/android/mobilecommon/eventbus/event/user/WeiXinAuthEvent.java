package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** A WeChat sign-in returned its auth code. */
public class WeiXinAuthEvent extends BaseEvent2 {

    public WeiXinAuthEvent(String authCode) {
        super(authCode);
    }
}
