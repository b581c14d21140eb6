package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** A step page of the soft-AP guide as its presenter drives it. */
public interface SoftApGuideView extends BaseView<SoftApGuidePresenter> {
    void showNoGuide();

    void showResetIntroduction(String introduction);

    void showStepImage(String imageUrl);

    void showStepText(String text);

    void showWifiNotConnected();

    void showWifiSettings();

    default void showWifiSettingsNewApi() {
        showWifiSettings();
    }
}
