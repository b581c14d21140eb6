/*
 * Declares app-wide services for other modules: storage folder and file-path lookups, AES and
 * password encryption helpers, the ORMLite database helper, debug and locale settings, and
 * navigation into the app's pages and web views. Path and URL getters return a String at once. The
 * navigation methods take an Activity or Context to start from and return void.
 */
package com.mm.android.unifiedapimodule.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.BaseModuleApi;
import android.net.Uri;

public interface AppSettingsApi extends BaseModuleApi {

    /**
     * Maps one int resource id to another; the interface leaves which mapping applies to the
     * implementation.
     */
    int getStringResId(int resId);

    /**
     * buildSnapshotPath, replaceChannelIndex, getChannelThumbPath and getPictureLocalPath all take
     * a device id and an int channel index, while the cover and cache-key methods take the channel
     * as a String id.
     */
    String buildSnapshotPath(String deviceId, int channelIndex);

    String getAppVersionName();

    /**
     * Takes the same alarmId, sn and storageType Strings as DeviceInfoApi.buildWebUrl and
     * buildAlternateWebUrl, plus a useAlternateUrl flag and a request code; the three Strings are
     * positional.
     */
    void startHelpWebActivity(Activity activity, String alarmId, String sn, String storageType, boolean useAlternateUrl, int requestCode);

    void startDeviceActivity(Activity activity, String deviceSn, String channelIndex, int requestCode);

    String getShareFolder();

    Intent createMainIntent(Context context);

    void deleteLocalVideos(String deviceId);

    String replaceChannelIndex(String deviceId, int channelIndex);

    String getLocaleName();

    String getVideoFolder();

    /**
     * aesDecrypt, aesEncrypt and decryptPassword all take the key first and the data second,
     * matching encryptPassword, and every argument is a String.
     */
    String aesDecrypt(String key, String data);

    void openLocalFilePage(Activity activity, boolean isLocalPic);

    String generateJpgFileName(String mRegionCode);

    boolean isDebugMode();

    String getDeviceDataFolder();

    void handleLaunchExtras(Context context, Bundle extras);

    String getTempFolder();

    String[] generateLocalFilePaths(String name);

    /**
     * getDatabaseHelper and getOrmLiteHelper both take a Context and return an
     * OrmLiteSqliteOpenHelper; they are declared as two separate methods.
     */
    OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);

    String getLogFolder();

    void reopenMainPage(Context context);

    String aesEncrypt(String key, String data);

    /**
     * Pairs with isDebugMode; the setter returns nothing, so callers read the flag back through
     * isDebugMode.
     */
    void setDebugMode(boolean debug);

    /**
     * goToLogin is the only choice the caller makes; the method returns void and takes no
     * callback.
     */
    void logoutSilently(Context context, boolean goToLogin);

    void initConfigServer(Context context);

    String getExtraCacheFolder();

    String getSnapshotFolder();

    /**
     * The key comes first, then the password. Both are Strings, so a swap still compiles.
     */
    String encryptPassword(String key, String password);

    // Called by other modules.
    void backToHome(Context context);
    void clearCache();
    String decryptPassword(String key, String data);
    void exitDeviceAdd(Activity activity);
    String getAlexaAuthUrl();
    String getAppId();
    String getAppLanguage();
    String getAutoCoverUrl(String deviceId, String channelId);
    String getAvailableAreasDir();
    String getAvatarDirPath();
    String getCachePath();
    Uri getCaptureUri();
    String getChannelCoverUrl(String deviceId, String channelId);
    String getChannelThumbPath(String deviceId, int channelIndex);
    String getCoverImagePath();
    String getCoverUrl(String deviceId, String channelId);
    String getDownloadDir();
    String getDownloadDirectory();
    String getDownloadPath();
    String getExtraCachePath();
    String getFaqUrl();
    String getFileDirPath();
    String getHeadImageDir();
    String getImageCacheKey(String deviceId, String moduleId);
    String getImageCachePath();
    String getLanguage();
    String getLocalPictureDirectory();
    String getLocalVideoDirectory();
    String getLogDirPath();
    String getMyOrderUrl();
    String getMyPlanUrl();
    OrmLiteSqliteOpenHelper getOrmLiteHelper(Context context);
    String getPictureCacheKey(String deviceId, String channelId);
    String getPictureLocalPath(String deviceId, int channelIndex);
    String getRecordDir();
    String getRootPath();
    String getStorageRoot();
    String getTakePhotoPath();
    String getTempRoot();
    String getTlsVersion();
    String getUserIconDir();
    String getVideoCachePath();
    String getVideoPath();
    void goHome(Activity activity);
    void goHomePage(Context context);
    void goMain(Activity activity);
    void goToCloudServicePage(Activity activity, String deviceId, String name, int requestCode);
    void goToMainPage(Activity activity);
    /**
     * gotoLoginPage takes an Activity and a flag named enabled, unlike logoutSilently, which takes
     * a Context and goToLogin.
     */
    void gotoLoginPage(Activity activity, boolean enabled);
    void handleBackPressed(Activity activity);
    boolean isAppActive();
    boolean isCallReminderEnabled();
    boolean isCloudStorageSupported();
    boolean isHelpHidden();
    boolean isRecordDownloadAllowed();
    boolean isVasSupported();
    boolean isVipMode();
    void launchPage(Activity activity, Bundle bundle);
    void onCacheCleared(Activity activity, boolean enabled);
    void onPermissionResult(Activity activity, boolean permitted);
    void openCloudService(Activity activity, boolean enabled);
    /**
     * openCloudStorage and openCloudStorageService share one signature: an Activity, a device id,
     * a channel id and a request code, with both ids as Strings.
     */
    void openCloudStorage(Activity activity, String deviceId, String channelId, int requestCode);
    void openCloudStorageService(Activity activity, String deviceId, String channelId, int requestCode);
    void openHomePage(Context context);
    void openMainPage(Activity activity);
    void openPowerSavingPage(Activity activity);
    void openSettings(Activity activity);
    void openWebView(Context context, Bundle bundle);
    void setAudioEnabled(Activity activity, boolean enabled);
    void setMainPageAlive(boolean alive);
    void startWebViewActivity(Activity activity, Bundle bundle);
    void switchPlayMode(Activity activity, boolean enabled);
    void updateRecordState(Activity activity, boolean isCurrentRecord);
}
