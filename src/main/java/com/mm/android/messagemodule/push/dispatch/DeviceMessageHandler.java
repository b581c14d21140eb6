/*
 * Handles device alarm pushes for BaseMessageCenter. It parses the JSON payload into a
 * UniAlarmMessageInfo and names it from the device cache as "device-channel" or "device". It posts
 * event-bus events for listeners and supplies the click extras and the default notification
 * builder. Because this is a singleton, the base-class fields are shared by all device pushes.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

class DeviceMessageHandler extends BaseMessageCenter {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceMessageHandler instance;

    public static DeviceMessageHandler getInstance() {
        if (null == instance) {
            synchronized (DeviceMessageHandler.class) {
                if (null == instance) {
                    instance = new DeviceMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo messageInfo) {
        return createDefaultBuilder(context);
    }

    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo messageInfo) {
        // The cast holds because this class's parseMessage only ever returns UniAlarmMessageInfo.
        UniAlarmMessageInfo alarmInfo = (UniAlarmMessageInfo) messageInfo;
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", alarmInfo);
        bundle.putString("devSN", alarmInfo.getDeviceId());
        // "isPush" is the flag NotificationClickReceiver checks before re-broadcasting inside the
        // app.
        bundle.putBoolean("isPush", true);
        return bundle;
    }

    /**
     * Both spellings are matched case-insensitively; a null type counts as not local.
     */
    private boolean isLocalAlarm(UniAlarmMessageInfo messageInfo) {
        return null != messageInfo.getAlarmMessageType()
                && (messageInfo.getAlarmMessageType().equalsIgnoreCase("ALARMLOCAL") || messageInfo.getAlarmMessageType().equalsIgnoreCase("LOCALALARM"));
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String appPackageName) {
        JSONObject object;
        try {
            object = new JSONObject(appPackageName);

            if (!object.has("msgId")) {
                return null;
            }
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            if (object.has("msgType")) {
                alarmMessageInfo.setAlarmMessageType(object.getString("msgType"));
                // Shared BLE lock openings get BleAlarmMessage here and leave the method early,
                // further down.
                if (TextUtils.equals(alarmMessageInfo.getAlarmMessageType(), UniAlarmMessageType.bleLockOpenByShared.name())) {
                    alarmMessageInfo.setMsgType(UniMessageInfo.MsgType.BleAlarmMessage);
                }
            }
            if (object.has("msgId")) {
                // A non-numeric msgId throws NumberFormatException, which the catch turns into a
                // null result.
                alarmMessageInfo.setId(Long.valueOf(object.getString("msgId")));
            }
            if (object.has("msgDeviceName")) {
                alarmMessageInfo.setName(object.getString("msgDeviceName"));
            }
            if (object.has("msgRemark")) {
                alarmMessageInfo.setRemark(object.getString("msgRemark"));
            }
            if (object.has("msgDeviceTime")) {
                SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The seconds value is multiplied by 1000, formatted as a UTC wall-clock string
                // and parsed back through DateUtils.parseDate. For example, 0 becomes "1970-01-01
                // 00:00:00" before re-parsing.
                String strDate = sdf.format(new Date(Long.valueOf(object.getString("msgDeviceTime")) * 1000L));
                Date date = DateUtils.parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
                alarmMessageInfo.setTime(date.getTime());
            }
            if (object.has("msgToken")) {
                alarmMessageInfo.setToken(object.getString("msgToken"));
            }
            if (object.has("msgDeviceId")) {
                alarmMessageInfo.setDeviceId(object.getString("msgDeviceId"));
            }
            if (object.has("msgChannelId")) {
                //分控告警信息的通道号从0开始，ui展示0通道信息。
                if (isLocalAlarm(alarmMessageInfo)) {
                    object.put("msgChannelId", "0");
                }
                alarmMessageInfo.setChildId(object.getString("msgChannelId"));
            }
            if (object.has("smartDetectList")) {
                List<String> sdList = new ArrayList<>();
                // The list value is read as a string and re-parsed as an array; each element goes
                // through String.valueOf, so numbers are stored as their text.
                JSONArray detectArray = new JSONArray(object.getString("smartDetectList"));
                for (int i = 0; i < detectArray.length(); i++) {
                    String detectType = String.valueOf(detectArray.get(i));
                    sdList.add(detectType);
                }
                alarmMessageInfo.setSmartDetectList(sdList);
            }
            if (object.has("alert")) {
                // hasAlert ends up true whenever the key exists. It stays false only when "alert"
                // is absent, and then showNotification shows nothing.
                alarmMessageInfo.setHasAlert(object.has("alert"));
                JSONObject info = new JSONObject(object.getString("alert"));
                if (info.has("launch-image")) {
                    alarmMessageInfo.setAlertLaunchImage(info.getString("launch-image"));
                }
                if (info.has("body")) {
                    alarmMessageInfo.setAlertBody(info.getString("body"));
                }
            }
            if (object.has("title")) {
                alarmMessageInfo.setTitle(object.getString("title"));
            }
            // optString yields an empty string when the key is missing.
            String stopTime = object.optString("msgLrecordStopTime");
            alarmMessageInfo.setLrecordStopTime(stopTime);

            Bundle bundle = new Bundle();
            bundle.putString("device_id", alarmMessageInfo.getDeviceId());
            // Posted for every parsed message, before the device lookup, with the device id in the
            // bundle.
            EventBus.getDefault().post(new ExitEditModeEvent(alarmMessageInfo.getAlarmMessageType(), bundle));

            if (TextUtils.equals(alarmMessageInfo.getAlarmMessageType(), UniAlarmMessageType.bleLockOpenByShared.name())) {
                EventBus.getDefault().post(new ExitEditModeEvent(MessageIconUtils.getEventName(alarmMessageInfo.getAlarmMessageType()), object.toString()));
                // These messages return without any device cache lookup, and the alert body
                // replaces the remark.
                alarmMessageInfo.setRemark(alarmMessageInfo.getAlertBody());
                return alarmMessageInfo;
            }

            // An uncached device falls through to the final return null, although the first event
            // has already been posted.
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(alarmMessageInfo.getDeviceId());
            if (device != null) {
                String channelName = "";
                if (object.has("msgChannelName")) {
                    channelName = object.getString("msgChannelName");
                }
                // A cached channel's name overrides msgChannelName from the payload when a child
                // id is present.
                if (StringUtils2.isNotEmpty(alarmMessageInfo.getChildId())) {
                    DHChannel channel = ProviderLocator.getDeviceCacheManager()
                            .getChannel(device.getDeviceId(), alarmMessageInfo.getChildId());
                    if (null != channel) {
                        channelName = channel.getChannelName();
                    }
                }
                // A multi-channel device "Gate" with channel "Cam1" gives "Gate-Cam1" and a
                // single-channel one gives "Gate"; with no channel name resolved the result is
                // "Gate-".
                alarmMessageInfo.setName(DeviceUtils.isMultiChannel(device) ? device.getName() + "-" + channelName : device.getName());
                // condensedAlarm is routed as CloudAlbum; every other type becomes
                // GeneralAlarmMessage.
                if (TextUtils.equals(alarmMessageInfo.getAlarmMessageType(), UniAlarmMessageType.condensedAlarm.name())) {
                    alarmMessageInfo.mMsgType = UniMessageInfo.MsgType.CloudAlbum;
                } else {
                    alarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                }
                EventBus.getDefault().post(new ExitEditModeEvent(MessageIconUtils.getEventName(alarmMessageInfo.getAlarmMessageType()), object.toString()));
                return alarmMessageInfo;
            }
        } catch (Exception e) {
            // Parse and lookup errors are logged, and null makes handleMessage drop the message.
            e.printStackTrace();
            LogUtils.logMessage("259389-MSG", "AlarmMessageCenter - Exception: " + e.getMessage());
        }
        return null;
    }
}
