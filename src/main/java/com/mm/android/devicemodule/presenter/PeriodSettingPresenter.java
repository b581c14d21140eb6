/*
 * Sorts a weekly list of time slices into a schedule mode. The mode is common when Monday has
 * slices and every other day matches them, and work when only Saturday and Sunday differ and match
 * each other. Everything else is custom. Slices are grouped by weekday, each day is compared with
 * Monday by count and by isSameTimeSlices, and the indexes of differing days decide the result.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpBasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PeriodSettingPresenter<T extends TimeSliceListView2> extends MvpBasePresenter<T> implements ModeSelectView {
    public PeriodSettingPresenter(T view) {
        super(view);
    }

    @Override
    public DeviceConstant.PeriodSettingMode getSettingMode(List<TimeSlice> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList monday = new ArrayList();
            ArrayList tuesday = new ArrayList();
            ArrayList wednesday = new ArrayList();
            ArrayList thursday = new ArrayList();
            ArrayList friday = new ArrayList();
            ArrayList saturday = new ArrayList();
            ArrayList sunday = new ArrayList();
            for (TimeSlice timeSlice : list) {
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    monday.add(timeSlice);
                } else if (InterfaceConstant.Period.Tuesday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    tuesday.add(timeSlice);
                } else if (InterfaceConstant.Period.Wednesday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    wednesday.add(timeSlice);
                } else if (InterfaceConstant.Period.Thursday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    thursday.add(timeSlice);
                } else if (InterfaceConstant.Period.Friday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    friday.add(timeSlice);
                } else if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    saturday.add(timeSlice);
                } else if (InterfaceConstant.Period.Sunday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    sunday.add(timeSlice);
                }
            }
            ArrayList otherDays = new ArrayList();
            otherDays.add(tuesday);
            otherDays.add(wednesday);
            otherDays.add(thursday);
            otherDays.add(friday);
            otherDays.add(saturday);
            otherDays.add(sunday);
            // Indexes (0 = Tuesday .. 5 = Sunday) of days whose slices differ from Monday's
            ArrayList differingDays = new ArrayList();
            for (int i = 0; i < otherDays.size(); i++) {
                // Sizes are compared first because isSameTimeSlices only checks that each slice of
                // the first list has a match in the second.
                if (monday.size() != ((List) otherDays.get(i)).size() || !isSameTimeSlices(monday, (List) otherDays.get(i))) {
                    differingDays.add(Integer.valueOf(i));
                }
            }
            // An empty Monday never gives common. Example: if every slice has an unknown period,
            // all days are empty, differingDays stays empty, and the result is custom.
            if (monday.isEmpty() || !differingDays.isEmpty()) {
                // "work" means exactly Saturday and Sunday differ from Monday and Saturday and
                // Sunday have matching slices. Example: Mon-Fri 08:00-18:00 with Sat/Sun
                // 10:00-12:00 gives work. An empty Monday can also give work if only Saturday and
                // Sunday have matching slices.
                return (differingDays.size() != 2 || !differingDays.contains(4) || !differingDays.contains(5) || saturday.size() != sunday.size() || !isSameTimeSlices(saturday, sunday)) ? DeviceConstant.PeriodSettingMode.custom : DeviceConstant.PeriodSettingMode.work;
            }
            // Reached only when Monday is non-empty and all six other days match it.
            return DeviceConstant.PeriodSettingMode.common;
        }
        return DeviceConstant.PeriodSettingMode.common;
    }

    /**
     * Checks containment, not equality: each slice in list needs a slice in list2 with the same
     * begin and end time, ignoring case. Two nulls count as the same, and one null does not.
     * Example: [08:00-18:00, 08:00-18:00] against [08:00-18:00, 20:00-22:00] gives true, which is
     * why getSettingMode also compares sizes.
     */
    protected boolean isSameTimeSlices(List<TimeSlice> list, List<TimeSlice> list2) {
        if (list == null && list2 == null) {
            return true;
        }
        if (list == null || list2 == null) {
            return false;
        }
        for (TimeSlice timeSlice : list) {
            String beginTime = timeSlice.getBeginTime();
            String endTime = timeSlice.getEndTime();
            boolean found = false;
            Iterator<TimeSlice> it = list2.iterator();
            while (it.hasNext()) {
                TimeSlice next = it.next();
                if (beginTime.equalsIgnoreCase(next.getBeginTime()) && endTime.equalsIgnoreCase(next.getEndTime())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
