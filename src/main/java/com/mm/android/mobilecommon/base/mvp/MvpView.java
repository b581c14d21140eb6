package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;

/**
 * A screen a presenter talks to. BaseMvpFragment and BaseMvpFragmentActivity implement it; the
 * defaults let any other screen be a view too.
 */
public interface MvpView {
    /** False once the screen is finishing or its view is destroyed: late results are dropped. */
    default boolean isViewActive() {
        return true;
    }

    default Context getContextInfo() {
        return null;
    }

    /** The screen's context, under the name the row presenters use. */
    default Context getContext() {
        return getContextInfo();
    }

    default Context getViewContext() {
        return getContextInfo();
    }

    default void showProgressDialog() {
    }

    default void dismissProgressDialog() {
    }

    default void hideProgressDialog() {
        dismissProgressDialog();
    }

    default void showToastInfo(int resId) {
        Context c = getContextInfo();
        if (c != null) {
            showToastInfo(c.getString(resId));
        }
    }

    default void showToastMessage(String msg) {
        showToastInfo(msg);
    }

    default void cancelProgressDialog() {
        dismissProgressDialog();
    }

    default void showToastInfo(String msg) {
    }

    default void showToast(int resId) {
        showToastInfo(resId);
    }

    /** A load the screen started has ended. */
    default void onLoadFinished() {
    }
}
