package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * A single setting: text, device id, and the on, checked, enabled and visible states each have a
 * separate call.
 */
public interface DeviceSettingView extends BasePresenter {

    String getSettingText();

    String getDeviceId();

    void clearSetting();

    void setSettingOn(boolean settingOn);

    void setSettingChecked(boolean checked);

    void setSettingEnabled(boolean enabled);

    void setSettingVisible(boolean visible);

    void showSettingDialog();

    void refreshSetting();

    void onSettingClick();
}
