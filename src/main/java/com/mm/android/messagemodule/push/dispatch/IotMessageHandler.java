/*
 * Turns an IoT push into an IoT message record, announces each parsed payload on EventBus, and
 * keeps only those with a visible alert. parseMessage copies each optional field and posts the raw
 * JSON to subscribers. It then returns the record only when an alert body exists. buildBundle
 * packs the record with its device id, and one shared instance is created lazily.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 * 类说明 : 物联网消息处理
 * </pre>
 */
class IotMessageHandler extends BaseMessageCenter {
    private static volatile IotMessageHandler instance;

    public static IotMessageHandler getInstance(){
        if(instance == null){
            synchronized (IotMessageHandler.class){
                if(instance == null){
                    instance = new IotMessageHandler();
                }
            }
        }
        return instance;
    }


    /**
     * Any exception is swallowed silently and yields null; this includes an alert value that is
     * not a JSON string. When the exception comes before the post, no event is sent.
     */
    @Override
    protected UniMessageInfo parseMessage(Context context, final String dataStr) {
        try {
            JSONObject json = new JSONObject(dataStr);
            UniIotPushMessageInfo info = new UniIotPushMessageInfo();
            if (json.has("msgType"))
                info.setType(json.getString("msgType"));
            if (json.has("did"))
                info.setDeviceId(json.getString("did"));
            if (json.has("pid"))
                info.setProductId(json.getString("pid"));
            if (json.has("dtime"))
                info.setTimeStr(json.getString("dtime"));
            if (json.has("skip"))
                info.setSkip(json.getString("skip"));
            if (json.has("alert")) {
                info.setHasAlert(json.has("alert"));
                JSONObject alert = new JSONObject(json.getString("alert"));
                if (alert.has("launch-image"))
                    info.setAlertLaunchImage(alert.getString("launch-image"));
                if (alert.has("body"))
                    info.setAlertBody(alert.getString("body"));

                // An alert key with an empty or missing body counts as no alert, so the payload is
                // announced but not returned.
                if(TextUtils.isEmpty(info.getAlertBody())){
                    info.setHasAlert(false);
                }
            }
            if (json.has("title"))
                info.setTitle(json.getString("title"));
            if (json.has("content"))
                info.setContent(json.getString("content"));
            if (json.has("errorPageUrls"))
                info.setErrorPageUrls(json.getString("errorPageUrls"));
            if (json.has("alarmId"))
                info.setAlarmId(json.getString("alarmId"));
            info.mMsgType = UniMessageInfo.MsgType.IotMessage;
            // Posted for every payload that parses, before the alert check, with the whole JSON
            // re-serialized as the event data.
            com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent appEvent =
                    new com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent("event_message_new_iot_message", json.toString());
            EventBus.getDefault().post(appEvent);
            if(info.isHasAlert()){
                return info;
            }
        } catch (Exception e) {
        }
       return null;
    }
    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
        // The cast requires a record built by this handler's parseMessage.
        UniIotPushMessageInfo iotMsgInfo = (UniIotPushMessageInfo)info;
        Bundle b = new Bundle();
        b.putSerializable("message", iotMsgInfo);
        b.putString("devSN", iotMsgInfo.getDeviceId());
        b.putBoolean("isPush", true);
        return b;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
        return createDefaultBuilder(context);
    }
}
