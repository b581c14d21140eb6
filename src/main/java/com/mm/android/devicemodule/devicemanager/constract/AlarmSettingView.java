package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The timeout delay is a plain int, and this interface declares no range for it.
 */
public interface AlarmSettingView extends MvpView {
    void setPreviewEnabled(boolean enabled);

    void setTitle(String title);

    void scheduleTimeout(int delayMillis);

    void showAlarmInfo(String info);

    void showAlarmTime(String time);

    void exitPage();
}
