package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Answers whether the live view of a channel may start by itself: true when the cached channel
 * is playable.
 */
public class GetAutoPreview extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if (param == null) {
            failCode997(callback);
            return;
        }
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(param.getDeviceId(), param.getChannelId());
        boolean playable = channel != null && ProviderLocator.getDeviceModuleHelperProvider().isChannelPlayable(channel);
        succeedWith(callback, playable);
    }
}
