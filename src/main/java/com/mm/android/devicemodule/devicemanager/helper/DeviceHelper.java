package com.mm.android.devicemodule.devicemanager.helper;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Device checks of the device settings pages.
 */
public class DeviceHelper {

    /** Only the owner shares a device: one shared to this account can't be shared on. */
    public static boolean isDeviceSharable(DHDevice device) {
        return device != null && !device.isShare();
    }

    public static boolean isGatewayDevice(DHDevice device) {
        return DeviceDataModuleHelper.isGatewayDevice(device);
    }

    /** Gateways come with the PaaS access. */
    public static boolean isGatewayEnabled() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    /** A channel plays while it is online, or asleep (it is woken up to play). */
    public static boolean isChannelPlayable(DHChannel channel) {
        return channel != null && channel.isOnlineOrSleep();
    }

    /** The volume page explains what it covers on devices that sound an alarm. */
    public static boolean hasVolumeDescription(DHDevice device) {
        return device != null && (device.hasAbility("DeviceAlarmSound") || device.hasAbility("AccessoryAlarmSound"));
    }

    /** A firmware version as shown to the user: the part before its build suffix (", build:..."). */
    public static String formatVersion(String version) {
        if (version == null) {
            return "";
        }
        int comma = version.indexOf(',');
        return comma < 0 ? version.trim() : version.substring(0, comma).trim();
    }

    /** A channel's function: an own channel has them all, a shared one those it was shared with. */
    public static boolean hasChannelFunction(DHChannel channel, String function) {
        return channel != null && (!channel.isShared() || com.mm.android.mobilecommon.helper.DeviceUtils.hasFunction(channel, function));
    }

    /** With the PaaS access the battery is read through the device's status query. */
    public static boolean isSupportStatusLight() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    public static boolean isStatusLightSupported() {
        return isSupportStatusLight();
    }

    /** With the PaaS access the rights on a shared device come per function, not from the share alone. */
    public static boolean isNewAbilityMode() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    /** A channel whose detection combines motion, human and PIR (its motion sensitivity is the combined one). */
    public static boolean supportMotionHumanPir(DHChannel channel) {
        return channel != null && channel.hasAbilityInDevice("SMDH") && channel.hasAbilityInDevice("AlarmPIR");
    }

    /** Whether schedules are edited day by day only (no daily or workday/weekend modes); no build of this app limits them so. */
    public static boolean isCustomOnly() {
        return false;
    }
}
