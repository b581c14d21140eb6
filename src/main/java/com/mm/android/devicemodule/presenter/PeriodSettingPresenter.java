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

/**
 * Base presenter that sorts a weekly list of time slices into a schedule mode.
 */
public abstract class PeriodSettingPresenter<T extends TimeSliceListView2> extends MvpBasePresenter<T> implements ModeSelectView {
    public PeriodSettingPresenter(T view) {
        super(view);
    }

    @Override
    public DeviceConstant.PeriodSettingMode getSettingMode(List<TimeSlice> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            ArrayList arrayList6 = new ArrayList();
            ArrayList arrayList7 = new ArrayList();
            for (TimeSlice timeSlice : list) {
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList.add(timeSlice);
                } else if (InterfaceConstant.Period.Tuesday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList2.add(timeSlice);
                } else if (InterfaceConstant.Period.Wednesday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList3.add(timeSlice);
                } else if (InterfaceConstant.Period.Thursday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList4.add(timeSlice);
                } else if (InterfaceConstant.Period.Friday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList5.add(timeSlice);
                } else if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList6.add(timeSlice);
                } else if (InterfaceConstant.Period.Sunday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    arrayList7.add(timeSlice);
                }
            }
            ArrayList arrayList8 = new ArrayList();
            arrayList8.add(arrayList2);
            arrayList8.add(arrayList3);
            arrayList8.add(arrayList4);
            arrayList8.add(arrayList5);
            arrayList8.add(arrayList6);
            arrayList8.add(arrayList7);
            // Indexes (0 = Tuesday .. 5 = Sunday) of days whose slices differ from Monday's
            ArrayList arrayList9 = new ArrayList();
            for (int i = 0; i < arrayList8.size(); i++) {
                // isSameTimeSlices only checks that each Monday slice appears on the other day, so
                // the size check is what rules out extra slices. Example: Monday 08:00-18:00
                // against Tuesday 08:00-18:00 plus 20:00-22:00 counts as different.
                if (arrayList.size() != ((List) arrayList8.get(i)).size() || !isSameTimeSlices(arrayList, (List) arrayList8.get(i))) {
                    arrayList9.add(Integer.valueOf(i));
                }
            }
            if (arrayList.isEmpty() || !arrayList9.isEmpty()) {
                // "work" means exactly Saturday and Sunday differ from Monday and Saturday and
                // Sunday have matching slices. Example: Mon-Fri 08:00-18:00 with Sat/Sun
                // 10:00-12:00 gives work. An empty Monday can also give work if only Saturday and
                // Sunday have matching slices.
                return (arrayList9.size() != 2 || !arrayList9.contains(4) || !arrayList9.contains(5) || arrayList6.size() != arrayList7.size() || !isSameTimeSlices(arrayList6, arrayList7)) ? DeviceConstant.PeriodSettingMode.custom : DeviceConstant.PeriodSettingMode.work;
            }
            // Reached only when Monday has slices and all six other days match it.
            return DeviceConstant.PeriodSettingMode.common;
        }
        return DeviceConstant.PeriodSettingMode.common;
    }

    /**
     * One-directional: true when every slice of the first list has a slice in the second with the
     * same begin and end times (case-insensitive). Periods are not compared, an empty first list
     * always matches, and slices in the first list need non-null times.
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
