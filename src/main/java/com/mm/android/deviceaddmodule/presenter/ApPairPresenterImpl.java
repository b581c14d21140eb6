package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.ApPairPresenter;
import com.mm.android.deviceaddmodule.contract.ApPairView;

import java.lang.ref.WeakReference;

/** Pairing of a sub-device to the gateway: the page's countdown bounds the wait; stopping ends it. */
public class ApPairPresenterImpl implements ApPairPresenter {
    private final WeakReference<ApPairView> viewRef;
    private boolean pairing;

    public ApPairPresenterImpl(ApPairView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void startPair() {
        pairing = true;
    }

    @Override
    public void stopPair() {
        pairing = false;
    }

    public boolean isPairing() {
        return pairing;
    }
}
