package com.mm.android.messagemodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

/**
 * Names and icons of message types, and the event the message screens refresh on when a pushed
 * message of a type has arrived.
 */
public class MessageIconUtils {

    public static String getEventName(String messageType) {
        return "event_message_new_alarm_message";
    }

    private enum Kind { MOTION, FACE, SOUND, CALL, OTHER }

    private static Kind kindOf(String alarmType) {
        UniAlarmMessageType type = TextUtils.isEmpty(alarmType) ? null : UniAlarmMessageType.getMessageTypeByString(alarmType);
        if (type == null) {
            return Kind.OTHER;
        }
        String name = type.name().toLowerCase();
        if (type == UniAlarmMessageType.callEvent || name.contains("call")) {
            return Kind.CALL;
        } else if (name.contains("face")) {
            return Kind.FACE;
        } else if (name.contains("sound") || name.contains("audio")) {
            return Kind.SOUND;
        } else if (name.contains("motion") || name.contains("human")) {
            return Kind.MOTION;
        }
        return Kind.OTHER;
    }

    /** The readable name of an alarm type; unknown types are shown by their code. */
    public static String getTypeName(Context context, String alarmType) {
        switch (kindOf(alarmType)) {
            case MOTION:
                return context.getString(R.string.play_module_event_type_motion);
            case FACE:
                return context.getString(R.string.play_module_event_type_face);
            case SOUND:
                return context.getString(R.string.play_module_event_type_sound);
            case CALL:
                return context.getString(R.string.common_call);
            default:
                return alarmType == null ? "" : alarmType;
        }
    }

    public static String getAlarmTypeName(Context context, UniAlarmMessageInfo info) {
        return getTypeName(context, info.getAlarmMessageType());
    }

    /** The alarm's own title, or the name of its type. */
    public static String getAlarmTitle(Context context, UniAlarmMessageInfo info) {
        return TextUtils.isEmpty(info.getTitle()) ? getAlarmTypeName(context, info) : info.getTitle();
    }

    public static String getMessageTitle(Context context, UniChannelLatestMessageInfo info) {
        return getTypeName(context, info.getAlarmMessageType());
    }

    /** The icon of a channel's latest alarm, by alarm type. */
    public static int getIconRes(String alarmType, String apType) {
        return getAlarmIconRes(alarmType, "");
    }

    /** The icon of an alarm without a picture, by alarm type. */
    public static int getAlarmIconRes(String alarmType, String client) {
        switch (kindOf(alarmType)) {
            case MOTION:
                return R.drawable.message_icon_moveperson;
            case FACE:
                return R.drawable.livepreview_icon_face;
            case SOUND:
                return R.drawable.livepreview_icon_abnormalsound;
            case CALL:
                return R.drawable.ai_icon_hujiao;
            default:
                return R.drawable.message_module_common_defaultcover_small;
        }
    }
}
