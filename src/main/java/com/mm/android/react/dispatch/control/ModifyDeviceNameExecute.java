/*
 * Renames a device in the device cache, then broadcasts a MODIFY_DEVICE_NAME device event for it
 * and reports success to the callback. No screen is opened and the activity is not used.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.react.param.DeviceModifyNameInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 设置设备名字重命名
 */
public class ModifyDeviceNameExecute extends BaseProtocolHandler<DeviceModifyNameInfo> {
    private final String tag = "ModifyDeviceNameExecute";


    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceModifyNameInfo param) {
        if (param == null) {
            failCode997(callback);
        } else {
            // The cache is renamed first, so the event goes out only after the cache holds the new
            // name.
            ProviderLocator.getDeviceCacheManager().renameDevice(param.getDeviceId(), param.getProductId(), param.getNewName());
            ProviderLocator.getDeviceCacheManager().sendDeviceEvent(BundleEvent.MODIFY_DEVICE_NAME, param.getDeviceId(), param.getProductId());
            succeed(callback);
        }
    }
}
