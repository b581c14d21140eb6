package com.mm.android.react.execute.timezone;

import android.app.Activity;

import c.a.a.a.c.a_2;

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
    public void doExecute(Activity activity, NoOpCallback callback, TimeZoneConfigInfo data) {
        if (activity == null) {
            LogUtils.log("225650", "doExecute(DeviceLinkageExecute.java:26)------->>Activity is null");
            return;
        }
        a_2.c().a("/DeviceModule/activity/TimeZoneConfigActivity")
                .R("device_id", data.getDeviceId())
                .R("product_id", data.getProductId())
                .I("AUTODST", data.isAUTODST())
                .A(activity);
    }
}
