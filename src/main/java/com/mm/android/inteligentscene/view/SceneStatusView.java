package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The device whose triggers are loaded is named by three separate strings.
 */
public interface SceneStatusView extends BasePresenter {
    void loadDeviceTriggers(String productId, String deviceId, String shareId);
}
