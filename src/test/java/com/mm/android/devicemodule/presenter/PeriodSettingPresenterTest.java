/*
 * Checks how PeriodSettingPresenter.getSettingMode sorts a list of TimeSlice entries into the
 * common, work or custom mode. The presenter has a null view and a setTimeSlices that does
 * nothing, so only the classification runs. week builds seven slices, Monday to Sunday, with one
 * pair of hours for the five weekdays and another pair for Saturday and Sunday. Each test passes
 * that list as built or after editing or extending it.
 */
package com.mm.android.devicemodule.presenter;

import static org.junit.Assert.assertEquals;

import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant.PeriodSettingMode;
import com.mm.android.mobilecommon.entity.TimeSlice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule pages (DEV-22 and the other period lists) open on the mode that fits the periods
 * read: the same hours every day, one set on weekdays and another at the weekend, or per day.
 */
public class PeriodSettingPresenterTest {
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * The anonymous subclass only overrides setTimeSlices with an empty body; getSettingMode is
     * the presenter's own.
     */
    private final PeriodSettingPresenter<TimeSliceListView2> presenter = new PeriodSettingPresenter<TimeSliceListView2>(null) {
        @Override
        public void setTimeSlices(List<TimeSlice> list) {
        }
    };

    @Test
    public void theSameHoursEveryDayAreTheCommonMode() {
        // Weekday and weekend hours are equal here, so every day matches.
        assertEquals(PeriodSettingMode.common, presenter.getSettingMode(week("08:00:00", "18:00:00", "08:00:00", "18:00:00")));
        // An empty list also counts as the common mode.
        assertEquals(PeriodSettingMode.common, presenter.getSettingMode(new ArrayList<TimeSlice>()));
    }

    @Test
    public void otherHoursAtTheWeekendAreTheWorkMode() {
        assertEquals(PeriodSettingMode.work, presenter.getSettingMode(week("08:00:00", "18:00:00", "10:00:00", "12:00:00")));
    }

    @Test
    public void aWeekdayOfItsOwnIsTheCustomMode() {
        List<TimeSlice> week = week("08:00:00", "18:00:00", "08:00:00", "18:00:00");
        // Index 2 is Wednesday; one weekday with its own begin hour makes the week custom even
        // though the weekend still matches.
        week.set(2, new TimeSlice("Wednesday", "09:00:00", "18:00:00"));
        assertEquals(PeriodSettingMode.custom, presenter.getSettingMode(week));
    }

    @Test
    public void aSundayWithAPeriodMoreThanSaturdayIsTheCustomMode() {
        List<TimeSlice> week = week("08:00:00", "18:00:00", "10:00:00", "12:00:00");
        // This makes eight slices: Sunday has two periods and Saturday one, so the two weekend
        // days no longer match.
        week.add(new TimeSlice("Sunday", "20:00:00", "22:00:00"));
        assertEquals(PeriodSettingMode.custom, presenter.getSettingMode(week));
    }

    private static List<TimeSlice> week(String weekdayBegin, String weekdayEnd, String weekendBegin, String weekendEnd) {
        List<TimeSlice> slices = new ArrayList<>();
        for (int i = 0; i < DAYS.length; i++) {
            // Indices 5 and 6 are Saturday and Sunday; the rest take the weekday hours.
            boolean weekend = i >= 5;
            slices.add(new TimeSlice(DAYS[i], weekend ? weekendBegin : weekdayBegin, weekend ? weekendEnd : weekdayEnd));
        }
        return slices;
    }
}
