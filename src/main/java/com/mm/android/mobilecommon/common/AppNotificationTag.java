package com.mm.android.mobilecommon.common;

/**
 * Notification kinds. MsgSourceType also stands as AppNotificationTag$MsgSourceType.java (split out
 * of this class); the build uses this copy.
 */
public class AppNotificationTag {
    public enum MsgSourceType {

        AP,
        DEVICE,
        ACCESS,
        USER,
        SYSTEM,     //系统消息
        IOT,

    }
}
