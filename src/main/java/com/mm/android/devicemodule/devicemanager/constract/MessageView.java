package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface MessageView extends MvpView {
    /**
     * This is a single String callback on top of MvpView.
     */
    void showMessage(String message);
}
