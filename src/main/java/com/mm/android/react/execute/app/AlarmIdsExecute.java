/*
 * Collects the alarm ids of a device's stored alarm messages and returns them to the dispatch
 * caller. The message provider supplies the messages for the given product and device, and their
 * ids are copied into a list. The ids are then put into a JSON array under "alarmId", and that
 * JSON is parsed into a SweeperMessageInfo for succeedWith.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.util.JsonUtil;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.RobotExceptionMessageInfo;
import com.mm.android.react.param.SweeperMessageInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmIdsExecute extends BaseProtocolHandler<RobotExceptionMessageInfo> {
    public AlarmIdsExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, RobotExceptionMessageInfo param){
        // A null parameter is not treated as a failure: empty ids go to the provider, and the
        // handler still replies with success.
        String deviceId = "";
        String productId = "";
        if (param != null) {
            deviceId = param.getDeviceId();
            productId = param.getProductId();
        }

        List<DHIotAlarmMessage> list = ProviderLocator.getMessageProvider().getAlarmMessages(activity, productId, deviceId);
        ArrayList alarmIds = new ArrayList();
        // A null message list leaves the id list empty, so the reply is {"alarmId":[]}.
        if (list != null) {
            Iterator messageIterator = list.iterator();

            while(messageIterator.hasNext()) {
                DHIotAlarmMessage dhIotAlarmMessage = (DHIotAlarmMessage)messageIterator.next();
                alarmIds.add(dhIotAlarmMessage.getAlarmId());
            }
        }

        JSONObject appInfo = new JSONObject();

        try {
            JSONArray pstr = new JSONArray();
            Iterator idIterator = alarmIds.iterator();

            while(idIterator.hasNext()) {
                String id = (String)idIterator.next();
                pstr.put(id);
            }

            appInfo.put("alarmId", pstr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.info("112559", "RN\u4ece\u539f\u751f\u83b7\u53d6alarmId: " + appInfo.toString());
        this.succeedWith(callback, JsonUtil.parse(appInfo.toString(), SweeperMessageInfo.class));
    }
}
