/*
 * View callbacks for showing one action; the error and status callbacks default to doing nothing.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;

public interface ActionView extends MvpView {
    void showAction(ActionInfo action);

    default void onError(int errorCode) {
    }

    default void onStatusChanged(int status) {
    }
}
