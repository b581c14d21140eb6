/*
 * Opens the linkage list screen for a device, passing its product and device ids as extras, and
 * reports success. A null parameter fails through failCode997.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.DeviceLinkageInfo;

public class DeviceLinkageExecute extends BaseProtocolHandler<DeviceLinkageInfo> {
    public DeviceLinkageExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceLinkageInfo param){
        // The activity is checked before the parameter, so a null activity is only logged, even
        // when the parameter is null too, and the callback gets no reply.
        if(activity == null) {
            LogUtils.info("29217", "doExecute(DeviceLinkageExecute.java:26)------->>Activity is null");
        } else if(param == null) {
            this.failCode997(callback);
        } else {
            Bundle extras = new Bundle();
            extras.putString("product_id", param.getProductId());
            extras.putString("device_id", param.getDeviceId());
            ARouter.getInstance().build("/DHDeviceModule/activity/LinkageListActivity").with(extras).navigation(activity);
            this.succeed(callback);
        }

    }
}
