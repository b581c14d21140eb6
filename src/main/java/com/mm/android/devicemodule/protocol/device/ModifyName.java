/*
 * Validates a rename request and sends the new name to the cloud through the device net provider.
 * A main-thread Handler then answers the callback when the reply arrives. The provider writes the
 * new name into the device cache before it posts what 1, so listeners that read the cache after
 * MODIFY_DEVICE_NAME already see the new name.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.react.param.DeviceModifyNameInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Renames a device on the cloud; the cache takes the new name and the MODIFY_DEVICE_NAME event
 * goes out once the cloud has accepted it.
 */
public class ModifyName extends BaseProtocolHandler<DeviceModifyNameInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, final DeviceModifyNameInfo param) {
        // A missing id or an empty name fails at once with 997, and no request is sent.
        if (param == null || TextUtils.isEmpty(param.getDeviceId()) || TextUtils.isEmpty(param.getNewName())) {
            failCode997(callback);
            return;
        }
        // The Handler is bound to the main looper, so the event and callback run on the main
        // thread whichever worker delivered the reply. What 1 means the cloud accepted the name;
        // any other what fails with 1001.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ProviderLocator.getDeviceCacheManager().sendDeviceEvent(BundleEvent.MODIFY_DEVICE_NAME, param.getDeviceId(), param.getProductId());
                    succeed(callback);
                } else {
                    failCode1001(callback);
                }
            }
        };
        ProviderLocator.getDeviceNetProvider().modifyDeviceInfo(param.getDeviceId(), param.getNewName(), handler);
    }
}
