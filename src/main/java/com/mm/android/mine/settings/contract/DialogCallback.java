package com.mm.android.mine.settings.contract;

/** The push-strategy screen as PushStrategyPresenter drives it. */
public interface DialogCallback {
    void closePage();

    boolean isGooglePushSelected();

    void showTip(int resId);

    void showProgress();

    void hideProgress();
}
