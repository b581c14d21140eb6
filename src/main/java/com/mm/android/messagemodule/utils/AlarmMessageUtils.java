package com.mm.android.messagemodule.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import core.global.context.env.AppContextProvider;

/**
 * Tells push payloads apart: a message of the push center carries "messageID" and is handled by the system message
 * center; a device push carries "msgType" and is routed by its type and source.
 */
public class AlarmMessageUtils {

    public static boolean isAlarm(String pushJson) {
        try {
            return new JSONObject(pushJson).has("messageID");
        } catch (JSONException e) {
            return false;
        }
    }

    /** queryFlag bits of a cached alarm: the newest and the oldest entry of a loaded segment. */
    private static final int SEGMENT_START = 1;
    private static final int SEGMENT_END = 2;

    /** Alarm types shown in the general detail screen instead of playback. */
    private static final Set<UniAlarmMessageType> GENERAL_DETAIL_TYPES = EnumSet.of(
            UniAlarmMessageType.lowPower, UniAlarmMessageType.wireLessDevLowPower, UniAlarmMessageType.batteryAbnormal,
            UniAlarmMessageType.remoteControl, UniAlarmMessageType.doorLockStateChange, UniAlarmMessageType.bleLockOpenByShared,
            UniAlarmMessageType.battery, UniAlarmMessageType.batteryAdapter);

    private static final Set<UniMessageInfo.MsgType> UNREAD_FLAGS = EnumSet.noneOf(UniMessageInfo.MsgType.class);

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static synchronized void setUnreadFlag(UniMessageInfo.MsgType type) {
        UNREAD_FLAGS.add(type);
    }

    public static synchronized void clearUnreadFlag(UniMessageInfo.MsgType type) {
        UNREAD_FLAGS.remove(type);
    }

    /** The main screen starts with no unread flags; the unread count of the message module sets them. */
    public static synchronized void init() {
        UNREAD_FLAGS.clear();
    }

    /** The number of message categories with something unread; the messages tab shows its badge while above 0. */
    public static synchronized int getUnreadCount() {
        return UNREAD_FLAGS.size();
    }

    public static void increaseUnread(UniMessageInfo.MsgType type) {
        setUnreadFlag(type);
    }

    /** The category a pushed message type is listed under, as the type names it; the system list for the rest. */
    public static UniMessageInfo.MsgType getMessageCategory(String msgType) {
        UniAlarmMessageType type = UniAlarmMessageType.getMessageTypeByString(msgType);
        if (type.getMessageType() == null) {
            return UniMessageInfo.MsgType.SystemMessage;
        }
        return type.getMessageType();
    }

    public static synchronized boolean hasUnreadFlag(UniMessageInfo.MsgType type) {
        return UNREAD_FLAGS.contains(type);
    }

    /** A message is unread while its id is above the newest id read of its type. */
    public static boolean isUnread(String type, long id, Context context) {
        return id > PreferenceHelper.getInstance(context).getLong("message_read_id_" + type, 0);
    }

    public static void markMessageRead(String type, long id, Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        if (id > helper.getLong("message_read_id_" + type, 0)) {
            helper.putLong("message_read_id_" + type, id);
        }
    }

    /** The newest message of a list the user has seen counts as read. */
    public static void saveLatestMessageId(String type, long id, Context context) {
        markMessageRead(type, id, context);
    }

    public static void saveLastAlarm(long alarmId, String deviceId, String childId, long time) {
        PreferenceHelper helper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        helper.putLong("last_alarm_id", alarmId);
        helper.putString("last_alarm_device", deviceId + "$" + childId);
        helper.putLong("last_alarm_time", time);
    }

    /** The time ("yyyy-MM-dd HH:mm:ss") and the day ("yyyy-MM-dd") of a date. */
    public static String[] formatDate(Date date) {
        return new String[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)};
    }

    /** The known alarm type of a code; null for an empty or unknown code. */
    private static UniAlarmMessageType typeOf(String type) {
        UniAlarmMessageType alarmType = TextUtils.isEmpty(type) ? null : UniAlarmMessageType.getMessageTypeByString(type);
        return alarmType == UniAlarmMessageType.UnKnown ? null : alarmType;
    }

    public static boolean isSupportedType(String type) {
        return typeOf(type) != null;
    }

    /** Alarms of the alarm list, which have a recording or picture to open. */
    public static boolean isPlayableAlarmType(String type) {
        UniAlarmMessageType alarmType = typeOf(type);
        return alarmType != null && (alarmType.getMessageType() == UniMessageInfo.MsgType.GeneralAlarmMessage
                || GENERAL_DETAIL_TYPES.contains(alarmType));
    }

    public static boolean isGeneralDetailType(String type) {
        UniAlarmMessageType alarmType = typeOf(type);
        return alarmType != null && GENERAL_DETAIL_TYPES.contains(alarmType);
    }

    /** Device status notices (online, offline, upgrade ...), which belong to no channel. */
    public static boolean isDeviceLevelAlarm(String type) {
        UniAlarmMessageType alarmType = typeOf(type);
        return alarmType != null && alarmType.getMessageType() == null && !GENERAL_DETAIL_TYPES.contains(alarmType);
    }

    /** Channel alarms that open playback. */
    public static boolean isChannelAlarm(String type) {
        return isPlayableAlarmType(type) && !isGeneralDetailType(type);
    }

    public static boolean isSosAlarm(UniAlarmMessageInfo info) {
        return info != null && UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(info.getAlarmMessageType());
    }

    /** The accessory alarm screen shows the SOS handling state and records for SOS alarms. */
    public static boolean isPlaybackSupported(UniAlarmMessageInfo info) {
        return isSosAlarm(info);
    }

    /** An alarm that carries detection results to confirm. */
    public static boolean isRecommend(UniAlarmMessageInfo info) {
        return info.getDetects() != null && !info.getDetects().isEmpty();
    }

    public static boolean isHelp(UniAlarmMessageInfo info) {
        return "help".equalsIgnoreCase(info.getSubType());
    }

    public static void markSegmentStart(UniAlarmMessageInfo info) {
        info.setQueryFlag(info.getQueryFlag() | SEGMENT_START);
    }

    public static void markSegmentEnd(UniAlarmMessageInfo info) {
        info.setQueryFlag(info.getQueryFlag() | SEGMENT_END);
    }

    /** The segment now goes on above this entry, so it is no longer a segment start. */
    public static void markCachedStart(UniAlarmMessageInfo info) {
        info.setQueryFlag(info.getQueryFlag() & ~SEGMENT_START);
    }

    /** The segment now goes on below this entry, so it is no longer a segment end. */
    public static void markCachedEnd(UniAlarmMessageInfo info) {
        info.setQueryFlag(info.getQueryFlag() & ~SEGMENT_END);
    }

    /** Ends the waiting indicator of the screen when a list is pulled to refresh. */
    public static void onRefresh(FragmentActivity activity) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideLoading();
        }
    }

    public static void recordOperation(String event, String deviceId, String childId, String action, String module) {
        LogUtils.debug("MessageOperation", event + " " + module + "/" + action + " " + deviceId + "$" + childId);
    }
}
