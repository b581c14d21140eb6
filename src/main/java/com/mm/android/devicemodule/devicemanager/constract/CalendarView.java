package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.Calendar;

public interface CalendarView extends BasePresenter {
    void deleteKey();

    int getEffectTime();

    /**
     * java.util.Calendar is mutable, so callers changing a returned instance may affect the
     * implementer's state.
     */
    Calendar getEndCalendar();

    Calendar getStartCalendar();

    boolean isEmpty();

    /**
     * The argument order is start hour, start minute, end hour, end minute, matching setRange and
     * TimeRangeView.showPeriodSelectDialog.
     */
    boolean isPeriodLongEnough(int startHour, int startMinute, int endHour, int endMinute);

    boolean isValid();

    void loadSecretKey();

    void setModified(boolean changed);

    void setHijackAlarm(boolean enabled);

    void setEffectTime(int days);

    void setRange(int startHour, int startMinute, int endHour, int endMinute);

    void saveSecretKey();

    /** Whether the user may change the key (an own device). */
    boolean hasEditRight();

    /** Whether the page holds changes not saved yet. */
    boolean isModified();
}
