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

    String buildSignature(String deviceId, String timestamp, String method);

    String getNickname();

    String getEmail();

    String getPhoneNumber();

    String getErrorMessage(int errorCode);

    /**
     * Argument order is phone, password, server. All three are Strings, so the compiler will not
     * catch a swap.
     */
    String joinUrlParts(String mPhone, String mPassword, String mServer);

    String formatDeviceTitle(String currentUserId, String phone, String email);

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

    String encodeQueryParam(String logContent, String extra);

    String getLocale();

    String getModeLabel(boolean isManual);

    String buildFileName(String email, String mPhone);

    /**
     * appId comes before deviceId, and both are Strings.
     */
    String buildDeviceKey(String appId, String deviceId);

    String getOsVersion();
}
