/*
 * Static helpers for a device home list, with no state of their own. They bind device, AP and
 * channel status (lock state, battery, cellular and Wi-Fi signal, share and online state, latest
 * alarm) onto Android views. They turn a DeviceTitleEntity into adapter rows padded with
 * placeholders to fill whole grid rows, and check whether a device or channel has electric or
 * Wi-Fi support. Taps on alarms and playback requests are routed through ARouter paths, and
 * settings requests go through the device module provider. The alarm handlers first drop rapid
 * repeat taps, then mark the message read, and only then choose a destination page.
 */
package com.mm.android.devicehomemodule.helper;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.ApPlaceholderEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelPlaceholderEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceHomeHelper {

    public static String devListModeKey = "dev_list_mode";

    public static int defaultLimit = 100;

    /**
     * Kind of child item used by the start*Settings methods; AP maps to Constants.ChildType.AP and
     * every other value, null included, maps to Constants.ChildType.CHANNEL.
     */
    public enum ChildType {
        AP, CHANNEL
    }

    public enum AdapterItemType {
        /**
         * small 大小小IPC
         * title 设备标题
         * channel 通道item
         * ap ap item
         * 空白布局
         * channelPlaceholder 通道占位符
         * apPlaceHolder ap占位符
         */
        TYPE_LEVEL_SMALL_IPC,
        TYPE_LEVEL_DEVICE_TITLE,
        TYPE_LEVEL_CHANNEL,
        TYPE_LEVEL_AP,
        TYPE_LEVEL_NB_DS11,
        TYPE_LEVEL_EMPTY,
        TYPE_LEVEL_FOOTER,
        TYPE_LEVEL_CHANNEL_PLACEHOLDER,
        TYPE_LEVEL_AP_PLACEHOLDER,
        TYPE_LEVEL_DEVICE_PLACEHOLDER,
        TYPE_LEVEL_LIST_FOOTER_PLACEHOLDER,
        TYPE_LEVEL_BLUTTOOTH_LOCK,
        TYPE_LEVEL_BLUTTOOTH_LOCK_SMALL,
        TYPE_LEVEL_SMALL_IOT
    }

    public enum ClickType {
        PREVIEW,
        MID_DETAIL,
        DEV_SETTINGS,
        AP_SETTINGS,
        MORE_OPTIONS,
        CLOUD_STATE,
        POWER_STATE,
        WIFI_STATE,
        SIGNAL,
        LOCK_STATE,
        PLAY_ALL,
        HELP,
        CAMERA_ACTION,
        CHILD_UNFOLD,
        SD_STATE,
        UPGRADE_STATE,
        CANCEL_ALARM,
        BLUETOOTH_LOCK,
        IOT_DELET,
        IOT_SET_PROPERTIES,
        IOT_RN_INFO
    }

    /**
     * Decides whether a channel alarm counts as general, which handleChannelAlarm then sends to
     * detail or video playback. The type starts as general unless it is beOpenedDoor or
     * engineOpenedDoor, and the fault, battery, electric, NB-abnormal and self-check types are
     * then excluded as well. Matching ignores case, so "FAULTALARM" is excluded too. A null type
     * matches nothing and so counts as general.
     */
    private static boolean isGeneralAlarmType(String alarmType) {
        boolean isGenralAlarm = !UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmType)
                && !UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(alarmType);
        // 电池电量异常,电池故障，电池故障
        if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmType)
                || UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(alarmType)
                || UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(alarmType)
                // 电量异常
                || UniAlarmMessageType.nbDeviceAbnormal.name().equalsIgnoreCase(alarmType)
                //设备自检报警,设备自检失败
                || UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmType)
                || UniAlarmMessageType.checkAlarmFail.name().equalsIgnoreCase(alarmType)) {
            isGenralAlarm = false;
        }
        return isGenralAlarm;
    }

    /**
     * diff is the alarm's age in whole seconds, which assumes server time is in milliseconds. For
     * example, an alarm 60 s old gives 60, under the 90 s window.
     */
    private static void handleRecentAlarm(Context context, UniAlarmMessageInfo alarmInfo) {
        long diff = (System.currentTimeMillis() - (alarmInfo.getServerTime())) / 1000;
        // A live SOS alarm (not stopped, under 90 s old) is retyped as a general alarm message
        // before its video opens. Otherwise the peripheral page opens, and it is flagged as dealt
        // only when the SOS was stopped within the same 90 s window; an alarm 90 s or older is
        // never flagged.
        if (!alarmInfo.isStopSosAlarm() && diff < 90) {
            alarmInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            playAlarmVideo(context, alarmInfo);
        } else {
            openPeripheralMessageDealt(context, alarmInfo, alarmInfo.isStopSosAlarm() && diff < 90);
        }
    }

    private static boolean isSosAlarm(UniAlarmMessageInfo alarmInfo) {
        return UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType());
    }

    /**
     * Any current playback is stopped first so the player page starts clean. The single alarm is
     * sent both as MESSAGE_INFO and as a one-item ALARM_MESSAGE_LIST, and the player opens in
     * message-playback mode.
     */
    private static void playAlarmVideo(Context context, UniAlarmMessageInfo alarmInfo) {
        ProviderLocator.getPlayProvider().stopPlayback();
        ArrayList<UniAlarmMessageInfo> alarmInfos = new ArrayList<>();
        alarmInfos.add(alarmInfo);
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", alarmInfo)
                .withSerializable("ALARM_MESSAGE_LIST", alarmInfos)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .navigation(context);
    }

    /**
     * Sets a pill label and its background colour from the door-lock state. It returns without
     * change if the view or its context is null. An offline device disables the view and dims it
     * to half alpha, but the text is still set.
     */
    public static void bindDoorLockState(TextView tvState, String dhDeviceStatus, DHDoorLockState lockState) {
        if (tvState == null) {
            return;
        }
        Context context = tvState.getContext();
        if (context == null) {
            return;
        }

        tvState.setVisibility(View.VISIBLE);

        boolean isOffline = "offline".equalsIgnoreCase(dhDeviceStatus);
        tvState.setEnabled(!isOffline);
        tvState.setAlpha(isOffline ? 0.5f : 1.0f);

        // Defaults: the abnormal tip with colour c63. They remain when lockState is null or its
        // state is none of the four handled values. colorId holds a resolved colour value, not a
        // resource id.
        int strId = R.string.device_common_abnormal_tip;
        int colorId = context.getResources().getColor(R.color.c63);

        if (lockState == null) {
            colorId = context.getResources().getColor(R.color.c63);
        } else {
            // An empty objectType counts as a lock for beClosed but as a door for the other three
            // states. An objectType that is neither door, lock nor empty keeps the abnormal text.
            // It still takes the state's colour, except under notClosed, where the colour stays
            // c63.
            if ("beClosed".equals(lockState.state)) {
                if ("door".equals(lockState.objectType)) {
                    strId = R.string.device_lock_be_closed;
                } else if ("lock".equals(lockState.objectType) || TextUtils.isEmpty(lockState.objectType)) {
                    strId = R.string.device_doorlock_be_closed;
                }

                colorId = context.getResources().getColor(R.color.c61);
            } else if ("notClosed".equals(lockState.state)) {
                if ("door".equals(lockState.objectType) || TextUtils.isEmpty(lockState.objectType)) {
                    strId = R.string.device_lock_not_closed;
                    colorId = context.getResources().getColor(R.color.c62);
                } else if ("lock".equals(lockState.objectType)) {
                    strId = R.string.device_doorlock_not_closed;
                    colorId = context.getResources().getColor(R.color.c61);
                }
            } else if ("falseLock".equals(lockState.state)) {
                if ("door".equals(lockState.objectType) || TextUtils.isEmpty(lockState.objectType)) {
                    strId = R.string.device_lock_false_lock;
                } else if ("lock".equals(lockState.objectType)) {
                    strId = R.string.device_doorlock_false_lock;
                }

                colorId = context.getResources().getColor(R.color.c62);
            } else if ("antiLock".equals(lockState.state)) {
                if ("door".equals(lockState.objectType) || TextUtils.isEmpty(lockState.objectType)) {
                    strId = R.string.device_lock_anti_lock;
                } else if ("lock".equals(lockState.objectType)) {
                    strId = R.string.device_doorlock_anti_lock;
                }

                colorId = context.getResources().getColor(R.color.c61);
            }
        }

        tvState.setText(strId);
        // The background must be a GradientDrawable, since it is cast and recoloured in place.
        // Views sharing that drawable instance would share the colour.
        GradientDrawable gd = (GradientDrawable) tvState.getBackground();
        gd.setColor(colorId);
    }

    /**
     * 电池图标
     */
    public static void bindBatteryIcon(ImageView ivBat, String updateType, int batteryVolume,
                                       String dhDeviceStatus) {
        // An offline device gets the offline icon and returns early, before battery level or power
        // source is checked.
        ivBat.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(dhDeviceStatus);
        ivBat.setEnabled(!isOffline);
        if (isOffline) {
            ivBat.setImageResource(R.drawable.middlepage_iconb_battery_offline);
            return;
        }
        //电池图标显示
        if (!TextUtils.isEmpty(updateType) && !"battery".equals(updateType)) {
            if ("adapter".equals(updateType)) {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_shipei);
            } else if ("batteryAdapter".equals(updateType)) {
                if (batteryVolume >= 100) {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_charged);
                } else {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_charging);
                }
            } else if ("solarCharging".equals(updateType)) {
                if (batteryVolume >= 100) {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_charged);
                } else {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_sun_charging);
                }
            } else {
                if (batteryVolume >= 100) {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_charged);
                } else {
                    ivBat.setImageResource(R.drawable.middlepage_iconb_battery_sun_connected);
                }
            }
        } else {
            // Battery-only levels: 100+ full, 40–99 l, 20–39 nor, 0–19 s, negative unusual. For
            // example, 35 fails the >= 40 check and passes >= 20, so nor is shown.
            if (batteryVolume >= 100) {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_full);
            } else if (batteryVolume >= 40) {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_l);
            } else if (batteryVolume >= 20) {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_nor);
            } else if (batteryVolume >= 0) {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_s);
            } else {
                ivBat.setImageResource(R.drawable.middlepage_iconb_battery_unusual);
            }
        }
    }


    /**
     * 信号图标
     */
    public static void bindCarrierSignalIcon(ImageView ivSignal, String type, String nbwifiSignalRssi,
                                             String dhDeviceStatus) {
        // Only the NB signal type reads the RSSI string. Offline shows carrier4, the same icon as
        // no signal. Other types and an empty RSSI show carrier5.
        ivSignal.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(dhDeviceStatus);
        ivSignal.setEnabled(!isOffline);
        ivSignal.setAlpha(isOffline ? 0.5f : 1.0f);
        if (isOffline) {
            ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier4);
        } else if (!TextUtils.isEmpty(type) && DHDevice.SignalType.NB.getSignalTypeStr().equalsIgnoreCase(type)) {
            if (TextUtils.isEmpty(nbwifiSignalRssi)) {
                ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier5);
            } else {
                // RSSI bands, with the upper bound inclusive: -109 or below gives carrier4, -108
                // to -100 carrier3, -99 to -80 carrier, above -80 carrier1. For example, -95
                // passes the -100 test but is not above -80, so carrier is used.
                int rssi = Integer.parseInt(nbwifiSignalRssi);
                if (rssi <= -109) {
                    // 0，无信号
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier4);
                } else if (rssi > -109 && rssi <= -100) {
                    // 1，弱
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier3);
                } else if (rssi > -100 && rssi <= -80) {
                    // 2，中
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier);
                } else if (rssi > -80) {
                    // 3，强
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier1);
                }
            }

        } else {
            ivSignal.setImageResource(R.drawable.middlepage_iconb_carrier5);
        }
    }

    /**
     * wifi信号图标
     */
    public static void bindWifiSignalIcon(ImageView ivSignal, String linkEnanble, String nbwifiSignalRssi,
                                          String dhDeviceStatus) {
        ivSignal.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(dhDeviceStatus);
        // The link counts as present only when linkEnanble equals the LinkEnable.exist name,
        // ignoring case; any other value, null included, shows wifi_5 just like an unknown level.
        boolean linkExist = DHDevice.LinkEnable.exist.name().equalsIgnoreCase(linkEnanble);
        ivSignal.setEnabled(!isOffline);
        ivSignal.setAlpha(isOffline ? 0.5f : 1.0f);
        if (isOffline) {
            ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_4);
        } else if (!linkExist) {
            ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_5);
        } else {
            // Signal levels "0" to "5" map in pairs to three icons, from strongest (5/4 gives
            // wifi_1) to weakest (1/0 gives wifi_3). Any other string falls to wifi_5.
            switch (nbwifiSignalRssi) {
                case "5":
                case "4":
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_1);
                    break;
                case "3":
                case "2":
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_2);
                    break;
                case "1":
                case "0":
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_3);
                    break;
                default:
                    ivSignal.setImageResource(R.drawable.middlepage_iconb_wifi_5);
                    break;
            }
        }
    }

    /**
     * 绑定ap项数据
     */
    public static List<MultiItemEntity> buildApItems(DeviceTitleEntity entity) {
        // Builds one ApEntity per AP, in the device's AP order. A null entity, device or AP list
        // gives an empty mutable list, never null.
        List<MultiItemEntity> items = new ArrayList<>();
        if (entity == null || entity.getDevice() == null) {
            return items;
        }
        List<DHAp> apList = entity.getDevice().getAps();
        if (apList == null) {
            return items;
        }
        for (DHAp dhAp : apList) {
            ApEntity apEntity = new ApEntity();
            apEntity.setAp(dhAp);
            Map<String, List<UniAlarmMessageInfo>> apAlarmInfos = entity.getAlarmMessageMap();
            if (apAlarmInfos != null) {
                // Alarms are looked up by "deviceId_apId"; for example, device "abc" and AP "2"
                // use key "abc_2". A missing key sets the alarm list to null on that entity.
                List<UniAlarmMessageInfo> alarmInfos = apAlarmInfos.get(dhAp.getDeviceId() + "_" + dhAp.getApId());
                apEntity.setAlarmMessages(alarmInfos);
            }
            items.add(apEntity);
        }
        return items;
    }

    /**
     * 绑定ap项数据
     */
    public static List<MultiItemEntity> buildApItemsPadded(DeviceTitleEntity entity) {
        // The result is padded to a multiple of three, the AP grid's row width. For example, 4 APs
        // give residue 1, so two placeholders are added and the list holds 6 items. Lists already
        // a multiple of three, or empty, come back unchanged.
        List<MultiItemEntity> items = buildApItems(entity);
        if (items.isEmpty()) {
            return items;
        }
        /**
         * 3个一行
         */
        int count = 3;
        int residue = items.size() % count;
        if (residue == 0) {
            return items;
        }
        for (int i = 0; i < count - residue; i++) {
            items.add(new ApPlaceholderEntity());
        }
        return items;
    }

    /**
     * 绑定通道项
     */
    public static List<MultiItemEntity> buildChannelItems(DeviceTitleEntity entity) {
        // Same as buildApItems, but for channels. The alarm key is "deviceId_channelId", and a
        // missing key leaves the entity's alarm list null.
        List<MultiItemEntity> items = new ArrayList<>();
        if (entity == null || entity.getDevice() == null) {
            return items;
        }
        List<DHChannel> channelList = entity.getDevice().getChannels();
        if (channelList == null) {
            return items;
        }
        for (DHChannel dhChannel : channelList) {
            ChannelEntity channelEntity = new ChannelEntity();
            channelEntity.setChannel(dhChannel);
            Map<String, List<UniAlarmMessageInfo>> channelAlarmInfos = entity.getAlarmMessageMap();
            if (channelAlarmInfos != null) {
                List<UniAlarmMessageInfo> alarmInfos = channelAlarmInfos.get(dhChannel.getDeviceId() + "_" + dhChannel.getChannelId());
                channelEntity.setAlarmMessages(alarmInfos);
            }
            items.add(channelEntity);
        }
        return items;
    }

    public static List<MultiItemEntity> buildChannelItemsPadded(DeviceTitleEntity entity) {
        // Channels sit two per row, so an odd count gets one ChannelPlaceholderEntity (5 becomes
        // 6). An even or empty list is not changed.
        List<MultiItemEntity> items = buildChannelItems(entity);
        int residue = items.size() % 2;
        for (int i = 0; i < residue; i++) {
            items.add(new ChannelPlaceholderEntity());
        }
        return items;
    }

    /**
     * A device counts as a door lock when it reports the "DLOCS" ability; null gives false.
     */
    public static boolean isDoorLockDevice(DHDevice dhDevice) {
        return dhDevice != null && dhDevice.hasAbility("DLOCS");
    }

    /**
     * Looser test than isElectricSupported. A multi-status device passes, as does a device whose
     * model name is non-null and is a battery or low-power model, or a non-null channel with the
     * "Electric" ability. The device's own ability is not checked, and multi-channel devices are
     * not excluded.
     */
    public static boolean supportsElectric(DHDevice dhDevice, DHChannel dhChannel) {
        boolean result = false;
        if (DeviceUtils.isMultiStatusDevice(dhDevice) || (dhDevice.getDeviceModelName() != null && (DeviceUtils.isBatteryModel(dhDevice) || DeviceUtils.isLowPowerModel(dhDevice))) || (dhChannel != null && dhChannel.hasAbility("Electric"))) {
            result = true;
        }
        return result;
    }

    public static boolean isElectricSupported(DHDevice dhDevice, DHChannel dhChannel) {
        if (dhDevice == null) return false;

        // A battery, low-power or battery-equipped NB-IoT model qualifies at once, provided the
        // model name is non-null. Otherwise the device's own "Electric" ability decides. If it
        // lacks that ability, a single-channel device falls back to the channel's ability, while a
        // multi-channel device returns false whatever its channels report.
        if ((dhDevice.getDeviceModelName() != null && (DeviceUtils.isBatteryModel(dhDevice) || DeviceUtils.isLowPowerModel(dhDevice)
                || (DeviceUtils.isNbIotDevice(dhDevice) && !DeviceUtils.isNbWithoutBattery(dhDevice))))) {
            return true;
        } else {
            if (!dhDevice.hasAbility("Electric")) {
                if (!DeviceUtils.isMultiChannelDevice(dhDevice)) {
                    return dhChannel != null && dhChannel.hasAbility("Electric");
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }


    public static boolean supportsWifi(DHDevice dhDevice, DHChannel dhChannel) {
        // Looser than isWifiSupported: a multi-status device, a Wi-Fi device, or any non-null
        // channel with "WIFI" passes, and multi-channel devices are not excluded.
        return DeviceUtils.isMultiStatusDevice(dhDevice) || DeviceUtils.isWifiDevice(dhDevice) || (dhChannel != null && dhChannel.hasAbility("WIFI"));
    }

    public static boolean isWifiSupported(DHDevice dhDevice, DHChannel dhChannel) {
        if (dhDevice == null) return false;

        // A Wi-Fi device, or one with its own "WIFI" ability, returns true. Failing both, only a
        // single-channel device may defer to its channel's "WIFI" ability; multi-channel devices
        // return false.
        if (DeviceUtils.isWifiDevice(dhDevice)) {
            return true;
        } else {
            if (!dhDevice.hasAbility("WIFI")) {
                if (!DeviceUtils.isMultiChannelDevice(dhDevice)) {
                    return dhChannel != null && dhChannel.hasAbility("WIFI");
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public static boolean isNbDevice(DHDevice dhDevice) {
        if (DeviceUtils.isNbIotDevice(dhDevice)) {
            return true;
        }
        return false;
    }

    /**
     * Handles a tap on an AP alarm. A rapid repeat tap returns false before anything is marked
     * read. Otherwise it returns true after dispatching, even if the target page later declines to
     * open.
     */
    public static boolean handleAlarmMessage(Context context, UniAlarmMessageInfo alarmInfo) {
        if (ScreenUtils.isFastDoubleClick()) {
            return false;
        }
        // Marks the message read under the Ap child type ordinal before routing, so the read state
        // is updated whichever page opens.
        ProviderLocator.getMessageProvider().markLatestMessageRead(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), alarmInfo.getId());
        // Branch order matters: SOS is checked first, so an SOS with linkage or mute still takes
        // the SOS path, and a linkage or muted alarm never reaches the low-power or generic
        // branches.
        if (isSosAlarm(alarmInfo)) {
            handleRecentAlarm(context, alarmInfo);
        } else if (alarmInfo.hasLinkage() || alarmInfo.hasMute()) {
            //联动告警和静默告警
            openPeripheralMessage(context, alarmInfo);
        } else if (UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType())) {
            //无线设备低电量告警
            openAlarmDetailActivity(context, alarmInfo);
        } else {
            //其他告警
            openAlarmMessageActivity(context, alarmInfo, true);
        }
        return true;
    }

    /**
     * 处理通道告警
     *
     * @param alarmInfo 告警信息
     */
    public static boolean handleChannelAlarm(Context context, UniAlarmMessageInfo alarmInfo) {
        if (ScreenUtils.isFastDoubleClick()) {
            return false;
        }
        ProviderLocator.getMessageProvider().markLatestMessageRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), alarmInfo.getId());
        if (alarmInfo.hasLinkage() || alarmInfo.hasMute()) {
            //联动和静默告警
            ARouter.getInstance().build("/MessageModule/activity/NBIoTLinkageMessageActivity")
                    .withSerializable("MESSAGE_INFO", alarmInfo)
                    .withBoolean("is_message_switch_support", true)
                    .navigation(context);
        } else if (isGeneralAlarmType(alarmInfo.getAlarmMessageType())) {
            //一般告警
            if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType()) ||
                    UniAlarmMessageType.litElec.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType()) ||
                    UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType()) ||
                    UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmInfo.getAlarmMessageType())) {
                openAlarmDetailActivity(context, alarmInfo);
            } else {
                // The channel name is resolved from the cached device before playback, and the
                // alarm is renamed in place. The paas-mode flag is passed, unlike
                // openAlarmMessageActivity, which always passes true.
                DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(alarmInfo.getDeviceId());
                String channelName = DeviceUtils.getChildName(DeviceDataModuleHelper.isPaasMode(), dhDevice, false, alarmInfo.getName());
                alarmInfo.setName(channelName);
                playAlarmVideo(context, alarmInfo);
            }
        } else {
            //其他告警
            openAlarmMessageActivity(context, alarmInfo, false);
        }
        return true;
    }

    /**
     * 绑定ap状态
     */
    public static void bindApStatus(Context context, DHAp dhAp, TextView tvApName, TextView offlineView,
                                    TextView onlineStatusView, ImageView shareResult
    ) {
        // Fills an AP row; a null AP leaves every view unchanged.
        if (dhAp == null) {
            return;
        }
        tvApName.setText(dhAp.getApName());
        // The share icon shows if the AP is shared or has been shared to others. When both hold,
        // the shared-to-others icon wins.
        if (!dhAp.isShared() && !dhAp.hasSharedToOthers()) {//未共享或未有被共享的通道，不显示共享
            shareResult.setVisibility(View.GONE);
        } else {
            shareResult.setVisibility(View.VISIBLE);
            shareResult.setImageResource(dhAp.hasSharedToOthers() ? R.drawable.home_icon_share_dark : R.drawable.home_icon_shared_dark);
        }

        // The AP counts as offline if either its parent device is offline (ignoring case) or its
        // own status equals the offline name exactly. In that case the status text is hidden and
        // not updated.
        if ("offline".equalsIgnoreCase(dhAp.getDhDevice().getStatus()) || DHAp.ApStatus.offline.name().equals(dhAp.getApStatus())) {
            offlineView.setVisibility(View.VISIBLE);
            onlineStatusView.setVisibility(View.GONE);
        } else {
            offlineView.setVisibility(View.GONE);
            onlineStatusView.setVisibility(View.VISIBLE);
            int apStatus = DeviceDataModuleHelper.getApStatusResId(dhAp);
            // The disalarm status alone is coloured c41; every other status uses c10.
            if (apStatus == R.string.mobile_common_disalarm) {
                onlineStatusView.setTextColor(context.getResources().getColor(R.color.c41));
            } else {
                onlineStatusView.setTextColor(context.getResources().getColor(R.color.c10));
            }
            onlineStatusView.setText(apStatus);
        }
    }

    public static void bindLatestAlarm(View latestAlarm, ImageView latestAlarmIcon, TextView latestAlarmTime, List<UniAlarmMessageInfo> alarmMessageInfos) {
        // A null or empty list returns without touching the views, so hiding latestAlarm for rows
        // without alarms is up to the caller.
        if (alarmMessageInfos == null || alarmMessageInfos.size() < 1) {
            return;
        }
        latestAlarm.setVisibility(View.VISIBLE);
        // Only the first alarm in the list is shown: its type icon, and its time formatted as
        // HH:mm:ss.
        UniAlarmMessageInfo alarmInfo = alarmMessageInfos.get(0);
        latestAlarmIcon.setImageResource(getAlarmIconRes(alarmInfo.getAlarmMessageType()));
        latestAlarmTime.setText(DateUtils.formatTime(alarmInfo.getTime(), "HH:mm:ss"));
    }

    public static int getAlarmIconRes(String alarmMessageType) {
        // Falls back to home_pir_alarmdiagram for null or unlisted types. The first matching
        // branch wins, and magnetomerAlarm and beOpenedDoor share the open-door icon.
        int iconRes = R.drawable.home_pir_alarmdiagram;
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType)) {
            // 移动侦测
            iconRes = R.drawable.home_cover_pir;
        } else if (UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmMessageType)) {
            // PIR低电
            iconRes = R.drawable.home_pir_lowbattery;
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            // 门磁告警
            iconRes = R.drawable.home_cover_openddoor;
        } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmMessageType)) {
            // 震动告警
            iconRes = R.drawable.home_cover_moving;
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.nbDeviceAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            // 传感器异常
            // 电量异常
            iconRes = R.drawable.home_cover_dismantle;
        } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            // 紧急按钮告警
            iconRes = R.drawable.home_cover_dangerbutton;
        } else if (UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            // 水浸告警
            iconRes = R.drawable.home_pir_waterimmersion;
        } else if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.checkAlarmFail.name().equalsIgnoreCase(alarmMessageType)) {
            // 故障告警
            // 设备自检失败
            iconRes = R.drawable.home_pir_failure;
        } else if (UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            //设备自检
            iconRes = R.drawable.home_pir_check;
        } else if (UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.gasAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            // 烟感告警
            // 燃气告警
            iconRes = R.drawable.home_pir_gasalarm;
        } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmMessageType)) {
            // Door-opened alarm.
            iconRes = R.drawable.home_cover_openddoor;
        } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmMessageType)) {
            //按门铃
            iconRes = R.drawable.home_cover_visitors;
        } else if (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            //SOS告警
            iconRes = R.drawable.home_pir_sos;
        } else if (UniAlarmMessageType.fireControlHandleAlarm.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            //消防手动报警，消防报警
            iconRes = R.drawable.home_cover_firecontrolhandlealarm;
        } else if (UniAlarmMessageType.fireControlMainPowerFault.name().equalsIgnoreCase(alarmMessageType)) {
            //消防主电故障
            iconRes = R.drawable.home_cover_firecontrolmainpowerfault;
        } else if (UniAlarmMessageType.fireControlBackupPowerFault.name().equalsIgnoreCase(alarmMessageType)) {
            //消防备电故障
            iconRes = R.drawable.home_cover_firecontrolbackuppowerfault;
        } else if (UniAlarmMessageType.disconnection.name().equalsIgnoreCase(alarmMessageType)) {
            //断网
            iconRes = R.drawable.home_cover_disconnection;
        } else if (UniAlarmMessageType.highTemAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            //高温告警
            iconRes = R.drawable.home_cover_hightemalarm;
        } else if (UniAlarmMessageType.leakElectric.name().equalsIgnoreCase(alarmMessageType)) {
            //漏电告警
            iconRes = R.drawable.home_cover_leakelectric;
        } else if (UniAlarmMessageType.electricArcAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            //电弧告警
            iconRes = R.drawable.home_cover_electricarcalarm;
        }
        return iconRes;
    }

    public static int getChannelAlarmIconRes(String alarmMessageType) {
        // Channel alarms use a separate icon set. The three low-electricity types share one icon,
        // and both door-open types share another; anything else, null included, gets the default
        // cover.
        int iconRes = R.drawable.home_cover_message_cover_alarmdiagram;
        if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.alkElec.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.litElec.name().equalsIgnoreCase(alarmMessageType)
        ) {
            // 电量低
            iconRes = R.drawable.home_channel_electricity;
        } else if (UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(alarmMessageType)) {
            // 电量充满
            iconRes = R.drawable.home_channel_fullofelectricity;
        } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            //传感器异常
            iconRes = R.drawable.home_channel_sensorabnormal;
        } else if (UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmMessageType)) {
            //开门告警
            iconRes = R.drawable.home_channel_engineopendoor;
        }
        return iconRes;
    }

    public static DisplayImageOptions.Builder createImageOptions() {
        // Returns the Builder unbuilt, so callers can change options before build(). Images are
        // cached in memory and on disk, decoded as ARGB_8888 without downscaling, and default_bg
        // is shown while loading, on failure and for an empty URI.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_bg)
                .showImageOnLoading(R.drawable.default_bg)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageForEmptyUri(R.drawable.default_bg);
    }

    /**
     * Builds the same bundle as buildDeviceSettingsBundle plus IS_AUTO_UPDATE=true.
     */
    public static Bundle buildAutoUpdateSettingsBundle(Constants.ChildType childType,
                                                       String deviceId,
                                                       String ChildId,
                                                       Constants.DeviceSettingType type,
                                                       int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // The child id is only added when it is non-empty, not "-1" and the child type is known;
        // otherwise the settings target the device alone. AP ids go under "ap_id", every other
        // child type under "channel_id".
        if (!TextUtils.isEmpty(ChildId) && !"-1".equalsIgnoreCase(ChildId) && childType != null) {
            if (childType == Constants.ChildType.AP) {
                bundle.putString("ap_id", ChildId);
            } else {
                bundle.putString("channel_id", ChildId);
            }
        }
        // The setting type travels as its ordinal, so the receiver must read it against the same
        // enum order. Reordering DeviceSettingType would change what is opened.
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", type.ordinal());
        bundle.putInt("request_code", requestCode);
        bundle.putBoolean("IS_AUTO_UPDATE", true);
        return bundle;
    }

    public static Bundle buildDeviceSettingsBundle(Constants.ChildType childType,
                                                   String deviceId,
                                                   String ChildId,
                                                   Constants.DeviceSettingType type,
                                                   int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        if (!TextUtils.isEmpty(ChildId) && !"-1".equalsIgnoreCase(ChildId) && childType != null) {
            if (childType == Constants.ChildType.AP) {
                bundle.putString("ap_id", ChildId);
            } else {
                bundle.putString("channel_id", ChildId);
            }
        }
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", type.ordinal());
        bundle.putInt("request_code", requestCode);
        return bundle;
    }

    /**
     * Like buildDeviceSettingsBundle, with the device model added under "DEVICE_MODEL" only when
     * it is non-empty.
     */
    public static Bundle buildDeviceSettingsBundleWithModel(Constants.ChildType childType,
                                                            String deviceId,
                                                            String ChildId,
                                                            String DeviceModel,
                                                            Constants.DeviceSettingType type,
                                                            int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        if (!TextUtils.isEmpty(ChildId) && !"-1".equalsIgnoreCase(ChildId) && childType != null) {
            if (childType == Constants.ChildType.AP) {
                bundle.putString("ap_id", ChildId);
            } else {
                bundle.putString("channel_id", ChildId);
            }
        }
        if (!TextUtils.isEmpty(DeviceModel)) {
            bundle.putString("DEVICE_MODEL", DeviceModel);
        }
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", type.ordinal());
        bundle.putInt("request_code", requestCode);
        return bundle;
    }

    /**
     * Model names compare ignoring case: "ws2-n" gives the smoke-off icon, while "wg2-n" and every
     * other model give the methane icon.
     */
    public static int getMethaneIconRes(DHDevice dhDevice) {
        return "wg2-n".equalsIgnoreCase(dhDevice.getDeviceModelName())
                ? R.drawable.home_icon_methane_n
                : "ws2-n".equalsIgnoreCase(dhDevice.getDeviceModelName())
                ? R.drawable.home_icon_smoke_off
                : R.drawable.home_icon_methane_n;
    }

    /**
     * Opens the alarm list for the alarm's child. It returns silently if the device is not in the
     * cache, so the tap handler still reports true. The alarm is renamed in place with the
     * resolved child name, which is then sent as CHANNEL_NAME.
     */
    private static void openAlarmMessageActivity(Context context, UniAlarmMessageInfo alarmInfo, boolean isAp) {
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(alarmInfo.getDeviceId());
        if (dhDevice == null) {
            return;
        }
        String channelName = DeviceUtils.getChildName(true, dhDevice, isAp, alarmInfo.getName());
        alarmInfo.setName(channelName);
        Bundle bundle = new Bundle();
        bundle.putString("childId", alarmInfo.getChildId());
        bundle.putString("deviceId", alarmInfo.getDeviceId());
        bundle.putString("CHANNEL_NAME", alarmInfo.getName());
        // deviceType is "AP" for AP alarms and an empty string for channel alarms.
        bundle.putString("deviceType", isAp ? "AP" : "");
        ARouter.getInstance()
                .build("/MessageModule/activity/AlarmMessageActivity")
                .with(bundle)
                .navigation(context);
    }

    private static void openAlarmDetailActivity(Context context, UniAlarmMessageInfo alarmInfo) {
        // Opens the message detail page in general-message mode with the full alarm object.
        ARouter.getInstance()
                .build("/MessageModule/activity/DetailActivity")
                .withSerializable("MESSAGE_INFO", alarmInfo)
                .withBoolean("general_message_detail", true)
                .navigation(context);
    }

    public static void startAutoUpdateSettings(Activity activity,
                                               String deviceId, String childId, DeviceHomeHelper.ChildType childType,
                                               Constants.DeviceSettingType type) {

        // Anything that is not AP, null included, is treated as a channel. Request code 0 is
        // always used.
        Constants.ChildType childType1 = childType == ChildType.AP ? Constants.ChildType.AP : Constants.ChildType.CHANNEL;
        Bundle bundle = buildAutoUpdateSettingsBundle(childType1,
                deviceId,
                childId,
                type,
                0);
        ProviderLocator.getDeviceModuleHelperProvider().goDeviceSettings(activity, bundle);


    }

    public static void startDeviceSettings(Activity activity,
                                           String deviceId, String childId, DeviceHomeHelper.ChildType childType,
                                           Constants.DeviceSettingType type) {

        // Same mapping and request code as startAutoUpdateSettings, but without the auto-update
        // flag.
        Constants.ChildType childType1 = childType == ChildType.AP ? Constants.ChildType.AP : Constants.ChildType.CHANNEL;
        Bundle bundle = buildDeviceSettingsBundle(childType1,
                deviceId,
                childId,
                type,
                0);
        ProviderLocator.getDeviceModuleHelperProvider().goDeviceSettings(activity, bundle);

    }

    public static void startDeviceSettingsWithModel(Activity activity,
                                                    String deviceId, String childId,
                                                    String DeviceModel, DeviceHomeHelper.ChildType childType,
                                                    Constants.DeviceSettingType type) {

        // Same as startDeviceSettings, with the device model passed through when it is non-empty.
        Constants.ChildType childType1 = childType == ChildType.AP ? Constants.ChildType.AP : Constants.ChildType.CHANNEL;
        Bundle bundle = buildDeviceSettingsBundleWithModel(childType1,
                deviceId,
                childId,
                DeviceModel,
                type,
                0);
        ProviderLocator.getDeviceModuleHelperProvider().goDeviceSettings(activity, bundle);

    }

    private static void openPeripheralMessage(Context context, UniAlarmMessageInfo alarmInfo) {
        // Opens the peripheral alarm page as an Ap-type message, with message switching enabled.
        ARouter.getInstance().build("/MessageModule/activity/AlarmPeripheralMessageActivity")
                .withSerializable("MESSAGE_INFO", alarmInfo).withBoolean("is_message_switch_support", true)
                .withString("deviceType", UniChannelLatestMessageInfo.ChildType.Ap.name()).navigation(context);
    }

    private static void openPeripheralMessageDealt(Context context, UniAlarmMessageInfo alarmInfo, boolean isDealt) {
        // Same page as openPeripheralMessage, plus IS_S0S_MSG_DEALT telling it whether the SOS
        // counts as already handled.
        ARouter.getInstance().build("/MessageModule/activity/AlarmPeripheralMessageActivity")
                .withSerializable("MESSAGE_INFO", alarmInfo).withBoolean("is_message_switch_support", true)
                .withBoolean("IS_S0S_MSG_DEALT", isDealt)
                .withString("deviceType", UniChannelLatestMessageInfo.ChildType.Ap.name()).navigation(context);
    }

    /**
     * channelIndex -1 means play the whole device, with the first channel as reference. Any other
     * value picks the channel whose id equals that number as text, ignoring case; for example, 2
     * matches channel "2".
     */
    public static void playDeviceVideo(Context context, DHDevice dhDevice, int channelIndex) {
        Bundle bundle = new Bundle();
        List<DHChannel> channelList = dhDevice.getChannels();
        DHChannel sharedChannel = null;
        if (channelList.size() > 0 && channelIndex == -1) {
            sharedChannel = channelList.get(0);
        } else {
            for (DHChannel dhChannel : channelList) {
                if (dhChannel.getChannelId().equalsIgnoreCase("" + channelIndex)) {
                    sharedChannel = dhChannel;
                    break;
                }
            }
        }
        // No match, or -1 on a device with no channels, returns without opening the player.
        if (sharedChannel == null) {
            return;
        }
        // The stream index is 1 for a shared reference channel and 4 otherwise.
        int streamIndex = sharedChannel.isShared() ? 1 : 4;
        // A single-channel device or an explicit index sends one CHANNEL_UUID. Otherwise every
        // channel goes into CHANNEL_UUID_ARRAY, starting from the reference channel's index.
        if (channelList.size() == 1 || channelIndex != -1) {
            bundle.putString("CHANNEL_UUID", DeviceUtils.getChannelUuid(dhDevice.getDeviceId(), sharedChannel.getChannelId(), streamIndex));
        } else {
            List<String> channelUUIdArray = new ArrayList<>();
            for (DHChannel dhChannel : channelList) {
                // Once a shared channel is met the index stays 1 for the rest. For example,
                // [unshared, shared, unshared] gives indexes 4, 1, 1.
                if (dhChannel.isShared()) {
                    streamIndex = 1;
                }
                channelUUIdArray.add(DeviceUtils.getChannelUuid(dhDevice.getDeviceId(), dhChannel.getChannelId(), streamIndex));
            }
            bundle.putStringArrayList("CHANNEL_UUID_ARRAY", (ArrayList<String>) channelUUIdArray);
        }
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        // greenChannel skips ARouter interceptors for this navigation.
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .greenChannel()
                .navigation(context);
    }

    /**
     * Always sends an array of UUIDs, even for one channel, with the stream index starting at 4.
     * For example, channels [A, B shared, C] give A at 4, then B and C at 1.
     */
    public static void playChannelsVideo(Context context, List<DHChannel> dhChannelList) {
        Bundle bundle = new Bundle();
        int streamIndex = 4;
        List<String> channelUUIdArray = new ArrayList<>();
        for (DHChannel dhChannel : dhChannelList) {
            if (dhChannel.isShared()) {//遇到已共享的通道后，该通道及其后的通道都播放主码流
                streamIndex = 1;
            }
            channelUUIdArray.add(DeviceUtils.getChannelUuid(dhChannel.getDeviceId(), dhChannel.getChannelId(), streamIndex));
        }
        bundle.putStringArrayList("CHANNEL_UUID_ARRAY", (ArrayList<String>) channelUUIdArray);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        ARouter.getInstance()
                .build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .greenChannel()
                .navigation(context);
    }
}
