package com.mm.android.mobilecommon.base.callback;

/** What a hosted fragment offers its activity: a loading dialog with a given layout. */
public interface FragmentCallback {
    void showLoadingWithLayout(int layoutId);

    void hideLoading();
}
