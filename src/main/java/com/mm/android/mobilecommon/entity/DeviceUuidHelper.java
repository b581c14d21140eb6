package com.mm.android.mobilecommon.entity;

/**
 * Builds the uuid that names a part of a device in lists and caches: the device id, the kind of part
 * and the part's id, joined by '$' (for example "SN1$1$0" for channel 0, "SN1$4$3" for peripheral 3).
 */
public class DeviceUuidHelper {
    public static final String SEPARATOR = "$";
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_AP = 4;

    public static String buildUuid(String deviceId, String childId, int type) {
        return deviceId + SEPARATOR + type + SEPARATOR + childId;
    }
}
