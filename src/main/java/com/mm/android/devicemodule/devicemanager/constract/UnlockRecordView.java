package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;

import java.util.List;

/**
 * View contract for a list of ApUnlockRecordInfo records: a clear call, a loading flag, an int
 * total and the records to show.
 */
public interface UnlockRecordView extends MvpView {
    void clear();

    void setLoadingFlag(boolean loading);

    void setTotal(int total);

    void showRecords(List<ApUnlockRecordInfo> records);
}
