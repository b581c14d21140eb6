/*
 * Handles linkage alarm pushes from sub-devices, resolved as an AP of a cached device, for
 * BaseMessageCenter. It parses the JSON payload and names the message after the AP. It adds isAp
 * and sosAlarm flags to the click extras. SOS alarms get special treatment: when isSosInAppOnly
 * holds, they are notified through the SOS ring channel, or a custom raw sound below API 26.
 * Otherwise they are only saved through the message provider and not notified.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class LinkageMessageHandler extends BaseMessageCenter {
    /**
     * volatile supports the double-checked locking in getInstance, mirroring DeviceMessageHandler.
     */
    private static volatile LinkageMessageHandler instance;

    public static LinkageMessageHandler getInstance() {
        if (null == instance) {
            synchronized (LinkageMessageHandler.class) {
                if (null == instance) {
                    instance = new LinkageMessageHandler();
                }
            }
        }
        return instance;
    }


    /**
     * SOS告警，且熄屏、标志置位、应用未激活或仅广播时返回true，此时使用响铃通道通知。
     */
    private boolean isSosInAppOnly(Context context, UniAlarmMessageInfo messageInfo) {
        // Reads live screen, flag and app state, so parseMessage and buildNotificationBuilder each
        // evaluate it at their own moment.
        return (!ScreenUtils.isScreenOn(context)
                || AppFlags.forceCheck
                || !ProviderLocator.getAppProvider().isAppActive()
                || getSendBroadcastOnly())
                && UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(messageInfo.getAlarmMessageType());
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo messageInfo) {
        UniAlarmMessageInfo uniAlarmMessageInfo = (UniAlarmMessageInfo) messageInfo;
        boolean isOnlyInApp = isSosInAppOnly(context, uniAlarmMessageInfo);
        boolean isSos = UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(uniAlarmMessageInfo.getAlarmMessageType());
        Notification.Builder mBuilder;
        // From API 26 the channel decides the sound: a qualifying SOS alarm goes to
        // "msg_sos_ring_channel_id", anything else to "msg_channel_id".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = isOnlyInApp ? (isSos ? "msg_sos_ring_channel_id" : "msg_ring_channel_id") : "msg_channel_id";
            mBuilder = new Notification.Builder(context, channelId);
        } else {
            mBuilder = new Notification.Builder(context)
                    .setVibrate(new long[]{100, 250, 100, 500});
        }
        // Below API 26 the sound is set on the builder. A custom raw sound needs both the SOS
        // predicate and cleared global flags. For example, an SOS with the screen off and both
        // flags clear plays R.raw.sos, while one qualifying only through forceCheck falls back to
        // DEFAULT_SOUND.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isOnlyInApp && isNotificationEnabled()) {
                if (isSos) {
                    mBuilder.setSound(Uri.parse("android.resource://"
                            + context.getPackageName() + "/" + R.raw.sos));
                } else {
                    mBuilder.setSound(Uri.parse("android.resource://"
                            + context.getPackageName() + "/" + R.raw.vto));
                }
            } else {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }

        return mBuilder;
    }

    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo uniMessageInfo) {
        UniAlarmMessageInfo alarmInfo = (UniAlarmMessageInfo) uniMessageInfo;
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", alarmInfo);
        bundle.putString("devSN", alarmInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        // Extra routing flags for the click path; sosAlarm uses the same case-insensitive type
        // match as the builder.
        bundle.putBoolean("isAp", true);
        bundle.putBoolean("sosAlarm", (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType())));
        return bundle;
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
            if (object.has("msgId")) {
                alarmMessageInfo.setId(Long.valueOf(object.getString("msgId")));
            }
            if (object.has("msgDeviceId")) {
                alarmMessageInfo.setDeviceId(object.getString("msgDeviceId"));
            }
            if (object.has("msgType")) {
                alarmMessageInfo.setAlarmMessageType(object.getString("msgType"));
            }
            if (object.has("msgApType")) {
                alarmMessageInfo.setChildType(object.getString("msgApType"));
            }
            if (object.has("msgChannelId")) {
                alarmMessageInfo.setChildId(object.getString("msgChannelId"));
            }
            if (object.has("msgLinkage")) {
                // Boolean.valueOf is true only for "true" in any case; any other text gives false.
                alarmMessageInfo.setHasLinkage(Boolean.valueOf(object.getString("msgLinkage")));
            }
            if (object.has("msgDeviceTime")) {
                SimpleDateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String strDate = sdf.format(new Date(Long.valueOf(object.getString("msgDeviceTime")) * 1000L));
                Date date = DateUtils.parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
                alarmMessageInfo.setTime(date.getTime());
            }
            if (object.has("alert")) {
                alarmMessageInfo.setHasAlert(object.has("alert"));
                JSONObject info = new JSONObject(object.getString("alert"));
                if (info.has("launch-image")) {
                    alarmMessageInfo.setAlertLaunchImage(info.getString("launch-image"));
                }
                if (info.has("body")) {
                    alarmMessageInfo.setAlertBody(info.getString("body"));
                }
            }
            if (object.has("msgToken")) {
                alarmMessageInfo.setToken(object.getString("msgToken"));
            }
            if (object.has("title")) {
                alarmMessageInfo.setTitle(object.getString("title"));
            }
            // msgServerTime is in seconds, defaulting to "0" when absent, so "1700000000" becomes
            // 1700000000000 ms. Non-numeric text throws and the message is dropped.
            long servertime = Long.parseLong(object.optString("msgServerTime", "0"));
            alarmMessageInfo.setServerTime(servertime * 1000);

            String stopTime = object.optString("msgLrecordStopTime");
            alarmMessageInfo.setLrecordStopTime(stopTime);
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(alarmMessageInfo.getDeviceId());
            // The AP is looked up by device id plus the channel id stored as the child id.
            DHAp ap = ProviderLocator.getDeviceCacheManager().getAp(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            if (ap != null && device != null) {
                alarmMessageInfo.setName(ap.getApName());

                UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                alarmMessageInfo.mMsgType = msgType;
                // This event carries the raw payload string, since the JSON object is never
                // modified here.
                EventBus.getDefault().post(new ExitEditModeEvent(MessageIconUtils.getEventName(alarmMessageInfo.getAlarmMessageType()), appPackageName));
                if (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) {
                    // A qualifying SOS is returned for notification. Any other SOS is stored with
                    // the false flag and null is returned, so handleMessage shows nothing.
                    if (isSosInAppOnly(context, alarmMessageInfo)) {
                        return alarmMessageInfo;
                    } else {
                        alarmMessageInfo.mMsgType = msgType;
                        ProviderLocator.getMessageProvider().saveMessage(alarmMessageInfo, false);
                        return null;
                    }
                }
                // A stop-SOS message also posts an event keyed by its own type and is still
                // returned for a normal notification.
                if (UniAlarmMessageType.sosStopAlarm.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) {
                    EventBus.getDefault().post(new ExitEditModeEvent(alarmMessageInfo.getAlarmMessageType()));
                }

                return alarmMessageInfo;
            }
        } catch (Exception e) {
        }
        // Exceptions are swallowed silently and fall through to this null.
        return null;
    }
}
