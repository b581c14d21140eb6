package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * View contract with no methods beyond MvpView.
 */
public interface PlainView extends MvpView {
    /** Closes the waiting popup before a lookup starts. */
    default void dismissPopup() {
        dismissProgressDialog();
    }

    void hideLoading();
}
