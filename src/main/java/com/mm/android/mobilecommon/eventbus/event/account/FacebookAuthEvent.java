package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class FacebookAuthEvent extends BaseEvent2 {
    private final String authCode;

    /** The code is the token or error text, the auth code the account name. */
    public FacebookAuthEvent(String code, String authCode) {
        super(code);
        this.authCode = authCode;
    }

    public String getType() {
        return code;
    }

    public String getAuthCode() {
        return authCode;
    }
}
