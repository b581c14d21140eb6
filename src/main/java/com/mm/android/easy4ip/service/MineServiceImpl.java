package com.mm.android.easy4ip.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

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
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Implements AppSettingsApi mostly by delegating to helpers; the context field is set only by
 * init.
 */
public class MineServiceImpl extends BaseService implements AppSettingsApi {
    Context context;

    /**
     * Written by setNotificationEnabled and read by isDebugMode; while true, LoginInterceptor
     * skips the fingerprint and gesture locks.
     */
    private boolean isDebug = false;

    @Override
    public int getStringResId(int resCode) {
        return ErrorHelper.getErrorResId2(resCode);
    }

    @Override
    public String formatServerUrl(String image, int size) {
        // size is passed on as text, so 320 becomes "320".
        return MediaFileUtils.buildSnapshotPath(image, size + "");
    }

    @Override
    public String getAppVersionName() {
        return DeviceStartup.getAppVersionName();
    }

    /**
     * b selects the alternate web URL. HELP is true only in OEM builds for non-overseas accounts.
     */
    @Override
    public void startLoginActivity(Activity activity, String alarmId, String sn, String storageType, boolean b, int requestCode) {
        String url = ProviderLocator.getWebViewUrlProvider().buildWebUrl(alarmId, sn, storageType);
        String helpUrl = b ?
                ProviderLocator.getWebViewUrlProvider().buildAlternateWebUrl(alarmId, sn, storageType)
                : url;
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
    public void startDeviceActivity(Activity activity, String alarmId, String sn,int requestCode) {
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getWebViewUrlProvider().buildDeviceUrl(alarmId, sn))
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", alarmId)
                .withString("CHANNEL_INDEX", sn)
                .withBoolean("HELP",(OemAppInitializer.getInstance().isEnabled() && !ProviderLocator.getUserProvider().isOverseasAccount()))
                .withString("TITLE", activity.getResources().getString(R.string.common_help))
                .withString("HELP_URL", ProviderLocator.getWebViewUrlProvider().getHelpUrl())
                .navigation(activity, requestCode);

    }

    @Override
    public String getAppKey() {
        return DeviceStartup.getAppKey();
    }

    @Override
    public Intent createMainIntent(Context context) {
        // A null context yields null instead of an intent.
        if (context == null) {
            return null;
        }
        Intent mInboxIntent = new Intent(context, ShortcutDispatcherActivity.class);
        mInboxIntent.setAction(Intent.ACTION_VIEW);
        return mInboxIntent;
    }

    @Override
    public void saveLastUser(String alarmInSetting) {
        // Deletes local videos for the one id given; needs context from init.
        ArrayList<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(alarmInSetting);
        LocalFileManager.getInstance(context).deleteVideos(deviceIdList);
    }

    @Override
    public String buildImageUrl(String folder, int size) {
        return MediaFileUtils.replaceChannelIndex(folder, size);
    }

    @Override
    public String getAppSecret() {
        // Empty locale list gives en_US; otherwise language and country joined by "_", e.g. fr_FR,
        // or fr_ when country is empty.
        Locale loc = null;
        if (Build.VERSION.SDK_INT >= 24) {
            if (LocaleList.getDefault().size() > 0) loc = LocaleList.getDefault().get(0);
        } else {
            // Before API 24 this reads the context field, so init must run first.
            loc = context.getResources().getConfiguration().locale;
        }
        return (loc != null) ? loc.getLanguage() + "_" + loc.getCountry(): "en_US";
    }

    @Override
    public String getDeviceToken() {
        return DeviceStartup.getDeviceToken();
    }

    @Override
    public String getLocalizedText(String mData, String mPrefix) {
        return Easy4IpComponentApi.instance().AesDecrypt(mData,mPrefix);
    }

    @Override
    public void openSettingsPage(Activity activity, boolean b) {
        ARouter
                .getInstance()
                .build("/MineModule/activity/LocalFileActivity")
                .withBoolean("isLocalPic", b)
                .withBoolean("isFromPlay",true)
                .navigation(activity);
    }

    @Override
    public String normalizePhoneNumber(String phoneNumber) {
        return MediaFileUtils.generateJpgFileName();
    }

    @Override
    public boolean isDebugMode() {
        return isDebug;
    }

    @Override
    public String getCurrentUserId() {
        return DeviceStartup.getAppKey();
    }

    @Override
    public void handleLaunchExtras(Context context, Bundle bundle) {
        // bundle must not be null, since containsKey is called on it.
        if (context == null) return;
        String pageTitle = "";
        // The title defaults to empty when the bundle has no WEBTITLE.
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
    public String getAccessToken() {
        return DeviceStartup.getAccessToken();
    }

    @Override
    public String[] splitServerList(String storagePath) {
        return MediaFileUtils.generateLocalFilePaths(storagePath);
    }

    @Override
    public OrmLiteSqliteOpenHelper getDatabaseHelper(Context context) {
        return DatabaseManager.getHelper(context);
    }

    @Override
    public void init(Context context) {
        // Must run before saveLastUser and, on versions below 24, getAppSecret, which use this
        // field.
        this.context = context;
    }

    @Override
    public String getSessionId() {
        return DeviceStartup.getSessionId();
    }

    @Override
    public void clearAppCache(Context context) {
        // greenChannel skips LoginInterceptor, so no login or lock screen appears before the main
        // screen reopens on a cleared stack.
        ARouter.getInstance()
                .build("/app/activity/MainActivity")
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);

        EventBus.getDefault().post(new MessageEvent(AppFlags.backToMainDeviceTabAction));
    }

    @Override
    public String buildRequestSign(String ip_address, String ip_addressFlag) {
        return Easy4IpComponentApi.instance().AesEncrypt(ip_address,ip_addressFlag);
    }

    @Override
    public void setNotificationEnabled(boolean b) {
        // Stores b as the flag that isDebugMode returns.
        isDebug = b;
    }

    @Override
    public void setAutoLogin(Context context, boolean b) {
        Easy4ipUtils.logout2(context,b);
    }

    @Override
    public void restartApp(Context context) {
        Easy4ipConfigServer.getInstance().updateAccountCache(context);
    }

    @Override
    public String getRefreshToken() {
        return DeviceStartup.getRefreshToken();
    }

    @Override
    public String getPlatformName() {
        return DeviceStartup.getPlatformName();
    }

    @Override
    public String encryptPassword(String state, String pathB) {
        return ImageDownloader.Scheme.FILE.wrap(MediaFileUtils.buildSnapshotPath(state, pathB));
    }
}
