/*
 * Checks the request, then routes to the alarm sound screen with the device and channel ids. A
 * null param or activity fails with 997; otherwise the callback succeeds as soon as navigation is
 * issued.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;

/**
 * Opens the alarm sound (bell) screen of a device channel.
 */
public class SetAlarmBell extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if (param == null || activity == null) {
            failCode997(callback);
        } else {
            // The ids are passed through unchecked, so an empty value reaches the screen as it is.
            ARouter.getInstance().build("/DHDeviceModule/activity/AlarmSoundActivity")
                    .withString("device_id", param.getDeviceId())
                    .withString("channel_id", param.getChannelId())
                    .navigation(activity);
            succeed(callback);
        }
    }
}
