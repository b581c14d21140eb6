package com.mm.android.mobilecommon.utils;

/** What the lock home screen started and must stop when it closes. */
public class ReleaseUtils {
    public static void release() {
        StringUtils.stopCountdown();
    }
}
