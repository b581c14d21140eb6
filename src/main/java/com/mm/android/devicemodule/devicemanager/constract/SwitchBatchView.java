package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Every setter here except showLoadFailed and setRowLoading takes a single boolean.
 */
public interface SwitchBatchView extends MvpView {
    void setLargePictureChecked(boolean enabled);

    void setAlarmPushVisible(boolean enabled);

    void setLargePictureEnabled(boolean enabled);

    void setDeviceOfflineEnabled(boolean enabled);

    void setLargePictureVisible(boolean enabled);

    void setDeviceOfflineVisible(boolean enabled);

    void showLoadFailed(int row);

    void setDeviceOfflineChecked(boolean enabled);

    void setDoorbellCallEnabled(boolean enabled);

    void setAlarmPushEnabled(boolean enabled);

    void setAlarmPushChecked(boolean enabled);

    void setDoorbellCallVisible(boolean enabled);

    /**
     * This pairs a row index with its loading state in one call.
     */
    void setRowLoading(int row, boolean loading);

    void setDoorbellCallChecked(boolean enabled);

    void showTip();
}
