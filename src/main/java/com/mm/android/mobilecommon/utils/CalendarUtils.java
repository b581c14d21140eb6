package com.mm.android.mobilecommon.utils;

import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the account session from code that learns it is no longer valid: posts a {@link LogoutEvent} with the code,
 * which the main screen turns into a message and the login screen.
 */
public class CalendarUtils {

    public static void setState(int code) {
        EventBus.getDefault().post(new LogoutEvent(code, ""));
    }
}
