package com.mm.android.devicemodule.mvp.presenter;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The presenter of a one-setting page (BaseSingleSettingConfigActivity): it loads the setting, holds
 * it (null until loaded) and gives its value.
 */
public interface SingleSettingPresenter extends BasePresenter {
    void loadConfig();

    Object getConfig();

    int getConfigValue();
}
