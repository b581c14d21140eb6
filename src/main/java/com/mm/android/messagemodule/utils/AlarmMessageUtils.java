package com.mm.android.messagemodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells push payloads apart: an alarm (device) message carries "msgType"; a system message carries "messageID".
 */
public class AlarmMessageUtils {

    public static boolean isAlarm(String pushJson) {
        try {
            return new JSONObject(pushJson).has("msgType");
        } catch (JSONException e) {
            return false;
        }
    }
}
