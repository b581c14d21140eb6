package com.mm.android.messagemodule.utils;

import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Checks made before a push is handled.
 */
public class PushUtils {

    /** Pushes are handled only while a user is logged in. */
    public static boolean isPushAvailable() {
        return ProviderLocator.getUserProvider().isLogin();
    }

    /** A message of the push center (it carries "messageID"), handled by the system message center. */
    public static boolean isChatMessage(String pushJson) {
        return AlarmMessageUtils.isAlarm(pushJson);
    }
}
