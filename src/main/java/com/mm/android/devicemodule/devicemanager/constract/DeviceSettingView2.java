/*
 * Declares, over BasePresenter, calls to request a valid code, check one and show other ways.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceSettingView2 extends BasePresenter {

    void requestValidCode();

    void checkValidCode(String code);

    void showOtherWays();
}
