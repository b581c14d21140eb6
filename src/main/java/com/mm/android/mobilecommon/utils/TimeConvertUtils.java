package com.mm.android.mobilecommon.utils;

/** Summer-time texts to the seconds a lock takes. */
public class TimeConvertUtils {
    /** Seconds of "MM-dd HH:mm" in the current year; 0 when empty. */
    public static long parseDstTime(String text) {
        return DateUtils.parseSummerTime(text) / 1000;
    }
}
