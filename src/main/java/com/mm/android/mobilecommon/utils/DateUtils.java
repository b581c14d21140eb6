package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.company.NetSDK.NET_TIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time conversions: local text ("yyyy-MM-dd HH:mm:ss"), the cloud's UTC text
 * ("yyyyMMdd'T'HHmmss'Z'"), summer-time texts ("MM-dd HH:mm:ss"), device NET_TIME and millis.
 */
public class DateUtils {
    public static final String FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String API_UTC = "yyyyMMdd'T'HHmmss'Z'";
    public static final String SUMMER = "MM-dd HH:mm:ss";
    public static final String SUMMER_UPLOAD = "MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = getDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    // ---- format ----

    public static String format(Date date, String pattern) {
        return date == null ? "" : getDateFormat(pattern).format(date);
    }

    public static String format(long millis, String pattern) { return format(new Date(millis), pattern); }
    public static String formatDate(Date date, String pattern) { return format(date, pattern); }
    /** seconds: a time in seconds since 1970, as text. */
    public static String formatDateString(String seconds, String pattern) {
        return formatDate(Long.parseLong(seconds.trim()) * 1000L, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern == null ? FULL : pattern);
    }
    public static String formatTime(long millis, String pattern) { return format(millis, pattern); }
    public static String formatTime(long millis) { return format(millis, "HH:mm:ss"); }
    /** A cloud time text shown as "yyyy-MM-dd HH:mm:ss" (empty when it does not parse). */
    public static String formatTime(String time) { return toTimeStr(time); }
    public static String formatMillis(long millis, String pattern) { return format(millis, pattern); }

    /** Re-formats a text from one pattern to another ("" when it does not parse). */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        Date d = parse(text, fromPattern);
        return d == null ? "" : format(d, toPattern);
    }

    /** The cloud's UTC text for local millis. */
    public static String toApiTime(long millis) {
        return utc(API_UTC).format(new Date(millis));
    }

    /** "HH:mm" for today, "yesterday"-less short date otherwise (time pattern, unused, date pattern). */
    public static String formatSmart(Context context, long millis, String timePattern, String middlePattern, String datePattern) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return isToday(c) ? format(millis, timePattern)
                : format(millis, middlePattern != null ? middlePattern : datePattern);
    }

    /** The day heading of a list: the date in the device's medium format. */
    public static String formatDateTitle(Context context, long millis) {
        return DateFormat.getMediumDateFormat(context).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" text of a UTC cloud time ("" when empty). */
    public static String formatOfflineTime(String apiTime) {
        long t = parseWithFormat(apiTime, API_UTC);
        return t <= 0 ? "" : format(t, FULL);
    }

    public static String getCurrentTime(String numberPattern) {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, numberPattern, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    // ---- parse ----

    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return getDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        Date d = parse(text, pattern);
        return d == null ? new Date(0) : d;
    }

    private static long millis(Date d) { return d == null ? 0L : d.getTime(); }

    /** Millis of a UTC text in the given pattern (0 when it does not parse). */
    public static long parseWithFormat(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return 0L;
        try {
            return utc(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static long parseTime(String text, String pattern) { return parseWithFormat(text, pattern); }
    public static long parseToMillis(String text, String pattern) { return parseWithFormat(text, pattern); }

    /** Millis of a local "yyyy-MM-dd HH:mm:ss" text, or of a plain seconds / millis number. */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) return 0L;
        if (text.matches("\\d{1,10}")) return Long.parseLong(text) * 1000;
        if (text.matches("\\d{11,}")) return Long.parseLong(text);
        if (text.contains("T") && text.endsWith("Z")) return parseWithFormat(text, API_UTC);
        return millis(parse(text, FULL));
    }

    public static long parseTimeMillis(String text) { return parseTime(text); }
    public static long parseToMillis(String text) { return parseTime(text); }
    public static long toTimestamp(String text) { return parseTime(text); }
    public static long toMillis(String text) { return parseTime(text); }
    public static long convertTime(String text) { return parseTime(text); }
    public static long convertTime(long seconds) { return seconds * 1000; }

    /** "yyyy-MM-dd HH:mm:ss" local text of a time the cloud gives. */
    public static String toTimeStr(String text) {
        long t = parseTime(text);
        return t == 0 ? "" : format(t, FULL);
    }

    /** Millis of "MM-dd HH:mm:ss" in the current year. */
    public static long parseTimeNoYear(String text) {
        Date d = parse(Calendar.getInstance().get(Calendar.YEAR) + "-" + text, FULL);
        return millis(d);
    }

    // ---- summer time ("MM-dd HH:mm" on screen, "MM-dd HH:mm:ss" stored) ----

    public static long parseSummerTime(String text) {
        return parseTimeNoYear(text != null && text.length() == 11 ? text + ":00" : text);
    }
    public static long getTimeMillis(String text) { return parseSummerTime(text); }
    public static long toTimeMillis(String text) { return parseSummerTime(text); }

    public static String formatUploadTime(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.length() == 11 ? text + ":00" : text;
    }
    public static String formatForUpload(String text) { return formatUploadTime(text); }
    public static String toUploadFormat(String text) { return formatUploadTime(text); }
    public static String parseWeekSummerTime(String text) { return formatUploadTime(text); }

    /** The on-screen "MM-dd HH:mm" of a stored summer time. */
    public static String formatWeekSummerTime(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.length() >= 14 ? text.substring(0, 11) : text;
    }

    // ---- days and zones ----

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static long daysToMillis(int days) {
        return System.currentTimeMillis() + days * DAY;
    }

    public static long getDayStartMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whole days from start to end (millis or seconds alike), at least 0. */
    public static long getValidDays(long start, long end) {
        long diff = end - start;
        if (diff <= 0) return 0;
        long unit = end > 100000000000L ? DAY : DAY / 1000;
        return (diff + unit - 1) / unit;
    }

    public static boolean isToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return calendar != null && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isBeforeToday(Calendar calendar) {
        return calendar != null && calendar.getTimeInMillis() < getDayStartMillis(System.currentTimeMillis());
    }

    /** Offset of the local zone from UTC now, in seconds. */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static int getTimezoneOffset() {
        return getTimeZoneOffset();
    }

    /** Local millis shown as the same wall clock in UTC. */
    public static long toZeroTimeZone(long millis) {
        return millis + TimeZone.getDefault().getOffset(millis);
    }

    /** 24 when the device shows 24-hour time, else 12. */
    public static int getTimeFormatType() {
        try {
            Context c = AppContexts.get();
            return c == null || DateFormat.is24HourFormat(c) ? 24 : 12;
        } catch (RuntimeException e) {
            return 24;
        }
    }

    // ---- device time ----

    public static NET_TIME toNetTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }

    public static NET_TIME toNetTime(long millis) {
        return toNetTime(new Date(millis));
    }

    public static Date toDate(NET_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) t.dwYear, (int) t.dwMonth - 1, (int) t.dwDay, (int) t.dwHour, (int) t.dwMinute, (int) t.dwSecond);
        return c.getTime();
    }

    /** "HH:mm" of the local zone as "HH:mm" of the zero (UTC) zone, today's offset. */
    public static String toZeroZoneTime(String hhmm) {
        return shiftZone(hhmm, -TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /** "HH:mm" of the zero (UTC) zone as "HH:mm" of the local zone, today's offset. */
    public static String toCurrentZoneTime(String hhmm) {
        return shiftZone(hhmm, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    private static String shiftZone(String hhmm, int offsetMillis) {
        String[] t = hhmm.split(":");
        int minutes = Integer.parseInt(t[0].trim()) * 60 + Integer.parseInt(t[1].trim()) + offsetMillis / 60000;
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static int compare(NET_TIME a, NET_TIME b) {
        return Long.compare(toDate(a).getTime(), toDate(b).getTime());
    }
}
