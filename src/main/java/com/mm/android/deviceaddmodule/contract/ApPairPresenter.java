package com.mm.android.deviceaddmodule.contract;

/** Pairs a sub-device to the gateway being added. */
public interface ApPairPresenter {
    void startPair();

    void stopPair();
}
