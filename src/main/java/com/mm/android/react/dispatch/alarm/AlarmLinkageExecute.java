package com.mm.android.react.dispatch.alarm;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.AlarmLinkageInfo;

/**
 * 打开告警联动参数设置界面
 */
public class AlarmLinkageExecute extends BaseProtocolHandler<AlarmLinkageInfo> {
    @Override
    public void handle(Activity activity, NoOpCallback callback, AlarmLinkageInfo param) {
        // Only the activity is checked. When it is null the handler logs under tag 29217 and
        // nothing opens.
        if (null == activity) {
            LogUtils.log("29217", "doExecute(AlarmLinkageExecute.java:22)------->>Activity is null");
        } else {
            // The peripheral's apId and apProductId go under device_id and product_id. The
            // parent's deviceId and productId go under the parent_ keys.
            c.a.a.a.c.a_2.c()
                    .a("/MessageModule/activity/AlarmPeripheralMessageActivity")
                    .R("device_id", param.apId)
                    .R("ALARM_ID", param.alarmId)
                    .R("product_id", param.apProductId)
                    .R("MUTE_REF_ID", param.muteRefId)
                    .R("parent_product_id", param.productId)
                    .R("parent_device_id", param.deviceId)
                    .A(activity);
        }
    }
}
