package com.mm.android.devicemodule.devicemanager.helper;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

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

    /** The local storage page offers the choice of the recorded stream (main or sub stream). */
    public static boolean isStreamTypeConfigEnabled() {
        return true;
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

    /** The version an upgrade page handed back, as shown on the device info page. */
    public static String getVersionName(String version) {
        return formatVersion(version);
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

    /** Every build offers the infrared-light row; the row itself shows for a channel with the ability. */
    public static boolean isInfraredLightUnsupported() {
        return false;
    }

    /** With the PaaS access a shared channel's settings follow its configure right. */
    public static boolean isAuthorityControlEnabled() {
        return isNewAbilityMode();
    }

    // The more-settings page: each row shows for its ability (of the channel or its device); a
    // group's divider shows when a row of the group may show.
    private static final String[] FIRST_GROUP = {"InfraredLight", "StatusLight", "DetectionLED", "PlaySound", "SLAlarm", "Flip"};
    private static final String[] SECOND_GROUP = {"TimeZone", "TimeFormat", "TLSEnable"};

    private static boolean hasAny(DHChannel channel, String... abilities) {
        for (String ability : abilities) {
            if (channel != null && channel.hasAbilityInDevice(ability)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAny(DHDevice device, String... abilities) {
        for (String ability : abilities) {
            if (device != null && device.hasAbility(ability)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChannelFirstGroupVisible(DHChannel channel) {
        return hasAny(channel, FIRST_GROUP);
    }

    public static boolean isChannelSecondGroupVisible(DHChannel channel) {
        return hasAny(channel, SECOND_GROUP);
    }

    /** Restart and login mode: the owner's rows. */
    public static boolean isChannelThirdGroupVisible(DHChannel channel) {
        return channel != null && !channel.isShared();
    }

    public static boolean isDeviceFirstGroupVisible(DHDevice device) {
        return hasAny(device, FIRST_GROUP);
    }

    public static boolean isDeviceSecondGroupVisible(DHDevice device) {
        return hasAny(device, SECOND_GROUP);
    }

    public static boolean isDeviceThirdGroupVisible(DHDevice device) {
        return device != null && !device.isShare();
    }

    public static boolean isLoginModeSupported(String deviceId) {
        return hasAny(ProviderLocator.getDeviceCacheManager().getDevice(deviceId), "LoginMode");
    }

    public static boolean isChannelTimeFormatSupported(DHChannel channel) {
        return hasAny(channel, "TimeFormat");
    }

    public static boolean isChannelTimeZoneSupported(DHChannel channel) {
        return hasAny(channel, "TimeZone");
    }

    public static boolean isChannelTlsSupported(DHChannel channel) {
        return hasAny(channel, "TLSEnable");
    }

    public static boolean isDeviceTimeFormatSupported(DHDevice device) {
        return hasAny(device, "TimeFormat");
    }

    public static boolean isDeviceTimeZoneSupported(DHDevice device) {
        return hasAny(device, "TimeZone");
    }

    public static boolean isDeviceTlsSupported(DHDevice device) {
        return hasAny(device, "TLSEnable");
    }

    public static boolean isGateway(DHDevice device) {
        return isGatewayDevice(device);
    }

    /** Custom (PaaS) builds leave out the transfer, ring and lock pages of the app's own cloud. */
    public static boolean isCustomBuild() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    /** The restricted mode of the PaaS access: rights come per function. */
    public static boolean isRestrictedMode() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    /** A PaaS account manages the devices of its users. */
    public static boolean isAdmin() {
        return DeviceDataModuleHelper.isPaasMode();
    }

    /** Value-added services (cloud storage, AI detection) as the OEM config offers them. */
    public static boolean isVasEnabled() {
        return OemConfigManager.getInstance().isCloudStorageEnabled();
    }

    /**
     * The same build as isCustomBuild: the pages ask either for the same rows (the transfer button
     * hidden, the local alarm row shown), and they add the notification and linked-doorbell rows.
     */
    public static boolean isAdvancedSettingEnabled() {
        return isCustomBuild();
    }

    /** A device whose accessories are bound to it and go with it (a hub or a lock). */
    public static boolean isSupportedDevice(DHDevice device) {
        return DeviceUtils.isHub(device) || DeviceUtils.isLock(device);
    }

    public static boolean isDoorLock(DHDevice device) {
        return DeviceUtils.isLock(device);
    }

    public static boolean hasFunction(DHDevice device, String function) {
        return device != null && (!device.isShare() || com.mm.android.mobilecommon.helper.DeviceUtils.hasFunction(device, function));
    }

    public static boolean supportsOverturn(DHChannel channel) {
        return channel != null && (channel.hasAbility("Flip") || channel.hasAbilityInDevice("Flip"));
    }

    public static boolean isEncryptionUnsupported(DHDevice device) {
        return device == null || !device.hasAbility("SCCode");
    }

    public static boolean supportsVoiceInteraction(DHDevice device) {
        return device != null && device.hasAbility("VoiceInteraction");
    }

    public static boolean supportsVolumeConfig(DHDevice device) {
        return device != null && device.hasAbility("DeviceSoundVolume");
    }

    public static boolean isSupportSirenVolume(DHDevice device) {
        return device != null && device.hasAbility("SirenVolume");
    }

    public static boolean supportsChannelConfig(DHChannel channel) {
        return channel != null && !channel.isShared();
    }

    public static boolean supportsDeviceConfig(DHDevice device) {
        return device != null && !device.isShare();
    }

    /** A device that asks for its password before its settings are opened. */
    public static boolean isAuthRequired(DHDevice device) {
        return device != null && device.hasAbility("Auth");
    }

    /** The device's siren volume (0-100) as one of five gears (1-5), and back. */
    public static int volumeToGear(int volume) {
        return Math.max(1, Math.min(5, (volume + 19) / 20));
    }

    public static int gearToVolume(int gear) {
        return Math.max(1, Math.min(5, gear)) * 20;
    }

    /** Told the user's choice of a delete dialog. */
    public interface OnSettingResultListener {
        default void onResult(boolean isOk) {
        }

        default void onConfirm(boolean isOk) {
        }

        /** The options of the dialog that the user ticked, by their text. */
        default void onOptionsSelected(List<String> options) {
        }
    }

    public static void showBottomMenuDialog(int title, String message, int leftButton, ArrayList<CommonMenu4Lc> menus, BottomMenuDialog dialog, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList(BottomMenuDialog.BUTTON_KEY_LIST, menus);
        args.putInt("TITLE", title);
        args.putString("MESSAGE", message);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "BottomMenuDialog");
    }

    public static void showMenuDialog(int title, String message, int leftButton, ArrayList<CommonMenu4Lc> menus, BottomMenuDialog dialog, FragmentActivity activity) {
        showBottomMenuDialog(title, message, leftButton, menus, dialog, activity);
    }

    /** Asks to delete the device; a storage or cloud device also offers to erase its data. */
    public static void showDeleteDeviceDialog(DHDevice device, boolean isStorage, boolean hasCloud, boolean cancelable, final OnSettingResultListener listener, FragmentActivity activity) {
        showDeleteDialog(isStorage || hasCloud, false, listener, activity, activity == null ? "" : activity.getString(R.string.device_manager_delete_device_no_use));
    }

    public static void showDeleteDeviceDialogWithVas(DHDevice device, boolean isStorage, boolean hasCloud, boolean canDisableRenewal, boolean cancelable, OnSettingResultListener listener, FragmentActivity activity, String message) {
        showDeleteDialog(isStorage || hasCloud, canDisableRenewal, listener, activity, message);
    }

    public static void showDeleteProtectDeviceDialog(DHDevice device, boolean hasCloud, boolean hasTimingGraphics, boolean canDisableRenewal, boolean cancelable, OnSettingResultListener listener, FragmentActivity activity, String message) {
        showDeleteDialog(hasCloud || hasTimingGraphics, canDisableRenewal, listener, activity, message);
    }

    private static void showDeleteDialog(final boolean offerErase, final boolean offerRenewal, final OnSettingResultListener listener, FragmentActivity activity, String message) {
        if (activity == null) {
            return;
        }
        final String erase = activity.getString(R.string.device_setting_delete_device_erase_cloud_data);
        final String renewal = activity.getString(R.string.device_setting_delete_device_disable_auto_renew);
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity)
                .setTitleRes(R.string.device_manager_is_delete_device)
                .setMessage(message)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        List<String> options = new ArrayList<>();
                        if (offerErase && isChecked) {
                            options.add(erase);
                        }
                        if (offerRenewal) {
                            options.add(renewal);
                        }
                        listener.onResult(offerErase && isChecked);
                        listener.onConfirm(offerErase && isChecked);
                        listener.onOptionsSelected(options);
                    }
                });
        if (offerErase) {
            builder.setShowNeverRemind(true).setCheckText(R.string.device_setting_delete_device_erase_cloud_data);
        }
        builder.create().show(activity.getSupportFragmentManager(), "DeleteDeviceDialog");
    }

    /** A channel's right: an own channel has them all, a shared one those it was given. */
    public static boolean hasFunctionRight(DHChannel channel, String function) {
        return hasChannelFunction(channel, function);
    }

    public static boolean supportsAlarmSound(DHChannel channel) {
        return channel != null && (channel.hasAbilityInDevice("AlarmSound") || channel.hasAbilityInDevice("CustomAlarmSound"));
    }

    public static boolean supportsDefence(DHChannel channel) {
        return channel != null && (channel.hasAbilityInDevice("MotionDetect") || channel.hasAbilityInDevice("AlarmMD") || channel.hasAbilityInDevice("PIR"));
    }

    public static boolean supportsCustomRing(DHChannel channel) {
        return channel != null && channel.hasAbilityInDevice("CustomRing");
    }

    public static boolean isRestrictedDevice(DHDevice device) {
        return DeviceUtils.isRestrictedDevice(device);
    }

    public static boolean hasVolumeConfig(DHDevice device) {
        return supportsVolumeConfig(device);
    }

    /** A recorder's channels are listed on its detail page rather than set up here. */
    public static boolean shouldOpenDeviceDetail(DHDevice device) {
        return device != null && device.getChannels() != null && device.getChannels().size() > 1;
    }

    public static void openDeviceDetail(FragmentActivity activity, DHDevice device) {
        if (activity == null || device == null) {
            return;
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity")
                .withString("device_id", device.getDeviceId()).navigation(activity);
    }

    public static void gotoDeviceDetail(FragmentActivity activity, DHDevice device) {
        openDeviceDetail(activity, device);
    }
}
