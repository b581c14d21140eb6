package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceTimeView extends BasePresenter {

    void ignoreAlarm(boolean fromButton);

    boolean isOperating();

    /**
     * The alarm message's id, handed on with the refresh event when the page closes.
     */
    long getMessageId();

    void goPreview();

    void disarm();

    void init();

    void stop();
}
