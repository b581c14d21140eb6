/*
 * Relays sound-camera light and siren pushes to the app as an EventBus event and builds no
 * notification record. parseMessage posts the message type and device id, then returns null.
 * buildBundle and buildNotificationBuilder also return null. One shared instance is created
 * lazily.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundCameraMessageHandler extends BaseMessageCenter {
    private static volatile SoundCameraMessageHandler instance;

    public static SoundCameraMessageHandler getInstance(){
        if(instance == null){
            synchronized (SoundCameraMessageHandler.class){
                if(instance == null){
                    instance = new SoundCameraMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Missing keys are sent as empty strings under msgType and msgDeviceId, while a payload that
     * is not valid JSON posts nothing. The null return holds for every input.
     */
    @Override
    protected UniMessageInfo parseMessage(Context context, final String dataStr) {
        try {
            JSONObject json = new JSONObject(dataStr);
            String msgType = "";
            if (json.has("msgType"))
                msgType = json.getString("msgType");
            String msgDeviceId = "";
            if (json.has("msgDeviceId"))
                msgDeviceId = json.getString("msgDeviceId");

            Bundle bundle = new Bundle();
            bundle.putString("msgType",msgType);
            bundle.putString("msgDeviceId",msgDeviceId);
            com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent appEvent =
                    new com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent("event_message_sound_camera_received",bundle);
            EventBus.getDefault().post(appEvent);
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
        return null;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
        return null;
    }
}
