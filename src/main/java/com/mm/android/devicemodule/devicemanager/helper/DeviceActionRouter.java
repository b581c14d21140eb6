package com.mm.android.devicemodule.devicemanager.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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

/**
 * Routes device actions to screens by path. Each open method reads its extras from the caller's
 * bundle and passes them on as string, boolean or serializable extras.
 */
public class DeviceActionRouter implements DeviceRouteApi {
    @Override
    public void init(Context applicationContext) {
    }

    @Override
    public boolean isDeviceSharable(DHDevice dhDevice) {
        return DeviceHelper.isDeviceSharable(dhDevice);
    }

    /**
     * A null device is never bound. ARC-catalog devices and gateway devices always count as bound.
     * Devices with the "AGW" ability count only while gateways are enabled.
     */
    @Override
    public boolean isDeviceBound(DHDevice device) {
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
        // The bundle must be non-null. A device serialized under DEVICE_INFO takes precedence, and
        // the provider lookup by device_id is only the fallback.
        String sn = bundle.getString("device_id");
        DHDevice dhDevice = null;
        if (bundle.containsKey("DEVICE_INFO")) {
            dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        }
        if (dhDevice == null) {
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(sn);
        }
        // If neither source yields a device, the page still opens, with an empty catalog.
        String devCatalog = "";
        if (dhDevice != null) {
            devCatalog = dhDevice.getCatalog();
        }
        c.a.a.a.c.a_2.c()
                .a("/MineModule/activity/MyCloudWebViewActivity")
                .R("WEBTITLE", "")
                .R("url", ProviderLocator.getUrlProvider().getDeviceWebUrl())
                .I("isTitleFollowHTML", true)
                .R("DEVICE_SNCODE", sn)
                .R("CHANNEL_INDEX", "0")
                .R("devCatalog", devCatalog)
                .A(activity);
    }

    @Override
    public boolean isChannelPlayable(DHChannel dhChannel) {
        return DeviceHelper.isChannelPlayable(dhChannel);
    }

    @Override
    public void openLiveView(Activity activity, Bundle bundle) {
        String deviceSN = bundle.getString("device_id");
        // getSerializable returns null when the key is absent, so the provider lookup below covers
        // callers that pass only device_id.
        DHDevice dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        String shareCodeFunction = bundle.getString("DEVICE_SHARE_CODE_FUNCTION");

        if (dhDevice == null) {
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        }
        String devCatalog = dhDevice != null ? dhDevice.getCatalog() : "";
        c.a.a.a.c.a_2.c()
                .a("/DHDeviceModule/activity/DeviceShareScanCodeActivity")
                .R("DEVICE_SNCODE", deviceSN)
                .P("DEVICE_INFO", dhDevice)
                .P("DEVICE_SHARE_CODE_FUNCTION", shareCodeFunction)
                .I("isDeviceBluetooth", bundle.getBoolean("isDeviceBluetooth"))
                .R("devCatalog", devCatalog)
                .A(activity);
    }

    /**
     * Expects "device$channel$type", for example "d1$c2$0". The device must be known to the
     * provider. A channel of "-1" accepts the device alone. Otherwise the channel must appear in
     * the list selected by the type.
     */
    @Override
    public boolean isDeviceOnlineCheck(String uuid) {
        // split drops trailing empty parts, so "d1$c2$" gives two parts and returns false. A null
        // uuid throws.
        String[] checkUUID = uuid.split("\\$");
        if (checkUUID.length < 3) {
            return false;
        }
        String deviceUuid = checkUUID[0];
        String channelUuid = checkUUID[1];
        String messageType = checkUUID[2];
        DHDeviceLite dhDeviceLite = ProviderLocator.getDeviceProvider().getDeviceLite(deviceUuid);
        if (dhDeviceLite == null) {
            return false;
        }
        if ("-1".equalsIgnoreCase(channelUuid)) {
            return true;
        }
        // A non-numeric type part throws NumberFormatException rather than returning false.
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(messageType)) {
            List<String> lstChannel = dhDeviceLite.getChannelIdList();
            if (lstChannel == null || lstChannel.size() <= 0) {
                return false;
            } else {
                boolean isExist = false;
                for (String channelId : lstChannel) {
                    // Ids are compared case-insensitively, so "AB12" matches "ab12".
                    if (channelId.equalsIgnoreCase(channelUuid)) {
                        isExist = true;
                        break;
                    }
                }
                return isExist;
            }
        } else {
            // Every type other than the Channel ordinal is checked against the AP id list.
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

    /**
     * Returns silently without navigating if the bundle is null, device_id is empty, or the device
     * is not known to the provider.
     */
    @Override
    public void openPlayback(Activity activity, Bundle bundle) {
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
        // The default of -1 matches no ordinal, so a missing setting type falls through to the
        // gray-flag check. The whole bundle is forwarded, and a missing request_code is read as 0.
        if (dhDevice.isNonPaasDevice()) {
            c.a.a.a.c.a_2.c()
                    .a("/OldDeviceModule/activity/SettingActivity")
                    .H(bundle)
                    .C(activity, bundle.getInt("request_code"));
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
                c.a.a.a.c.a_2.c()
                        .a("/DHDeviceModule/activity/DeviceSettingActivity")
                        .H(bundle)
                        .C(activity, bundle.getInt("request_code"));

            } else {
                // check 是否支持react-native, 是的话跳转react-native
                if (!"true".equalsIgnoreCase(dhDevice.getGrayFlag())) {
                    // A gray flag other than "true" (case-insensitive), including null, keeps the
                    // native screen.
                    c.a.a.a.c.a_2.c()
                            .a("/DHDeviceModule/activity/DeviceSettingActivity")
                            .H(bundle)
                            .C(activity, bundle.getInt("request_code"));

                } else {
                    // 如果是分享设备 透传分享设备标识
                    StartRNHomeModule<StartRNExtendParam> module = new StartRNHomeModule<>();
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
                    // The loading indicator is shown only on BaseFragmentActivity hosts. The
                    // callbacks below use the same check, so they hide only what was shown.
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).showLoading();
                    }
                    // Loading is hidden on both success and failure, so a failed launch does not
                    // leave the indicator up.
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
        String deviceSN = bundle.getString("device_id");
        String shareInfo = bundle.getString("share_info");
        String SysModel = bundle.getString("DEVICE_MODEL");
        DHDevice dhDevice = null;
        if (bundle.containsKey("DEVICE_INFO")) {
            dhDevice = (DHDevice) bundle.getSerializable("DEVICE_INFO");
        }

        // As in openDeviceDetail, a serialized device takes precedence over the lookup by
        // device_id.
        if (dhDevice == null) {
            dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        }
        String devCatalog = "";
        if (dhDevice != null) {
            devCatalog = dhDevice.getCatalog();
        }
        c.a.a.a.c.a_2.c()
                .a("/MineModule/activity/MyCloudWebViewActivity")
                .R("WEBTITLE", "")
                .R("url", ProviderLocator.getUrlProvider().getShareInfoWebUrl())
                .I("isTitleFollowHTML", true)
                .R("DEVICE_SNCODE", deviceSN)
                .R("SHARE_INFO", shareInfo)
                .R("DEVICE_MODEL", SysModel)
                .R("CHANNEL_INDEX", "0")
                .R("devCatalog", devCatalog)
                .A(activity);
    }

    @Override
    public void openDeviceList(Activity activity, Bundle bundle) {
        // This method reads the serial from DEVICE_SNCODE, not device_id.
        String deviceSN = bundle.getString("DEVICE_SNCODE");
        String deviceShareId = bundle.getString("DEVICE_SHARE_ID");
        DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSN);
        String devCatalog = dhDevice != null ? dhDevice.getCatalog() : "";
        c.a.a.a.c.a_2.c()
                .a("/MineModule/activity/MyCloudWebViewActivity")
                .R("WEBTITLE", "")
                .R("url", ProviderLocator.getUrlProvider().getDeviceWebUrl())
                .I("isTitleFollowHTML", true)
                .R("DEVICE_SNCODE", deviceSN)
                .R("DEVICE_SHARE_ID", deviceShareId)
                .R("CHANNEL_INDEX", "0")
                .I("isDeviceBluetooth", bundle.getBoolean("isDeviceBluetooth"))
                .R("devCatalog", devCatalog)
                .A(activity);
    }

}
