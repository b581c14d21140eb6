/*
 * Handles a request to delete an exception message from robot cleaning messages. It logs the param
 * as JSON and asks the robot info provider to delete the message by alarm id, product id and
 * device id. It then posts a BundleEvent on the default EventBus that carries the alarm id.
 */
package com.mm.android.react.dispatch.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotExceptionMessageInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * 清扫消息中的异常消息删除
 */
public class RobotExceptionMessageExecute extends BaseProtocolHandler<RobotExceptionMessageInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotExceptionMessageInfo param) {
        super.handle(activity, callback, param);

        // The log runs before the null check, so it also runs when the param is null.
        LogUtils.log("112559", "param: " + JsonUtils.toJson(param));
        // A null param fails with code 997, and a null or empty alarm id does nothing. Otherwise the
        // delete call is made first, then the event is posted.
        if (param == null) {
            failCode997(callback);
        } else if (!TextUtils.isEmpty(param.getAlarmId())) {
            // Neither this branch nor the empty-id branch calls the callback; only a null param
            // reports back, through the failure.
            ProviderLocator.getRobotInfoProvider().deleteExceptionMessage(activity, param.getAlarmId(), param.getProductId(), param.getDeviceId());
            Bundle bundle = new Bundle();
            bundle.putString("robot_cleaning_on_exception_message_delete", param.getAlarmId());
            // The event name and the bundle key differ: the event goes out as
            // robot_on_exception_message_delete, and the alarm id sits under the longer key.
            BundleEvent bundleEvent = new BundleEvent("robot_on_exception_message_delete", bundle);
            EventBus.getDefault().post(bundleEvent);
        }
    }
}
