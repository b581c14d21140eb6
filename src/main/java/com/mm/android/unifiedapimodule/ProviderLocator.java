/*
 * Hands other modules a typed service by route path, so that a caller needs only the interface and
 * not the class that implements it. Each method builds an ARouter postcard from a fixed path,
 * calls navigation() without a context and casts the result to one interface. No state lives here,
 * because ARouter keeps the route table and one instance per provider. For that reason ARouter
 * must be initialized before the first call, and every method that names the same path returns the
 * same object. Many paths are reachable under several method names, and all methods that share a
 * path cast to the same interface.
 */
package com.mm.android.unifiedapimodule;

import com.alibaba.android.arouter.launcher.ARouter;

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
import com.mm.android.unifiedapimodule.record.RecordFileService;

/**
 * Static lookups that fetch each module's service by a route path string. Every call resolves
 * again through ARouter.getInstance(). A path must match exactly, including case, the route its providing module
 * registers. Only "/playModule" and "/commonModule" start in lowercase.
 */
public class ProviderLocator {
    /**
     * Every member is static, so an instance holds nothing and callers use the class directly.
     */
    public ProviderLocator() {
    }

    /**
     * ARouter takes the first path segment, here OEMConfigModule, as the route group and looks up
     * the full path inside it. If no route matches, navigation() returns null, which the cast lets
     * through, so a mistyped path shows up later as a NullPointerException at the caller.
     */
    public static ServerListApi getOemConfigProvider() {
        return (ServerListApi)ARouter.getInstance().build("/OEMConfigModule/provider/OEMConfigProvider").navigation();
    }

    /**
     * DeviceInfoLoader goes through this method to call getDeviceDataFolder, so its cache files
     * live wherever this provider says.
     */
    public static AppSettingsApi getAppProvider() {
        return (AppSettingsApi)ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    /**
     * The cast is checked only at run time: if the class registered at this path does not
     * implement MessageService, this call throws ClassCastException.
     */
    public static MessageService getMessageProvider() {
        return (MessageService)ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    /**
     * Twelve methods in this class name this path, and ARouter returns its one cached instance to
     * all of them, so any state kept inside the provider is shared across those callers.
     */
    public static DeviceCacheApi getDeviceCacheManager() {
        return (DeviceCacheApi)ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    /**
     * Four paths here share the DHDeviceModule group: this one, DHApNetProvider,
     * DHChannelNetProvider and DHDeviceNetProvider. Each resolves to a different interface, so a
     * path and its cast must be changed together.
     */
    public static DeviceRouteApi getDeviceModuleHelperProvider() {
        return (DeviceRouteApi)ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    /**
     * Six methods name this path, and every one casts to DeviceApi whatever its name suggests.
     */
    public static DeviceApi getSaasProvider() {
        return (DeviceApi)ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    /**
     * The type comes from the cast and not the name: this route yields an AccountRequestApi.
     */
    public static AccountRequestApi getApNetProvider() {
        return (AccountRequestApi)ARouter.getInstance().build("/DHDeviceModule/provider/DHApNetProvider").navigation();
    }

    /**
     * AccountVerifyApi is reached only through this method, since no alias below names this path.
     */
    public static AccountVerifyApi getChannelNetProvider() {
        return (AccountVerifyApi)ARouter.getInstance().build("/DHDeviceModule/provider/DHChannelNetProvider").navigation();
    }

    public static DeviceRequestApi getDeviceNetProvider() {
        return (DeviceRequestApi)ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    /**
     * BleLockModule has three paths, BleProvider, BleLockProvider and BleLockCacheManager, and
     * each is cast to a different interface, so swapping two of them fails with ClassCastException
     * on the first call.
     */
    public static BleKeyApi getBleProvider() {
        return (BleKeyApi)ARouter.getInstance().build("/BleLockModule/provider/BleProvider").navigation();
    }

    public static PushConfigService getPushConfigProvider() {
        return (PushConfigService)ARouter.getInstance().build("/MessageModule/provider/PushConfigProvider").navigation();
    }

    /**
     * BleLockControlApi is reached only through this method.
     */
    public static BleLockControlApi getBleLockProvider() {
        return (BleLockControlApi)ARouter.getInstance().build("/BleLockModule/provider/BleLockProvider").navigation();
    }

    public static BleLockDataApi getBleLockCacheManager() {
        return (BleLockDataApi)ARouter.getInstance().build("/BleLockModule/provider/BleLockCacheManager").navigation();
    }

    /**
     * RobotInfoProvider is cast to IotAlarmService here and in both of its aliases further down.
     */
    public static IotAlarmService getRobotInfoProvider() {
        return (IotAlarmService) ARouter.getInstance().build("/RobotModule/provider/RobotInfoProvider").navigation();
    }

    /**
     * This method and getCloudRecordService both reach TimeLineProvider as a PlaybackService.
     */
    public static PlaybackService getTimeLineProvider() {
        return (PlaybackService)ARouter.getInstance().build("/TimeLineModule/provider/TimeLineProvider").navigation();
    }

    /**
     * The group here is "app", in lowercase, and unlike the other groups it does not end in
     * Module; path lookup is case-sensitive.
     */
    public static DeviceAddService getP2pProvider() {
        return (DeviceAddService)ARouter.getInstance().build("/app/provider/P2pProvider").navigation();
    }

    /**
     * This path shares the UserModule group with UserProvider but returns a DeviceInfoApi, not an
     * AccountService.
     */
    public static DeviceInfoApi getWebViewUrlProvider() {
        return (DeviceInfoApi) ARouter.getInstance().build("/UserModule/provider/WebViewUrlProvider").navigation();
    }

    /**
     * AdvertiseProvider sits in the MineModule group, and since it has no alias, this is the only
     * method here that reaches it.
     */
    public static AdvertiseApi getAdvertiseProvider() {
        return (AdvertiseApi) ARouter.getInstance().build("/MineModule/provider/AdvertiseProvider").navigation();
    }

    /**
     * Eight methods name this path, and each returns the same AccountService instance.
     */
    public static AccountService getUserProvider() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    /**
     * The playModule group holds two paths, PlayProvider here and RecordFileService used by
     * getPlayService, and they return different interfaces.
     */
    public static PlayService getPlayProvider() {
        return (PlayService) ARouter.getInstance().build("/playModule/provider/PlayProvider").navigation();
    }

    /**
     * DeviceAddProvider is cast to ImageLoaderApi, both here and in getImageProvider.
     */
    public static ImageLoaderApi getDeviceAddProvider() {
        return (ImageLoaderApi) ARouter.getInstance().build("/DeviceAddModule/provider/DeviceAddProvider").navigation();
    }

    // Other names the callers use for the provider at /UserModule/provider/UserProvider.

    public static AccountService getAccountProvider() {
        // Each alias repeats its path as a literal instead of calling the first method. A path
        // change therefore has to be made in every copy, or callers of a missed copy will get
        // null.
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService getUserModuleService() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService userProvider() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService getAccountService() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService getUserService() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService accountProvider() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    public static AccountService getLoginProvider() {
        return (AccountService) ARouter.getInstance().build("/UserModule/provider/UserProvider").navigation();
    }

    // Other names the callers use for the provider at /commonModule/provider/APPProvider.

    public static AppSettingsApi getAppService() {
        // All six aliases here return the same AppSettingsApi that getAppProvider gives
        // DeviceInfoLoader.
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static AppSettingsApi appProvider() {
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static AppSettingsApi businessProvider() {
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static AppSettingsApi homeProvider() {
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static AppSettingsApi getStorageProvider() {
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static AppSettingsApi getAppSettingsApi() {
        return (AppSettingsApi) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    // Other names the callers use for the provider at /DeviceDataModule/provider/DeviceCacheManager.

    public static DeviceCacheApi getDeviceProvider() {
        // Whatever their names, these eleven aliases and getDeviceCacheManager all fetch one
        // DeviceCacheApi.
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi deviceProvider() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceService() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceManager() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceCacheProvider() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceManagerService() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceCacheApi() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceManagerApi() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceCacheService() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getGroupProvider() {
        // getGroupProvider and getDeviceNameProvider also give the device cache provider, since
        // this class names no separate group or name route.
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    public static DeviceCacheApi getDeviceNameProvider() {
        return (DeviceCacheApi) ARouter.getInstance().build("/DeviceDataModule/provider/DeviceCacheManager").navigation();
    }

    // Other names the callers use for the provider at /DHDeviceModule/provider/DHDeviceNetProvider.

    public static DeviceRequestApi getDhDeviceNetProvider() {
        // These eight aliases fetch DeviceRequestApi from DHDeviceNetProvider, the same object
        // that getDeviceNetProvider returns.
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getDeviceRequestApi() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi passwordProvider() {
        // passwordProvider, despite its name, resolves the device network provider and returns a
        // DeviceRequestApi.
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getDeviceKeyService() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getDeviceSettingService() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getFavoriteService() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getDeviceAuthProvider() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    public static DeviceRequestApi getRequestProvider() {
        return (DeviceRequestApi) ARouter.getInstance().build("/DHDeviceModule/provider/DHDeviceNetProvider").navigation();
    }

    // Other names the callers use for the provider at /SaasModule/provider/SaasProvider.

    public static DeviceApi getOpenApiProvider() {
        // The five aliases here match getSaasProvider exactly, in path and in cast.
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    public static DeviceApi getSmartSceneProvider() {
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    public static DeviceApi getDeviceApi() {
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    public static DeviceApi getDeviceLabelProvider() {
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    public static DeviceApi getDeviceShareProvider() {
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    // Other names the callers use for the provider at /UserModule/provider/WebViewUrlProvider.

    public static DeviceInfoApi getUrlProvider() {
        // These four aliases return the same DeviceInfoApi as getWebViewUrlProvider.
        return (DeviceInfoApi) ARouter.getInstance().build("/UserModule/provider/WebViewUrlProvider").navigation();
    }

    public static DeviceInfoApi urlProvider() {
        return (DeviceInfoApi) ARouter.getInstance().build("/UserModule/provider/WebViewUrlProvider").navigation();
    }

    public static DeviceInfoApi getWebProvider() {
        return (DeviceInfoApi) ARouter.getInstance().build("/UserModule/provider/WebViewUrlProvider").navigation();
    }

    public static DeviceInfoApi getUrlService() {
        return (DeviceInfoApi) ARouter.getInstance().build("/UserModule/provider/WebViewUrlProvider").navigation();
    }

    // Other names the callers use for the provider at /DHDeviceModule/provider/DeviceModuleHelperProvider.

    public static DeviceRouteApi getDeviceSettingProvider() {
        // Six aliases point to the device module helper, and each casts to DeviceRouteApi,
        // including getAlarmProvider and getShareProvider.
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    public static DeviceRouteApi getShareProvider() {
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    public static DeviceRouteApi getDeviceTypeService() {
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    public static DeviceRouteApi getDeviceAbilityService() {
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    public static DeviceRouteApi getAlarmProvider() {
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    public static DeviceRouteApi getDeviceModuleApi() {
        return (DeviceRouteApi) ARouter.getInstance().build("/DHDeviceModule/provider/DeviceModuleHelperProvider").navigation();
    }

    // Other names the callers use for the provider at /BleLockModule/provider/BleLockCacheManager.

    public static BleLockDataApi lockProvider() {
        // All three return BleLockDataApi from BleLockCacheManager, including getBleLockService.
        // None of them gives the BleLockControlApi that getBleLockProvider gives.
        return (BleLockDataApi) ARouter.getInstance().build("/BleLockModule/provider/BleLockCacheManager").navigation();
    }

    public static BleLockDataApi getLockProvider() {
        return (BleLockDataApi) ARouter.getInstance().build("/BleLockModule/provider/BleLockCacheManager").navigation();
    }

    public static BleLockDataApi getBleLockService() {
        return (BleLockDataApi) ARouter.getInstance().build("/BleLockModule/provider/BleLockCacheManager").navigation();
    }

    // Other names the callers use for the provider at /BleLockModule/provider/BleProvider.

    public static BleKeyApi bleProvider() {
        // bleProvider differs from getBleProvider only in name.
        return (BleKeyApi) ARouter.getInstance().build("/BleLockModule/provider/BleProvider").navigation();
    }

    // Other names the callers use for the provider at /RobotModule/provider/RobotInfoProvider.

    public static IotAlarmService getRobotApi() {
        // Both aliases cast RobotInfoProvider to IotAlarmService, as getRobotInfoProvider does.
        return (IotAlarmService) ARouter.getInstance().build("/RobotModule/provider/RobotInfoProvider").navigation();
    }

    public static IotAlarmService getRobotProvider() {
        return (IotAlarmService) ARouter.getInstance().build("/RobotModule/provider/RobotInfoProvider").navigation();
    }

    // Other names the callers use for the provider at /MessageModule/provider/MessageProvider.

    public static MessageService getMessageService() {
        // Four aliases, all returning the instance that getMessageProvider returns.
        return (MessageService) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    public static MessageService getMessageApi() {
        return (MessageService) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    public static MessageService messageProvider() {
        return (MessageService) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    public static MessageService getMessageModuleService() {
        return (MessageService) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    // Other names the callers use for the provider at /MessageModule/provider/PushConfigProvider.

    public static PushConfigService getPushConfigService() {
        // Same path and type as getPushConfigProvider.
        return (PushConfigService) ARouter.getInstance().build("/MessageModule/provider/PushConfigProvider").navigation();
    }

    // Other names the callers use for the provider at /OEMConfigModule/provider/OEMConfigProvider.

    public static ServerListApi getOemService() {
        // Both aliases return the ServerListApi that getOemConfigProvider returns.
        return (ServerListApi) ARouter.getInstance().build("/OEMConfigModule/provider/OEMConfigProvider").navigation();
    }

    public static ServerListApi getConfigProvider() {
        return (ServerListApi) ARouter.getInstance().build("/OEMConfigModule/provider/OEMConfigProvider").navigation();
    }

    // Other names the callers use for the provider at /playModule/provider/PlayProvider.

    public static PlayService getStatService() {
        // These three return PlayService from PlayProvider, whose group is written in lowercase,
        // so "/PlayModule/..." would find no route.
        return (PlayService) ARouter.getInstance().build("/playModule/provider/PlayProvider").navigation();
    }

    public static PlayService getMediaPlayService() {
        return (PlayService) ARouter.getInstance().build("/playModule/provider/PlayProvider").navigation();
    }

    public static PlayService getDownloadProvider() {
        return (PlayService) ARouter.getInstance().build("/playModule/provider/PlayProvider").navigation();
    }

    // Other names the callers use for the provider at /TimeLineModule/provider/TimeLineProvider.

    public static PlaybackService getCloudRecordService() {
        // getCloudRecordService matches getTimeLineProvider in path and cast.
        return (PlaybackService) ARouter.getInstance().build("/TimeLineModule/provider/TimeLineProvider").navigation();
    }

    // Other names the callers use for the provider at /DeviceAddModule/provider/DeviceAddProvider.

    public static ImageLoaderApi getImageProvider() {
        // getImageProvider matches getDeviceAddProvider in path and cast.
        return (ImageLoaderApi) ARouter.getInstance().build("/DeviceAddModule/provider/DeviceAddProvider").navigation();
    }

    // Other names the callers use for the provider at /playModule/provider/RecordFileService.

    public static RecordFileService getPlayService() {
        // Despite its name, this method resolves RecordFileService in the playModule group and
        // returns a RecordFileService, not the PlayService from getPlayProvider. A caller that
        // needs PlayService must use getPlayProvider or one of its aliases.
        return (RecordFileService) ARouter.getInstance().build("/playModule/provider/RecordFileService").navigation();
    }
}
