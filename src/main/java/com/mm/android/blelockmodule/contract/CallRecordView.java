package com.mm.android.blelockmodule.contract;

import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/** The call record list of a lock as its presenter sees it. */
public interface CallRecordView extends MvpView {
    /** The records of every page loaded so far. */
    void showRecords(List<AlarmDetailInfo> records);

    void finishRefresh();

    void setLoadingVisible(boolean isVisibility);

    void setEmptyVisible(boolean visible);
}
