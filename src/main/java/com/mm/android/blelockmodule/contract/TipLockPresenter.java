package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** The presenter of a tip step: it fills the tip and, on the last step, pairs the lock. */
public interface TipLockPresenter extends BasePresenter {
    boolean needsBluetoothCheck();

    void startBluetoothCheck();

    void start();
}
