/*
 * Opens the share screen for a device and reports success, passing the device id in a bundle. It
 * acts only when the device provider returns the device and that device is not offline. Unknown or
 * offline devices return without a callback, and a null parameter fails through failCode997.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceShareExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    private final String name = "DeviceShareExecute";

    public DeviceShareExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if(param == null) {
            this.failCode997(callback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", param.getDeviceId());
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(param.getDeviceId());
            if(dhDevice != null && !dhDevice.isOffline()) {
                ProviderLocator.getShareProvider().openShare(activity, bundle);
                this.succeed(callback);
            }
        }

    }
}
