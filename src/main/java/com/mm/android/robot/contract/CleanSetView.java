package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

import java.util.List;

/**
 * View callbacks for setting a clean time and the days it repeats on.
 */
public interface CleanSetView extends MvpView {
    void clearTimeText();

    void closeTimePicker();

    void openTimePicker();

    void refreshDayList();

    void setRepeatDays(List<Integer> repeatList);

    void setRepeatEnabled(boolean enabled);

    void setTimeText(String timeStr);

    void showTimeCheckFailed();

    void showTimeSetOk();
}
