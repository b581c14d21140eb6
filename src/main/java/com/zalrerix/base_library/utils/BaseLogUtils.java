package com.zalrerix.base_library.utils;

import android.util.Log;

/**
 * Log helper that writes only in debug mode.
 */
public class BaseLogUtils {

    private static boolean sIsDebugger = false;

    public static void setIsDebugger(boolean isDebugger) {
        sIsDebugger = isDebugger;
    }

    public static void d(String tag, String msg) {
        if (sIsDebugger) {
            Log.d(tag, msg);
        }
    }
}
