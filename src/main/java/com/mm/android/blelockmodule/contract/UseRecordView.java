package com.mm.android.blelockmodule.contract;

import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/** The operation record list of a lock as its presenter sees it. */
public interface UseRecordView extends MvpView {
    void setLoadingState(boolean loading);

    /** The records of every page loaded so far. */
    void showRecords(List<LockUseRecord> records);

    void finishRefresh();

    void showEmptyView(boolean visiable);
}
