package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicemodule.mvp.contract.DeviceDetailPresenter;
import com.mm.android.devicemodule.mvp.contract.DeviceDetailView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Shows the hub page for a hub, the gateway page for another gateway, and the NVR page for any
 * other device with channels. A device missing from the cache shows nothing.
 */
public class DeviceDetailPresenterImpl<V extends DeviceDetailView> implements DeviceDetailPresenter {
    private final WeakReference<V> view;

    public DeviceDetailPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        V v = view.get();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(intent.getStringExtra("device_id"));
        if (v == null || device == null) {
            return;
        }
        if (DeviceDataModuleHelper.isHubDevice(device)) {
            v.showHubDetail(device);
        } else if (DeviceDataModuleHelper.isGatewayDevice(device)) {
            v.showGatewayDetail(device);
        } else {
            v.showNvrDetail(device);
        }
    }
}
