/*
 * Turns an SD-card alarm push into an alarm message record and spreads the new card state through
 * the app. parseMessage reads the JSON and keeps only six storage types. It looks the device up in
 * the local device cache, writes the new card status back to that cache, and posts a device event
 * on EventBus. For devices flagged gray it also broadcasts a notice to React Native. buildBundle
 * packs the returned record for the notification, and one shared instance is created lazily.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.lib.dispatch.util.JsonUtil;
import com.lc.lib.reactnative.ReactNativeManager;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 * 类说明 : 报警消息处理
 * </pre>
 */
class AlarmMessageHandler extends BaseMessageCenter {
    /**
     * Declared volatile so the double-checked lock in getInstance cannot hand another thread a
     * half-built object.
     */
    private static volatile AlarmMessageHandler instance;

    public static AlarmMessageHandler getInstance(){
        if(instance == null){
            synchronized (AlarmMessageHandler.class){
                if(instance == null){
                    instance = new AlarmMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a payload without msgId, for a type outside the six storage types, and for
     * an empty or uncached device id. It also returns null when any field fails to parse, since
     * every exception is caught and printed. The cache update, EventBus post and gray report
     * happen only on the path that returns a record.
     */
    @Override
    protected UniMessageInfo parseMessage(Context context, final String dataStr) {
        try {
            JSONObject json = new JSONObject(dataStr);
            if(!json.has("msgId")){
                return null;
            }

            UniAlarmMessageInfo info = new UniAlarmMessageInfo();
            if (json.has("msgId"))
                info.setId(Long.valueOf(json.getString("msgId")));

            // An absent msgType stays empty and matches none of the storage types, so such
            // payloads reach the final else and return null.
            String messageType = "";
            if (json.has("msgType")) {
                messageType = json.getString("msgType");
            }
            info.setAlarmMessageType(messageType);

            if (json.has("alert")) {
                info.setHasAlert(json.has("alert"));
                // The alert value is read as a string and parsed again, so an alert that is not
                // valid JSON throws and the whole payload yields null.
                JSONObject alert = new JSONObject(json.getString("alert"));
                if (alert.has("launch-image"))
                    info.setAlertLaunchImage(alert.getString("launch-image"));
                if (alert.has("body"))
                    info.setAlertBody(alert.getString("body"));
            }
            if (json.has("title"))
                info.setTitle(json.getString("title"));

            if (json.has("msgDeviceTime")) {
                // msgDeviceTime holds epoch seconds: 90 becomes 90000 ms. That instant is printed
                // as UTC wall-clock text and read back by DateUtils.parseDate, so the stored time
                // depends on the zone that parser applies. A non-numeric value throws and yields
                // null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                info.setTime(DateUtils.parseDate(simpleDateFormat.format(new Date(Long.valueOf(json.getString("msgDeviceTime")) * 1000)), "yyyy-MM-dd HH:mm:ss").getTime());
            }

            /*目前只对sd卡相关事件做相应处理*/
            if(UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(messageType)
                    || UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(messageType)
                    || UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(messageType)
                    || UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(messageType)
                    || UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(messageType)
                    || UniAlarmMessageType.storageCheck.name().equalsIgnoreCase(messageType)){
                // Only these six types produce a record; any other type reaching this handler ends
                // in the else branch below.
                String msgDeviceId = "";
                if(json.has("msgDeviceId")){
                    msgDeviceId = json.getString("msgDeviceId");
                }
                info.setDeviceId(msgDeviceId);

                if(TextUtils.isEmpty(msgDeviceId) || TextUtils.isEmpty(messageType)){
                    return null;
                }

                String eventTag;
                // Only devices already in the local cache are handled, and the cached name is
                // copied into the record.
                DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(msgDeviceId);
                if(null == device){
                    return null; /*不是本地的设备不做处理*/
                }
                info.setName(device.getName());
                String sdcardStatus = device.getSdcardStatus();
                // Maps each type to the card status written to the cache and the event tag posted.
                // recoverFail and abnormal set abnormal, recoverOk and normal set normal, and
                // empty sets empty. storageCheck sets storageCheck but posts SDCARD_NORMAL.
                eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_RECOVERED;
                if(UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(messageType)){
                    sdcardStatus = DHDevice.SdcardStatus.abnormal.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_RECOVER_FAIL;
                }else if(UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(messageType)){
                    sdcardStatus = DHDevice.SdcardStatus.abnormal.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_ABNORMAL;
                }else if(UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(messageType)){
                    sdcardStatus = DHDevice.SdcardStatus.normal.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_RECOVERED;
                }else if(UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(messageType)){
                    sdcardStatus = DHDevice.SdcardStatus.normal.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_NORMAL;
                }else if(UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(messageType)){
                    sdcardStatus = DHDevice.SdcardStatus.empty.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_EMPTY;
                } else if (UniAlarmMessageType.storageCheck.name().equalsIgnoreCase(messageType)) {
                    sdcardStatus = DHDevice.SdcardStatus.storageCheck.name();
                    eventTag = com.mm.android.mobilecommon.eventbus.event.DeviceEvent.SDCARD_NORMAL;
                }

                // The cache is written before the event goes out, and the event carries only the
                // device id, under device_id.
                ProviderLocator.getDeviceCacheManager().updateSdcardStatus(msgDeviceId, sdcardStatus);
                com.mm.android.mobilecommon.eventbus.event.DeviceEvent appEvent = new com.mm.android.mobilecommon.eventbus.event.DeviceEvent(eventTag);
                Bundle data = new Bundle();
                data.putString("device_id",msgDeviceId);
                appEvent.setBundle(data);
                EventBus.getDefault().post(appEvent);

                info.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                reportGrayDevice(msgDeviceId,messageType);
            }else{
                return null;
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Broadcasts IOT_NOTICE only when the cached gray flag is the string "true". The JSON holds
     * did, pid, and content.storageFormat set to the raw message type.
     */
    private void reportGrayDevice(String deviceId, String messageType) {
        if(TextUtils.isEmpty(deviceId)) {
            return;
        }
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
        if(dhDevice != null && "true".equals(dhDevice.getGrayFlag())) {
            Map<Object, Object> map = new HashMap<>();
            Map<Object, Object> content = new HashMap<>();
            content.put("storageFormat", messageType);
            map.put("did", dhDevice.getDeviceId());
            map.put("pid", dhDevice.getProductId());
            map.put("content", content);
            ReactNativeManager.broadcast("IOT_NOTICE", JsonUtil.toJson(map));
        }
    }

    /**
     * The cast requires a record built by this handler's parseMessage; the record goes under
     * message, the device id under devSN, and isPush is true.
     */
    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
        UniAlarmMessageInfo alarmMsgInfo = (UniAlarmMessageInfo)info;
        Bundle b = new Bundle();
        b.putSerializable("message", alarmMsgInfo);
        b.putString("devSN", alarmMsgInfo.getDeviceId());
        b.putBoolean("isPush", true);
        return b;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
        return createDefaultBuilder(context);
    }
}
