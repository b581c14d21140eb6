/*
 * Opens the robot cleaning record list through ARouter with the robot's device id and product id.
 * A null param fails with code 997, and a null activity is only logged.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotInfo;

/**
 * 清理记录
 */
public class CleanRecordExecute extends BaseProtocolHandler<RobotInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotInfo param) {
        super.handle(activity, callback, param);

        if (param == null) {
            failCode997(callback);
        } else if (activity == null) {
            LogUtils.log("303828", "doExecute(CleanRecordExecute.java:30)------->>Activity is null");
        } else {
            // Navigation is bound to the given activity, and the callback gets neither success nor
            // failure once the screen is requested.
            ARouter.getInstance()
                    .build("/RobotModule/activity/CleanRecordListActivity")
                    .withString("device_id", param.getDeviceId())
                    .withString("product_id", param.getProductId())
                    .navigation(activity);
        }

    }
}
