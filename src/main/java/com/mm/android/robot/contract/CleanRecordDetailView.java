package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CleanRecordListItem;

/**
 * Shows one record together with date and time strings that are already formatted.
 */
public interface CleanRecordDetailView extends MvpView {
    void showRecordDetail(int factor, String dateStr, String timeStr, CleanRecordListItem record);
}
