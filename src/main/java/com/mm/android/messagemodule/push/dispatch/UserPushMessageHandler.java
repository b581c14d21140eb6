/*
 * Turns a user push into a user push message record, announces it on EventBus, and keeps it for
 * notification only when it carries an alert. parseMessage converts the fields and posts an event
 * named after the message type, with the record attached. It then decides whether to return the
 * record. buildBundle packs the record with its device id, and one shared instance is created
 * lazily.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 * 类说明 : 用户push消息处理
 * </pre>
 */
class UserPushMessageHandler extends BaseMessageCenter {
    private static volatile UserPushMessageHandler instance;

    public static UserPushMessageHandler getInstance(){
        if(instance == null){
            synchronized (UserPushMessageHandler.class){
                if(instance == null){
                    instance = new UserPushMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null without msgId or when a value fails to convert, such as a non-numeric msgId or
     * msgDeviceTime, or an alert that is not JSON. It also returns null when hasAlert is not set.
     * All exceptions are swallowed.
     */
    @Override
    protected UniMessageInfo parseMessage(Context context, final String dataStr) {
        try {
            JSONObject json = new JSONObject(dataStr);
            if(!json.has("msgId")){
                return null;
            }
            UniUserPushMessageInfo info = new UniUserPushMessageInfo();
            if (json.has("msgId")) {
                info.setId(Long.valueOf(json.getString("msgId")));
            }
            if (json.has("msgType"))
                info.setType(json.getString("msgType"));
            if (json.has("msgDeviceId"))
                info.setDeviceId(json.getString("msgDeviceId"));
            // The seconds value times 1000 is printed as UTC text and reparsed by
            // DateUtils.parseDate, so the result follows that parser's zone.
            if (json.has("msgDeviceTime")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                info.setTime(DateUtils.parseDate(simpleDateFormat.format(new Date(Long.valueOf(json.getString("msgDeviceTime")) * 1000)), "yyyy-MM-dd HH:mm:ss").getTime());
            }
            if (json.has("alert")) {
                // This is the only place hasAlert is set, and the return at the end depends on it.
                info.setHasAlert(json.has("alert"));
                JSONObject alert = new JSONObject(json.getString("alert"));
                if (alert.has("launch-image"))
                    info.setAlertLaunchImage(alert.getString("launch-image"));
                if (alert.has("body"))
                    info.setAlertBody(alert.getString("body"));
            }
            if (json.has("title"))
                info.setTitle(json.getString("title"));
            // did is read after msgDeviceId, so when both are present did wins.
            if(json.has("did"))
                info.setDeviceId(json.getString("did"));
            if(json.has("url")){
                String url = json.getString("url");
                // The language is appended only to a non-empty url: a?b=1 becomes a?b=1&lan=
                // followed by the app language. An empty url is stored unchanged.
                if(!TextUtils.isEmpty(url)){
                    url += "&lan=" + ProviderLocator.getAppProvider().getLanguage();
                }
                info.setUrl(url);
            }

            info.mMsgType = UniMessageInfo.MsgType.UserPushMessage;

            // Posted before the alert check, so subscribers get every parsed message, including
            // ones this method then drops; the record travels in the bundle under MESSAGE_INFO.
            com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent appEvent =
                    new com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent(MessageIconUtils.getEventName(info.getType()),info.getType());
            Bundle bundle = new Bundle();
            bundle.putSerializable("MESSAGE_INFO",info);
            appEvent.setBundle(bundle);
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
        UniUserPushMessageInfo userPushMsgInfo = (UniUserPushMessageInfo)info;
        Bundle b = new Bundle();
        b.putSerializable("message", userPushMsgInfo);
        b.putString("devSN", userPushMsgInfo.getDeviceId());
        b.putBoolean("isPush", true);
        return b;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
        return createDefaultBuilder(context);
    }
}
