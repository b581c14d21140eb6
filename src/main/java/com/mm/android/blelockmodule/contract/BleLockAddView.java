package com.mm.android.blelockmodule.contract;

/** The host of the lock add flow: it shows the loading popup and the first step. */
public interface BleLockAddView {
    void showLoading();

    void showLockAddStep1();
}
