/*
 * Declares, over BasePresenter, calls to show and hide loading, set, check and save a config
 * value, toggle enablement and show messages.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceConfigView extends BasePresenter {

    void showConfigLoading();

    void setConfigValue(String value);

    void saveConfig();

    boolean isConfigValid();

    void setConfigEnabled(boolean enabled);

    void showConfigMessage(String message);

    void hideConfigLoading();
}
