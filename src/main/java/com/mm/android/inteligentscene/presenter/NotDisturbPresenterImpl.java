/*
 * The presenter keeps no state of its own and holds its view only through viewRef. Its only work
 * is handleIntent.
 */
package com.mm.android.inteligentscene.presenter;

import android.content.Intent;

import com.mm.android.inteligentscene.view.ActionView;
import com.mm.android.inteligentscene.view.ResultView;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;

/**
 * Do-not-disturb action: hands the action the screen was opened with (extra ACTION_INFO) to the view.
 */
public class NotDisturbPresenterImpl<T extends ActionView> extends BasePresenterImpl<T> implements ResultView {

    public NotDisturbPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Does nothing when there is no intent or the view has already been released.
        if (intent == null || viewRef.get() == null) {
            return;
        }
        // If the extra is missing, getSerializableExtra returns null and the view gets null.
        viewRef.get().showAction((ActionInfo) intent.getSerializableExtra("ACTION_INFO"));
    }
}
