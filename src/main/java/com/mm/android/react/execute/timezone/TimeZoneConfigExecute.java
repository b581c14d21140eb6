/*
 * Handles a time zone configuration call by opening the device module's time zone screen through
 * ARouter. It passes the device id, the product id and the auto-DST flag taken from the request
 * data.
 */
package com.mm.android.react.execute.timezone;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;


import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.TimeZoneConfigInfo;

/**
 * 时区配置执行
 *
 */
public class TimeZoneConfigExecute extends BaseProtocolHandler<TimeZoneConfigInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, TimeZoneConfigInfo data) {
        // A null activity returns without touching the callback, and null data reports failure
        // through failCode997. After a successful navigation the callback is not called here.
        if (activity == null) {
            LogUtils.log("225650", "doExecute(DeviceLinkageExecute.java:26)------->>Activity is null");
            return;
        }
        if (data == null) {
            failCode997(callback);
            return;
        }
        ARouter.getInstance().build("/DeviceModule/activity/TimeZoneConfigActivity")
                .withString("device_id", data.getDeviceId())
                .withString("product_id", data.getProductId())
                .withBoolean("AUTODST", data.isAUTODST())
                .navigation(activity);
    }
}
