package com.mm.android.unifiedapimodule;

import c.a.a.a.c.a_2;

import com.mm.android.unifiedapimodule.advertise.AdvertiseApi;
import com.mm.android.unifiedapimodule.api.AccountRequestApi;
import com.mm.android.unifiedapimodule.api.AccountVerifyApi;
import com.mm.android.unifiedapimodule.api.DeviceCacheApi;
import com.mm.android.unifiedapimodule.api.DeviceRequestApi;
import com.mm.android.unifiedapimodule.api.DeviceRouteApi;
import com.mm.android.unifiedapimodule.ble.BleKeyApi;
import com.mm.android.unifiedapimodule.ble.BleLockControlApi;
import com.mm.android.unifiedapimodule.ble.BleLockDataApi;
import com.mm.android.unifiedapimodule.device.DeviceAddService;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.image.ImageLoaderApi;
import com.mm.android.unifiedapimodule.iot.IotAlarmService;
import com.mm.android.unifiedapimodule.message.MessageService;
import com.mm.android.unifiedapimodule.message.PushConfigService;
import com.mm.android.unifiedapimodule.playback.PlaybackService;
import com.mm.android.unifiedapimodule.account.AccountService;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;
import com.mm.android.unifiedapimodule.settings.DeviceInfoApi;
import com.mm.android.unifiedapimodule.settings.ServerListApi;
import com.mm.android.unifiedapimodule.play.PlayService;

/**
 * Static lookups that fetch each module's service by a route path string. Every call resolves
 * again through a_2.c(). A path must match exactly, including case, the route its providing module
 * registers. Only "/playModule" and "/commonModule" start in lowercase.
 */
public class ProviderLocator {
    public ProviderLocator() {
    }

    /**
     * The cast throws ClassCastException if the object registered at the path does not implement
     * the requested interface.
     */
    public static ServerListApi getOemConfigProvider() {
        return (ServerListApi)a_2.c().a("/OEMConfigModule/provider/OEMConfigProvider").z();
    }

    /**
     * DeviceInfoLoader uses this provider's current user id as its cache directory.
     */
    public static AppSettingsApi getAppProvider() {
        return (AppSettingsApi)a_2.c().a("/commonModule/provider/APPProvider").z();
    }

    public static MessageService getMessageProvider() {
        return (MessageService)a_2.c().a("/MessageModule/provider/MessageProvider").z();
    }

    public static DeviceCacheApi getDeviceCacheManager() {
        return (DeviceCacheApi)a_2.c().a("/DeviceDataModule/provider/DeviceCacheManager").z();
    }

    public static DeviceRouteApi getDeviceModuleHelperProvider() {
        return (DeviceRouteApi)a_2.c().a("/DHDeviceModule/provider/DeviceModuleHelperProvider").z();
    }

    public static DeviceApi getSaasProvider() {
        return (DeviceApi)a_2.c().a("/SaasModule/provider/SaasProvider").z();
    }

    public static AccountRequestApi getApNetProvider() {
        return (AccountRequestApi)a_2.c().a("/DHDeviceModule/provider/DHApNetProvider").z();
    }

    public static AccountVerifyApi getChannelNetProvider() {
        return (AccountVerifyApi)a_2.c().a("/DHDeviceModule/provider/DHChannelNetProvider").z();
    }

    public static DeviceRequestApi getDeviceNetProvider() {
        return (DeviceRequestApi)a_2.c().a("/DHDeviceModule/provider/DHDeviceNetProvider").z();
    }

    public static BleKeyApi getBleProvider() {
        return (BleKeyApi)a_2.c().a("/BleLockModule/provider/BleProvider").z();
    }

    public static PushConfigService getPushConfigProvider() {
        return (PushConfigService)a_2.c().a("/MessageModule/provider/PushConfigProvider").z();
    }

    public static BleLockControlApi getBleLockProvider() {
        return (BleLockControlApi)a_2.c().a("/BleLockModule/provider/BleLockProvider").z();
    }

    public static BleLockDataApi getBleLockCacheManager() {
        return (BleLockDataApi)a_2.c().a("/BleLockModule/provider/BleLockCacheManager").z();
    }

    public static IotAlarmService getRobotInfoProvider() {
        return (IotAlarmService) a_2.c().a("/RobotModule/provider/RobotInfoProvider").z();
    }

    public static PlaybackService getTimeLineProvider() {
        return (PlaybackService)a_2.c().a("/TimeLineModule/provider/TimeLineProvider").z();
    }

    /**
     * Method names do not always match the interface. This returns DeviceAddService, while
     * getDeviceAddProvider returns ImageLoaderApi. Go by the path and the return type.
     */
    public static DeviceAddService getP2pProvider() {
        return (DeviceAddService)a_2.c().a("/app/provider/P2pProvider").z();
    }

    public static DeviceInfoApi getWebViewUrlProvider() {
        return (DeviceInfoApi) a_2.c().a("/UserModule/provider/WebViewUrlProvider").z();
    }

    public static AdvertiseApi getAdvertiseProvider() {
        return (AdvertiseApi) a_2.c().a("/MineModule/provider/AdvertiseProvider").z();
    }

    public static AccountService getUserProvider() {
        return (AccountService) a_2.c().a("/UserModule/provider/UserProvider").z();
    }

    public static PlayService getPlayProvider() {
        return (PlayService) a_2.c().a("/playModule/provider/PlayProvider").z();
    }

    public static ImageLoaderApi getDeviceAddProvider() {
        return (ImageLoaderApi) a_2.c().a("/DeviceAddModule/provider/DeviceAddProvider").z();
    }
}
