/*
 * Implements the app-settings API mostly by delegating: folder paths come from DeviceStartup and
 * MediaFileUtils, AES from Easy4IpComponentApi, and feature switches from the OEM config and user
 * provider, while screens open through ARouter routes. Many methods are plain aliases that funnel
 * into a few workers, such as reopenMainPage, openLocalFilePage, getStorageRoot,
 * getChannelCoverUrl, handleLaunchExtras and goToCloudServicePage. Two mutable flags live here,
 * the debug flag and the main-page flag. init stores the context that the methods without a
 * Context parameter depend on.
 */
package com.mm.android.easy4ip.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.net.Uri;

import com.cpplusworld.eezo.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.easy4ip.ShortcutDispatcherActivity;
import com.mm.android.easy4ip.database.DatabaseManager;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.mm.android.easy4ip.helper.DeviceStartup;
import com.mm.android.easy4ip.helper.ErrorHelper;
import com.mm.android.easy4ip.helper.MediaFileUtils;
import com.mm.android.messagemodule.MessageEvent;
import com.mm.android.mine.localfile.LocalFileManager;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.mm.android.mobilecommon.file.utils.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

public class MineServiceImpl extends BaseService implements AppSettingsApi {
    /**
     * Null until init runs; a method with its own Context parameter uses that parameter, which
     * shadows this field.
     */
    Context context;

    /**
     * Written by setDebugMode and read by isDebugMode; while true, LoginInterceptor
     * skips the fingerprint and gesture locks.
     */
    private boolean isDebug = false;

    @Override
    public int getStringResId(int resCode) {
        // Looks up the string resource for a result code through ErrorHelper.
        return ErrorHelper.getErrorResId(resCode);
    }

    @Override
    public String buildSnapshotPath(String deviceId, int channelIndex) {
        // channelIndex is passed on as text, so 320 becomes "320".
        return MediaFileUtils.buildSnapshotPath(deviceId, channelIndex + "");
    }

    @Override
    public String getAppVersionName() {
        return DeviceStartup.getAppVersionName();
    }

    /**
     * useAlternateUrl selects the alternate web URL. HELP is true only in OEM builds for non-overseas accounts.
     */
    @Override
    public void startHelpWebActivity(Activity activity, String alarmId, String sn, String storageType, boolean useAlternateUrl, int requestCode) {
        String url = ProviderLocator.getWebViewUrlProvider().buildWebUrl(alarmId, sn, storageType);
        // Both builders get the same alarm id, serial and storage type; only the chosen URL is
        // sent as url.
        String helpUrl = useAlternateUrl ?
                ProviderLocator.getWebViewUrlProvider().buildAlternateWebUrl(alarmId, sn, storageType)
                : url;
        // WEBTITLE is left empty with isTitleFollowHTML set, and navigating with requestCode
        // starts the page for a result on the given activity.
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", helpUrl)
                .withBoolean("isTitleFollowHTML", true)
                .withBoolean("HELP",(OemAppInitializer.getInstance().isEnabled() && !ProviderLocator.getUserProvider().isOverseasAccount()))
                .withString("TITLE", activity.getResources().getString(R.string.common_help))
                .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                .navigation(activity, requestCode);

    }

    @Override
    public void startDeviceActivity(Activity activity, String deviceSn, String channelIndex,int requestCode) {
        // Same page and extras as the help page, but the URL points at the device, and the serial
        // and channel index also travel as DEVICE_SNCODE and CHANNEL_INDEX.
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getWebViewUrlProvider().buildDeviceUrl(deviceSn, channelIndex))
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceSn)
                .withString("CHANNEL_INDEX", channelIndex)
                .withBoolean("HELP",(OemAppInitializer.getInstance().isEnabled() && !ProviderLocator.getUserProvider().isOverseasAccount()))
                .withString("TITLE", activity.getResources().getString(R.string.common_help))
                .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                .navigation(activity, requestCode);

    }

    @Override
    public String getShareFolder() {
        return DeviceStartup.getShareFolder();
    }

    @Override
    public Intent createMainIntent(Context context) {
        // A null context gives a null intent, so callers must check before starting it.
        if (context == null) {
            return null;
        }
        Intent mInboxIntent = new Intent(context, ShortcutDispatcherActivity.class);
        // ACTION_VIEW on ShortcutDispatcherActivity; the intent carries no data or extras.
        mInboxIntent.setAction(Intent.ACTION_VIEW);
        return mInboxIntent;
    }

    @Override
    public void deleteLocalVideos(String deviceId) {
        ArrayList<String> deviceIdList = new ArrayList<>();
        // The single id is wrapped in a list for LocalFileManager, which is obtained with the
        // context field.
        deviceIdList.add(deviceId);
        LocalFileManager.getInstance(context).deleteVideos(deviceIdList);
    }

    @Override
    public String replaceChannelIndex(String deviceId, int channelIndex) {
        return MediaFileUtils.replaceChannelIndex(deviceId, channelIndex);
    }

    @Override
    public String getLocaleName() {
        Locale loc = null;
        // From API 24 the first entry of the default LocaleList is used, and before that the
        // configuration locale; with neither, the result is "en_US". A French-France locale gives
        // "fr_FR", and a language-only "de" gives "de_" because the country is empty.
        if (Build.VERSION.SDK_INT >= 24) {
            if (LocaleList.getDefault().size() > 0) loc = LocaleList.getDefault().get(0);
        } else {
            loc = context.getResources().getConfiguration().locale;
        }
        return (loc != null) ? loc.getLanguage() + "_" + loc.getCountry(): "en_US";
    }

    @Override
    public String getVideoFolder() {
        return DeviceStartup.getVideoFolder();
    }

    @Override
    public String aesDecrypt(String key, String data) {
        return Easy4IpComponentApi.instance().AesDecrypt(key,data);
    }

    @Override
    public void openLocalFilePage(Activity activity, boolean isLocalPic) {
        // isFromPlay is always true on this route, including for every alias below that opens it.
        ARouter
                .getInstance()
                .build("/MineModule/activity/LocalFileActivity")
                .withBoolean("isLocalPic", isLocalPic)
                .withBoolean("isFromPlay",true)
                .navigation(activity);
    }

    @Override
    public String generateJpgFileName(String phoneNumber) {
        return MediaFileUtils.generateJpgFileName();
    }

    @Override
    public boolean isDebugMode() {
        return isDebug;
    }

    @Override
    public String getDeviceDataFolder() {
        // Same folder as getShareFolder.
        return DeviceStartup.getShareFolder();
    }

    @Override
    public void handleLaunchExtras(Context context, Bundle bundle) {
        if (context == null) return;
        // WEBTITLE falls back to an empty title when the bundle lacks the key; url is read from
        // the bundle's "url" entry.
        String pageTitle = "";
        if (bundle.containsKey("WEBTITLE")) {
            pageTitle = bundle.getString("WEBTITLE");
        }
        ARouter
                .getInstance()
                .build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", pageTitle)
                .with(bundle)
                .withString("url", bundle.getString("url"))
                .navigation(context);
    }

    @Override
    public String getTempFolder() {
        return DeviceStartup.getTempFolder();
    }

    @Override
    public String[] generateLocalFilePaths(String name) {
        return MediaFileUtils.generateLocalFilePaths(name);
    }

    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context context) {
        return DatabaseManager.getHelper(context);
    }

    @Override
    public void init(Context context) {
        // Must run before deleteLocalVideos and, on versions below 24, getLocaleName, which use this
        // field.
        this.context = context;
    }

    @Override
    public String getLogFolder() {
        return DeviceStartup.getLogFolder();
    }

    @Override
    public void reopenMainPage(Context context) {
        // greenChannel makes ARouter skip interceptors, so LoginInterceptor's token and lock
        // checks do not run for this route; NEW_TASK with CLEAR_TOP brings an existing
        // MainActivity forward and clears the activities above it.
        ARouter.getInstance()
                .build("/app/activity/MainActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);

        // After navigating, a MessageEvent carrying backToMainDeviceTabAction is posted on the
        // default EventBus for its subscribers.
        EventBus.getDefault().post(new MessageEvent(AppFlags.backToMainDeviceTabAction));
    }

    @Override
    public String aesEncrypt(String key, String data) {
        return Easy4IpComponentApi.instance().AesEncrypt(key,data);
    }

    @Override
    public void setDebugMode(boolean debug) {
        // Stores debug as the flag that isDebugMode returns.
        isDebug = debug;
    }

    @Override
    public void logoutSilently(Context context, boolean goToLogin) {
        Easy4ipUtils.logoutSilently(context,goToLogin);
    }

    @Override
    public void initConfigServer(Context context) {
        Easy4ipConfigServer.getInstance().initialize(context);
    }

    @Override
    public String getExtraCacheFolder() {
        return DeviceStartup.getExtraCacheFolder();
    }

    @Override
    public String getSnapshotFolder() {
        return DeviceStartup.getSnapshotFolder();
    }

    @Override
    public String getChannelCoverUrl(String deviceId, String channelId) {
        return ImageDownloader.Scheme.FILE.wrap(MediaFileUtils.buildSnapshotPath(deviceId, channelId));
    }

    // The names the other modules call.

    /** True while MainActivity is alive (setMainPageAlive). */
    private boolean mainPageAlive = false;

    /**
     * Password encryption and decryption are the plain AES calls above, with the given key.
     */
    @Override
    public String encryptPassword(String key, String password) {
        return aesEncrypt(key, password);
    }

    @Override
    public String decryptPassword(String key, String data) {
        return aesDecrypt(key, data);
    }

    @Override
    public String getChannelThumbPath(String deviceId, int channelIndex) {
        // Same path as buildSnapshotPath, with the channel index turned into text.
        return buildSnapshotPath(deviceId, channelIndex);
    }

    @Override
    public String getPictureLocalPath(String deviceId, int channelIndex) {
        // Same value as replaceChannelIndex for these arguments.
        return replaceChannelIndex(deviceId, channelIndex);
    }

    @Override
    public String getAutoCoverUrl(String deviceId, String channelId) {
        // getAutoCoverUrl, getCoverUrl, getImageCacheKey and getPictureCacheKey all return
        // getChannelCoverUrl's file URL, so a cache key equals the cover URL for the same device
        // and id.
        return getChannelCoverUrl(deviceId, channelId);
    }

    @Override
    public String getCoverUrl(String deviceId, String channelId) {
        return getChannelCoverUrl(deviceId, channelId);
    }

    @Override
    public String getImageCacheKey(String deviceId, String moduleId) {
        return getChannelCoverUrl(deviceId, moduleId);
    }

    @Override
    public String getPictureCacheKey(String deviceId, String channelId) {
        return getChannelCoverUrl(deviceId, channelId);
    }

    @Override
    public OrmLiteSqliteOpenHelper getOrmLiteHelper(Context context) {
        return getDatabaseHelper(context);
    }

    @Override
    public String getLocalPictureDirectory() {
        // getLocalPictureDirectory and getFileDirPath both return the snapshot folder, as
        // getSnapshotFolder does.
        return DeviceStartup.getSnapshotFolder();
    }

    @Override
    public String getFileDirPath() {
        return DeviceStartup.getSnapshotFolder();
    }

    @Override
    public String getLocalVideoDirectory() {
        // Same folder as getVideoFolder.
        return DeviceStartup.getVideoFolder();
    }

    @Override
    public String getRootPath() {
        return MediaFileUtils.getBasePath();
    }

    /** Downloaded records lie directly in this folder (no trailing separator). */
    @Override
    public String getStorageRoot() {
        // The regex removes only one trailing "/", so ".../download/" becomes ".../download", and
        // a path without one is returned unchanged.
        return MediaFileUtils.getFolder("download").replaceAll("/$", "");
    }

    @Override
    public String getTempRoot() {
        // Returned as MediaFileUtils gives it, without the trimming that getStorageRoot applies.
        return MediaFileUtils.getCacheFolder("download_tmp");
    }

    @Override
    public String getDownloadDir() {
        // getDownloadDir, getDownloadDirectory, getDownloadPath, getRecordDir and getVideoPath all
        // return this same trimmed download folder.
        return getStorageRoot();
    }

    @Override
    public String getDownloadDirectory() {
        return getStorageRoot();
    }

    @Override
    public String getDownloadPath() {
        return getStorageRoot();
    }

    @Override
    public String getRecordDir() {
        return getStorageRoot();
    }

    @Override
    public String getVideoPath() {
        return getStorageRoot();
    }

    @Override
    public String getCachePath() {
        return MediaFileUtils.getCacheFolder("files");
    }

    @Override
    public String getImageCachePath() {
        // clearCache empties this folder, the video cache folder and the extra cache folder.
        return MediaFileUtils.getCacheFolder("image");
    }

    @Override
    public String getVideoCachePath() {
        return MediaFileUtils.getCacheFolder("video");
    }

    @Override
    public String getExtraCachePath() {
        return DeviceStartup.getExtraCacheFolder();
    }

    @Override
    public String getLogDirPath() {
        // Trimmed like getStorageRoot and built through MediaFileUtils, unlike getLogFolder, which
        // comes from DeviceStartup.
        return MediaFileUtils.getFolder("log").replaceAll("/$", "");
    }

    @Override
    public String getAvailableAreasDir() {
        return MediaFileUtils.getFolder("areas");
    }

    @Override
    public String getUserIconDir() {
        return MediaFileUtils.getFolder("usericon");
    }

    @Override
    public String getHeadImageDir() {
        // getHeadImageDir and getAvatarDirPath both return the user icon folder.
        return getUserIconDir();
    }

    @Override
    public String getAvatarDirPath() {
        return getUserIconDir();
    }

    @Override
    public String getTakePhotoPath() {
        // The photo path is whatever JPEG name MediaFileUtils generates at the call; getCaptureUri
        // wraps it in a file Uri.
        return generateJpgFileName(null);
    }

    @Override
    public Uri getCaptureUri() {
        return Uri.fromFile(new java.io.File(getTakePhotoPath()));
    }

    @Override
    public String getCoverImagePath() {
        // The file name is appended with no separator, so the folder string has to end with one.
        return MediaFileUtils.getFolder("cover") + "custom_cover.jpg";
    }

    @Override
    public String getFaqUrl() {
        return ProviderLocator.getWebViewUrlProvider().getFaqUrl();
    }

    @Override
    public String getMyOrderUrl() {
        return ProviderLocator.getWebViewUrlProvider().getOrderFormUrl();
    }

    @Override
    public String getMyPlanUrl() {
        return ProviderLocator.getWebViewUrlProvider().getMyCloudUrl();
    }

    /** Account-linking page of the web server; the skill is bound with the code sent to redirect_uri. */
    @Override
    public String getAlexaAuthUrl() {
        String web = OemConfig.getInstance().getWebBaseUrl();
        // Uri.encode percent-encodes the redirect URL, including ":" and "/", so it stays one
        // query value; for a base W the result is W/alexa/authorize?redirect_uri= followed by the
        // encoded W/alexa/redirect.
        return web + "/alexa/authorize?redirect_uri=" + Uri.encode(web + "/alexa/redirect");
    }

    @Override
    public String getAppId() {
        return OemConfig.getInstance().getAppId();
    }

    @Override
    public String getAppLanguage() {
        // Language code only, such as "en", where getLocaleName gives "en_US".
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getTlsVersion() {
        // A fixed protocol name.
        return "TLSv1.2";
    }

    @Override
    public boolean isAppActive() {
        // Reports the main-page flag kept by setMainPageAlive and nothing wider.
        return mainPageAlive;
    }

    @Override
    public void setMainPageAlive(boolean alive) {
        mainPageAlive = alive;
    }

    @Override
    public boolean isCallReminderEnabled() {
        // Always on.
        return true;
    }

    @Override
    public boolean isCloudStorageSupported() {
        return OemConfigManager.getInstance().isCloudStorageSupported();
    }

    @Override
    public boolean isVasSupported() {
        // isVasSupported reads the OEM cloud-service setting.
        return OemConfigManager.getInstance().isCloudServiceEnabled();
    }

    @Override
    public boolean isRecordDownloadAllowed() {
        return OemConfigManager.getInstance().isRecordDownloadEnabled();
    }

    /** Help pages are left out for overseas accounts (see startHelpWebActivity). */
    @Override
    public boolean isHelpHidden() {
        return ProviderLocator.getUserProvider().isOverseasAccount();
    }

    @Override
    public boolean isVipMode() {
        // Reads whether the user has the protect service.
        return ProviderLocator.getUserProvider().hasProtectService();
    }

    /** Drops the user's cached pictures and videos (before another login). */
    @Override
    public void clearCache() {
        // ImageLoader's caches are touched only once it is initialised; the three cache folders
        // are deleted either way.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        FileUtils.deleteFiles(getImageCachePath());
        FileUtils.deleteFiles(getVideoCachePath());
        FileUtils.deleteFiles(getExtraCachePath());
    }

    @Override
    public void backToHome(Context context) {
        // This method and the home, main-page, settings and device-add exits that follow all just
        // call reopenMainPage.
        reopenMainPage(context);
    }

    @Override
    public void goHomePage(Context context) {
        reopenMainPage(context);
    }

    @Override
    public void openHomePage(Context context) {
        reopenMainPage(context);
    }

    @Override
    public void goHome(Activity activity) {
        reopenMainPage(activity);
    }

    @Override
    public void goMain(Activity activity) {
        reopenMainPage(activity);
    }

    @Override
    public void goToMainPage(Activity activity) {
        reopenMainPage(activity);
    }

    @Override
    public void openMainPage(Activity activity) {
        reopenMainPage(activity);
    }

    @Override
    public void openSettings(Activity activity) {
        reopenMainPage(activity);
    }

    @Override
    public void exitDeviceAdd(Activity activity) {
        reopenMainPage(activity);
    }

    /** A screen opened from a push closes onto the main screen when that is not running. */
    @Override
    public void handleBackPressed(Activity activity) {
        // When the main page is already alive, nothing happens here.
        if (!mainPageAlive) {
            reopenMainPage(activity);
        }
    }

    /** After the cloud logout: the local session ends and the login screen opens on a new task. */
    @Override
    public void gotoLoginPage(Activity activity, boolean enabled) {
        // The account cache is cleared before goToLogin runs with true.
        ProviderLocator.getUserProvider().clearAccountCache();
        Easy4ipUtils.goToLogin(activity, true);
    }

    @Override
    public void onCacheCleared(Activity activity, boolean enabled) {
        // The flag is passed on as logoutSilently's goToLogin.
        logoutSilently(activity, enabled);
    }

    @Override
    public void launchPage(Activity activity, Bundle bundle) {
        // The whole bundle becomes the play screen's extras, and its request_code entry, 0 by
        // default, is the result code.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(bundle)
                .navigation(activity, bundle.getInt("request_code", 0));
    }

    @Override
    public void openWebView(Context context, Bundle bundle) {
        // Both web-view entry points go through handleLaunchExtras, so a null context ends them
        // silently.
        handleLaunchExtras(context, bundle);
    }

    @Override
    public void startWebViewActivity(Activity activity, Bundle bundle) {
        handleLaunchExtras(activity, bundle);
    }

    /** The channel's cloud storage page (name: the settings page's channel id). */
    @Override
    public void goToCloudServicePage(Activity activity, String deviceId, String name, int requestCode) {
        // The URL asks for the "cloudStorage" page; unlike startDeviceActivity, no HELP, TITLE or
        // HELP_URL extras are sent.
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getWebViewUrlProvider().getCloudStorageUrl(deviceId, name, "cloudStorage"))
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceId)
                .withString("CHANNEL_INDEX", name)
                .navigation(activity, requestCode);
    }

    @Override
    public void openCloudStorage(Activity activity, String deviceId, String channelId, int requestCode) {
        // Both cloud-storage aliases pass the channel id as goToCloudServicePage's name.
        goToCloudServicePage(activity, deviceId, channelId, requestCode);
    }

    @Override
    public void openCloudStorageService(Activity activity, String deviceId, String channelId, int requestCode) {
        goToCloudServicePage(activity, deviceId, channelId, requestCode);
    }

    // The play screens' "open local files" (pictures when true, videos when false).

    @Override
    public void switchPlayMode(Activity activity, boolean enabled) {
        openLocalFilePage(activity, enabled);
    }

    @Override
    public void openCloudService(Activity activity, boolean enabled) {
        openLocalFilePage(activity, enabled);
    }

    @Override
    public void updateRecordState(Activity activity, boolean isCurrentRecord) {
        openLocalFilePage(activity, isCurrentRecord);
    }

    @Override
    public void setAudioEnabled(Activity activity, boolean enabled) {
        openLocalFilePage(activity, enabled);
    }

    @Override
    public void onPermissionResult(Activity activity, boolean permitted) {
        openLocalFilePage(activity, permitted);
    }

    @Override
    public void openPowerSavingPage(Activity activity) {
        // Also returns to the main page through reopenMainPage.
        reopenMainPage(activity);
    }
}
