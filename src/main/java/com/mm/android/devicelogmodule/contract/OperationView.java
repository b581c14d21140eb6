/*
 * View contract that reports an operation's status code, its progress percentage and its
 * completion.
 */
package com.mm.android.devicelogmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface OperationView extends MvpView {
    void showStatus(int type);
    void showProgress(int percent);
    void showFinished();
}
