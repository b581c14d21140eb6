package com.mm.android.robot.helper;

import android.content.Context;

import com.mm.android.robot.R;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Appointment times: the device keeps a start instant (seconds since the epoch) and the screens show
 * its hour and minute ("HH:mm") in the device's zone (whole hours from GMT).
 */
public class AppointmentTimeUtils {

    private static TimeZone zone(int timeZone) {
        return TimeZone.getTimeZone("GMT" + (timeZone < 0 ? "" : "+") + timeZone);
    }

    /** "HH:mm" of the start instant in the device's zone. */
    public static String formatTime(int timeZone, long startTime) {
        Calendar calendar = Calendar.getInstance(zone(timeZone));
        calendar.setTimeInMillis(startTime * 1000);
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * The next instant at "HH:mm" in the device's zone, in seconds; a one-off (not every day) time
     * already past today moves to tomorrow, a daily one keeps today's.
     */
    public static long getStartTime(int timeZone, String time, boolean allDays) {
        Calendar calendar = Calendar.getInstance(zone(timeZone));
        long now = calendar.getTimeInMillis();
        String[] parts = time == null ? new String[]{"0", "0"} : time.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!allDays && calendar.getTimeInMillis() < now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis() / 1000;
    }

    /** The repeat days (1 Monday ... 7 Sunday) as words; none: once, all seven: every day. */
    public static String formatPeriod(Context context, List<Integer> period) {
        if (period == null || period.isEmpty()) {
            return context.getString(R.string.sweeper_repeat_once);
        }
        if (period.size() == 7) {
            return context.getString(R.string.sweeper_repeat_every_day);
        }
        String[] names = context.getResources().getStringArray(R.array.sweeper_week_days);
        StringBuilder text = new StringBuilder();
        for (Integer day : period) {
            if (day != null && day >= 1 && day <= 7) {
                text.append(text.length() == 0 ? "" : " ").append(names[day - 1]);
            }
        }
        return text.toString();
    }

    public static String getPeriodText(Context context, List<Integer> period) {
        return formatPeriod(context, period);
    }
}
