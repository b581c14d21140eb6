/*
 * Presenter contract that reads an Intent and submits a new automation built as an
 * AddAutomationRequestInfo.
 */
package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;

public interface AddAutomationView extends BasePresenter {
    @Override
    void handleIntent(Intent intent);

    void submitAutomation(AddAutomationRequestInfo info);
}
