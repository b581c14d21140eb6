/*
 * Receives Firebase Cloud Messaging callbacks. Incoming data messages are serialized to JSON and
 * passed to a handler chosen by MessageCenterFactory. Refreshed tokens are saved locally and
 * rebound through the push config provider when a register id exists and push is available.
 */
package com.mm.android.messagemodule.push.services;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.messagemodule.push.dispatch.BaseMessageCenter;
import com.mm.android.messagemodule.push.dispatch.MessageCenterFactory;
import com.mm.android.messagemodule.utils.PushUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class GooglePushReceiveService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that arrive while push is unavailable are discarded, not queued.
        if (!PushUtils.isPushAvailable()) {
            return;
        }
        String msg = JsonUtils.toJson(remoteMessage.getData());
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // The chat check and the JSON string together decide which handler the factory returns;
        // null means no handler fits, and the message is ignored.
        boolean isChatMsg = PushUtils.isChatMessage(msg);
        BaseMessageCenter handler = MessageCenterFactory.getInstance().createHandler(isChatMsg, msg);
        if(handler == null){
            return;
        }
        LogUtils.debug("29217", "onMessageReceived(GooglePushReceiveService.java:39)------->>");
        // The flag is set before handleMessage, so this call runs with broadcast-only turned off.
        handler.setSendBroadcastOnly(false);
        handler.handleMessage(this, remoteMessage.getFrom(), msg);
    }

    @Override
    public void onNewToken(String token) {
        if(TextUtils.isEmpty(token)){
            return;
        }
        LogUtils.debug("29217", "onNewToken(GooglePushReceiveService.java:47)------->>");
        // The token is saved before the register-id check, so it is kept even when no binding
        // happens now.
        PreferenceHelper.getInstance(this).putString("google_push_token", token);
        String regsterId = ProviderLocator.getPushConfigProvider().getRegisterId();
        //有注册ID时才向服务回传token
        if (!TextUtils.isEmpty(regsterId)) {
            if (PushUtils.isPushAvailable()) {
                ProviderLocator.getPushConfigProvider().bindPushToken(null);
            }
        }
    }
}
