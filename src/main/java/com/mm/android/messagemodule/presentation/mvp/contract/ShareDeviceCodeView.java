package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** A device-share invitation: its state and the answer to accept or decline. */
public interface ShareDeviceCodeView extends MvpView {
    void showLearnMoreDialog(String msg, String deviceId, String sharedId, int type);

    void updateShareStatus(int status);

    void onShareResult(boolean isSuccess);
}
