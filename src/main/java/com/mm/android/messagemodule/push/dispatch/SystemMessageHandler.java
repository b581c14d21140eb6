/*
 * Turns a system push into a system message record that always carries an alert. parseMessage
 * requires messageID and converts its fields. buildBundle packs the record for the notification
 * and also posts an EventBus event announcing a new system message. The default notification
 * builder is used, and one shared instance is created lazily.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 * 类说明 : 系统消息处理
 * </pre>
 */
class SystemMessageHandler extends BaseMessageCenter {
    private static volatile SystemMessageHandler instance;

    public static SystemMessageHandler getInstance(){
        if(instance == null){
            synchronized (SystemMessageHandler.class){
                if(instance == null){
                    instance = new SystemMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The event is posted each time a bundle is built rather than at parse time, so a parsed
     * message that never gets a bundle announces nothing. The cast requires a record from
     * parseMessage.
     */
    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
        UniSystemMessageInfo sysMessageInfo = (UniSystemMessageInfo)info;
        Bundle b = new Bundle();
        b.putSerializable("message", sysMessageInfo);
        b.putBoolean("isPush", true);
        com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent event = new com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent("event_message_new_system_message");
        EventBus.getDefault().post(event);
        return b;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
        return createDefaultBuilder(context);
    }

    /**
     * Returns null without messageID or when a value fails to convert, such as a non-numeric id or
     * time. The time field is epoch seconds, so 90 becomes 90000 ms. content fills both the body
     * and the alert text, and hasAlert is set true on every successful parse.
     */
    @Override
    protected UniMessageInfo parseMessage(Context context, final String dataStr) {
        try {
            JSONObject json = new JSONObject(dataStr);
            if(!json.has("messageID")){
                return null;
            }
            UniSystemMessageInfo info = new UniSystemMessageInfo();
            if (json.has("messageID"))
                info.setId(Long.valueOf(json.getString("messageID")));
            if (json.has("time"))
                info.setTime(Long.valueOf(json.getString("time")) * 1000);
            if (json.has("title"))
                info.setTitle(json.getString("title"));
            if (json.has("content")) {
                info.setContent(json.getString("content"));
                info.setAlertBody(json.getString("content"));
            }
            if (json.has("urlAddress"))
                info.setURL(json.getString("urlAddress"));
            info.setType(UniSystemMessageInfo.Type.System);

            info.mMsgType = UniMessageInfo.MsgType.SystemMessage;

            info.setHasAlert(true);
            return info;
        } catch (Exception e) {
        }
        return null;
    }
}
