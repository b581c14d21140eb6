/*
 * Builds the device status panel on a settings page: battery level, network or Wi-Fi signal, door
 * state and sub-device signal, for a whole device, one channel or one sub-device. Each constructor
 * calls init first to create the view, model and EventBus registration, then shows cached values
 * or placeholders. While the target is online it starts model or provider queries. Each query gets
 * its own MessageHandler, and a reply with what == 1 redraws the view. release sets the destroyed
 * flag checked by every handler, clears pending messages and unregisters from EventBus. If no item
 * is supported, the whole panel is hidden.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_setting.view.DeviceSettingView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.eventbus.event.WifiChangeEvent;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceStatusInfoController {

    /**
     * Set to CHANNEL or AP by those constructors and left null for a whole device; queryElectric
     * picks its query from it.
     */
    private Constants.ChildType childType;

    /**
     * Channel or sub-device id sent with the child-level queries; null for a whole device.
     */
    private String childId;

    private Context context;

    private String deviceId;

    private DeviceSettingModel model;

    private DeviceSettingView settingView;

    private MessageHandler electricHandler;

    private MessageHandler signalHandler;

    private MessageHandler doorHandler;

    private MessageHandler signalListHandler;

    /**
     * Set by release; each handler checks it first, so a reply that arrives after release leaves
     * the view untouched.
     */
    private boolean destroyed;

    public DeviceStatusInfoController(Context context, DHDevice device) {
        // On null input the constructor returns before init, so settingView stays null and getView
        // returns null.
        if (device == null || context == null) {
            return;
        }
        // init must run first because it creates settingView and sets deviceId, which the
        // following calls and queries use.
        init(context, device.getDeviceId());
        this.settingView.setOffline(device.isOffline());
        boolean electric = device.hasAbility("Electric");
        this.settingView.setElectricVisible(electric);
        if (electric) {
            this.settingView.setElectricText("--");
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_offline);
            // The placeholder stays for an offline device; only an online one is queried, and with
            // childType null queryElectric sends queryDeviceSchedule.
            if (!device.isOffline()) {
                this.queryElectric();
            }
        }
        boolean wifi = device.hasAbility("SIMCA");
        this.settingView.setNetworkVisible(wifi);
        if (wifi) {
            int iconRes;
            String signalStr;
            String networkAccessType = device.getNetworkAccessType();
            if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(networkAccessType)) {
                signalStr = "--";
                iconRes = R.drawable.middlepage_iconb_carrier4;
                // Cellular strength is not cached, so "--" shows until the signalHandler reply
                // arrives.
                subscribeNetworkSignal();
            } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(networkAccessType)) {
                signalStr = context.getString(R.string.mobile_common_wired);
                iconRes = R.drawable.middlepage_icona_youxian;
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(networkAccessType)) {
                // An empty intensity counts as level 0. For example, "3" falls in the 2–3 band and
                // shows the normal text with the wifi_2 icon; values outside 0–5 also fall back to
                // normal.
                int signal = TextUtils.isEmpty(device.getWifiIntensity()) ? 0 : Integer.parseInt(device.getWifiIntensity());
                switch (signal) {
                    case 0:
                    case 1:
                        signalStr = this.context.getString(R.string.mobile_common_weak);
                        iconRes = R.drawable.middlepage_iconb_wifi_3;
                        break;
                    case 2:
                    case 3:
                        signalStr = this.context.getString(R.string.mobile_common_normal);
                        iconRes = R.drawable.middlepage_iconb_wifi_2;
                        break;
                    case 4:
                    case 5:
                        signalStr = this.context.getString(R.string.mobile_common_strong);
                        iconRes = R.drawable.middlepage_iconb_wifi_1;
                        break;
                    default:
                        signalStr = this.context.getString(R.string.mobile_common_normal);
                        iconRes = R.drawable.middlepage_iconb_wifi_2;
                }
            } else {
                // Any access type other than SIM card, LAN or Wi-Fi, including null, shows the
                // no-network text.
                signalStr = this.context.getString(R.string.mobile_common_no_network);
                iconRes = R.drawable.middlepage_iconb_wifi_4;
            }
            this.settingView.setNetworkText(signalStr);
            settingView.setNetworkIcon(iconRes);
        }

        // With neither battery nor network supported, there is nothing to show, so the whole panel
        // is hidden.
        if (!electric && !wifi) {
            this.settingView.setVisible(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private void subscribeNetworkSignal() {
        // Maps the cellular reply to text and icon. The level comes from the intensity string, and
        // empty counts as 0: 0 gives no signal, 1 weak, 2–3 normal, 4–5 strong, and anything else
        // gives "--" with the carrier5 icon.
        signalHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (destroyed) {
                    return;
                }
                if (msg.what == 1) {
                    DHNetworkSignal networkSignal = (DHNetworkSignal) msg.obj;
                    if (networkSignal == null) {
                        return;
                    }
                    String content = networkSignal.getIntensity();
                    String type = networkSignal.getType();
                    // With no SIM card, only the text changes to a tip, and the icon set by the
                    // constructor stays.
                    if (DHDevice.SignalType.NOSIM.name().equals(type)) {
                        settingView.setNetworkText(context.getString(R.string.device_netaccess_no_simcard_tip));
                        return;
                    }
                    int level = TextUtils.isEmpty(content) ? 0 : Integer.parseInt(content);
                    String status;
                    int signal;
                    switch (level) {
                        case 0:
                            status = context.getString(R.string.mobile_common_no_signal);
                            signal = R.drawable.middlepage_iconb_carrier4;
                            break;
                        case 1:
                            status = context.getString(R.string.mobile_common_weak);
                            signal = R.drawable.middlepage_iconb_carrier3;
                            break;
                        case 2:
                        case 3:
                            status = context.getString(R.string.mobile_common_normal);
                            signal = R.drawable.middlepage_iconb_carrier;
                            break;
                        case 4:
                        case 5:
                            status = context.getString(R.string.mobile_common_strong);
                            signal = R.drawable.middlepage_iconb_carrier1;
                            break;
                        default:
                            status = "--";
                            signal = R.drawable.middlepage_iconb_carrier5;
                    }
                    settingView.setNetworkText(status);
                    settingView.setNetworkIcon(signal);
                }
            }
        };

        // deviceId must already be set by init; the empty string is passed as the second query
        // argument.
        ProviderLocator.getDhDeviceNetProvider().queryNetworkSignal(deviceId, "", signalHandler);
    }

    @SuppressLint("HandlerLeak")
    private void subscribeDoorStatus() {
        // Any status other than "open" (case ignored), null included, is drawn as closed.
        doorHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (destroyed) {
                    return;
                }
                if (msg.what == 1) {
                    String status = (String) msg.obj;
                    String sts;
                    int res;
                    if (DHAp.DoorStatus.open.name().equalsIgnoreCase(status)) {
                        sts = context.getString(R.string.common_open);
                        res = R.drawable.middlepage_iconb_door2;
                    } else {
                        sts = context.getString(R.string.door_status_closed);
                        res = R.drawable.middlepage_iconb_door1;
                    }
                    settingView.setDoorText(sts);
                    settingView.setDoorIcon(res);
                }
            }
        };

        // Uses childId, so the AP constructor sets it before calling this.
        model.queryDeviceLink(deviceId, childId, doorHandler);
    }

    @SuppressLint("HandlerLeak")
    private void queryElectric() {
        // A reply carrying DeviceEletricInfo goes through showElectricInfo, which can tell
        // battery, adapter and solar supply apart. Any other reply object is cast to Integer and
        // shown as a plain percentage by showElectric.
        electricHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (destroyed) {
                    return;
                }
                LogUtils.log("DeviceStatusInfoController - deviceEletricInfo res: " + msg.what);
                if (msg.what == 1) {
                    if (msg.obj instanceof DeviceEletricInfo) {
                        DeviceEletricInfo electricInfo = (DeviceEletricInfo) msg.obj;
                        electricInfo.getMinElectric();
                        showElectricInfo(electricInfo);
                    } else {
                        int electric = (Integer) msg.obj;
                        showElectric(electric);
                    }
                }
            }
        };
        LogUtils.log("DeviceStatusInfoController - mChildType: " + childType);
        // Chooses the query by target: a sub-device uses queryDeviceTime, and a channel is routed
        // by its parent device type. Anything else, including a whole device where childType is
        // null, uses queryDeviceSchedule.
        if (childType == Constants.ChildType.AP) {
            model.queryDeviceTime(deviceId, childId, electricHandler);
        } else if (childType == Constants.ChildType.CHANNEL) {
            DHDevice dev = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (DeviceUtils.isChannelElectricDevice(dev)) {
                model.queryDeviceLog(deviceId, childId, electricHandler);
            } else if (DeviceUtils.isBatteryDevice(dev) || DeviceUtils.isLowPowerDevice(dev)) {
                // Battery and low-power channels use the status-light query when DeviceHelper
                // reports support, otherwise the schedule query.
                if (DeviceHelper.isStatusLightSupported()) {
                    model.queryDeviceStatusLight(deviceId, electricHandler);
                } else {
                    model.queryDeviceSchedule(deviceId, electricHandler);
                }
            } else if (DeviceUtils.isPowerStatusValid(dev.getPowerStatus())) {
                // electricity already known from the cached device
                DeviceEletricInfo msg = new DeviceEletricInfo();
                // No request is sent here. The cached fields are copied into a DeviceEletricInfo
                // only so that getMinElectric can be used, and the result is drawn at once.
                msg.setAlkElec(dev.getAlkElec());
                msg.setElectric(dev.getElectric());
                msg.setLitElec(dev.getLitElec());
                msg.setType(dev.getElectricType());
                showElectric(msg.getMinElectric());
            } else {
                model.queryDeviceSchedule(deviceId, electricHandler);
            }
        } else {
            model.queryDeviceSchedule(deviceId, electricHandler);
        }
    }

    @SuppressLint("HandlerLeak")
    private void subscribeSignalStrength() {
        // Only the first SignalStrengthInfo is used, and an empty list changes nothing. Levels 0–1
        // show weak, 2–3 normal and 4–5 strong. Any other level keeps the "--" text and carrier4
        // icon set just above.
        signalListHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (destroyed) {
                    return;
                }
                if (msg.what == 1) {
                    List<SignalStrengthInfo> list = (List<SignalStrengthInfo>) msg.obj;
                    if (list.size() > 0) {
                        String signalStr = "--";
                        int signal = R.drawable.middlepage_iconb_carrier4;
                        int level = list.get(0).getIntensity();
                        switch (level) {
                            case 0:
                            case 1:
                                signalStr = context.getString(R.string.mobile_common_weak);
                                signal = R.drawable.middlepage_iconb_carrier3;
                                break;
                            case 2:
                            case 3:
                                signalStr = context.getString(R.string.mobile_common_normal);
                                signal = R.drawable.middlepage_iconb_carrier;
                                break;
                            case 4:
                            case 5:
                                signalStr = context.getString(R.string.mobile_common_strong);
                                signal = R.drawable.middlepage_iconb_carrier1;
                        }

                        settingView.setSignalText(signalStr);
                        settingView.setSignalIcon(signal);
                    }
                }
            }
        };

        model.queryApInfo(deviceId, childId, signalListHandler);
    }

    public DeviceStatusInfoController(Context context, DHChannel channel) {
        if (channel == null || context == null) {
            return;
        }
        // The parent device must be in the cache, since it supplies the device id, offline state,
        // abilities and Wi-Fi data. Without it the constructor returns before init.
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        if (dhDevice == null) {
            return;
        }
        // childType is set before queryElectric runs and must stay so, because it selects the
        // channel query branch there.
        this.childType = Constants.ChildType.CHANNEL;
        init(context, dhDevice.getDeviceId());
        // childId is assigned after init but before queryElectric, which sends it with the query.
        this.childId = channel.getChannelId();
        this.settingView.setOffline(DeviceUtils.isChannelOffline(dhDevice, channel));

        // Battery is shown if either the device or the channel has the Electric ability, or if
        // DeviceUtils classes the device as electric, channel-electric or battery powered.
        boolean electric = dhDevice.hasAbility("Electric") || channel.hasAbility("Electric") || DeviceUtils.isElectricDevice(dhDevice) || DeviceUtils.isChannelElectricDevice(dhDevice) || DeviceUtils.isBatteryDevice(dhDevice);
        this.settingView.setElectricVisible(electric);
        if (electric) {
            this.settingView.setElectricText("--");
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_offline);
            if (!DeviceUtils.isChannelOffline(dhDevice, channel)) {
                this.queryElectric();
            }
        }
        // The Wi-Fi row depends on the device's wifi link flag, not on an ability. The text is the
        // SSID, or an empty string when it is missing.
        boolean wifi = "exist".equalsIgnoreCase(dhDevice.getWifiLinkEnable());
        this.settingView.setNetworkVisible(wifi);
        if (wifi) {
            int signal;
            String intensity = dhDevice.getWifiIntensity();
            String signalName = TextUtils.isEmpty(dhDevice.getWifiSsId()) ? "" : dhDevice.getWifiSsId();
            int level = TextUtils.isEmpty(intensity) ? 0 : Integer.parseInt(intensity);
            switch (level) {
                case 0:
                case 1:
                    signal = R.drawable.middlepage_iconb_wifi_3;
                    break;
                case 2:
                case 3:
                    signal = R.drawable.middlepage_iconb_wifi_2;
                    break;
                case 4:
                case 5:
                    signal = R.drawable.middlepage_iconb_wifi_1;
                    break;
                default:
                    signal = R.drawable.middlepage_iconb_wifi_2;
            }
            // For a repeater, applyWifiName shows the name of a cached device instead of the SSID.
            if ("true".equalsIgnoreCase(dhDevice.getIsRepeater())) {
                applyWifiName(true, signalName);
            } else {
                this.settingView.setNetworkText(signalName);
            }

            settingView.setNetworkIcon(signal);
        }

        if (!electric && !wifi) {
            this.settingView.setVisible(false);
        }
    }

    public DeviceStatusInfoController(Context context, DHAp ap) {
        if (ap == null || context == null) {
            return;
        }
        init(context, ap.getDeviceId());
        this.childId = ap.getApId();
        this.childType = Constants.ChildType.AP;
        this.settingView.setOffline(DeviceUtils.isApOffline(ap));

        // Battery is shown when the sub-device has ElecInfo or is a SmartLock, whatever its other
        // abilities.
        boolean electric = ap.hasAbility("ElecInfo") || DHAp.ApType.SmartLock.name().equalsIgnoreCase(ap.getApType());
        this.settingView.setElectricVisible(electric);
        if (electric) {
            this.settingView.setElectricText(context.getString(R.string.device_manager_no_electric));
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_offline);
            if (!DeviceUtils.isApOffline(ap)) {
                // A missing or non-numeric cached value becomes -1, so showElectric shows the
                // no-electric text until queryElectric's reply replaces it.
                int electricVal = (ap.getApState() != null && !TextUtils.isEmpty(ap.getApState().getElectric()) && StringUtils2.isNumeric(ap.getApState().getElectric()))
                        ? Integer.valueOf(ap.getApState().getElectric()).intValue()
                        : -1;
                this.showElectric(electricVal);
                this.queryElectric();
            }
        }

        boolean door = ap.hasAbility("MGOCS");
        this.settingView.setDoorVisible(door);
        if (door) {
            this.settingView.setDoorText("--");
            int res = R.drawable.middlepage_iconb_door1;
            this.settingView.setDoorIcon(res);
            if (!DeviceUtils.isApOffline(ap)) {
                String sts;
                // The cached door-lock state is drawn at once, and subscribeDoorStatus then
                // refreshes it from the network.
                if (ap.getApState() != null && DHAp.DoorStatus.open.name().equalsIgnoreCase(ap.getApState().getDoorlock())) {
                    sts = context.getString(R.string.door_status_open);
                    res = R.drawable.middlepage_iconb_door2;
                } else {
                    sts = context.getString(R.string.door_status_closed);
                }
                this.settingView.setDoorText(sts);
                this.settingView.setDoorIcon(res);
                this.subscribeDoorStatus();
            }
        }

        boolean signal = ap.hasAbility("SigInfo");
        this.settingView.setSignalVisible(signal);
        if (signal) {
            this.settingView.setSignalText("--");
            int res = R.drawable.middlepage_iconb_carrier4;
            this.settingView.setSignalIcon(res);
            if (!DeviceUtils.isApOffline(ap)) {
                // Only the placeholder is set here; the real level comes from the queryApInfo
                // reply.
                this.subscribeSignalStrength();
            }
        }

        // If not supported, hide it.
        if (!electric && !door && !signal) {
            this.settingView.setVisible(false);
        }
    }

    /**
     * Creates the view and model this controller owns and registers for EventBus events; release
     * undoes the registration and frees the model.
     */
    private void init(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        this.settingView = new DeviceSettingView();
        this.model = new DeviceSettingModel();
        EventBus.getDefault().register(this);
    }

    /**
     * For a repeater, the text after the last "-" is used as a device id to look up in the cache.
     * For example, "Net-ABC" looks up "ABC" and shows that device's name. If no such device is
     * cached, the current text is kept.
     */
    private void applyWifiName(boolean isRepeater, String wifiName) {
        if (isRepeater) {
            if (wifiName != null) {
                String[] wifis = wifiName.split("-");
                DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(wifis[wifis.length - 1]);
                if (dhDevice != null) {
                    this.settingView.setNetworkText(dhDevice.getName());
                }
            }
        } else {
            this.settingView.setNetworkText(wifiName);
        }
    }

    /**
     * Negative values mean unknown and show the no-electric text. Otherwise the icon is chosen by
     * band: 100 and up full, 40–99 l, 20–39 nor, below 20 s. For example, 55 gives the l icon and
     * the text "55%".
     */
    private void showElectric(int electric) {
        if (electric < 0) {
            this.settingView.setElectricText(this.context.getString(R.string.device_manager_no_electric));
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_offline);
        } else {
            if (electric >= 100) {
                // full
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_full);
            } else if (electric >= 40) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_l);
            } else if (electric >= 20) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_nor);
            } else {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_s);
            }
            this.settingView.setElectricText(electric + "%");
        }
    }

    /**
     * Checks the supply type in order: battery, adapter, battery with adapter, solar charging, and
     * otherwise the not-charging state. The first match decides the icon and text, and 100 or more
     * reads "100%".
     */
    private void showElectricInfo(DeviceEletricInfo eletricInfo) {
        int electric = eletricInfo.getMinElectric();
        if (eletricInfo.isBattery()) {
            if (electric >= 100) {
                // full
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_full);
                this.settingView.setElectricText("100%");
            } else if (40 <= electric && electric < 100) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_l);
                this.settingView.setElectricText(electric + "%");
            } else if (20 <= electric && electric < 40) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_nor);
                this.settingView.setElectricText(electric + "%");
            } else if (0 <= electric && electric < 20) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_s);
                this.settingView.setElectricText(electric + "%");
            } else {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_unusual);
                this.settingView.setElectricText(this.context.getString(R.string.common_abnormal));
            }
            return;
        }

        if (eletricInfo.isAdapter()) {
            // power supply
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_shipei);
            this.settingView.setElectricText(this.context.getString(R.string.device_direct_power_supply));
            return;
        }

        if (eletricInfo.isBatteryAdapter()) {
            if (electric >= 100) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_charged);
                this.settingView.setElectricText("100%");
            } else {
                // charging
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_charging);
                this.settingView.setElectricText(this.context.getString(R.string.device_charging));
            }
            return;
        }

        if (eletricInfo.isSolarCharging()) {
            if (electric >= 100) {
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_charged);
                this.settingView.setElectricText("100%");
            } else {
                // charging
                this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_sun_charging);
                this.settingView.setElectricText(this.context.getString(R.string.device_charging));
            }
            return;
        }

        if (electric >= 100) {
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_charged);
            this.settingView.setElectricText("100%");
        } else {
            this.settingView.setElectricIcon(R.drawable.middlepage_iconb_battery_sun_connected);
            this.settingView.setElectricText(this.context.getString(R.string.device_no_charging));
        }
    }

    public DeviceSettingView getView() {
        return settingView;
    }

    /**
     * Each handler is cleared of queued messages and nulled, and the destroyed flag covers replies
     * still in flight. The model is released and nulled, so no query can run after this call.
     */
    public void release() {
        this.destroyed = true;
        if (electricHandler != null) {
            electricHandler.removeCallbacksAndMessages(null);
            electricHandler = null;
        }

        if (signalHandler != null) {
            signalHandler.removeCallbacksAndMessages(null);
            signalHandler = null;
        }

        if (doorHandler != null) {
            doorHandler.removeCallbacksAndMessages(null);
            doorHandler = null;
        }

        if (signalListHandler != null) {
            signalListHandler.removeCallbacksAndMessages(null);
            signalListHandler = null;
        }

        if (model != null) {
            model.release();
            model = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setWifiName(WifiChangeEvent event) {
        if (childType != Constants.ChildType.CHANNEL) {
            return;
        }
        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        String signalName = TextUtils.isEmpty(dhDevice.getWifiSsId()) ? "" : dhDevice.getWifiSsId();
        applyWifiName(event.isRepeater, signalName);
    }
}
