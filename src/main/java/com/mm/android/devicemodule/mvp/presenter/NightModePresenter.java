/*
 * Keeps two editable lists of periods for one schedule, one for workdays and one for the weekend,
 * and lets the page add, edit and remove periods in each. checkValidity or editPeriod chooses the
 * list and the position that the next applyPeriod writes to, so one of them has to run before
 * applyPeriod. getTimeSlices copies each list onto all of its days to build the full schedule.
 * isChanged compares a key of that schedule with the key taken when the arguments were loaded. The
 * view always receives copies of the lists, never the lists themselves.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.NightModeView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.devicemodule.presenter.PeriodSlices;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The workday/weekend mode of a schedule (the work-mode page names it so): Monday to Friday share
 * one list of periods, Saturday and Sunday another. They start as Monday's and Saturday's of the
 * schedule handed in ("TIME_SLICES_LIST").
 */
public class NightModePresenter<V extends TimeSliceListView> implements NightModeView {
    /**
     * getTimeSlices copies the workday list onto each of these five days, and the weekend list
     * onto the two days below.
     */
    private static final Period[] WORKDAYS = {Period.Monday, Period.Tuesday, Period.Wednesday, Period.Thursday, Period.Friday};
    private static final Period[] WEEKEND = {Period.Saturday, Period.Sunday};

    private final WeakReference<V> view;
    private final List<TimeSlice> workday = new ArrayList<>();
    private final List<TimeSlice> weekend = new ArrayList<>();
    /**
     * Key of the schedule taken right after loading. It stays empty until loadArguments runs.
     */
    private String original = "";
    /**
     * Chooses the list that the next applyPeriod writes to.
     */
    private boolean editingWorkday;
    /**
     * Position that the next applyPeriod replaces; -1 means the new period is appended instead.
     */
    private int editing = -1;

    public NightModePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadArguments(Bundle bundle) {
        // A missing bundle passes null on to PeriodSlices.ofDay.
        List<TimeSlice> slices = bundle == null ? null : (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
        workday.clear();
        // Only Monday's and Saturday's periods seed the lists; periods stored on the other days
        // are not read.
        workday.addAll(PeriodSlices.ofDay(slices, Period.Monday));
        weekend.clear();
        weekend.addAll(PeriodSlices.ofDay(slices, Period.Saturday));
        PeriodSlices.sort(workday);
        PeriodSlices.sort(weekend);
        // The key is taken after sorting, so an unchanged schedule produces the same key when
        // isChanged builds it again.
        original = PeriodSlices.key(getTimeSlices());
        show(true);
        show(false);
    }

    private void show(boolean workdays) {
        // If the view is gone, nothing is shown and the lists are left as they are.
        V v = view.get();
        if (v == null) {
            return;
        }
        if (workdays) {
            v.showWorkdayPeriods(new ArrayList<>(workday));
        } else {
            v.showWeekendPeriods(new ArrayList<>(weekend));
        }
    }

    private List<TimeSlice> list(boolean workdays) {
        return workdays ? workday : weekend;
    }

    @Override
    public String checkValidity(boolean workdays) {
        // When the list is full, this returns PeriodSlices.MAX, opens no dialog and leaves the
        // edit target unchanged.
        if (list(workdays).size() >= PeriodSlices.MAX_PER_DAY) {
            return PeriodSlices.MAX;
        }
        editingWorkday = workdays;
        // A new period is appended, and the dialog starts at 0:00 to 23:59.
        editing = -1;
        V v = view.get();
        if (v != null) {
            v.showPeriodSelectDialog(0, 0, 23, 59);
        }
        return PeriodSlices.OK;
    }

    @Override
    public void editPeriod(boolean workdays, int position) {
        V v = view.get();
        // A position out of range or a missing view returns early, before the edit target is set.
        if (position < 0 || position >= list(workdays).size() || v == null) {
            return;
        }
        editingWorkday = workdays;
        editing = position;
        // The range holds the begin hour, begin minute, end hour and end minute, in that order,
        // and is used to preset the dialog.
        int[] range = PeriodSlices.range(list(workdays).get(position));
        v.showPeriodSelectDialog(range[0], range[1], range[2], range[3]);
    }

    @Override
    public void removePeriod(boolean workdays, int position) {
        if (position >= 0 && position < list(workdays).size()) {
            list(workdays).remove(position);
            show(workdays);
        }
    }

    @Override
    public String applyPeriod(int beginHour, int beginMinute, int endHour, int endMinute) {
        // An invalid range only returns its validity string; neither list changes.
        String validity = PeriodSlices.validity(beginHour, beginMinute, endHour, endMinute);
        if (PeriodSlices.OK.equals(validity)) {
            List<TimeSlice> list = list(editingWorkday);
            // Each period is stored on Monday or Saturday to stand for its list, and getTimeSlices
            // spreads it over the other days.
            TimeSlice slice = PeriodSlices.slice(editingWorkday ? Period.Monday : Period.Saturday, beginHour, beginMinute, endHour, endMinute);
            // If the stored editing position is still in range, that period is replaced; otherwise
            // the new period is appended.
            if (editing >= 0 && editing < list.size()) {
                list.set(editing, slice);
            } else {
                list.add(slice);
            }
            // Sorting after every change keeps the list in the same order as at load, which
            // isChanged relies on.
            PeriodSlices.sort(list);
            show(editingWorkday);
        }
        return validity;
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        // A new list is built on each call.
        List<TimeSlice> all = PeriodSlices.onDays(workday, WORKDAYS);
        all.addAll(PeriodSlices.onDays(weekend, WEEKEND));
        return all;
    }

    @Override
    public boolean isChanged() {
        return !original.equals(PeriodSlices.key(getTimeSlices()));
    }
}
