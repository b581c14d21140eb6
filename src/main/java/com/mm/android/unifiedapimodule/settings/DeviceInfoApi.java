/*
 * Declares builders that return web page addresses as Strings for help, legal, sharing, account,
 * storage and cloud-service pages. Most take no argument. The rest take device and channel ids, an
 * alarm id and serial, a level or other third String, or a flag. Every one returns the URL
 * directly with no callback.
 */
package com.mm.android.unifiedapimodule.settings;

import com.mm.android.mobilecommon.base.BaseModuleApi;

public interface DeviceInfoApi extends BaseModuleApi {

    String buildBluetoothDeviceHelpDocUrl();

    String buildUserStorageStrategyUrl();

    String buildAlexaServiceUrl();

    String buildGuideModifyDevicePwdUrl();

    String buildOpenSourceLicenseUrl();

    String buildDeviceFeaturesUrl();

    String buildMyOrderUrl();

    String getSupportPageUrl();

    String buildDataPrivacyUrl();

    String buildGeoFenceUrl();

    String getLwaAuthUrl();

    /**
     * buildProtectDetailUrl, buildProtectBuyUrl, getPlusCloudUrl, getCloudPurchaseUrl and
     * getCloudUpgradeUrl all take deviceId, channelId and a third String, in that order, as
     * buildProtectServiceSwitchUrl does.
     */
    String buildProtectDetailUrl(String deviceId, String channelId, String strategyLevel);

    String buildChangeDevicePasswordUrl();

    String buildHumanAlarmPageUrl();

    String buildMyPlanUrl();

    /**
     * The flag is an int named isAdVice rather than a boolean, as in getFeedbackUrl and getUrl, so
     * any int value compiles.
     */
    String buildFeedbackUrl(int isAdVice);

    /**
     * Argument order is deviceId, channelId, serviceType. All three are Strings, so the compiler will not
     * catch a swap.
     */
    String buildProtectServiceSwitchUrl(String deviceId, String channelId, String serviceType);

    String buildProtectBuyUrl(String deviceId, String channelId, String strategyLevel);

    String buildDeviceLockedUrl();

    String buildIftttUrl();

    String buildPrivacyPolicyUrl();

    String getRealTimeMorePageUrl();

    String buildFaqUrl();

    String getAlexaAuthUrl();

    String buildDeviceShareUrl();

    String buildGoogleHomeUrl();

    String buildDeviceShareDetailsUrl();

    String buildUserRegisterProtocolUrl();

    String buildFreeStorageStrategyUrl(String deviceId, String channelId);

    String getSupportHelpPageUrl();

    /**
     * Takes a single boolean, as getOfflineHelpUrl does, though the two flags carry different
     * names.
     */
    String buildDeviceOfflineTipsUrl(boolean showOfflineLog);

    String buildHumanAlarmDetailUrl(String deviceId, String channelId);

    /**
     * deviceId comes before channelId, and both are Strings.
     */
    String buildStorageStrategyUrl(String deviceId, String channelId);

    String buildDeviceSharePermissionUrl();

    // Called by other modules.
    String buildAlternateWebUrl(String alarmId, String sn, String storageType);
    String buildDeviceUrl(String alarmId, String sn);
    String buildWebUrl(String alarmId, String sn, String storageType);
    String getAccountPageUrl();
    String getAiDetectionUrl(String deviceId, String channelId);
    String getAiHumanDetectionUrl();
    String getBasicCloudUrl(String deviceId, String channelId, String value3);
    String getBleHelpUrl();
    String getCloudPurchaseUrl(String deviceId, String channelId, String imouProtectGrade);
    String getCloudStorageHelpUrl();
    /**
     * getCloudStorageUrl is overloaded: the two-argument form takes only deviceId and channelId,
     * and the three-argument form adds a third String.
     */
    String getCloudStorageUrl(String deviceId, String channelId);
    String getCloudStorageUrl(String deviceId, String channelId, String value3);
    String getCloudUpgradeUrl(String deviceId, String channelId, String imouProtectGrade);
    String getDeviceLockUrl();
    String getDeviceWebUrl();
    String getFaqUrl();
    String getFeedbackUrl(int isAdVice);
    String getGeofenceHelpUrl();
    String getGoogleLinkGuideUrl();
    String getHelpUrl();
    String getIftttUrl();
    String getLearnMoreUrl();
    String getModifyDevicePasswordUrl();
    String getModifyDevicePwdUrl();
    String getMyCloudUrl();
    String getOfflineHelpUrl(boolean isSupportRecord);
    String getOpenSourceLicensesUrl();
    String getOrderFormUrl();
    String getPlusCloudUrl(String deviceId, String channelId, String strategyLevel);
    String getPropertyUrl();
    String getProtectDataUrl();
    String getShareFunctionUrl();
    String getShareInfoWebUrl();
    String getShareUrl();
    String getSharedDetailUrl();
    String getSupportCenterUrl();
    String getUrl(int isAdVice);
    /**
     * getVasBuyUrl, getVasRenewUrl and getVasServiceUrl share the order deviceId, channelId, then
     * a third String.
     */
    String getVasBuyUrl(String deviceId, String channelId, String rightPic);
    String getVasRenewUrl(String deviceId, String channelId, String rightPic);
    String getVasServiceUrl(String deviceId, String channelId, String value3);
    String getWebLoginUrl();
}
