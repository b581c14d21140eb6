package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * restoreState returns void here, unlike DeviceView.restoreState, which returns boolean.
 */
public interface ChannelView extends BasePresenter {
    void openOrLoadNightMode();

    DHChannel getChannel();

    void openOrLoadFillLight();

    void openNightModePage();

    void restoreState(Bundle bundle);

    void openFillLightPage();

    /**
     * The level is a plain int with no range declared by this interface.
     */
    void setFillLightLevel(int savedLevel);

    void setNightVisionMode(String modeName);
}
