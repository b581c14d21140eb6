/*
 * Handles firmware-upgrade push payloads. parseMessage reads the JSON body and matches msgType,
 * ignoring case, against three pairs of upgrade outcomes: device, AP and access. For some outcomes
 * it updates the shared device cache, and for each matched outcome it posts a CommonEvent on the
 * default EventBus with the ids in a Bundle. Every path of parseMessage returns null, and both
 * builder overrides return null, so the handler's effect lies in those cache changes and events
 * rather than in a returned message or notification. One shared instance comes from getInstance.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class UpgradeMessageHandler extends BaseMessageCenter{
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private static volatile UpgradeMessageHandler sInstance;

    public static UpgradeMessageHandler getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (UpgradeMessageHandler.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeMessageHandler();
                }
            }
        }

        return sInstance;
    }
    @Override
    protected UniMessageInfo parseMessage(Context context, String body) {
        JSONObject jsonObject = null;
        try {
            // Malformed JSON is logged and leaves jsonObject null, which ends parsing on the next
            // check.
            jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObject == null){
            return null;
        }
        // optString yields an empty string for a missing key, so a payload lacking any of the
        // three ids fails the check below and is dropped without an event.
        String device_id = jsonObject.optString("msgDeviceId");
        String channel_id = jsonObject.optString("msgChannelId");
        String msgType = jsonObject.optString("msgType");
        if(!TextUtils.isEmpty(device_id) && !TextUtils.isEmpty(channel_id) && !TextUtils.isEmpty(msgType)){
            // The comparison ignores case, but the posted code is always the enum name itself:
            // msgType "UPGRADEFAIL" matches here and, for a cached device, posts "upgradeFail".
            if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)){
                String eventCode = UniAlarmMessageType.upgradeSuccess.name();
                // Cache changes run only for a device id the cache knows; the event below is
                // posted whether or not this lookup finds the device.
                if (ProviderLocator.getDeviceCacheManager().getDevice(device_id) != null){
                    if (UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)){
                        eventCode = UniAlarmMessageType.upgradeFail.name();
                        // A failed upgrade sets the cached device's status back to "online".
                        ProviderLocator.getDeviceCacheManager().updateDeviceStatus(device_id, "online");
                    }else if(UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType)){
                        eventCode = UniAlarmMessageType.upgradeSuccess.name();
                        ProviderLocator.getDeviceCacheManager().onDeviceUpgraded(device_id);
                    }
                }
                CommonEvent event = new CommonEvent(eventCode);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device_id);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            }else if(UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType)){
                // The code starts as the failure code and switches only on success, which is also
                // the only case that clears the AP upgrading flag for this device and channel.
                String eventCode = UniAlarmMessageType.apUpgradeFail.name();
                if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType)) {
                    ProviderLocator.getDeviceCacheManager().setApUpgrading(device_id, channel_id, false);
                    eventCode = UniAlarmMessageType.apUpgradeSuccess.name();
                }
                CommonEvent event = new CommonEvent(eventCode);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device_id);
                // Subscribers find the channel id under "ap_id" here but under "channel_id" in the
                // access branch.
                bundle.putString("ap_id", channel_id);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            } else if (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType)) {
                // Access upgrades change no cache state; they only relay the outcome as an event.
                String eventCode = UniAlarmMessageType.accessUpgradeFail.name();
                if (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType)) {
                    eventCode = UniAlarmMessageType.accessUpgradeSuccess.name();
                }
                CommonEvent event = new CommonEvent(eventCode);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device_id);
                bundle.putString("channel_id", channel_id);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            }
        }
        return null;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo messageInfo) {
        return null;
    }

    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo messageInfo) {
        return null;
    }
}
