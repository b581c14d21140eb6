/*
 * Enum of six message source kinds, from AP through IOT, in ordinal order.
 */
package com.mm.android.mobilecommon.common;

public enum AppNotificationTag$MsgSourceType {
    AP,
    DEVICE,
    ACCESS,
    USER,
    SYSTEM,     //系统消息
    IOT,
}
