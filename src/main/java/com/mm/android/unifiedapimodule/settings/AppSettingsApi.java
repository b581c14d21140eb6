package com.mm.android.unifiedapimodule.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.BaseModuleApi;

/**
 * Methods that open screens take an Activity, and those that build intents or touch storage take a
 * Context.
 */
public interface AppSettingsApi extends BaseModuleApi {

    int getStringResId(int resId);

    String formatServerUrl(String mStrServerAddress, int port);

    String getAppVersionName();

    /**
     * The three middle Strings are adjacent, so their order must be kept by hand.
     */
    void startLoginActivity(Activity mContext, String imei, String platform, String liceName, boolean flag, int type);

    void startDeviceActivity(Activity mContext, String first, String second, int type);

    String getAppKey();

    Intent createMainIntent(Context context);

    void saveLastUser(String mLastUser);

    String buildImageUrl(String decryptHttpsUrl, int value);

    String getAppSecret();

    String getDeviceToken();

    String getLocalizedText(String key, String fallback);

    void openSettingsPage(Activity mContext, boolean hasInit);

    String normalizePhoneNumber(String mRegionCode);

    boolean isDebugMode();

    String getCurrentUserId();

    void handleLaunchExtras(Context context, Bundle extras);

    String getAccessToken();

    String[] splitServerList(String history);

    /**
     * Returns an OrmLite helper bound to the given Context.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);

    String getSessionId();

    void clearAppCache(Context ctx);

    /**
     * The timestamp is passed as a String, not a number.
     */
    String buildRequestSign(String appKey, String timestamp);

    void setNotificationEnabled(boolean enabled);

    void setAutoLogin(Context flashActivity, boolean enabled);

    void restartApp(Context mContext);

    String getRefreshToken();

    String getPlatformName();

    /**
     * Password comes first, then salt. Both are Strings, so a swap still compiles.
     */
    String encryptPassword(String password, String salt);
}
