/*
 * Opens the share detail screen for a device through the share provider, passing the device id in
 * a bundle. The screen opens only when there is an activity and the device provider returns the
 * device and it is not offline. A null parameter fails through failCode997; every other case
 * returns without calling the callback.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceShareDetailExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    private final String name = "DeviceShareDetailExecute";

    public DeviceShareDetailExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if(param == null) {
            this.failCode997(callback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", param.getDeviceId());
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(param.getDeviceId());
            if(activity != null && dhDevice != null && !dhDevice.isOffline()) {
                ProviderLocator.getShareProvider().openShareDetail(activity, bundle);
            }
        }

    }
}
