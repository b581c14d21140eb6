/*
 * Declares, over MvpView, the view calls for an unlock record list: show records, show or hide
 * loading, and set the empty state.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;

import java.util.List;

public interface UnlockRecordView2 extends MvpView {

    void showUnlockRecords(List<UnlockRecordInfo> recordInfoList);

    void showRecordLoading();

    void hideRecordLoading();

    void setRecordEmpty(boolean empty);
}
