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
    /** Millis of text read with the given pattern (UTC when the pattern ends in a literal Z); 0 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
    public static long toMillis(String text) { return DateUtils.parseSummerTime(text); }
    public static long toTimestamp(String time) { return DateUtils.parseTime(time); }
    public static long toMessageTimestamp(String time) { return DateUtils.parseTime(time); }
    public static String toTimeString(String time) { return DateUtils.toTimeStr(time); }
}
