package com.mm.android.mobilecommon.utils;

/** Player errors (source 99) that end the session and are shown as a tip. */
public class PlayErrorUtils {
    public static boolean isKnownError(String error) {
        return ErrorCodeUtils.isHandledCode(error);
    }
}
