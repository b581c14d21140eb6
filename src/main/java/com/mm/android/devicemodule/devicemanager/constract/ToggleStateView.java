package com.mm.android.devicemodule.devicemanager.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The isPushOffTipSuppressed and isRetryEnabled queries sit beside the setters. Implementers
 * must be able to answer them at any time.
 */
public interface ToggleStateView extends BasePresenter {
    /** Reads the device from the extras the page was started with and loads its state. */
    void loadIntent(Intent intent);

    boolean isPushOffTipSuppressed();

    boolean isRetryEnabled();

    void reloadLargePicture();

    void setAlarmPush(boolean enable);

    void setDoorbellCall(boolean enable);

    void setLargePicture(boolean enable);

    void setDeviceOffline(boolean enable);

    void suppressPushOffTip();
}
