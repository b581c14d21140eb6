package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Contract for handling the launching Intent, plus loadDeviceActions.
 */
public interface SceneActivityView extends BasePresenter {
    void loadDeviceActions();
    @Override
    void handleIntent(Intent intent);
}
