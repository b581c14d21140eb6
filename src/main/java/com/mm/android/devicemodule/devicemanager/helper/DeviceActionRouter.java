/*
 * Turns Bundle arguments from other modules into ARouter navigations. Web-view pages open for
 * device detail, share info and share-code application, and a share-scan-code screen opens for
 * sharing. Settings screens are chosen by whether the device is non-PaaS, by the requested setting
 * type, and by a gray flag that starts a React Native module instead. When the bundle carries no
 * device object, the device is looked up by serial through ProviderLocator's device provider, and
 * its catalog (or "") is forwarded. Time format and time zone changes run provider calls on new
 * background threads.
 */
package com.mm.android.devicemodule.devicemanager.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNHomeModule;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceRouteApi;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

import java.util.List;

public class DeviceActionRouter implements DeviceRouteApi {
    /**
     * Passed as the timeout argument to every SaaS provider call in this class.
     */
    private static final int TIMEOUT = 10000;

    @Override
    public void init(Context applicationContext) {
    }

    @Override
    public boolean isDeviceSharable(DHDevice dhDevice) {
        return DeviceHelper.isDeviceSharable(dhDevice);
    }

    @Override
    public boolean isDeviceBound(DHDevice device) {
        // Checks run in order: ARC catalog first, then gateway devices, then the AGW ability,
        // which counts only while gateways are enabled. A null device falls through to false.
        if (device != null && DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog())) {
            return true;
        } else if (device != null && DeviceHelper.isGatewayDevice(device)) {
            return true;
        } else if (DeviceHelper.isGatewayEnabled() && device != null && device.hasAbility("AGW")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void openDeviceDetail(Activity activity, Bundle bundle) {
        String sn = bundle.getString("device_id");
        DHDevice dhDevice = null;
        // A device object carried in the bundle takes precedence over the cached one.
        if (bundle.containsKey("DEVICE_INFO")) {
            dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        }
        if (dhDevice == null) {
            // The lookup may still return null; devCatalog then stays "" and the page opens
            // anyway.
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(sn);
        }
        String devCatalog = "";
        if (dhDevice != null) {
            devCatalog = dhDevice.getCatalog();
        }
        // Opens the device web page with the channel index fixed at "0" and the page title taken
        // from the HTML.
        ARouter.getInstance()
                .build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getUrlProvider().getDeviceWebUrl())
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", sn)
                .withString("CHANNEL_INDEX", "0")
                .withString("devCatalog", devCatalog)
                .navigation(activity);
    }

    @Override
    public boolean isChannelPlayable(DHChannel dhChannel) {
        return DeviceHelper.isChannelPlayable(dhChannel);
    }

    @Override
    public void openLiveView(Activity activity, Bundle bundle) {
        String deviceSN = bundle.getString("device_id");
        // getSerializable returns null when the key is absent, which triggers the cache lookup
        // below.
        DHDevice dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        String shareCodeFunction = bundle.getString("DEVICE_SHARE_CODE_FUNCTION");

        if (dhDevice == null) {
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        }
        String devCatalog = dhDevice != null ? dhDevice.getCatalog() : "";
        // Forwards the share-code function string and the bluetooth flag (false when absent) to
        // the scan-code screen.
        ARouter.getInstance()
                .build("/DHDeviceModule/activity/DeviceShareScanCodeActivity")
                .withString("DEVICE_SNCODE", deviceSN)
                .withSerializable("DEVICE_INFO", dhDevice)
                .withSerializable("DEVICE_SHARE_CODE_FUNCTION", shareCodeFunction)
                .withBoolean("isDeviceBluetooth", bundle.getBoolean("isDeviceBluetooth"))
                .withString("devCatalog", devCatalog)
                .navigation(activity);
    }

    @Override
    public boolean isDeviceOnlineCheck(String uuid) {
        // The uuid is expected as "device$child$type"; "$" is escaped because split takes a regex.
        // For example, "D1$C2" has only two parts and yields false.
        String[] checkUUID = uuid.split("\\$");
        if (checkUUID.length < 3) {
            return false;
        }
        String deviceUuid = checkUUID[0];
        String channelUuid = checkUUID[1];
        String messageType = checkUUID[2];
        // The device must be in the provider's cache, otherwise the child cannot be checked.
        DHDeviceLite dhDeviceLite = ProviderLocator.getDeviceProvider().getDeviceLite(deviceUuid);
        if (dhDeviceLite == null) {
            return false;
        }
        // A child id of "-1" refers to the device itself, so a cached device is enough.
        if ("-1".equalsIgnoreCase(channelUuid)) {
            return true;
        }
        // The type part must be numeric, or parseInt throws NumberFormatException. Only the
        // Channel type is checked against channel ids.
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(messageType)) {
            List<String> lstChannel = dhDeviceLite.getChannelIdList();
            if (lstChannel == null || lstChannel.size() <= 0) {
                return false;
            } else {
                boolean isExist = false;
                for (String channelId : lstChannel) {
                    // Ids are compared ignoring case, so "ab" matches "AB".
                    if (channelId.equalsIgnoreCase(channelUuid)) {
                        isExist = true;
                        break;
                    }
                }
                return isExist;
            }
        } else {
            // Every other type is checked against the device's AP ids instead.
            List<String> lstAp = dhDeviceLite.getApIdList();
            if (lstAp == null || lstAp.size() <= 0) {
                return false;
            } else {
                boolean isExist = false;
                for (String apId : lstAp) {
                    if (apId.equalsIgnoreCase(channelUuid)) {
                        isExist = true;
                        break;
                    }
                }
                return isExist;
            }
        }
    }

    @Override
    public void openPlayback(Activity activity, Bundle bundle) {
        // The method returns silently, opening nothing, on a null bundle, an empty serial or a
        // device that is not cached.
        if (bundle == null) {
            return;
        }
        String sn = bundle.getString("device_id");
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(sn);
        if (dhDevice == null) {
            return;
        }
        // 非PaaS设备走OldDeviceModule

        int settingType = bundle.getInt("DEVICE_SETTING_TYPE_PARAM", -1);
        // Non-PaaS devices open the old module's settings with the whole bundle; request_code is 0
        // when absent.
        if (dhDevice.isNonPaasDevice()) {
            ARouter.getInstance()
                    .build("/OldDeviceModule/activity/SettingActivity")
                    .with(bundle)
                    .navigation(activity, bundle.getInt("request_code"));
        } else {
            // These setting types always open the native settings screen, whatever the gray flag
            // says.
            if (settingType == Constants.DeviceSettingType.DEV_SHARE.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_SHARE_RIGHT.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_RELATE_BELL.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_CLOUD_STORAGE.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_CLOUD_UPGRADE.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_SDCARD.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_LINKAGE.ordinal()
                    || settingType == Constants.DeviceSettingType.DEV_NOTIFICATION.ordinal()) {
                ARouter.getInstance()
                        .build("/DHDeviceModule/activity/DeviceSettingActivity")
                        .with(bundle)
                        .navigation(activity, bundle.getInt("request_code"));

            } else {
                // check 是否支持react-native, 是的话跳转react-native
                if (!"true".equalsIgnoreCase(dhDevice.getGrayFlag())) {
                    ARouter.getInstance()
                            .build("/DHDeviceModule/activity/DeviceSettingActivity")
                            .with(bundle)
                            .navigation(activity, bundle.getInt("request_code"));

                } else {
                    // 如果是分享设备 透传分享设备标识
                    StartRNHomeModule module = new StartRNHomeModule();
                    // The product id serves as both the module key and the product id.
                    module.setModuleKey(dhDevice.getProductId());
                    module.setProductId(dhDevice.getProductId());
                    module.setDebug(false);
                    module.setUnpack(true);
                    StartRNExtendParam extendParam = new StartRNExtendParam();
                    extendParam.setDeviceId(dhDevice.getDeviceId());
                    extendParam.setProductId(dhDevice.getProductId());
                    extendParam.setLanguage(ProviderLocator.getAppProvider().getLanguage());
                    extendParam.setShareStatus(dhDevice.getShareStatus());
                    extendParam.setAccount(ProviderLocator.getAccountProvider().getAccount());
                    module.setExtendParam(extendParam);
                    // Loading is shown before the action and hidden in both callbacks, so it is
                    // cleared on success and on failure.
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).showLoading();
                    }
                    ActionHelper.doAction(activity, module.getUrl(), new Callback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            if (activity instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) activity).hideLoading();
                            }
                        }

                        @Override
                        public void onFail(String errCode, String msg) {
                            if (activity instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) activity).hideLoading();
                            }
                        }
                    });
                }

            }
        }
    }

    @Override
    public void openSettings(Activity activity, Bundle bundle) {
        // Opens the share-info web page, forwarding the share info and device model from the
        // bundle.
        String deviceSN = bundle.getString("device_id");
        String shareInfo = bundle.getString("share_info");
        String SysModel = bundle.getString("DEVICE_MODEL");
        DHDevice dhDevice = null;
        if (bundle.containsKey("DEVICE_INFO")) {
            dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        }

        if (dhDevice == null) {
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        }
        String devCatalog = "";
        if (dhDevice != null) {
            devCatalog = dhDevice.getCatalog();
        }
        ARouter.getInstance()
                .build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getUrlProvider().getShareInfoWebUrl())
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceSN)
                .withString("SHARE_INFO", shareInfo)
                .withString("DEVICE_MODEL", SysModel)
                .withString("CHANNEL_INDEX", "0")
                .withString("devCatalog", devCatalog)
                .navigation(activity);
    }

    @Override
    public void openDeviceList(Activity activity, Bundle bundle) {
        // Unlike the other openers, the serial is read from DEVICE_SNCODE and the device always
        // comes from the cache.
        String deviceSN = bundle.getString("DEVICE_SNCODE");
        String deviceShareId = bundle.getString("DEVICE_SHARE_ID");
        DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        String devCatalog = dhDevice != null ? dhDevice.getCatalog() : "";
        ARouter.getInstance()
                .build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getUrlProvider().getDeviceWebUrl())
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceSN)
                .withString("DEVICE_SHARE_ID", deviceShareId)
                .withString("CHANNEL_INDEX", "0")
                .withBoolean("isDeviceBluetooth", bundle.getBoolean("isDeviceBluetooth"))
                .withString("devCatalog", devCatalog)
                .navigation(activity);
    }

    // The names other modules call: each opens the page of one of the methods above.

    @Override
    public void goDeviceSettings(Activity activity, Bundle bundle) {
        openPlayback(activity, bundle);
    }

    @Override
    public void goDeviceSetting(Activity activity, Bundle bundle) {
        openPlayback(activity, bundle);
    }

    @Override
    public void startDeviceSetting(Activity activity, Bundle bundle) {
        openPlayback(activity, bundle);
    }

    @Override
    public void goDeviceShare(Activity activity, Bundle bundle) {
        openLiveView(activity, bundle);
    }

    @Override
    public void openShare(Activity activity, Bundle bundle) {
        openLiveView(activity, bundle);
    }

    @Override
    public void goShareCodeFunctionPage(Activity activity, Bundle bundle) {
        openLiveView(activity, bundle);
    }

    @Override
    public void goSharedDeviceDetail(Activity activity, Bundle bundle) {
        openSettings(activity, bundle);
    }

    @Override
    public void openShareDetail(Activity activity, Bundle bundle) {
        openSettings(activity, bundle);
    }

    @Override
    public void goApplyShareCodePage(Activity activity, Bundle bundle) {
        openDeviceList(activity, bundle);
    }

    /** The uuid is a device id, or "device$child$type"; the device part must be cached. */
    @Override
    public boolean hasDevice(String uuid) {
        // A null or empty uuid is rejected before splitting.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        // A plain device id without "$" splits into itself, so both forms work.
        return ProviderLocator.getDeviceProvider().getDeviceLite(uuid.split("\\$")[0]) != null;
    }

    /** A device with accessories (APs) behind it. */
    @Override
    public boolean isApDevice(DHDevice device) {
        return device != null && device.getAps() != null && !device.getAps().isEmpty();
    }

    @Override
    public boolean supportApMessage(DHDevice device) {
        // AP message support is the same test as having a non-empty AP list.
        return isApDevice(device);
    }

    @Override
    public boolean isBoxDevice(DHDevice device) {
        // The type is compared with the BOX name ignoring case.
        return device != null && DHDevice.DeviceType.BOX.name().equalsIgnoreCase(device.getType());
    }

    /** Bit 0 of the cloud capacity is the cloud storage. */
    @Override
    public boolean isCloudCapable(DHDevice device) {
        return device != null && device.hasCloudCapacity(0);
    }

    @Override
    public boolean isCorridorDevice(DHDevice device) {
        return device != null && device.hasAbility("Corridor");
    }

    @Override
    public boolean isDefenceSupported(DHChannel channel) {
        // The ability is looked up on the channel's device, not on the channel alone.
        return channel != null && channel.hasAbilityInDevice("AlarmMD");
    }

    @Override
    public boolean isNewDeviceModule(DHDevice device) {
        // A null device gives false rather than counting as new.
        return device != null && !device.isNonPaasDevice();
    }

    /** Sets the time format on the device; the handler gets what 1 with true for 24 h, or what 0. */
    @Override
    public void setTimeFormat(final String deviceId, final String timeFormat, final Handler messageHandler) {
        // Each call starts its own thread; the result comes back only through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain(messageHandler);
                try {
                    ProviderLocator.getSaasProvider().setTimeFormat(deviceId, timeFormat, TIMEOUT);
                    message.what = 1;
                    // For example, "24" gives obj true and "12" gives false; a null format gives
                    // false.
                    message.obj = timeFormat != null && timeFormat.contains("24");
                } catch (Exception e) {
                    message.what = 0;
                    message.obj = e;
                }
                // With no handler the call still runs, but no result is delivered.
                if (messageHandler != null) {
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /** Type "2" sets daylight saving by week; any other type by day. */
    @Override
    public void setTimeZone(final String deviceId, final String type, final int cityIndex, final int timeZone,
                            boolean summerTimeOpen, final String uploadStartTime, final String uploadEndTime, final boolean auto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("2".equals(type)) {
                        ProviderLocator.getSaasProvider().configTimeZoneByWeek(deviceId, String.valueOf(cityIndex),
                                String.valueOf(timeZone), uploadStartTime, uploadEndTime, "", auto, TIMEOUT);
                    } else {
                        ProviderLocator.getSaasProvider().configTimeZoneByDay(deviceId, String.valueOf(cityIndex),
                                String.valueOf(timeZone), uploadStartTime, uploadEndTime, "", auto, TIMEOUT);
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller gets no result on either path.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
