package com.mm.android.mobilecommon.utils;

/** Short time texts for screens and the cloud's alarm times. */
public class TimeUtils {
    public static String formatDateTime(long millis) { return DateUtils.format(millis, "yyyy-MM-dd HH:mm"); }
    public static String formatDate(long millis) { return DateUtils.format(millis, "MM-dd HH:mm"); }
    public static String formatTime(long millis) { return DateUtils.format(millis, "HH:mm"); }
    public static String getCurrentTime() { return DateUtils.format(System.currentTimeMillis(), DateUtils.FULL); }
    /** Millis of "MM-dd HH:mm" in the current year. */
    public static long parseMonthDayTime(String text) { return DateUtils.parseSummerTime(text); }
    public static long parseTime(String text) { return DateUtils.parseSummerTime(text); }
    public static long toMillis(String text) { return DateUtils.parseSummerTime(text); }
    public static long toTimestamp(String time) { return DateUtils.parseTime(time); }
    public static long toMessageTimestamp(String time) { return DateUtils.parseTime(time); }
    public static String toTimeString(String time) { return DateUtils.toTimeStr(time); }
}
