/*
 * Answers, as static yes/no checks and a few builders, what kind a device, channel or accessory is
 * and what may be done with it. Most checks test the catalog against a list, look for a substring
 * in the model or model name, or ask for a named ability. Many public methods are alternate names
 * that only forward to one base check, so changing that check changes all of them. A null argument
 * makes the kind checks false, while the offline checks count it as offline.
 */
package com.mm.android.mobilecommon.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.Locale;

/**
 * What a device, channel or accessory is and what the user may do with it, read from its catalog,
 * model, abilities, status and share state. One set of rules; the DeviceUtils classes of the other
 * packages take them over.
 */
public class DeviceUtils {
    /** Days before an expiry date from which a service counts as expiring soon. */
    public static final int EXPIRY_WARNING_DAYS = 7;
    /**
     * One day in milliseconds, 86,400,000; the long literal makes EXPIRY_WARNING_DAYS * DAY a
     * long, 604,800,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    // ---- text helpers ----

    private static String lower(String s) {
        // Null becomes empty, so the substring tests return false instead of throwing; Locale.US
        // keeps lowercasing independent of the device's default locale.
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    private static boolean catalogIs(DHDevice d, String... catalogs) {
        if (d == null) return false;
        for (String c : catalogs) {
            // Calling equalsIgnoreCase on the listed name means a device with a null catalog
            // simply fails to match.
            if (c.equalsIgnoreCase(d.getCatalog())) return true;
        }
        return false;
    }

    private static boolean modelHas(DHDevice d, String part) {
        // A case-insensitive substring of either the model or the model name is enough; for
        // example a model name "Front-DB1" matches the part "db".
        return d != null && (lower(d.getDeviceModel()).contains(part) || lower(d.getDeviceModelName()).contains(part));
    }

    private static boolean ability(DHDevice d, String name) {
        return d != null && d.hasAbility(name);
    }

    // ---- kind of device ----

    public static boolean isNvr(DHDevice d) { return catalogIs(d, "NVR", "DVR", "HCVR", "XVR"); }
    public static boolean isNvrDevice(DHDevice d) { return isNvr(d); }
    /**
     * Checks the same four catalogs as isNvr, for the lighter DHDeviceLite type; a change to one
     * list must be made to the other as well.
     */
    public static boolean isNvrDevice(DHDeviceLite d) { return d != null && (d.getCatalog() != null) && ("NVR".equalsIgnoreCase(d.getCatalog()) || "DVR".equalsIgnoreCase(d.getCatalog()) || "HCVR".equalsIgnoreCase(d.getCatalog()) || "XVR".equalsIgnoreCase(d.getCatalog())); }
    /** A recorder or multi-channel device opens its detail page rather than a player. */
    public static boolean isDeviceDetailType(DHDevice d) { return isMultiChannel(d) || isNvr(d); }
    public static boolean isIpc(DHDevice d) { return catalogIs(d, "IPC"); }
    /**
     * Besides the IPC catalog, any device with at least one channel counts as a camera, unless its
     * type is IOT.
     */
    public static boolean isCameraDevice(DHDevice d) { return isIpc(d) || (d != null && d.getChannelNum() > 0 && !isIotDevice(d)); }
    public static boolean isHub(DHDevice d) { return catalogIs(d, "ARC", "HUB", "IHG"); }
    /** A device that keeps its linked cameras itself (a gateway keeps them per accessory). */
    public static boolean isLinkageHostDevice(DHDevice d) { return d != null && !isHub(d); }
    /**
     * VTO counts as both a doorbell and an intercom; the "db" substring also catches models whose
     * catalog is not in the list.
     */
    public static boolean isDoorbell(DHDevice d) { return catalogIs(d, "DB", "Doorbell", "VTO") || modelHas(d, "db"); }
    public static boolean isBellDevice(DHDevice d) { return isDoorbell(d); }
    public static boolean isDoorbellType(DHDevice d) { return isDoorbell(d); }
    public static boolean isIntercom(DHDevice d) { return catalogIs(d, "VTO", "VTH") || ability(d, "VTOCalled"); }
    public static boolean isChime(DHDevice d) { return catalogIs(d, "Chime") || modelHas(d, "chime"); }
    public static boolean isChimeDevice(DHDevice d) { return isChime(d); }
    /**
     * A doorbell also needs the Chime ability; a doorbell without it gives false.
     */
    public static boolean needLinkChime(DHDevice d) { return isDoorbell(d) && ability(d, "Chime"); }
    public static boolean supportsChime(DHDevice d) { return needLinkChime(d); }
    public static boolean isLock(DHDevice d) { return catalogIs(d, "SmartLock", "BluetoothLock"); }
    public static boolean isDoorLockDevice(DHDevice d) { return isLock(d); }
    public static boolean isIotDevice(DHDevice d) { return d != null && "IOT".equalsIgnoreCase(d.getType()); }
    /**
     * Accessories are the zero-channel devices left over once hubs, IoT devices, locks and chimes
     * are excluded.
     */
    public static boolean isAccessory(DHDevice d) { return d != null && d.getChannelNum() == 0 && !isHub(d) && !isIotDevice(d) && !isLock(d) && !isChime(d); }
    public static boolean isAccessoryDevice(DHDevice d) { return isAccessory(d); }
    public static boolean isSubDevice(DHDevice d) { return isAccessory(d); }
    public static boolean isP2pDevice(DHDevice d) { return d != null && d.isP2PDevice(); }
    /**
     * Compares the access type with the name of the enum constant, ignoring case.
     */
    public static boolean isPaasDevice(DHDevice d) { return d != null && DHDevice.AccessType.PaaS.name().equalsIgnoreCase(d.getAccessType()); }
    public static boolean isWd1Device(DHDevice d) { return modelHas(d, "wd1"); }
    public static boolean isPirDevice(DHDevice d) { return ability(d, "PIR"); }
    /**
     * Either the network access type named Wifi or the WLAN ability is enough.
     */
    public static boolean isWifiDevice(DHDevice d) { return d != null && (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(d.getNetworkAccessType()) || ability(d, "WLAN")); }
    public static boolean isNbIotDevice(DHDevice d) { return ability(d, "NB") || (d != null && DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(d.getNetworkAccessType())); }
    public static boolean isNbWithoutBattery(DHDevice d) { return isNbIotDevice(d) && !isBatteryDevice(d); }
    public static boolean isLargeImageDevice(DHDevice d) { return d != null && !TextUtils.isEmpty(d.getHDImage()); }

    // ---- channels ----

    public static boolean isMultiChannel(DHDevice d) { return d != null && d.isMultiDevice(); }
    public static boolean isMultiChannelDevice(DHDevice d) { return isMultiChannel(d); }
    /**
     * The lite form counts channels directly, so two or more means multi-channel; the full device
     * form asks the device itself.
     */
    public static boolean isMultiChannel(DHDeviceLite d) { return d != null && d.getChannelNum() > 1; }
    /** Channels are listed under a device that has more than one, or under a recorder. */
    public static boolean shouldShowChannels(DHDeviceLite d) { return isMultiChannel(d) || isNvrDevice(d); }
    public static boolean isChannelBased(DHDevice d) { return isMultiChannel(d) || isNvr(d); }
    public static boolean supportsChannels(DHDevice d) { return d != null && d.getChannelNum() > 0; }
    /**
     * Bound means the channel list is loaded and not empty, unlike supportsChannels, which reads
     * the channel count.
     */
    public static boolean isChannelBound(DHDevice d) { return d != null && d.getChannels() != null && !d.getChannels().isEmpty(); }
    public static boolean isStatusOnlyDevice(DHDevice d) { return d != null && d.getChannelNum() == 0; }
    public static boolean isMultiStatusDevice(DHDevice d) { return isHub(d) || isLock(d); }
    /**
     * For a non-null device this is the exact opposite of isMultiChannel(DHDeviceLite).
     */
    public static boolean isDeviceLevel(DHDeviceLite d) { return d != null && d.getChannelNum() <= 1; }

    /** Channel codes identify the channels of a multi-channel recorder; other devices are addressed by device id. */
    public static boolean isChannelCodeDevice(DHDevice d) { return isNvr(d); }

    // ---- power and battery ----

    public static boolean isBatteryDevice(DHDevice d) { return ability(d, "Battery") || (d != null && !TextUtils.isEmpty(d.getElectric())); }
    public static boolean isBatteryModel(DHDevice d) { return isBatteryDevice(d); }
    public static boolean isElectricDevice(DHDevice d) { return d != null && !TextUtils.isEmpty(d.getElectricType()); }
    /**
     * True as soon as any one channel reports an electric type; a missing channel list gives
     * false.
     */
    public static boolean isChannelElectricDevice(DHDevice d) {
        if (d == null || d.getChannels() == null) return false;
        for (DHChannel c : d.getChannels()) {
            if (!TextUtils.isEmpty(c.getElectricType())) return true;
        }
        return false;
    }
    /**
     * Either the LowPower or the Dormant ability marks a device as low power.
     */
    public static boolean isLowPowerDevice(DHDevice d) { return ability(d, "LowPower") || ability(d, "Dormant"); }
    public static boolean isLowPowerModel(DHDevice d) { return isLowPowerDevice(d); }

    /** The device sleeps to save battery ("sleep" / "dormant"). */
    public static boolean isDormant(String powerStatus) {
        return "sleep".equalsIgnoreCase(powerStatus) || "dormant".equalsIgnoreCase(powerStatus);
    }

    /**
     * Sleep, dormant and lowPower all count; every alias below forwards here, so they all change
     * together.
     */
    public static boolean isLowPowerMode(String powerStatus) { return isDormant(powerStatus) || "lowPower".equalsIgnoreCase(powerStatus); }
    public static boolean isLowBatteryMode(String powerStatus) { return isLowPowerMode(powerStatus); }
    public static boolean isPowerSavingStatus(String powerStatus) { return isLowPowerMode(powerStatus); }
    public static boolean isPowerLimited(String powerStatus) { return isLowPowerMode(powerStatus); }
    public static boolean isFetchRestricted(String powerStatus) { return isLowPowerMode(powerStatus); }
    public static boolean isPowerStatusValid(String powerStatus) { return !TextUtils.isEmpty(powerStatus); }
    /**
     * An empty or null status counts as on, as do "normal" and "on"; "sleep", for example, gives
     * false.
     */
    public static boolean isPowerOn(String powerStatus) { return TextUtils.isEmpty(powerStatus) || "normal".equalsIgnoreCase(powerStatus) || "on".equalsIgnoreCase(powerStatus); }
    public static boolean isPowerStatusOn(String powerStatus) { return isPowerOn(powerStatus); }
    public static boolean checkPowerStatus(String powerStatus) { return isPowerOn(powerStatus); }

    // ---- online state ----

    public static boolean isOffline(DHDevice d) { return d == null || d.isOffline(); }
    /**
     * isOffline asks the device itself, while this check compares the status text with "online",
     * ignoring case.
     */
    public static boolean isOnline(DHDevice d) { return d != null && "online".equalsIgnoreCase(d.getStatus()); }
    public static boolean isDeviceUnavailable(DHDevice d) { return isOffline(d); }
    public static boolean isUnavailable(DHDevice d) { return isOffline(d); }
    /**
     * True when the device or, through isChannelOffline, the channel is offline; a null channel
     * counts as unavailable.
     */
    public static boolean isUnavailable(DHDevice d, DHChannel c) { return isOffline(d) || isChannelOffline(d, c); }

    /** A channel is offline with its device, or by its own status. */
    public static boolean isChannelOffline(DHDevice d, DHChannel c) {
        // A null device or a null channel returns true before the channel status is read.
        return isOffline(d) || c == null || "offline".equalsIgnoreCase(c.getStatus());
    }

    public static boolean isOffline(DHDevice d, DHChannel c) { return isChannelOffline(d, c); }
    public static boolean isChannelUnavailable(DHDevice d, DHChannel c) { return isChannelOffline(d, c); }
    /**
     * Membership uses the list's contains, so the result depends on how DHChannel defines
     * equality.
     */
    public static boolean isChannelLoaded(DHDevice d, DHChannel c) { return d != null && c != null && d.getChannels() != null && d.getChannels().contains(c); }
    /**
     * A null DHAp counts as offline.
     */
    public static boolean isApOffline(DHAp ap) { return ap == null || "offline".equalsIgnoreCase(ap.getApStatus()); }

    /** A device not online keeps its last known signal. */
    public static boolean shouldUseCachedSignal(DHDevice d) { return !isOnline(d); }

    // ---- sharing and rights ----

    public static boolean isShared(DHDevice d) { return d != null && d.isShare(); }
    public static boolean isSharedDevice(DHDevice d) { return isShared(d); }
    public static boolean isReadOnly(DHDevice d) { return isShared(d); }
    /**
     * Own means not shared; a null DHAp gives false.
     */
    public static boolean isOwnAp(DHAp ap) { return ap != null && !ap.isShared(); }
    /**
     * Only a device that is not itself shared with the user can be shared on.
     */
    public static boolean canShare(DHDevice d) { return d != null && !d.isShare(); }

    private static boolean functionIn(String shareFunctions, String function) {
        if (TextUtils.isEmpty(shareFunctions) || TextUtils.isEmpty(function)) return false;
        // The share list is split on commas and each item is compared after trimming, ignoring
        // case: "localRecord, configure" contains "Configure" but not "config".
        for (String f : shareFunctions.split(",")) {
            if (function.equalsIgnoreCase(f.trim())) return true;
        }
        return false;
    }

    /** The owner may do everything; a user the channel is shared with only the shared functions. */
    public static boolean hasFunction(DHChannel c, String function) {
        // An unshared channel passes for any function name, even an empty one; a shared channel
        // needs the name in its list.
        return c != null && (!c.isShared() || functionIn(c.getShareFunctions(), function));
    }

    public static boolean hasFunction(DHDevice d, String function) {
        return d != null && (!d.isShare() || functionIn(d.getShareFunctions(), function));
    }

    public static boolean hasAuthority(DHChannel c, String function) { return hasFunction(c, function); }
    public static boolean hasChannelFunction(DHChannel c, String function) { return hasFunction(c, function); }
    public static boolean hasChannelPermission(DHChannel c, String function) { return hasFunction(c, function); }
    public static boolean hasFunctionAuthority(DHChannel c, String function) { return hasFunction(c, function); }
    public static boolean hasFunctionPermission(DHChannel c, String function) { return hasFunction(c, function); }
    public static boolean hasDeviceFunction(DHDevice d, String function) { return hasFunction(d, function); }
    /**
     * The name comes from the DHDevice.Function enum, so a share list matches only if it uses the
     * same spelling, case aside.
     */
    public static boolean hasSettingAuthority(DHChannel c) { return hasFunction(c, DHDevice.Function.configure.name()); }
    public static boolean canConfigChannel(DHChannel c) { return hasSettingAuthority(c); }
    public static boolean canConfigDevice(DHDevice d) { return hasFunction(d, DHDevice.Function.configure.name()); }
    public static boolean shouldOpenDeviceSetting(DHDevice d) { return canConfigDevice(d); }
    /**
     * A null channel fails hasSettingAuthority first, so hasAbility is never called on null.
     */
    public static boolean canSwitchCamera(DHChannel c) { return hasSettingAuthority(c) && c.hasAbility("CloseCamera"); }
    public static boolean isCameraSwitchEnabled(DHChannel c) { return canSwitchCamera(c); }

    /** Settings a shared user may not change. */
    public static boolean isRestrictedDevice(DHDevice d) { return isShared(d); }
    public static boolean isDeviceRestricted(DHDevice d) { return isShared(d); }
    public static boolean isAccessRestricted(DHDevice d) { return isShared(d); }
    public static boolean isChannelRestricted(DHChannel c) { return c != null && c.isShared(); }
    public static boolean isLimitedDevice(DHDevice d) { return isShared(d); }
    public static boolean isNotificationRestricted(DHDevice d) { return isShared(d); }
    public static boolean isAlarmDurationLocked(DHDevice d) { return isShared(d); }
    public static boolean isDeviceInfoHidden(DHDevice d) { return isShared(d); }
    /**
     * Hidden for a shared device, and for any device that is neither Wi-Fi by access type nor
     * WLAN-capable.
     */
    public static boolean isWifiSettingHidden(DHDevice d) { return isShared(d) || !isWifiDevice(d); }
    /**
     * Shown only to the owner, and only when the device has the CCSC ability.
     */
    public static boolean isVideoEncryptionHidden(DHDevice d) { return isShared(d) || !ability(d, "CCSC"); }
    public static boolean isEncryptionBlocked(DHDevice d) { return isShared(d); }
    public static boolean hidesCloudState(DHDevice d) { return isShared(d); }
    /**
     * A shared user keeps PTZ only with the configure function; the owner is never limited.
     */
    public static boolean isPtzLimited(DHDevice d) { return isShared(d) && !hasFunction(d, DHDevice.Function.configure.name()); }
    public static boolean isTlsRestricted(DHDevice d) { return isShared(d); }
    public static boolean supportsCustomKey(DHDevice d) { return ability(d, "CustomKey"); }

    /** Upgrades are for the owner of an online device. */
    public static boolean isUpgradeRestricted(DHDevice d) { return isShared(d) || isOffline(d); }
    /**
     * A shared channel blocks the upgrade even on a device the user owns that is online.
     */
    public static boolean isChannelUpgradeRestricted(DHDevice d, DHChannel c) { return isUpgradeRestricted(d) || (c != null && c.isShared()); }
    /**
     * A null, shared or offline DHAp blocks the upgrade.
     */
    public static boolean isApUpgradeRestricted(DHAp ap) { return ap == null || ap.isShared() || isApOffline(ap); }

    // ---- expiry of services ----

    public static boolean isExpired(long endMillis) {
        // Zero or a negative end time never counts as expired; an end time 1,000 ms before now
        // gives true.
        return endMillis > 0 && endMillis < System.currentTimeMillis();
    }

    public static boolean isExpiringSoon(long endMillis) {
        long now = System.currentTimeMillis();
        // Covers from now to seven days ahead, both edges included: an end three days away gives
        // true, while one eight days away, one already past, or zero gives false.
        return endMillis >= now && endMillis - now <= EXPIRY_WARNING_DAYS * DAY;
    }

    public static boolean isAboutToExpire(long endMillis) { return isExpiringSoon(endMillis); }
    public static boolean isCloudExpiringSoon(long endMillis) { return isExpiringSoon(endMillis); }

    // ---- names and ids ----

    /**
     * The name shown for a channel: on a multi-channel device the channel's own name (after the
     * device name when withDeviceName), else the device name.
     */
    public static String getChannelName(boolean withDeviceName, DHDevice device, boolean deviceFirst, String channelName) {
        // With no device, the channel name is used on its own, and null becomes empty.
        if (device == null) {
            return channelName == null ? "" : channelName;
        }
        // A single-channel device, or an empty channel name, shows the device name instead.
        if (!isMultiChannel(device) || TextUtils.isEmpty(channelName)) {
            return device.getName() == null ? "" : device.getName();
        }
        // Example: device "Hall" and channel "Cam2" give "Hall - Cam2" when withDeviceName and
        // deviceFirst are both true, and just "Cam2" if either is false.
        return withDeviceName && deviceFirst ? device.getName() + " - " + channelName : channelName;
    }

    public static String buildChannelName(boolean withDeviceName, DHDevice d, boolean deviceFirst, String name) { return getChannelName(withDeviceName, d, deviceFirst, name); }
    public static String formatChannelName(boolean withDeviceName, DHDevice d, boolean deviceFirst, String name) { return getChannelName(withDeviceName, d, deviceFirst, name); }
    public static String getChannelDisplayName(boolean withDeviceName, DHDevice d, boolean deviceFirst, String name) { return getChannelName(withDeviceName, d, deviceFirst, name); }
    public static String getChildName(boolean withDeviceName, DHDevice d, boolean deviceFirst, String name) { return getChannelName(withDeviceName, d, deviceFirst, name); }
    public static String getDisplayName(boolean withDeviceName, DHDevice d, boolean deviceFirst, String name) { return getChannelName(withDeviceName, d, deviceFirst, name); }

    /** The uuid of a channel (the stream index does not change it). */
    public static String getChannelUuid(String deviceId, String channelId, int streamIndex) {
        // The id is built by ChannelUuidUtils from the device and channel ids alone.
        return ChannelUuidUtils.buildUuid(deviceId, channelId);
    }

    /** A Bluetooth lock shown in the device list as a device of the BluetoothLock catalog and model name (the lists' lock cards look for it). */
    public static DHDevice toDevice(LockBean lock) {
        // The lock must not be null; its serial number becomes the device id.
        DHDevice d = new DHDevice();
        d.setDeviceId(lock.getDeviceSN());
        d.setName(lock.getDeviceName());
        d.setDeviceModelName(DHDevice.DeviceCatalog.BluetoothLock.name());
        // The BluetoothLock catalog makes isLock true, and so isAccessory false, for the device
        // built here.
        d.setCatalog(DHDevice.DeviceCatalog.BluetoothLock.name());
        // Writing the exact word "online" is what isOnline looks for.
        d.setStatus(lock.isOnline() ? "online" : "offline");
        // The battery level is stored as text, and once it is set isBatteryDevice reports a
        // battery; missing battery info leaves electric null.
        d.setElectric(lock.getEletricInfo() == null ? null : String.valueOf(lock.getEletricInfo().getBatteryPower()));
        return d;
    }
}
