package com.mm.android.messagemodule.utils;

/**
 * The event the message screens refresh on when a pushed message of a type has arrived.
 */
public class MessageIconUtils {

    public static String getEventName(String messageType) {
        return "event_message_new_alarm_message";
    }
}
