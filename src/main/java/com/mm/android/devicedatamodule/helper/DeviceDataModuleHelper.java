/*
 * Static helpers that turn DHDevice records into lighter list entries, build the per-device login
 * parameters handed to the SDK login proxy, and answer the status and type questions that device
 * list screens ask. toShowedDevices and toLiteDevices both use collectChannelIds and collectApIds
 * to flatten channels and access points into id lists, skipping null entries. reportLoginParams
 * copies the caller's list, then on a background thread runs buildLoginParams, serializes the
 * result with Gson and passes the JSON to LoginProxy.addDevices2. Several checks branch on
 * isPaasMode, which returns true, and the gateway, AX and share checks call one another.
 */
package com.mm.android.devicedatamodule.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mm.android.devicedatamodule.R;
import com.mm.android.mobilecommon.entity.AbilityHelper;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.ExtP2PInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import core.global.context.env.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataModuleHelper {

    public enum ListSortState {
        SORT_ENABLE, SORT_DISABLE, SORT_HIDE
    }

    public enum DeviceBindType {
        bind, share, bindAndShare
    }

    public static int MAX_NAME_LENGTH = 128;

    public static int MAX_TAG_COUNT = 16;

    public static int MAX_DESC_LENGTH = 128;

    /**
     * Sentinel for "no value"; DEFAULT_GROUP_ID reuses it, so the whole-device-list group is -1.
     */
    public static long INVALID_VALUE = -1;

    /** The group of all the user's devices (no particular group). */
    public static long DEFAULT_GROUP_ID = INVALID_VALUE;

    /** Devices of one page of the device list. */
    public static int PAGE_SIZE = 16;

    /** Lites of one page of the device lite and iot lite lists. */
    public static int LITE_PAGE_SIZE = 50;

    /** Lites of one page of a group's lite list. */
    public static int GROUP_LITE_PAGE_SIZE = 50;

    static final String TAG = "LC_business_devicedatamodule_" + DeviceDataModuleHelper.class.getSimpleName();

    /**
     * Returns at once, and nothing reports completion or errors back. The list is copied on the
     * calling thread so the caller's later changes to it do not reach the task; addAll copies
     * references, so the DHDevice objects themselves are shared. A null list throws here, on the
     * caller's thread.
     */
    public static void reportLoginParams(List<DHDevice> list) {
        final List<DHDevice> devices = new ArrayList<>();
        devices.addAll(list);
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<DeviceLoginParams> params = buildLoginParams(devices);
                String s = new Gson().toJson(params);
                LoginProxy.getInstance().addDevices2(s);
            }
        });
    }

    /**
     * The group id is not set here; toShowedDevices sets it on each result.
     */
    public static DHShowedDevice toShowedDevice(DHDevice dhDevice) {
        DHShowedDevice dhShowedDevice = new DHShowedDevice();
        dhShowedDevice.setBindId(dhDevice.getBindId());
        dhShowedDevice.setDeviceId(dhDevice.getDeviceId());
        dhShowedDevice.setChannelIdList(collectChannelIds(dhDevice));
        dhShowedDevice.setApIdList(collectApIds(dhDevice));
        return dhShowedDevice;
    }

    /**
     * Null devices are skipped, so the result can be shorter than the input. Every entry gets the
     * same groupId, for example DEFAULT_GROUP_ID (-1) when the whole list is shown.
     */
    public static List<BaseDeviceLite> toShowedDevices(long groupId, List<DHDevice> dhDevices) {
        List<BaseDeviceLite> dhShowedDevices = new ArrayList<>();
        for (DHDevice dhDevice : dhDevices) {
            if (dhDevice != null) {
                DHShowedDevice dhShowedDevice = toShowedDevice(dhDevice);
                dhShowedDevice.setGroupId(groupId);
                dhShowedDevices.add(dhShowedDevice);
            }
        }

        return dhShowedDevices;
    }

    /**
     * Returns an empty list, never null, when the device has no access points; null entries are
     * skipped, but an entry whose id is null still adds null.
     */
    private static List<String> collectApIds(DHDevice dhDevice) {
        List<DHAp> apList = dhDevice.getAps();
        List<String> apIds = new ArrayList<>();
        if (apList != null) {
            for (DHAp dhAp : apList) {
                if (dhAp != null) {
                    apIds.add(dhAp.getApId());
                }
            }
        }
        return apIds;
    }


    /**
     * Checks run in a fixed order. An offline device (status compared ignoring case) or an offline
     * access point gives the offline text. Otherwise the OnlyArmed ability gives armed. Unless the
     * NoAccessories ability is set, an input-type access point on a non-AX device gives disalarm
     * when its enable flag is "off" (ignoring case) and armed otherwise. Everything else keeps the
     * online text. Example: an online device, ioType "IN", apEnable "OFF" gives disalarm.
     * dhAp.getDhDevice() must be non-null.
     */
    public static int getApStatusResId(DHAp dhAp) {

        int resId = R.string.mobile_common_online;
        if ("offline".equalsIgnoreCase(dhAp.getDhDevice().getStatus()) || DHAp.ApStatus.offline.name().equals(dhAp.getApStatus())) {
            resId = R.string.common_offline;
        } else {
            if (dhAp.hasAbility("OnlyArmed")) {
                resId = R.string.mobile_common_armed;
            } else if (!dhAp.hasAbility("NoAccessories")) {
                if (DHAp.IoType.in.name().equalsIgnoreCase(dhAp.getIoType()) && !isAxDevice(dhAp.getDhDevice())) {
                    resId = DHAp.ApEnable.off.name().equalsIgnoreCase(dhAp.getApEnable()) ? R.string.mobile_common_disalarm : R.string.mobile_common_armed;
                } else if (DHAp.IoType.out.name().equalsIgnoreCase(dhAp.getIoType())) {
                    // output type keeps the online text
                }
            }
        }
        return resId;
    }

    /**
     * Same rules as collectApIds: an empty list when there are no channels, and null channel
     * entries skipped.
     */
    private static List<String> collectChannelIds(DHDevice dhDevice) {
        List<DHChannel> channelList = dhDevice.getChannels();
        List<String> channelIds = new ArrayList<>();
        if (channelList != null) {
            for (DHChannel dhChannel : channelList) {
                if (dhChannel != null) {
                    channelIds.add(dhChannel.getChannelId());
                }
            }
        }
        return channelIds;
    }

    /**
     * Like toShowedDevice, but it carries no bind id and no group id.
     */
    public static DHDeviceLite toLiteDevice(DHDevice dhDevice) {
        DHDeviceLite liteDevice = new DHDeviceLite();
        liteDevice.setDeviceId(dhDevice.getDeviceId());
        liteDevice.setChannelIdList(collectChannelIds(dhDevice));
        liteDevice.setApIdList(collectApIds(dhDevice));
        return liteDevice;
    }

    /**
     * Null devices are skipped; a null deviceList throws.
     */
    public static List<BaseDeviceLite> toLiteDevices(List<DHDevice> deviceList) {
        List<BaseDeviceLite> liteDevices = new ArrayList<>();
        for (DHDevice dhDevice : deviceList) {
            if (dhDevice != null) {
                liteDevices.add(toLiteDevice(dhDevice));
            }
        }

        return liteDevices;
    }

    /**
     * 构建android sdk登录参数
     *
     * @param devices 设备列表
     * @return 登录相关参数的Vo列表
     */
    public static List<DeviceLoginParams> buildLoginParams(List<DHDevice> devices) {
        // For a null or empty list this returns an empty list. For each device, the stored
        // password and username are decrypted with the secret key from OemConfig and the device
        // id, then a type and a destination port are chosen, and in PaaS mode extra P2P entries
        // are attached. A null element, or a port string that is not a number, throws out of the
        // whole call. When reached through reportLoginParams, this means nothing is sent for any
        // device.
        ArrayList<DeviceLoginParams> params = new ArrayList<>();
        if (devices != null && devices.size() > 0) {
            for (DHDevice device : devices) {
                String devPwd;
                String devUserName;
                devPwd = device.getDevicePassword();
                devUserName = device.getDeviceUsername();
                // Read once per device; the value is the same on every iteration.
                boolean isForceRtsp = PreferenceHelper.getInstance(AppContextProvider.getContext()).getBoolean("isForceRTSP", false);
                String pwd = StringUtils2.decrypt(OemConfig.getInstance().getSecretKey(), devPwd, device.getDeviceId());// 密码也需要解密
                String name = StringUtils2.decrypt(OemConfig.getInstance().getSecretKey(), devUserName, device.getDeviceId());// 用户名也需要解密
                int type;
                int dstport;
                // Type 0 for a non-PaaS device while in PaaS mode, 1 for every other case; the
                // same test picks the port branch below.
                boolean isPaas = isPaasMode();
                if (isPaas && device.isNonPaasDevice()) {
                    type = 0;
                } else {
                    type = 1;
                }

                // Port choice, in order. A non-PaaS device in PaaS mode uses its port if it is
                // positive, else 25001. Otherwise the force-RTSP preference gives 25001.
                // RTSV2/PBSV2 gives the private media port if it is positive, 544 if it is zero or
                // negative, 554 if it is empty. RTSV1/PBSV1 gives the private media port if it is
                // positive, else 8086. Anything else gives rtsp_port if it is positive, else 554.
                // Example: ability RTSV2 with privateMediaPort "0" gives 544.
                if (isPaas && device.isNonPaasDevice()) {
                    if (TextUtils.isEmpty(device.getPort()) || Integer.parseInt(device.getPort()) <= 0) {
                        dstport = 25001;
                    } else {
                        dstport = Integer.parseInt(device.getPort());
                    }
                } else {
                    if (isForceRtsp) {
                        dstport = 25001;
                    } else {
                        if (device.hasAbility("RTSV2") || device.hasAbility("PBSV2")) {
                            if (!TextUtils.isEmpty(device.getPrivateMediaPort())) {
                                dstport = (Integer.parseInt(device.getPrivateMediaPort()) <= 0) ? 544 : Integer.parseInt(device.getPrivateMediaPort());
                            } else {
                                dstport = 554;
                            }
                        } else if (device.hasAbility("RTSV1") || device.hasAbility("PBSV1")) {
                            if (TextUtils.isEmpty(device.getPrivateMediaPort()) || (Integer.parseInt(device.getPrivateMediaPort()) <= 0)) {
                                dstport = 8086;
                            } else {
                                dstport = Integer.parseInt(device.getPrivateMediaPort());
                            }
                        } else {
                            if (!TextUtils.isEmpty(device.getRtsp_port()) && Integer.parseInt(device.getRtsp_port()) > 0) {
                                dstport = Integer.parseInt(device.getRtsp_port());
                            } else {
                                dstport = 554;
                            }
                        }
                    }
                }

                DeviceLoginParams item = new DeviceLoginParams(device.getDeviceId(), type, dstport, name, pwd);
                // The first extra entry starts from rtsp_port (554 if empty or not positive). TSV2
                // then replaces it: 554 if the private media port is empty, the port if it is
                // positive, else 544. Otherwise TSV1 replaces it: the port if it is positive, else
                // 8086. These ability checks go through AbilityHelper on the ability value rather
                // than device.hasAbility.
                if (isPaas) {
                    ExtP2PInfo p2PInfo = new ExtP2PInfo();
                    int dstPort = (TextUtils.isEmpty(device.getRtsp_port()) || Integer.parseInt(device.getRtsp_port()) <= 0) ? 554 : Integer.parseInt(device.getRtsp_port());
                    if (AbilityHelper.hasAbility(device.getAbility(), "TSV2")) {
                        if (TextUtils.isEmpty(device.getPrivateMediaPort())) {
                            dstPort = 554;
                        } else if (Integer.parseInt(device.getPrivateMediaPort()) > 0) {
                            dstPort = Integer.parseInt(device.getPrivateMediaPort());
                        } else {
                            dstPort = 544;
                        }
                    } else if (AbilityHelper.hasAbility(device.getAbility(), "TSV1")) {
                        if (TextUtils.isEmpty(device.getPrivateMediaPort()) || Integer.parseInt(device.getPrivateMediaPort()) <= 0) {
                            dstPort = 8086;
                        } else {
                            dstPort = Integer.parseInt(device.getPrivateMediaPort());
                        }
                    }
                    p2PInfo.setType(type);
                    p2PInfo.setDstPort(dstPort);
                    List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
                    extP2PInfos.add(p2PInfo);

                    // PaaS-native devices get a second entry of type 0 on port 25001, so they
                    // carry two extra entries while non-PaaS devices carry one.
                    if (!device.isNonPaasDevice()) {
                        ExtP2PInfo rtspInfo = new ExtP2PInfo();
                        rtspInfo.setDstPort(25001);
                        rtspInfo.setType(0);
                        extP2PInfos.add(rtspInfo);
                    }

                    item.setExtP2PInfo(extP2PInfos);
                }

                params.add(item);
            }
        }
        return params;
    }

    /**
     * Looks up the parent device through the device provider by the channel's device id. A null
     * channel or an unknown device counts as offline; otherwise the channel is offline if its
     * device is offline or its own status is "offline" (ignoring case).
     */
    public static boolean isChannelOffline(DHChannel dhChannel) {
        if (dhChannel == null) {
            return true;
        }
        DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(dhChannel.getDeviceId());
        if (dhDevice == null) {
            return true;
        }

        return isDeviceOffline(dhDevice) || "offline".equalsIgnoreCase(dhChannel.getStatus());
    }

    /**
     * A null device counts as offline; any other status, null included, counts as online.
     */
    public static boolean isDeviceOffline(DHDevice device) {
        if (device == null) {
            return true;
        }
        return "offline".equalsIgnoreCase(device.getStatus());
    }

    /**
     * The IHG catalog (ignoring case) is never a gateway, and the ARC catalog (exact case) always
     * is. Any other catalog is a gateway only in PaaS mode when the ability value contains "AGW".
     * A null device returns false.
     */
    public static boolean isGatewayDevice(DHDevice dhDevice) {
        if (dhDevice != null) {
            if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(dhDevice.getCatalog())) {
                return false;
            } else if (DHDevice.DeviceCatalog.ARC.name().equals(dhDevice.getCatalog())) {
                return true;
            } else {
                if (isPaasMode()) {
                    if (dhDevice.getAbility() != null && dhDevice.getAbility().contains("AGW")) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * True only for a shared gateway or AX device that has no channels and at least one access
     * point. Unlike the collect methods, this needs getChannels and getAps to be non-null.
     */
    public static boolean isShareApOnly(DHDevice dhDevice) {
        if (dhDevice != null
                && (isGatewayDevice(dhDevice) || isAxDevice(dhDevice))
                && dhDevice.isShare()
                && dhDevice.getChannels().size() <= 0
                && dhDevice.getAps().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gateways always count as having channels; other devices need a channel count other than
     * zero. A null device returns false.
     */
    public static boolean hasChannels(DHDevice dhDevice) {
        if (dhDevice != null) {
            if (isGatewayDevice(dhDevice)) {
                return true;
            } else {
                if (!isGatewayDevice(dhDevice) && dhDevice.getChannelNum() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null device returns false before any gateway check is made.
     */
    public static boolean isGatewayWithChannels(DHDevice dhDevice) {
        if (dhDevice != null && isGatewayDevice(dhDevice) && dhDevice.getChannelNum() != 0) {
            return true;
        }
        return false;
    }

    public static boolean isSmartLockCheck(DHDevice dhDevice){
        if (isSmartLockDevice(dhDevice)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same provider lookup as isChannelOffline, but a missing channel or device gives
     * false here. The result is true when the parent device has more than one channel.
     */
    public static boolean hasMultiChannelDevice(DHChannel dhChannel) {
        if (dhChannel == null) {
            return false;
        }
        DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(dhChannel.getDeviceId());
        if (dhDevice == null) {
            return false;
        }
        return dhDevice.getChannelNum() > 1;
    }

    public static boolean hasMultipleChannels(DHDevice dhDevice) {
        if (dhDevice != null && dhDevice.getChannelNum() > 1) {
            return true;
        }
        return false;
    }

    /**
     * True for NVR gateways, or when the ability value contains "AX". dhDevice must be non-null,
     * because the second test dereferences it.
     */
    public static boolean isAxDevice(DHDevice dhDevice) {
        if (DeviceUtils.isNvrDevice(dhDevice) && isGatewayDevice(dhDevice)) {
            return true;
        }
        return dhDevice.getAbility() != null && dhDevice.getAbility().contains("AX");
    }

    /**
     * Either a zero channel count or an empty channel list is enough. A null device returns false
     * because isGatewayDevice is tested first and short-circuits.
     */
    public static boolean isGatewayWithoutChannels(DHDevice dhDevice) {
        return isGatewayDevice(dhDevice) && (dhDevice.getChannelNum() == 0 || dhDevice.getChannels().size() == 0);
    }

    /**
     * The PaaS test comes first, so while isPaasMode returns true this is false for every device.
     * The catalog is compared in exact case.
     */
    public static boolean isSmartLockDevice(DHDevice dhDevice) {
        if (isPaasMode()) {
            return false;
        }

        if (dhDevice == null) {
            return false;
        }

        if (dhDevice.getCatalog() == null) {
            return false;
        }

        return DHDevice.DeviceCatalog.SmartLock.name().equals(dhDevice.getCatalog());
    }

    /**
     * Null or empty input gives "". The index counter puts a comma after every element except the
     * last, so ["a","b","c"] gives "a,b,c". A null element is appended as the text "null".
     */
    public static String joinWithComma(List<String> strings) {
        if (strings == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String s : strings) {
            ++index;
            sb.append(s);
            if (index < strings.size()) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Whether accessory-to-camera linkage can be set up: the linkage settings are a SaaS device
     * setting, so PaaS mode has none.
     */
    public static boolean isLinkageEnabled() {
        // Follows isPaasMode, so it returns false while that returns true.
        return !isPaasMode();
    }

    /**
     * 获取当前是否为PaaS模式
     */
    public static boolean isPaasMode() {
        // Constant true. Every PaaS branch in this class follows from it: the AGW gateway test,
        // the extra login entries and the smart lock test.
        return true;
    }

    public static boolean isHubDevice(DHDevice dhDevice) {
        return DeviceUtils.isHub(dhDevice);
    }

    public static boolean isLimitedDevice(DHDevice dhDevice) {
        return DeviceUtils.isLimitedDevice(dhDevice);
    }

    public static boolean isRestrictedChannel(DHChannel dhChannel) {
        return DeviceUtils.isChannelRestricted(dhChannel);
    }

    /** A lock keeps no recordings, so its card shows no SD card state. */
    public static boolean hidesSdCardState(DHDevice dhDevice) {
        return DeviceUtils.isLock(dhDevice);
    }

    /** Gateways and hubs unfold with one arrow instead of a channel count. */
    public static boolean usesGatewayUnfold(DHDevice dhDevice) {
        return isGatewayDevice(dhDevice) || DeviceUtils.isHub(dhDevice);
    }

    /** Hubs and locks open a detail page of their own from the card. */
    public static boolean hasDetailPage(DHDevice dhDevice) {
        return DeviceUtils.isHub(dhDevice) || DeviceUtils.isLock(dhDevice);
    }

    /** A user a device is shared with may open its detail page. */
    public static boolean isSharedDetailEnabled() {
        // Constant; per-device permission is decided by canShowSharedDetail.
        return true;
    }

    /** Only when the share grants the configure function. */
    public static boolean canShowSharedDetail(DHDevice dhDevice) {
        return DeviceUtils.hasFunction(dhDevice, DHDevice.Function.configure.name());
    }

    /** Hub cards do not mark sharing; their sub-devices are shared one by one. */
    public static boolean hidesShareState(DHDevice dhDevice) {
        return DeviceUtils.isHub(dhDevice);
    }

    /** The last offline time is shown on offline channel cards. */
    public static boolean isOfflineTimeHidden() {
        return false;
    }

    public static boolean supportsUnlockRecord(DHDevice dhDevice) {
        // A null device returns false; otherwise the device needs the DLOCS ability.
        return dhDevice != null && dhDevice.hasAbility("DLOCS");
    }

}
