/*
 * Restarts network setup for a device already in the account. It looks the device up in the device
 * cache, then opens the device-add screen with the device's model, its id and the offline-config
 * flag set. The callback succeeds as soon as navigation is issued, not when the add flow ends.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * An offline device re-enters the add flow in offline-config mode to join a network again.
 */
public class OfflineNetwork extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if (param == null || activity == null) {
            failCode997(callback);
            return;
        }
        // Only cached devices can be reconfigured; an id the cache doesn't know fails with 1001
        // and opens nothing.
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(param.getDeviceId());
        if (device == null) {
            failCode1001(callback);
            return;
        }
        ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                .withString("device_model_name_param", device.getDeviceModel())
                .withSerializable("device_param", device.getDeviceId())
                .withBoolean("offline_config_param", true)
                .navigation(activity);
        succeed(callback);
    }
}
