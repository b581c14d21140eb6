package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The first page of adding a key: the password, or the card, fingerprint or face the lock enrols. */
public interface BleKeySettingView extends MvpView {
    /** The lock has a user number for the new key (0 while adding a fingerprint is the admin fingerprint). */
    void onUserNumberSelected(int number);

    void finish();
}
