/*
 * Switches the robot measure unit. It saves the unit in SharedPreferences under
 * robot_module_measure_unit, then posts a robot_measure_unit BundleEvent on the default EventBus
 * carrying the same value.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotUnitInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 单位切换
 */
public class RobotUnitExecute extends BaseProtocolHandler<RobotUnitInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotUnitInfo param) {
        super.handle(activity, callback, param);

        if (param == null) {
            failCode997(callback);
        } else if (activity == null) {
            LogUtils.log("303828", "doExecute(RobotUnitExecute.java:30)------->>Activity is null");
        } else {
            String unit = param.getMeasureUnit();
            // The unit is stored before the event is posted, so the saved preference already holds
            // the new value when the event goes out. A null activity skips both steps, even though
            // neither uses the activity. The callback is not called on success.
            com.blankj.utilcode.util.SPUtils.getInstance().put("robot_module_measure_unit", unit);
            Bundle bundle = new Bundle();
            bundle.putString("robot_module_measure_unit", unit);
            BundleEvent bundleEvent = new BundleEvent("robot_measure_unit", bundle);
            EventBus.getDefault().post(bundleEvent);
        }
    }
}
