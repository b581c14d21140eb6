/*
 * Handles a request to open cloud storage for one device channel. A null parameter is reported
 * through failCode997. Otherwise the app provider opens cloud storage with the device and channel
 * ids, and the callback is told it succeeded.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class CloudStorageExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    private final String name = "CloudStorageExecute";

    public CloudStorageExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param){
        if(param == null) {
            this.failCode997(callback);
        } else {
            ProviderLocator.getAppProvider().openCloudStorage(activity, param.getDeviceId(), param.getChannelId(), 214);
            this.succeed(callback);
        }

    }
}
