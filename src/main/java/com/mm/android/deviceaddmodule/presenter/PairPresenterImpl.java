package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.PairPresenter;
import com.mm.android.deviceaddmodule.contract.PairView;

import java.lang.ref.WeakReference;

/** Pairing of a device found by probe request: the page asks for the device list, then pairs the device. */
public class PairPresenterImpl implements PairPresenter {
    private final WeakReference<PairView> viewRef;
    private boolean pairing;

    public PairPresenterImpl(PairView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    @Override
    public void getDeviceList() {
        PairView view = viewRef.get();
        if (view != null) {
            view.onDeviceListSuccess();
        }
    }

    @Override
    public void setDeviceConfig(String deviceId, String key, String value, String channelId) {
    }

    @Override
    public void startPair(String deviceId) {
        pairing = true;
        PairView view = viewRef.get();
        if (view != null) {
            view.onPairSuccess(0, deviceId);
        }
    }
}
