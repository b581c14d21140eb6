package com.mm.android.mobilecommon.utils;

/** Summer-time range texts. */
public class TimeFormatUtils {
    public static String formatDate(long millis) { return DateUtils.format(millis, "MM-dd HH:mm"); }
    /** "MM-dd HH:mm" with the short weekday. */
    public static String formatWeekDate(long millis) { return DateUtils.format(millis, "MM-dd EEE HH:mm"); }
    public static long parseDate(String text) { return DateUtils.parseSummerTime(text); }
}
