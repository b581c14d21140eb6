/*
 * Handles a dispatched request to open the alarm peripheral message screen. Once the activity and
 * parameter pass their null checks, it routes through ARouter to that activity and passes the
 * alarm-linkage fields as string extras.
 */
package com.mm.android.react.dispatch.alarm;

import com.alibaba.android.arouter.launcher.ARouter;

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
        // The activity and the param are checked. A null activity logs under tag 29217 and a null
        // param fails with code 997; either way nothing opens.
        if (null == activity) {
            LogUtils.log("29217", "doExecute(AlarmLinkageExecute.java:22)------->>Activity is null");
        } else if (null == param) {
            failCode997(callback);
        } else {
            // The param's apId and apProductId are sent as device_id and product_id, while its
            // deviceId and productId are sent as parent_device_id and parent_product_id. The
            // callback is not told of success on this path.
            ARouter.getInstance()
                    .build("/MessageModule/activity/AlarmPeripheralMessageActivity")
                    .withString("device_id", param.apId)
                    .withString("ALARM_ID", param.alarmId)
                    .withString("product_id", param.apProductId)
                    .withString("MUTE_REF_ID", param.muteRefId)
                    .withString("parent_product_id", param.productId)
                    .withString("parent_device_id", param.deviceId)
                    .navigation(activity);
        }
    }
}
