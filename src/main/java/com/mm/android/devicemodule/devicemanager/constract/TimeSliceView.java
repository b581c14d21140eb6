package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface TimeSliceView extends MvpView {

    void showTimeText(String text);

    /**
     * Days are given as a list of integers; the selected slice is one index.
     */
    void setSelectedDays(List<Integer> days);

    void setSelectedIndex(int index);

    void setTimeSliceEnabled(boolean enabled);

    void onTimeSliceChanged();

}
