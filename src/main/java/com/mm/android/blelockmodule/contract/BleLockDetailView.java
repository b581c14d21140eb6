package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The settings hub of one lock. */
public interface BleLockDetailView extends MvpView {
    void setDeviceName(String name);

    void showLoading2();

    void hideLoading2();

    /** The lock's answer to a manager login: 0 right, 1 wrong password, 2 and 4 locked for tries, 3 another user. */
    void onPasswordVerified(int verifyResult);

    void refreshVersionItem();

    /** The lock is gone from the account: let go of every lock and go to the main page. */
    void releaseBleResources();
}
