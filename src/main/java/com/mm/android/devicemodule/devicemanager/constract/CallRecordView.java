/*
 * Declares, over MvpView, how a call record list shows records, ends a refresh, toggles an empty
 * view and closes the page.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;

import java.util.List;

public interface CallRecordView extends MvpView {

    void showCallRecords(List<CallRecordInfo> callRecordInfoList);

    void closePage();

    void completeRefresh();

    void showEmptyView(boolean empty);
}
