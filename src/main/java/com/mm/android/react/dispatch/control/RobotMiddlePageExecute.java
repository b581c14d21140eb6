/*
 * Opens the robot middle page through ARouter, passing the device id, the product id and the
 * param's flag as string extras.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotMiddleInfo;

/**
 * 打开机器人中间页面
 */
public class RobotMiddlePageExecute extends BaseProtocolHandler<RobotMiddleInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotMiddleInfo param) {
        super.handle(activity, callback, param);

        // A null param fails with code 997 before the activity is checked. A null activity is only
        // logged, and no success is reported after navigation.
        if (param == null) {
            failCode997(callback);
        } else if (activity == null) {
            LogUtils.log("303828", "doExecute(RobotMiddlePageExecute.java:30)------->>Activity is null");
        } else {
            ARouter.getInstance()
                    .build("/RobotModule/activity/RobotMiddlePageActivity")
                    .withString("device_id", param.getDeviceId())
                    .withString("product_id", param.getProductId())
                    .withString("flag", param.getFlag())
                    .navigation(activity);
        }
    }
}
