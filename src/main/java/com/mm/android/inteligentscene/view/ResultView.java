/*
 * Presenter contract that redeclares only handleIntent from BasePresenter.
 */
package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ResultView extends BasePresenter {
    @Override
    void handleIntent(Intent intent);
}
