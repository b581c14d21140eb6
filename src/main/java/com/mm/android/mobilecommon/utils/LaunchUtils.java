package com.mm.android.mobilecommon.utils;

import android.os.Bundle;

/** Where a screen opened by the start should go back to. */
public class LaunchUtils {
    public static final String KEY_MAIN_REDIRECT = "MAIN_REDIRECT";
    public static final String KEY_HOME_REDIRECT = "HOME_REDIRECT";

    public static boolean hasMainRedirect(Bundle extras) {
        return extras != null && extras.getBoolean(KEY_MAIN_REDIRECT, false);
    }

    public static boolean hasHomeRedirect(Bundle extras) {
        return extras != null && extras.getBoolean(KEY_HOME_REDIRECT, false);
    }
}
