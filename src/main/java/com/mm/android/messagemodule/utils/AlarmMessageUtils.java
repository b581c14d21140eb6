package com.mm.android.messagemodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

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
}
