package com.mm.android.blelockmodule.d;

import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/**
 * The unlock record list screen as its presenter sees it.
 */
public interface UnlockRecordView extends MvpView {

    void onLoadTimeOut(boolean isTimeOut);

    void setEmptyVisible(boolean isEmpty);

    /** The records of every page loaded so far. */
    void onRecordsLoaded(List<UseRecordInfo> infoList);

    void stopRefresh();
}
