/*
 * Builds a channel UUID from the device id and channel id and opens the media player with it,
 * marked as online video. A null param or activity fails with 997; otherwise the callback succeeds
 * as soon as navigation is issued.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.react.param.DeviceBaseInfo;

/**
 * Opens the live view of one channel (main stream).
 */
public class Preview extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if (param == null || activity == null) {
            failCode997(callback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", DeviceUtils.getChannelUuid(param.getDeviceId(), param.getChannelId(), 0));
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        // greenChannel makes ARouter skip its interceptors for this route, so the player opens
        // directly with the bundle.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).greenChannel().navigation(activity);
        succeed(callback);
    }
}
