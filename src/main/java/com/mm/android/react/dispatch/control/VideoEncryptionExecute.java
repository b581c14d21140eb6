/*
 * Opens the video encryption screen for a device channel, passing the channel and device ids as
 * bundle extras, and reports success. The base handler runs first with the same arguments. After
 * that, a null parameter fails through failCode997 and a null activity returns without any
 * callback.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;

public class VideoEncryptionExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    public VideoEncryptionExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        super.handle(activity, callback, param);
        if(param == null) {
            this.failCode997(callback);
        } else {
            if(activity == null) {
                return;
            }

            Bundle extras = new Bundle();
            extras.putString("channel_id", param.getChannelId());
            extras.putString("device_id", param.getDeviceId());
            ARouter.getInstance().build("/DHDeviceModule/activity/VideoEncryptionActivity").with(extras).navigation(activity);
            this.succeed(callback);
        }

    }
}
