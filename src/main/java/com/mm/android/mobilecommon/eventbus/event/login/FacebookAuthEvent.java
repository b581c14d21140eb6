package com.mm.android.mobilecommon.eventbus.event.login;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class FacebookAuthEvent extends BaseEvent2 {
    private final String action;

    /** The code is the access token (empty when the sign-in failed), the action the tag of the sign-in that asked for it. */
    public FacebookAuthEvent(String code, String action) {
        super(code);
        this.action = action;
    }

    @Override
    public String getAction() {
        return action;
    }

    public String getType() {
        return action;
    }

    public String getAuthCode() {
        return code;
    }
}
