/*
 * Enum of ten device setting kinds, DEV_SHARE through DEV_NOTIFICATION, whose ordinals follow this
 * declared order.
 */
package com.mm.android.mobilecommon.common;

/**
 * 设备设置
 */
public enum Constants$DeviceSettingType {
        DEV_SHARE,
        DEV_SHARE_RIGHT,
        DEV_RELATE_BELL,
        DEV_CLOUD_STORAGE,
        DEV_CLOUD_UPGRADE,
        DEV_SDCARD,
        DEV_ALARM_SUBSCRIBE,
        DEV_SETTING,
        DEV_LINKAGE,
        DEV_NOTIFICATION        // 推送消息设置
    }
