package com.mm.android.unifiedapimodule.settings;

import com.mm.android.mobilecommon.base.BaseModuleApi;

/**
 * Every method returns a String. The ones with parameters build their result from the caller's
 * values.
 */
public interface DeviceInfoApi extends BaseModuleApi {

    String getUserAccount();

    String getDeviceName();

    String getDeviceModel();

    String getDeviceSerial();

    String getCountryCode();

    String getTimeZone();

    String getLoginName();

    String getDeviceIp();

    String getMacAddress();

    String getLanguage();

    String getAvatarUrl();

    String buildProtectDetailUrl(String deviceId, String channelId, String strategyLevel);

    String getNickname();

    String getEmail();

    String getPhoneNumber();

    String buildFeedbackUrl(int isAdVice);

    /**
     * Argument order is phone, password, server. All three are Strings, so the compiler will not
     * catch a swap.
     */
    String buildProtectServiceSwitchUrl(String deviceId, String channelId, String serviceType);

    String buildProtectBuyUrl(String deviceId, String channelId, String strategyLevel);

    String getDeviceUid();

    String getRegionCode();

    String getCloudToken();

    String getAppChannel();

    String getTimestampText();

    String getFirmwareVersion();

    String getSecurityCode();

    String getProductName();

    String getHostName();

    String getUserAgent();

    String buildFreeStorageStrategyUrl(String deviceId, String channelId);

    String getLocale();

    String buildDeviceOfflineTipsUrl(boolean showOfflineLog);

    String buildHumanAlarmDetailUrl(String deviceId, String channelId);

    /**
     * appId comes before deviceId, and both are Strings.
     */
    String buildStorageStrategyUrl(String deviceId, String channelId);

    String getOsVersion();

    // Called by other modules.
    String buildAlternateWebUrl(String alarmId, String sn, String storageType);
    String buildDeviceUrl(String alarmId, String sn);
    String buildWebUrl(String alarmId, String sn, String storageType);
    String getAccountPageUrl();
    String getAiDetectionUrl(String deviceId, String name);
    String getAiHumanDetectionUrl();
    String getBasicCloudUrl(String deviceId, String value2, String value3);
    String getBleHelpUrl();
    String getCloudPurchaseUrl(String deviceId, String channelId, String imouProtectGrade);
    String getCloudStorageHelpUrl();
    String getCloudStorageUrl(String deviceId, String channelId);
    String getCloudStorageUrl(String deviceId, String channelId, String value3);
    String getCloudUpgradeUrl(String deviceId, String channelId, String imouProtectGrade);
    String getDeviceLockUrl();
    String getDeviceWebUrl();
    String getFaqUrl();
    String getFeedbackUrl(int number);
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
    String getPlusCloudUrl(String deviceId, String value2, String value3);
    String getPropertyUrl();
    String getProtectDataUrl();
    String getShareFunctionUrl();
    String getShareInfoWebUrl();
    String getShareUrl();
    String getSharedDetailUrl();
    String getSupportCenterUrl();
    String getUrl(int number);
    String getVasBuyUrl(String deviceId, String channelId, String rightPic);
    String getVasRenewUrl(String deviceId, String channelId, String rightPic);
    String getVasServiceUrl(String deviceId, String channelId, String value3);
    String getWebLoginUrl();
}
