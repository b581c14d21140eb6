package com.mm.android.messagemodule.presentation.mvp.contract;

import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * A pull-to-refresh message list: a page of results (clearItems for a fresh first page), the end
 * of the list, a failure, and the end of a refresh.
 */
public interface MessageListView2 extends MvpView {
    void showMessages(Object result, boolean clearItems);

    void onNoMessages(boolean fresh);

    void showError(int errCode);

    void reportFirstMessageRead(Message msg);

    void onRefreshComplete();
}
