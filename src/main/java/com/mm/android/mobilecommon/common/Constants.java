package com.mm.android.mobilecommon.common;

/**
 * Kinds shared by the modules. The enums also stand as Constants$*.java files (split out of this
 * class); the build uses this copy.
 */
public class Constants {
    public enum ChildType {

        /**
        * Two child kinds; every switch over this enum must handle any new one.
        */
        AP,
        CHANNEL

    }

    public enum DeviceType {

        /**
        * Two device kinds; the trailing comma lets a new one be appended on its own line.
        */
        IOT,
        CAMERA,

    }

    public enum DeviceSettingType {

        /**
        * Add new setting types after DEV_NOTIFICATION so the ordinals of existing constants stay
        * unchanged.
        */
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
}
