/*
 * Builds a channel uuid through DeviceUuidHelper with the channel type, and splits one back apart.
 * The device id is the text before the first SEPARATOR, and the channel id is the text after the
 * last one.
 */
package com.mm.android.mobilecommon.entity;

/** Reads the device id and the channel id back out of a channel uuid built by {@link DeviceUuidHelper}. */
public class ChannelUuidUtils {

    public static String buildUuid(String deviceId, String channelId) {
        return DeviceUuidHelper.buildUuid(deviceId, channelId, DeviceUuidHelper.TYPE_CHANNEL);
    }

    public static String parseDeviceId(String uuid) {
        if (uuid == null) {
            return null;
        }
        int i = uuid.indexOf(DeviceUuidHelper.SEPARATOR);
        // With no separator, the whole uuid is returned as the device id.
        return i < 0 ? uuid : uuid.substring(0, i);
    }

    public static String parseChannelId(String uuid) {
        if (uuid == null) {
            return null;
        }
        int i = uuid.lastIndexOf(DeviceUuidHelper.SEPARATOR);
        // Takes the text after the last separator; with no separator the channel id is null.
        return i < 0 ? null : uuid.substring(i + 1);
    }

    /**
     * Same result as parseDeviceId under another name, as getChannelId is for parseChannelId.
     */
    public static String getDeviceSn(String uuid) {
        return parseDeviceId(uuid);
    }

    public static String getChannelId(String uuid) {
        return parseChannelId(uuid);
    }
}
