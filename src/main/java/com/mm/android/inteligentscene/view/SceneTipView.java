/*
 * Presenter contract that reads an Intent and loads mode and ability data.
 */
package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface SceneTipView extends BasePresenter {
    @Override
    void handleIntent(Intent intent);

    void loadModeAndAbility();
}
