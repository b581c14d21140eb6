package com.mm.android.blelockmodule.contract;

import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/** The alarm record list of a lock as its presenter sees it. */
public interface AlarmRecordView extends MvpView {
    void setLoading(boolean isLoading);

    /** The records of the current page only. */
    void showAlarmRecords(List<AlarmDetailInfo> alarmList);

    void showEmptyView(boolean show);

    void onRefreshFinished();
}
