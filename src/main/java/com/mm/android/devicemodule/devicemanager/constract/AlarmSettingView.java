package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Volume is a plain int, and this interface declares no range for it.
 */
public interface AlarmSettingView extends MvpView {
    void setEnabledState(boolean enabledState);

    void setTitle(String title);

    void setVolume(int volume);

    void showError(String text);

    void showMessage(String text);

    void showSaveSuccess();
}
