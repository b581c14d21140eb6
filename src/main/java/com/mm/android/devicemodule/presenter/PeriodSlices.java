/*
 * Static helpers for the period pages' TimeSlice lists. validity checks a begin and end time,
 * slice builds a slice with "HH:mm:00" times, and range parses the hours and minutes back out.
 * ofDay and onDays filter and copy slices by day, while sort and key order lists and compare them.
 * Times are kept as zero-padded text, so string order and comparison match clock order.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The periods of a schedule as the period pages edit them: at most six a day, "HH:mm:ss" times,
 * an end at least ten minutes after the begin.
 */
public final class PeriodSlices {
    public static final int MAX_PER_DAY = 6;
    public static final String OK = "TIME_VALIDITY_OK";
    public static final String MAX = "TIME_VALIDITY_MAX";
    public static final String END_LESS_THAN_START = "TIME_VALIDITY_END_LESS_THAN_START";
    public static final String END_TOO_LITTLE = "TIME_VALIDITY_END_TOO_LITTLE";

    private PeriodSlices() {
    }

    public static String validity(int beginHour, int beginMinute, int endHour, int endMinute) {
        // Lengths are minutes within one day. For example, 08:00 to 08:05 gives 5 (END_TOO_LITTLE)
        // and 08:00 to 08:10 gives 10 (OK). An end at or before the begin gives
        // END_LESS_THAN_START, so a period cannot cross midnight.
        int length = endHour * 60 + endMinute - beginHour * 60 - beginMinute;
        return length <= 0 ? END_LESS_THAN_START : length < 10 ? END_TOO_LITTLE : OK;
    }

    public static TimeSlice slice(Period day, int beginHour, int beginMinute, int endHour, int endMinute) {
        // Locale.US keeps the digits ASCII whatever the device language, so the text parses and
        // sorts as the other helpers expect.
        return new TimeSlice(day.name(), String.format(Locale.US, "%02d:%02d:00", beginHour, beginMinute),
                String.format(Locale.US, "%02d:%02d:00", endHour, endMinute));
    }

    /** Begin hour and minute, end hour and minute. */
    public static int[] range(TimeSlice slice) {
        return new int[]{part(slice.getBeginTime(), 0), part(slice.getBeginTime(), 1), part(slice.getEndTime(), 0), part(slice.getEndTime(), 1)};
    }

    private static int part(String time, int index) {
        try {
            // A null time, a missing part or a non-number gives 0, so a time of "08" yields minute
            // 0.
            return Integer.parseInt(time.split(":")[index]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static List<TimeSlice> ofDay(List<TimeSlice> slices, Period day) {
        List<TimeSlice> list = new ArrayList<>();
        if (slices != null) {
            for (TimeSlice slice : slices) {
                // Day names are matched ignoring case.
                if (day.name().equalsIgnoreCase(slice.getPeriod())) {
                    list.add(slice);
                }
            }
        }
        return list;
    }

    /** The same periods on each of the days. */
    public static List<TimeSlice> onDays(List<TimeSlice> periods, Period... days) {
        List<TimeSlice> list = new ArrayList<>();
        for (Period day : days) {
            for (TimeSlice slice : periods) {
                list.add(new TimeSlice(day.name(), slice.getBeginTime(), slice.getEndTime()));
            }
        }
        return list;
    }

    public static void sort(List<TimeSlice> slices) {
        Collections.sort(slices, new Comparator<TimeSlice>() {
            @Override
            public int compare(TimeSlice a, TimeSlice b) {
                // String order equals time order only because the times are zero-padded, so
                // "09:00:00" sorts before "10:00:00".
                return a.getBeginTime().compareTo(b.getBeginTime());
            }
        });
    }

    /** A text that two equal schedules share, to tell whether one was changed. */
    public static String key(List<TimeSlice> slices) {
        List<String> keys = new ArrayList<>();
        for (TimeSlice slice : slices) {
            keys.add(slice.getPeriod() + " " + slice.getBeginTime() + " " + slice.getEndTime());
        }
        // Sorting the lines makes the key independent of list order, so the same periods in
        // another order count as unchanged.
        Collections.sort(keys);
        return keys.toString();
    }
}
