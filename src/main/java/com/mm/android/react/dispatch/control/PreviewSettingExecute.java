/*
 * Opens the preview settings screen for a device channel with IS_REMIND_REGION set to true, and
 * reports success. A null parameter fails through failCode997.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;

public class PreviewSettingExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    public PreviewSettingExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        // The base handler runs first with the same arguments, before the null check, so it also
        // receives a null parameter.
        super.handle(activity, callback, param);
        if (param == null) {
            this.failCode997(callback);
        } else {
            // Navigating with request code 123 starts the screen for a result delivered back to
            // the given activity.
            ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity").withString("device_id", param.getDeviceId()).withString("channel_id", param.getChannelId()).withBoolean("IS_REMIND_REGION", true).navigation(activity, 123);
            this.succeed(callback);
        }
    }
}
