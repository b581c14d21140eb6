/*
 * Routes to the app's main activity, passing the robot's device and product ids as string extras.
 * The base handler runs first with the same arguments. After that, a null parameter fails through
 * failCode997, and a null activity is logged and returns before navigation.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotInfo;

public class RobotExecute extends BaseProtocolHandler<RobotInfo> {
    public RobotExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotInfo param){
        super.handle(activity, callback, param);
        if(param == null) {
            this.failCode997(callback);
        } else {
            if(activity == null) {
                LogUtils.info("303828", "doExecute------->>Activity is null");
                return;
            }

            ARouter.getInstance().build("/app/activity/MainActivity").withString("device_id", param.getDeviceId()).withString("product_id", param.getProductId()).navigation(activity);
        }

    }
}
