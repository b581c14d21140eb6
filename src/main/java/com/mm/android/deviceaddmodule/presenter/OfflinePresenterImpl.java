package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.OfflinePresenter;
import com.mm.android.deviceaddmodule.contract.OfflineView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import java.lang.ref.WeakReference;

/**
 * Offline config: the device that dropped off the network is the device being added again, with
 * its serial, model and IMEI, so the network steps that follow reach it; the page then closes.
 */
public class OfflinePresenterImpl implements OfflinePresenter {
    private final WeakReference<OfflineView> viewRef;

    public OfflinePresenterImpl(OfflineView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void start() {
        DeviceAddManager.getInstance().reset();
    }

    @Override
    public void startConfig(String deviceId, String modelName, String imei) {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        info.setDeviceSn(deviceId);
        info.setModelName(modelName);
        info.setImeiCode(imei);
        info.setWifiOfflineMode(true);
        OfflineView view = viewRef.get();
        if (view != null && view.isViewActive()) {
            view.closeHost();
        }
    }
}
