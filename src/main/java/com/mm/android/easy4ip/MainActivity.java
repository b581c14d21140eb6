/*
 * Hosts the app's main three-tab screen (devices, messages, account) and drives what happens once
 * a logged-in user reaches it. onCreate builds the tabs through initMainContent, which also starts
 * background fetches, a chain of startup dialogs that stops at the first one shown, a network
 * receiver and an unread-count subscription. onCreate then routes the launch intent (deep link,
 * push tap or home-screen shortcut) to the right page. While the activity lives, EventBus handlers
 * and the network receiver keep the tab badges, device cache and React Native pages updated, and
 * onDestroy undoes the registrations. The tab views must exist before the badge, push and event
 * code runs, because that code reads messageTabIcon, mineTabIcon and viewPager.
 */
package com.mm.android.easy4ip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.reactnative.ReactNativeManager;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.devicehomemodule.p_home.DeviceHomeFragment;
import com.mm.android.easy4ip.adapter.TabPagerAdapter;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.easy4ip.share.views.MyCustomScrollViewPager;
import com.mm.android.easy4ip.helper.DeviceStartup;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.mm.android.easy4ip.helper.TabBarManager;
import com.mm.android.messagemodule.ModuleActionEvent;
import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.messagemodule.ui.mvp.view.MessageCenterFragment;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mine.MeTabFragment;
import com.mm.android.mine.service.AccountRequests;
import com.mm.android.mine.settings.UserExperienceDialog;
import com.mm.android.mine.settings.feedback.MyFeedbackWebViewActivity;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.mine.util.UpgradeChecker;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.DHMultiChoiceDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.H5URLInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNHomeModule;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceRemovedEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceShareStateEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceStateEvent;
import com.mm.android.mobilecommon.eventbus.event.HumanStrategyEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.mobilecommon.eventbus.event.ShareCountEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.eventbus.event.user.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.user.LoginStateEvent;
import com.mm.android.mobilecommon.eventbus.event.user.ReLoginEvent;
import com.mm.android.mobilecommon.eventbus.event.user.UserInfoRefreshEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeConverter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.utils.EventReporter;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.creditTerminal.CreditTerminalManageActivity;
import com.mm.android.usermodule.fingerPrint.FingerPrintHelper;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.register.ModifyCountryActivity;
import com.mm.android.usermodule.security.GesturePwdUtils;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.weburl.WebUrlManager;
import com.mm.android.usermodule.widget.ActivitySubscribeDialog;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import java.util.ArrayList;
import java.util.List;

import base.global.common.env.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Implements the tab-change callback so that TabPagerAdapter and onTabChanged keep tabHost,
 * viewPager and currentTabIndex pointing at the same page.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener {
    /**
     * Type name of the last connected network, such as "WIFI", or null after a loss. It is static,
     * so it outlives this activity and a later instance compares against it. It is written only by
     * handleNetworkChange, which runs on a background thread.
     */
    private static String networkType;
    MyCustomScrollViewPager viewPager;
    private TabHost tabHost;
    /**
     * Fixes the tab order: index 0 is devices, 1 is messages and 2 is account. tabIconResIds,
     * createTabView and onTabChanged all rely on these same indices.
     */
    private Class[] tabFragments = {DeviceHomeFragment.class, MessageCenterFragment.class, MeTabFragment.class};
    private int[] tabIconResIds = {R.drawable.device_tab_selector, R.drawable.message_tab_selector, R.drawable.me_tab_selector};
    /**
     * Created on demand in requestNotificationPermission.
     */
    private PermissionHelper permissionManager;
    /**
     * Set by createTabView and null until setupTabs has run; the badge methods dereference it.
     */
    private ImageView messageTabIcon;
    private ImageView mineTabIcon;
    /**
     * Created in registerNetworkReceiver, then unregistered and nulled in onDestroy.
     */
    NetworkChangeReceiver networkReceiver;
    /**
     * Created on the main thread with the activity, so posted runnables run on the main thread
     * after the current event has been handled.
     */
    Handler handler = new Handler();
    /**
     * Kept so that a successful verification in verifyAccountInfo can dismiss it; each call to
     * showTwoStepVerificationDialog replaces it.
     */
    private LCAlertDialog twoStepDialog;
    /**
     * Request codes matched in onActivityResult: 1 for the account-binding flow and 2 for country
     * selection.
     */
    private int userChangeRequestCode = 0X01;
    private int countryRequestCode = 0X02;
    /**
     * Saved under "pos" in onSaveInstanceState and restored through onTabChanged.
     */
    private int currentTabIndex = 0;
    /**
     * Attempt counter for retryUserExperienceSetting; a value of 1 means idle or that the last
     * call succeeded.
     */
    private int loginRetryCount = 1;
    /**
     * Read by createTabView and TabBarManager.updateTabHost to choose between the unread and read
     * icon; refreshMessageBadge sets it.
     */
    public boolean messageUnread = false;
    public boolean mineUnread = false;
    /**
     * When true, the image_valid_code_finish event reopens the two-step dialog; verifyAccountInfo
     * sets and clears it.
     */
    private boolean awaitingValidCode = false;//是否等待两步验证返回结果

    /**
     * Shows a non-cancelable prompt when the user profile has no country. It returns true in that
     * case so processStartupDialogs stops. The button opens the country picker for result, and
     * onActivityResult then continues with the binding check.
     */
    private boolean checkCountryInfo(){
        String countryName = ProviderLocator.getUserProvider().getUserInfo().getCountry();
        boolean countryTipNeedShow = TextUtils.isEmpty(countryName);
        LogUtils.info("225650", "data checkCountryInfo" + countryName);
        if (countryTipNeedShow) {
            new LCAlertDialog.Builder(this)
                    .setTitle(R.string.country_tip_title)
                    .setCancelable(false)
                    .setMessage(R.string.country_tip_content)
                    .setPositiveButton(R.string.go_to_setting, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                            Intent intent = new Intent();
                            intent.putExtra("ACCOUNT_COUNTRY_CODE", "");
                            intent.putExtra("IS_FROM_HOME_DIALOG", true);
                            intent.setClass(MainActivity.this, ModifyCountryActivity.class);
                            // countryRequestCode (2) sends the picker's result to the
                            // checkNeedBindEmail call in onActivityResult.
                            startActivityForResult(intent, countryRequestCode);
                        }
                    })
                    .create()
                    .show(getSupportFragmentManager(), null);
        }
        return countryTipNeedShow;
    }
    /**
     * Every callback, including error and completion, only redraws the message badge from
     * AlarmMessageUtils' count, so the emitted value is never read. onDestroy unsubscribes and
     * nulls it.
     */
    private Subscriber<Integer> unreadSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            refreshMessageBadge();
        }

        @Override
        public void onError(Throwable e) {
            refreshMessageBadge();
        }

        @Override
        public void onNext(Integer integer) {
            refreshMessageBadge();
        }
    };
    /**
     * Re-subscribes the same subscriber with different flags from registerUnreadSubscriber. It is
     * called when an event reports that the unread count changed.
     */
    private void loadUnreadMessages(){
        ProviderLocator.getMessageProvider().subscribeUnreadCount(unreadSubscriber,false,true);
    }
    /**
     * Posting to handler runs the fingerprint check after the current event handler returns, not
     * inside it.
     */
    private void checkFingerprintThird() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FingerPrintHelper.checkFingerprint(MainActivity.this, "third");
            }
        });

    }
    /**
     * Redraws the account tab icon in its read state and keeps its current selection. mineTabIcon
     * must already be set by setupTabs.
     */
    private void updateMineTabBadge() {
        TabBarManager.getInstance(getApplicationContext()).displayTabIcon(mineTabIcon, "mineRead", mineTabIcon.isSelected());
    }

    /**
     * Listens for connectivity changes and for the app's own notification-click broadcast. On API
     * 33 and above the receiver is registered as not exported. Below that, a sender must hold a
     * permission whose name is built from the package name.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.mm.android.easy4ip.NotificationClickReceiver");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Returns true whenever the register-time flag is set, so the rest of the startup chain is
     * skipped. This holds even when showUserExperienceDialog returns early on a non-overseas build
     * without showing anything.
     */
    private boolean showUserExperiencePlanIfRegistered() {
        if (PreferenceHelper.getInstance(this).getBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN")) {
           showUserExperienceDialog();
            return true;
        }
        return false;
    }
    /**
     * Builds one tab per entry in tabFragments. The offscreen page limit equals the tab count, so
     * all three fragments stay alive while switching. Tab tags are the string indices "0" to "2",
     * which onTabChanged parses back to ints.
     */
    private void setupTabs() {
        viewPager = (MyCustomScrollViewPager)findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(tabFragments.length);
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, tabHost, viewPager, this);
        for (int i = 0, length = tabFragments.length; i < length; i++) {
            tabPagerAdapter.addTab(tabHost.newTabSpec("" + i).setIndicator(createTabView(i)), tabFragments[i], null);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }


    /**
     * Open two-step verification management interface
     */
    private void openTerminalManage(String account){
            // bindWay packs an account-type flag with the value 12 through
            // AccountBindState.combine. For an email account the flag is 1<<30 = 1073741824; for
            // any other account it is 0.
            int bindWay =  AccountBindState.combine(StringUtils2.isEmail(account)?1<<30:0,12);
            CreditTerminalManageActivity.Companion.start(MainActivity.this,bindWay,account,1,false);
    }


    /**
     * Shows the binding prompt only when the account needs binding and a per-user preference
     * allows it. That preference key is prefixed with the user id and defaults to true. Returns
     * true when the dialog was shown, so the startup chain stops there.
     */
    private boolean checkNeedBindEmail() {
        long userId =  ProviderLocator.getUserProvider().getUserId();
        boolean needBindEmail = PreferenceHelper.getInstance(this).getBoolean(userId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", true);
        boolean isAccountNeedBind = ProviderLocator.getUserProvider().needBindAccount();
        LogUtils.info("225650","data checkNeedBindEmail" + isAccountNeedBind );
        if (needBindEmail && isAccountNeedBind) {
            showBindAccountDialog();
            return true;
        }
        return false;
    }

    /**
     * Routes a launch or new intent. A view intent with the custom scheme opens a web page, an
     * isPushStart extra goes to handlePushMessage, and shortcut extras open the device, AP or
     * channel page they name. Each shortcut branch shows a toast and stops when its target is no
     * longer in the account's device cache.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String scheme = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action)) {
            if (!TextUtils.isEmpty(scheme) && scheme.startsWith("imoulife://")) {
                // Strips the scheme prefix and URL-encodes the rest. The listed characters stay
                // unescaped, so the path, query and fragment survive as written.
                Intent imoulifeIntent = MyCloudWebViewActivity.createIntent(this, "",
                        Uri.encode(scheme.substring("imoulife://".length()), "-![.:/,%?&=]#"));
                startActivity(imoulifeIntent);
            }
        }

        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("isPushStart")) {
                // Reads the activity's current intent rather than the argument; onNewIntent calls
                // setIntent first, so the two match.
                handlePushMessage(getIntent().getExtras());
            }
        }
        // 桌面快捷方式启动，需要特殊处理
       if (intent.getExtras() != null && intent.getExtras().containsKey("is_from_shortcut") && intent.getExtras().containsKey("device_id")) {
            // Every shortcut carries device_id. The branch is then chosen by product_id, then
            // ap_id, then channel_id, in that order, with a plain device page as the fallback.
            String deviceId = intent.getExtras().getString("device_id");
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            if (intent.getExtras().containsKey("product_id")) {
                // 如果有产品ID，说明是设备的快捷方式
                String productId = intent.getExtras().getString("product_id");
                if (TextUtils.isEmpty(productId)) {
                    return;
                }
                // Falls back from the cached IoT entry to queryIot when the cached entry is null
                // or lacks a product id or device id.
                DHIot dhDevice = ProviderLocator.getDeviceCacheManager().getIot(deviceId,productId);
                if (!(null != dhDevice && !TextUtils.isEmpty(dhDevice.getProductId()) && !TextUtils.isEmpty(dhDevice.getDeviceId()))) {
                    dhDevice = ProviderLocator.getDeviceCacheManager().queryIot(deviceId, productId);
                }
                if (dhDevice == null || TextUtils.isEmpty(dhDevice.getDeviceId()) || TextUtils.isEmpty(dhDevice.getProductId())) {
                    showToast(R.string.device_not_in_your_account);
                    return;
                }
                // These two product ids open the native middle page with the device and product id
                // instead of a React Native module.
                if (TextUtils.equals(productId, "drc9een6i76ma9js")||TextUtils.equals(productId, "m7hjks0l6u8sgwj0")){
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id",deviceId);
                    bundle.putString("product_id",productId);
                    ARouter.getInstance().build("/RobotModule/activity/RobotMiddlePageActivity").with(bundle).navigation(this);
                    return;
                }
                // Builds the React Native module start request keyed by product id. Group control
                // is normalized so that only "1" stays "1" and any other value, including null,
                // becomes "0".
                StartRNHomeModule startRNHomeModule = new StartRNHomeModule();
                startRNHomeModule.setModuleKey(productId);
                startRNHomeModule.setProductId(productId);
                startRNHomeModule.setDebug(false);
                StartRNExtendParam startRNExtendParam = new StartRNExtendParam();
                startRNExtendParam.setDeviceId(deviceId);
                startRNExtendParam.setProductId(productId);
                startRNExtendParam.setGroupControlFlg("1".equalsIgnoreCase(dhDevice.getGroupControlFlg()) ? "1" : "0");
                startRNExtendParam.setLanguage(ProviderLocator.getAppProvider().getLanguage());
                startRNExtendParam.setShareStatus(dhDevice.getShareStatus());
                startRNExtendParam.setAccount(ProviderLocator.getUserProvider().getAccount());
                startRNHomeModule.setExtendParam(startRNExtendParam);
                // Both callbacks dismiss the progress dialog; a failure also shows a load-failed
                // toast.
                showProgressDialog();
                ActionHelper.doAction(this, startRNHomeModule.getUrl(), new Callback<Object>() {
                    @Override
                    public void onFail(String code, String message) {
                        dismissProgressDialog();
                        showToast(R.string.device_manager_load_failed);
                    }

                    @Override
                    public void onSuccess(Object result) {
                    dismissProgressDialog();
                    }
                });
            }else{
                // 如果没有产品ID，并且有APID，说明是AP的快捷方式
                if (intent.getExtras().containsKey("ap_id")) {
                    String apId = intent.getExtras().getString("ap_id");
                    if (TextUtils.isEmpty(apId)) {
                        return;
                    }
                    List<DHAp> dhAps = ProviderLocator.getDeviceCacheManager().getAps(deviceId);
                    if (dhAps == null || dhAps.isEmpty()) {
                        showToast(R.string.device_not_in_your_account);
                        return;
                    }
                    DHAp currentAp = null;
                    // The loop has no break, so if several APs match the id case-insensitively,
                    // the last match wins.
                    for (DHAp dhAp : dhAps) {
                        if (apId.equalsIgnoreCase(dhAp.getApId())) {
                            currentAp = dhAp;
                        }
                    }
                    if (currentAp == null) {
                        showToast(R.string.device_not_in_your_account);
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", currentAp.getDeviceId());
                        // An empty AP id or "-1" is left out of the bundle, so device settings
                        // open without an AP id.
                        if (!TextUtils.isEmpty(currentAp.getApId()) && !"-1".equalsIgnoreCase(currentAp.getApId())) {
                            bundle.putString("ap_id", currentAp.getApId());
                        }
                        // The settings type is passed as its enum ordinal, together with request
                        // code 0.
                        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal());
                        bundle.putInt("request_code", 0);
                        ProviderLocator.getDeviceModuleHelperProvider().goDeviceSetting(this, bundle);
                    }
                } else {
                    if(intent.getExtras().containsKey("channel_id")){
                        String channelId = intent.getExtras().getString("channel_id");
                        if (TextUtils.isEmpty(channelId)) {
                            return;
                        }
                        // 如果没有APID，有通道ID，说明是通道的快捷方式
                        List<DHChannel> dhDeviceChannels = ProviderLocator.getDeviceCacheManager().getChannels(deviceId);
                        if (dhDeviceChannels == null || dhDeviceChannels.isEmpty()) {
                            showToast(R.string.device_not_in_your_account);
                            return;
                        }
                        DHChannel currentDeviceChannel = null;
                        // Same matching rule as for APs: a case-insensitive id comparison where
                        // the last match wins.
                        for (DHChannel dhDeviceChannel : dhDeviceChannels) {
                            if (channelId.equalsIgnoreCase(dhDeviceChannel.getChannelId())) {
                                currentDeviceChannel = dhDeviceChannel;
                            }
                        }
                        if (currentDeviceChannel == null) {
                            showToast(R.string.device_not_in_your_account);
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            // The channel key combines the device id, the channel id, and 1 for a
                            // shared channel or 0 for an owned one. The player is told the video
                            // is online.
                            bundle.putString("CHANNEL_UUID", DeviceUtils.getChannelUuid(currentDeviceChannel.getDeviceId(), currentDeviceChannel.getChannelId(), currentDeviceChannel.isShared() ? 1 : 0));
                            bundle.putBoolean("IS_VIDEO_ONLINE", true);
                            EventReporter.reportDesktopShortCut("desktopshortcut", deviceId, "desktopshortcut", "videoLog");
                            // greenChannel makes ARouter skip its interceptors for this
                            // navigation.
                            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).greenChannel().navigation(this);
                        }
                    }else{
                        // 如果都没有，说明是设备的快捷方式
                        DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                        if (dhDevice == null) {
                            showToast(R.string.device_not_in_your_account);
                            return;
                        }
                        // Devices for which DeviceUtils.shouldOpenDeviceSetting holds go straight
                        // to device settings; all others open the detail page.
                        if (DeviceUtils.shouldOpenDeviceSetting(dhDevice)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", dhDevice.getDeviceId());
                            bundle.putInt("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SETTING.ordinal());
                            bundle.putInt("request_code", 0);
                            ProviderLocator.getDeviceModuleHelperProvider().goDeviceSetting(this, bundle);
                        } else {
                            ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withString("device_id",deviceId).navigation(this);
                        }
                    }
                }
            }
        }
    }

    private void initMessageModule() {
        com.mm.android.messagemodule.utils.AlarmMessageUtils.init();
    }
    /**
     * Non-cancelable binding prompt. The bind flow starts for result with request code 1, so
     * onActivityResult refreshes user status afterwards. Domestic countries pass 0 as the first
     * combine argument and all others pass 1<<30.
     */
    private void showBindAccountDialog() {
        boolean isDomestic = CountryUtils.isDomestic(ProviderLocator.getUserProvider().getUserInfo().getCountry());
        new LCAlertDialog.Builder(this)
                .setTitle(R.string.mobile_common_need_complete_the_account_info)
                .setCancelable(false)
                .setPositiveButton(R.string.user_account_info_bind, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        int bindWay = AccountBindState.combine(isDomestic?0:1<<30,3);
                        UserChangeActivity.startForResult(MainActivity.this,bindWay, userChangeRequestCode);
                    }
                })
                .create()
                .show(getSupportFragmentManager(), null);
    }


    /**
     * Item 0 opens the store listing, and item 1 opens the feedback web page with its title taken
     * from the HTML. Any other item only dismisses the dialog.
     */
    private void showRateDialog() {
        showRateImouDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, new DHMultiChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DHMultiChoiceDialog dialog, int which) {
                if (which == 0) {
                    AppExitUtils.goToMarket(MainActivity.this);
                }else if (which == 1){
                    Intent myfeedbackIntent =
                            MyFeedbackWebViewActivity.createIntent(MainActivity.this
                                    , "", ProviderLocator.getWebViewUrlProvider().getUrl(1));
                    myfeedbackIntent.putExtra("isTitleFollowHTML", true);
                    MainActivity.this.startActivity(myfeedbackIntent);
                }else{
                    dialog.dismiss();
                }
            }
        }, new DHMultiChoiceDialog.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * @description : 判断使用新版前后是否间隔超过半年
     **/
    private boolean isOverHalfYearSinceFirstLogin() {
        LogUtils.debug("32752", "login again time -> " + System.currentTimeMillis() + " after format  ->" +
                DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss") + " isOverHalfYear ->" +
                String.valueOf(((System.currentTimeMillis() - PreferenceHelper.getInstance(this).getLong("NEW_IMOU_FIRST_SUCCESS_LOGIN_FLAG")) / 180 / (24 * 60 * 60 * 1000) >= 1)));
        // The elapsed milliseconds divided by 180 and then by 86,400,000 reach 1 only once 180
        // days have passed. For 200 days: 17,280,000,000 / 180 = 96,000,000, and that / 86,400,000
        // = 1 in integer division, giving true. For 100 days the result is 0. With no stored time,
        // the stored value is 0 and the whole epoch time counts.
        return ((System.currentTimeMillis() - PreferenceHelper.getInstance(this).getLong("NEW_IMOU_FIRST_SUCCESS_LOGIN_FLAG"))
                / 180 / (24 * 60 * 60 * 1000) >= 1);
    }

    /**
     * Retries enabling the account's experience-plan status. Success resets loginRetryCount to 1
     * and each failure adds one. A new attempt starts only while the count is 2 or 3. Starting
     * from 1, three failures in a row give counts 2, 3 and 4, so at most three requests are sent;
     * the count is not reset at 4.
     */
    private void retryUserExperienceSetting() {
        new AccountRequests().updateAccountStatus(true, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (1 == msg.what) {
                    loginRetryCount = 1;
                } else {
                    loginRetryCount++;
                }
                if (loginRetryCount > 1 && loginRetryCount < 4) {
                    retryUserExperienceSetting();
                }
            }
        });
    }
    /**
     * Opens the page a tapped push refers to. Call and SOS pushes assume the message is a
     * UniAlarmMessageInfo. Storage-abnormal, power-saving and IoT pushes each have their own page.
     * Any other message type closes open call and SOS pages and is then opened by the message
     * provider.
     */
    private void handlePushMessage(Bundle bundle) {
        if(bundle == null){
            return;
        }
        boolean isPush = bundle.getBoolean("isPush");
        if(!isPush){
            return;
        }
        UniMessageInfo message = (UniMessageInfo) bundle.getSerializable("message");
        if(message == null){
            return;
        }
        boolean isCall = bundle.getBoolean("talkCallId", false);
        if (isCall) {
            // Example: a call whose server time was 25 s ago, with no call active, opens the call
            // page. One from 40 s ago is relabelled as a videoMotion alarm and continues through
            // the checks below.
            if (System.currentTimeMillis() - ((UniAlarmMessageInfo)message).getServerTime() <= 30 * 1000 && !AppFlags.isCalling) {
                ProviderLocator.getMessageProvider().openPushMessage(message,bundle.getBoolean("isAp"));
                return;
            }
            ((UniAlarmMessageInfo)message).setAlarmMessageType(UniAlarmMessageType.videoMotion.name());
        }
        boolean isSOSCall = bundle.getBoolean("sosAlarm", false);
        // Unlike a call, an SOS push older than 90 s is not relabelled; it simply continues down
        // the checks.
        if (isSOSCall && System.currentTimeMillis() - ((UniAlarmMessageInfo)message).getServerTime() < 90 * 1000) {
            ProviderLocator.getMessageProvider().openPushMessage(message,false);
            return;
        }

        if (message instanceof UniAlarmMessageInfo && UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType())) {
            // The push bundle itself is reused as the route's extras, with the device id and an
            // auto-navigate flag added.
            bundle.putString("device_id", ((UniAlarmMessageInfo) message).getDeviceId());
            bundle.putBoolean("AUTO_GO_PAGE", true);
            ARouter.getInstance().build("/DHDeviceModule/activity/LocalStorageActivity").with(bundle).navigation(this);
            return;
        }
        if (message instanceof UniAlarmMessageInfo && (UniAlarmMessageType.powerSavedIn.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType()) || UniAlarmMessageType.powerSavedOut.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType()))) {
            ProviderLocator.getAppProvider().openPowerSavingPage(this);
            return;
        }
        if (message instanceof UniIotPushMessageInfo) {
            String skip = ((UniIotPushMessageInfo) message).getSkip();
            String content = ((UniIotPushMessageInfo) message).getContent();
            String errorPageUrl = ((UniIotPushMessageInfo) message).getErrorPageUrls();
            String alarmId = ((UniIotPushMessageInfo) message).getAlarmId();
            // Robot middle-page pushes. The skip text must hold a JSON object between its first
            // '{' and its first '}'. If that slice is missing, or pid, did or event cannot be
            // parsed, nothing opens.
            if (!TextUtils.isEmpty(skip) && skip.contains("sweeper/middlePage/message")) {
                // Example: a skip of prefix?{"pid":"a","did":"b"} becomes {"pid":"a","did":"b"}.
                // Because the slice ends at the first '}', the object cannot contain nested
                // objects.
                skip = skip.indexOf("{") >= 0 && skip.indexOf("}") > skip.indexOf("{") ? skip.substring(skip.indexOf("{"), skip.indexOf("}") + 1) : "";
                if (TextUtils.isEmpty(skip)) {
                    return;
                }
                try {
                    LogUtils.debug("212595", "MainActivity content = " + content);
                    JSONObject skipJsonObject = new JSONObject(skip);
                    JSONObject contentJsonObject = new JSONObject(content);
                    // The error page field is a JSON array, and only its first entry is used. It
                    // is an empty string when the field is empty.
                    String robotErrorPageUrl = TextUtils.isEmpty(errorPageUrl) ? "" : new JSONArray(errorPageUrl).optString(0);
                    String pid = skipJsonObject.getString("pid");
                    String did = skipJsonObject.getString("did");
                    int refId = contentJsonObject.getInt("event");
                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(did)) {
                        // The route is posted 600 ms later on viewPager, so viewPager must already
                        // exist. onCreate runs setupTabs before it handles the launch intent.
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String title = ((UniIotPushMessageInfo) message).getTitle();
                                ARouter.getInstance().build("/RobotModule/activity/RobotMiddlePageActivity")
                                        .withString("device_id", did)
                                        .withString("product_id", pid)
                                        .withString("robot_middle_page_error_message_title", title)
                                        .withInt("robot_middle_page_event_ref_id", refId)
                                        .withString("ALARM_ID", alarmId)
                                        .withString("robotErrorPageUrl", robotErrorPageUrl)
                                        .navigation();
                            }
                        }, 600);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Generic module-start links run through ActionHelper with a progress dialog around
            // the call. An IoT skip that matches neither pattern opens nothing.
            if (!TextUtils.isEmpty(skip) && skip.contains("common/startModule")) {
                showProgressDialog();
                ActionHelper.doAction(this, skip, new Callback<Object>() {
                    @Override
                    public void onFail(String code, String message) {
                        dismissProgressDialog();
                        showToast(R.string.device_manager_load_failed);
                        LogUtils.debug("29217", "onFail(MainActivity.java:1242)------->>code=" + code +"     message="+ message);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        dismissProgressDialog();
                        LogUtils.debug("29217", "onSuccess(MainActivity.java:1236)------->>");
                    }
                });
            }
        } else {
            // Posts events asking any open SOS and call pages to finish before the message
            // provider opens the new message.
            EventBus.getDefault().post(new ExitEditModeEvent("event_message_finish_sos_page"));
            EventBus.getDefault().post(new ExitEditModeEvent("event_message_finish_call_page"));
            ProviderLocator.getMessageProvider().openPushMessage(message,bundle.getBoolean("isAp"));
        }
    }
    /**
     * Time of the last accepted Wi-Fi connect, used for the 150 ms debounce in
     * handleNetworkChange; it is reset to 0 when a repeat is dropped.
     */
    private long lastNetworkChangeTime = 0;

    /**
     * Runs on BackgroundExecutor, called from NetworkChangeReceiver. It tells LoginProxy about a
     * loss or a connection and reports each transition from the previous networkType to the new
     * one. It raises the CellularDownloadEvent tip flags when moving off Wi-Fi or when first
     * connecting on a non-Wi-Fi network. A Wi-Fi connect within 150 ms of the last accepted one is
     * dropped without a report.
     */
    private void handleNetworkChange() {
        // 在这里执行网络变化的处理逻辑
        if (!NetworkUtils.isNetworkAvailable()) {
            LoginProxy.getInstance().onNetworkLost();
            CalendarUtils.reportNetworkChange(false, networkType, "null");
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if (cm != null) {
            activeNetInfo = cm.getActiveNetworkInfo();
        }
        if (activeNetInfo == null) {
            CalendarUtils.reportNetworkChange(false, networkType, "null");
            networkType = null;
        } else if (activeNetInfo.isConnected()) {
            LoginProxy.getInstance().onNetworkConnected();
            // A previous type is known here. Wi-Fi to another type raises the three tip flags.
            // Wi-Fi to Wi-Fi, or another type to Wi-Fi, goes through the debounce instead.
            if (networkType != null) {
                if (networkType.equals("WIFI")) {
                    if (!activeNetInfo.getTypeName().equals("WIFI")) {
                        CellularDownloadEvent.playTipPending = true;

                        CellularDownloadEvent.downloadTipPending = true;
                        CellularDownloadEvent.uploadTipPending = true;
                    } else {
                        // Example: a connect accepted at t=1000 ms and a repeat at t=1100 ms are
                        // less than 150 ms apart. The repeat resets lastNetworkChangeTime to 0 and
                        // returns early. The next repeat then compares against 0 and is accepted.
                        if (System.currentTimeMillis() - lastNetworkChangeTime < 150) {
                            // 如果两次网络变化时间小于150ms，则忽略这次网络变化
                            lastNetworkChangeTime = 0;
                            return;
                        }
                        lastNetworkChangeTime = System.currentTimeMillis();
                    }
                } else if (activeNetInfo.getTypeName().equals("WIFI")) {

                    if (System.currentTimeMillis() - lastNetworkChangeTime < 150) {
                        // 如果两次网络变化时间小于150ms，则忽略这次网络变化
                        lastNetworkChangeTime = 0;
                        return;
                    }
                    lastNetworkChangeTime = System.currentTimeMillis();
                }
            } else if (!activeNetInfo.getTypeName().equals("WIFI")) {
                CellularDownloadEvent.playTipPending = true;

                CellularDownloadEvent.downloadTipPending = true;
                CellularDownloadEvent.uploadTipPending = true;
            }
            // The transition is reported before networkType is overwritten, so the report includes
            // the previous value.
            CalendarUtils.reportNetworkChange(true, networkType, activeNetInfo.getTypeName());
            networkType = activeNetInfo.getTypeName();
        } else {
            CalendarUtils.reportNetworkChange(false, networkType, "null");
            networkType = null;
        }
    }
    /**
     * Counts successful logins in a preference that is not keyed by user; checkAppUpdate logs the
     * value.
     */
    private void countLoginSuccess() {
        int loginSuccessNum = PreferenceHelper.getInstance(this).getInt("USER_LOGIN_SUCCESS_COUNT");
        PreferenceHelper.getInstance(this).putInt("USER_LOGIN_SUCCESS_COUNT", loginSuccessNum + 1);
    }

    /**
     * Handle popup dialogs that appear on startup.
     * Unless started from a push or the splash page, first show the two-step verification dialog if needed.
     * Then, if the user joined the user experience plan on register, show it.
     * Then, check whether the country is set, then whether the account needs binding.
     * Finally, show the activity subscribe dialog and the update dialog
     */
    private void processStartupDialogs(boolean isPush,boolean isFromSplash) {
        LogUtils.info("225650", "isFromPush" + isPush + "isFromSplash" + isFromSplash);
        // Push and splash starts skip the two-step prompt here. For them, the location callback in
        // initMainContent shows it after reportLocation succeeds.
        if (!isPush && !isFromSplash && showTwoStepVerificationDialog(ProviderLocator.getUserProvider().getUserInfo().isTerminalManageAlert())) {
            return;
        }
        if (!showUserExperiencePlanIfRegistered()){
            LogUtils.info("225650", "processDialog //先检查国家是否设置");
            if (!checkCountryInfo()){
                LogUtils.info("225650", "processDialog再检查是否需要绑定");
                if (!checkNeedBindEmail()){
                    showActivitySubscribeIfNeeded();
                    checkAppUpdate();
                    // Only push starts skip refreshUserStatus; splash starts still run it.
                    if (!isPush) {
                        refreshUserStatus();
                    }
                }
            }
        }
    }
    /**
     * Picks the unread or read message icon from AlarmMessageUtils' count and records the choice
     * in messageUnread. messageTabIcon must already be set by setupTabs.
     */
    private void refreshMessageBadge() {
        if (com.mm.android.messagemodule.utils.AlarmMessageUtils.getUnreadCount() != 0) {
            messageUnread = true;
            TabBarManager.getInstance(getApplicationContext()).displayTabIcon(messageTabIcon,"messageUnRead", messageTabIcon.isSelected());
        } else {
            messageUnread = false;
            TabBarManager.getInstance(getApplicationContext()).displayTabIcon(messageTabIcon, "messageRead", messageTabIcon.isSelected());
        }

    }
    /**
     * When the stored version name differs from the running one, which includes the very first
     * run, both rate-prompt flags are re-armed. Each new version can therefore show the rate
     * prompts again.
     */
    private void checkAppVersionChange() {
        if (!Easy4ipUtils.getVersionName().equalsIgnoreCase(PreferenceHelper.getInstance(this).getString("APP_VERSION"))) {
            PreferenceHelper.getInstance(this).putString("APP_VERSION", Easy4ipUtils.getVersionName());
            PreferenceHelper.getInstance(this).putBoolean("RATE_IMOU_FIRST_SHOW_TAG", false);
            PreferenceHelper.getInstance(this).putBoolean("RATE_IMOU_SECOND_SHOW_TAG", false);
        }
    }

    /**
     * Syncs the user-experience flag with the account. It is skipped when the OEM config disables
     * the feature or the register-time plan flag is set. The first run enables the status on the
     * server and, on success, locally. Later runs read the server value into the local setting.
     */
    private void reportUserExperience() {

        if (!OemConfigManager.getInstance().isUserExperienceEnabled()) {
            return;
        }
        if (PreferenceHelper.getInstance(this).getBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN")) {
            return;
        }
        // The first-time flag is cleared before the request is sent, so a failed first request is
        // not repeated; later launches take the query path.
        boolean first = PreferenceHelper.getInstance(this).getBoolean("IS_FIRST_REPORT_USER_EXPERIENCE", true);
        if (first) {
            PreferenceHelper.getInstance(this).putBoolean("IS_FIRST_REPORT_USER_EXPERIENCE", false);
        }
        if (first) {
            new AccountRequests().updateAccountStatus(true, new MessageHandler() {

                @Override
                public void handleBusiness(Message msg) {
                    if (1 == msg.what) {
                        ProviderLocator.getUserProvider().setUserExperienceEnable(MainActivity.this, true);
                        LogUtils.debug("32752", "TestActivity first In & user experience is on -> setUserExperienceProjectEnable success");
                    } else {
                        LogUtils.debug("32752", "TestActivity first In & user experience is on -> setUserExperienceProjectEnable failed and ignore");
                    }
                }
            });
        } else {
            new AccountRequests().queryAccountStatus(new MessageHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (1 == msg.what) {
                        ProviderLocator.getUserProvider().setUserExperienceEnable(MainActivity.this, (Boolean) msg.obj);
                        LogUtils.debug("32752", "TestActivity not first In -> getUserExperienceProjectEnable success status:" +
                                ((Boolean) msg.obj));
                    } else {
                        LogUtils.debug("32752", "TestActivity not first In -> getUserExperienceProjectEnable failed");
                    }
                }
            });
        }
    }
   /**
    * Reuses a rate dialog already attached under its tag; otherwise it builds one. The advice item
    * exists only when feedback is enabled, so the list has two or three items.
    */
   private void showRateImouDialog(FragmentActivity context,DialogInterface.OnDismissListener dialogDismiss, DHMultiChoiceDialog.OnItemClickListener onItemClickListener, DHMultiChoiceDialog.OnCancelListener mOnCancelListener) {
        if (context == null) {
            return;
        }
        BaseDialogFragment fragment =
                (DHMultiChoiceDialog) context.getSupportFragmentManager().findFragmentByTag("RATE_IMOU_DIALOG");
        if (fragment == null) {
            List<String> items = new ArrayList<>();
            items.add(context.getString(R.string.mobile_common_rate_5_stars));
            if (OemConfigManager.getInstance().isFeedbackEnabled()) {
                items.add(context.getString(R.string.give_us_advice));
            }
            items.add(context.getString(R.string.mobile_common_later));
            DHMultiChoiceDialog.Builder builder =
                    new DHMultiChoiceDialog.Builder(context).setTitle(R.string.mobile_common_rate_app).setMessage(R.string.mobile_common_rate_app_tip)
                            .setItems(items).setOnCancelListener(mOnCancelListener).setOnItemClickListener(onItemClickListener);
            builder.setOnDismissListener(dialogDismiss);
            fragment = builder.create();
        }
        fragment.show(context.getSupportFragmentManager(), "RATE_IMOU_DIALOG");
    }
    /**
     * Only API 33 and above need the runtime notification permission. On lower levels granted
     * stays true and nothing is requested.
     */
    private void requestNotificationPermission() {
        permissionManager = new PermissionHelper(this);
        boolean granted = true;
        String postNotificationPermission =
                "android.permission.POST_NOTIFICATIONS";
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(this, postNotificationPermission)
                != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        if (!granted){
            permissionManager.requestPermissions(new String[]{postNotificationPermission}, new PermissionCallback() {
                @Override
                public void onGranted() {
                }
            });
        }

    }

    /**
     * Sends the two-step verification request behind a progress layout. Success closes the
     * two-step dialog, clears awaitingValidCode and opens terminal management. Error codes 2026 or
     * 2032 open a code dialog by phone or by email, depending on the account, and set
     * awaitingValidCode. Other business errors show their mapped message.
     */
    private void verifyAccountInfo(UniAccountUniversalInfo info) {
        showProgressLayout(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().verifyAccount(info, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The response may arrive after the activity has started finishing; in that case
                // no dialog is touched.
                if (isFinishing()) {
                    return;
                }
                MainActivity.this.dismissProgressDialog();
                if (msg.what == 1) {
                    if (twoStepDialog != null){
                        twoStepDialog.dismiss();
                    }
                    awaitingValidCode = false;
                    openTerminalManage(info.getAccount());
                }else {
                    if (msg.obj instanceof BusinessException) {
                        int errorCode = ((BusinessException)msg.obj).errorCode;
                        if (errorCode == 2026 || errorCode == 2032) {
                            String validCodeType = !StringUtils2.isEmail(ProviderLocator.getUserProvider().getAccount())
                                    ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                            ValidCodeHelper.showValidCodeDialog(MainActivity.this, validCodeType);
                            awaitingValidCode = true;//等待两步验证结果
                        } else {
                            int errorMsg = ErrorMessageUtil2.getErrorRes((BusinessException)msg.obj,MainActivity.this);
                            MainActivity.this.showErrorToast(errorMsg);
                        }
                    }
                }
            }
        });
    }
    private void checkFingerprintSecond() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FingerPrintHelper.checkFingerprint(MainActivity.this, "second");
            }
        });
    }
    private void refreshUserStatus() {
        ProviderLocator.getMessageProvider().refreshUserStatus();
    }
    /**
     * Overseas builds only. If the user has an email, it asks the advertise provider for that
     * email's alert, and shows the subscribe dialog when the alert has no state yet.
     */
    private void showActivitySubscribeIfNeeded(){
        if(!OemAppInitializer.getInstance().isOverseas()){
            return;
        }
        UniUserInfo uniUserInfo = UserManager.getInstance().getUserInfo();
        if (uniUserInfo!=null && !TextUtils.isEmpty(uniUserInfo.getEmail())) {
            ProviderLocator.getAdvertiseProvider().queryAlertInfo("email", uniUserInfo.getEmail(), new MessageHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (msg.what == 1) {
                        AlertInfo alertInfo = (AlertInfo) msg.obj;
                        if (alertInfo != null && TextUtils.isEmpty(alertInfo.getState())) {
                            ActivitySubscribeDialog activitySubscribeDialog = new ActivitySubscribeDialog(alertInfo);
                            activitySubscribeDialog.show(getSupportFragmentManager(), "ActivitySubscribeDialog");
                        }
                    }
                }
            });
        }
    }
    /**
     * On success, stores the server's web URL list in WebUrlManager; on failure the list is left
     * as it was.
     */
    private void loadWebUrls(){
        ProviderLocator.getUserProvider().getWebUrls(new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    List webUrlInfo = (List) msg.obj;
                    WebUrlManager.Companion.getInstance().setWebUrlInfos(webUrlInfo);
                }
            }
        });
    }
    /**
     * Does nothing when rating is disabled. Otherwise it stores the first successful login time
     * once, and shows the second rate prompt a single time once 180 days have passed.
     */
    private void recordFirstLoginAndRate() {
        // 记录首次登录时间
        if (!OemConfigManager.getInstance().isRateEnabled()) {
            return;
        }
        if (0 == PreferenceHelper.getInstance(this).getLong("NEW_IMOU_FIRST_SUCCESS_LOGIN_FLAG")) {
            PreferenceHelper.getInstance(this).putLong("NEW_IMOU_FIRST_SUCCESS_LOGIN_FLAG", System.currentTimeMillis());
            LogUtils.debug("32752", "NEW_IMOU_FIRST_SUCCESS_LOGIN_FLAG time -> " + System.currentTimeMillis() + " after format  ->" +
                    DateUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
        }
        // 第二次弹出评分界面
        if (!PreferenceHelper.getInstance(this).getBoolean("RATE_IMOU_SECOND_SHOW_TAG") && isOverHalfYearSinceFirstLogin()) {
            PreferenceHelper.getInstance(this).putBoolean("RATE_IMOU_SECOND_SHOW_TAG", true);
            showRateDialog();
        }
    }
    /**
     * Asks the cache manager to refresh one device; the callback ignores the result.
     */
    private void refreshDeviceStatus(String deviceId) {
        ProviderLocator.getDeviceCacheManager().refreshDevice(deviceId, new MessageHandler(){

            @Override
            public void handleBusiness(Message msg) {

            }
        });
    }

    /**
     * Saves the H5 base URL, then compares each known agreement page's server update time with the
     * stored one. A stored 0 means the first fetch, so the time is only recorded. A larger server
     * time sets IS_NEED_DECLARE_TIP: stored 1000 and server 2000 sets the tip and stores 2000. The
     * V2 page types share the preference keys of their unversioned counterparts.
     */
    private void fetchH5UrlInfo() {
        ProviderLocator.getUserProvider().getH5UrlInfo(new MessageHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // Results that are not an H5URLInfo, including failures, are ignored.
                if (!(msg.obj instanceof H5URLInfo)) {
                    return;
                }
                H5URLInfo urlInfo = (H5URLInfo) msg.obj;

                PreferenceHelper.getInstance(MainActivity.this).putString("H5URL", urlInfo.getURL());
                for (H5URLInfo.Page page : urlInfo.getPages()) {
                    if (TextUtils.equals("privacyPolicy", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("privacyPolicy4updateTime", 0);
                        LogUtils.debug("28140",
                                "PRIVACY_PROTOCOL time : "+time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("privacyPolicy4updateTime", page
                                .getUpdateTimeInterValue());
                    } else if (TextUtils.equals("userRegisterProtocol", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("userRegisterProtocol4updateTime", 0);
                        LogUtils.debug("28140",
                                "USER_REGISTER_PROTOCOL time : " + time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("userRegisterProtocol4updateTime", page
                                .getUpdateTimeInterValue());
                    }else if (TextUtils.equals("storageStrategyProtocol", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("storageStrategyProtocol4updateTime", 0);
                        LogUtils.debug("28140",
                                "STORAGE_STRATEGY_PROTOCOL time : " + time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("storageStrategyProtocol4updateTime", page
                                .getUpdateTimeInterValue());
                    }
                    //国际化服务条款和隐私政策协议获取时间
                    else if (TextUtils.equals("privacyPolicyV2", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("privacyPolicy4updateTime", 0);
                        LogUtils.debug("28140",
                                "PRIVACY_PROTOCOLV2 time : " + time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("privacyPolicy4updateTime", page
                                .getUpdateTimeInterValue());
                    } else if (TextUtils.equals("userRegisterProtocolV2", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("userRegisterProtocol4updateTime", 0);
                        LogUtils.debug("28140",
                                "USER_REGISTER_PROTOCOLV2 time : " + time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("userRegisterProtocol4updateTime", page
                                .getUpdateTimeInterValue());
                    }else if (TextUtils.equals("storageStrategyProtocolV2", page.getType())) {
                        long time = PreferenceHelper.getInstance(MainActivity.this).getLong("storageStrategyProtocol4updateTime", 0);
                        LogUtils.debug("28140",
                                "STORAGE_STRATEGY_PROTOCOLV2 time : " + time + " UpdateTime : " + page.getUpdateTime() +
                                        " " + (page.getUpdateTimeInterValue() > time));
                        if (0 != time && page.getUpdateTimeInterValue() > time) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("IS_NEED_DECLARE_TIP", true);
                        }
                        PreferenceHelper.getInstance(MainActivity.this).putLong("storageStrategyProtocol4updateTime", page
                                .getUpdateTimeInterValue());
                    }
                }
            }
        });
    }

    /**
     * Pushes a message's device id, channel id and time into the device cache; the callback
     * ignores the result.
     */
    private void updateDeviceMessageState(String deviceId,String channelId,String msgTime) {
        ProviderLocator.getDeviceCacheManager().updateMessageState(deviceId,channelId,msgTime,new MessageHandler(){

            @Override
            public void handleBusiness(Message msg) {

            }
        });
    }

    /**
     * Start-up order matters here. Fetches and token or location work begin first. setupTabs must
     * come before the badge and unread-subscription calls that read the tab icons. The startup
     * dialogs run before the network receiver is registered.
     */
    private void initMainContent() {
        loadWebUrls();
        fetchH5UrlInfo();
        ProviderLocator.getAppProvider().setMainPageAlive(true);
        countLoginSuccess();
        copyUpdateFiles();
        Bundle extras = getIntent().getExtras();
        // A push start is marked by the isPush extra, and a splash start by splash2Main.
        boolean isPushFromOffLine = (null != extras && extras.getBoolean("isPush", false));
        boolean isPushFromSplash = getIntent().getBooleanExtra("splash2Main",false);
        Easy4ipConfigServer.getInstance().initialize(this);
        fetchUserCanaryInfo();

        // Normal starts upload the push token when a phone id exists. Push and splash starts
        // instead report the device location. On success they show the two-step prompt, or they
        // re-upload the token when the server answers true.
        if (!isPushFromOffLine && !isPushFromSplash) {
            String phoneToken = ProviderLocator.getPushConfigProvider().getPhoneId();
            LogUtils.info("225650","phoneID........." + phoneToken);
            if (!TextUtils.isEmpty(phoneToken)){
                ProviderLocator.getPushConfigProvider().uploadToken(null);
            }
        } else {
            // getLocation returns the longitude at index 0 and the latitude at index 1.
            double[] loadPoint = AppExitUtils.getLocation(this);
            double longitude = loadPoint[0];
            double latitude = loadPoint[1];
            ProviderLocator.getUserProvider().reportLocation(longitude, latitude, new MessageHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    if (msg.what == 1) {
                        boolean openTwoFactor = ProviderLocator.getUserProvider().getUserInfo().isTerminalManageAlert();
                        // When the two-step prompt is shown, the token re-upload is skipped.
                        if(showTwoStepVerificationDialog(openTwoFactor))return;
                        boolean need15ToLogin =  (Boolean) msg.obj;
                        if (need15ToLogin) {
                            String phoneId= ProviderLocator.getPushConfigProvider().getPhoneId();
                            if (!TextUtils.isEmpty(phoneId)) {
                                ProviderLocator.getPushConfigProvider().reuploadToken();
                            }
                        }
                    } else {
                        BusinessException exception = (BusinessException) msg.obj;
                    }
                }
            });
        }

        setupTabs();
        initMessageModule();
        registerUnreadSubscriber();
        reportUserExperience();
        processStartupDialogs(isPushFromOffLine,isPushFromSplash);
        registerNetworkReceiver();
        updateMineTabBadge();
        checkAppVersionChange();
        recordFirstLoginAndRate();
        // Advertising and device alert sync run only when the OEM config enables advertising.
        if (OemConfigManager.getInstance().isAdvertiseEnabled()) {
            ProviderLocator.getAdvertiseProvider().loadAdvertise();
            syncDeviceAlerts();
        }
        GesturePwdUtils.init();
        ProviderLocator.getPushConfigProvider().init(Easy4ipApplication.getInstance());
        requestNotificationPermission();
    }

    /**
     * Fetches the latest version and shows the upgrade dialog when UpgradeChecker says to prompt.
     * Both branches call showAppUpgradeDialog, which itself tells forced upgrades from optional
     * ones.
     */
    private void checkAppUpdate() {
        LogUtils.debug("32752", "app update never remind status -> " + PreferenceHelper.getInstance(this).getBoolean("APP_UPDATE_NEVER_REMIND", false) + " || user login success account ->" + PreferenceHelper.getInstance(this).getInt("USER_LOGIN_SUCCESS_COUNT"));
        ProviderLocator.getUserProvider().checkAppVersion(new MessageHandler(){
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    AppVersionInfo appVersionInfo = (AppVersionInfo) msg.obj;
                    UpgradeChecker upgradeChecker = new UpgradeChecker(MainActivity.this, appVersionInfo);

                    if (upgradeChecker.shouldPromptUpgrade(true)) {
                        if (upgradeChecker.isForceUpgrade()) {
                            showAppUpgradeDialog(appVersionInfo);
                        }else {
                            showAppUpgradeDialog(appVersionInfo);
                        }
                    } 
                }
            }
        });
    }

    /**
     * @param position tab index
     * @return android.view.View
     * @description: Returns the View of the specified tab location
     **/
    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main, null);
        ImageView tabImg = (ImageView) view.findViewById(R.id.tab_img);
        TextView tabTxt = (TextView) view.findViewById(R.id.tab_txt);
        // tabIconResIds needs an entry for every position that tabFragments produces.
        tabImg.setImageResource(tabIconResIds[position]);
        // Replace the corresponding object according to different positions
        if (position == 1) {
            // The message and account icons are kept in fields so the badge methods can redraw
            // them later. The home icon is always drawn in its selected style.
            messageTabIcon = tabImg;
            String tableIcon = messageUnread ? "messageUnRead" : "messageRead";
            TabBarManager.getInstance(MainActivity.this).displayTabIcon(tabImg, tableIcon, tabImg.isSelected());
        } else if (position == 2) {
            mineTabIcon = tabImg;
            String tableIcon = mineUnread ? "mineUnRead" : "mineRead";
            TabBarManager.getInstance(MainActivity.this).displayTabIcon(tabImg, tableIcon, tabImg.isSelected());
        } else {
            TabBarManager.getInstance(MainActivity.this).displayTabIcon(tabImg, "firstPage", true);
        }
        return view;
    }
    /**
     * Stores the canary value under a key prefixed with the account id, then posts a plain string
     * event so listeners reread it. Only bit 0 is logged.
     */
    public void fetchUserCanaryInfo() {
        ProviderLocator.getUserProvider().getUserCanary(new MessageHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (1 == msg.what) {
                    int uucIsInUserCanary = (int) msg.obj;
                    long mAccountId = ProviderLocator.getUserProvider().getUserId();
                    LogUtils.info("225650","UserCanaryValue" + ((uucIsInUserCanary & 0x01) == 1));
                    PreferenceHelper.getInstance(MainActivity.this)
                            .putInt(mAccountId +"USER_CANARY_INFO", uucIsInUserCanary);
                    EventBus.getDefault().post("update_user_canary_info");
                }
            }
        });
    }


    /**
     * Overseas builds only. The register-time plan flag is cleared right after the dialog is
     * shown, so it appears at most once per registration. Button 2 starts
     * retryUserExperienceSetting, and any other button dismisses the dialog.
     */
    public void showUserExperienceDialog() {
        if(!OemAppInitializer.getInstance().isOverseas()){
            return;
        }
        UserExperienceDialog userExperienceDialog = new UserExperienceDialog();
        userExperienceDialog.setButtonClickListener(new UserExperienceDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(UserExperienceDialog dialog, int button) {
                if (2 == button) {
                    retryUserExperienceSetting();
                } else {
                    dialog.dismiss();
                }
            }
        });
        userExperienceDialog.show(getSupportFragmentManager(), null);
        PreferenceHelper.getInstance(this).putBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN", false);
    }

    /**
     * Returns false without showing anything when the terminal-management alert is off. Otherwise
     * it shows a non-cancelable prompt. Confirming builds the verification target from the login
     * account: an email account uses the profile email, and any other non-empty account uses the
     * profile phone. With no account, it uses a valid profile email, else a non-empty phone, else
     * the email.
     */
    protected boolean showTwoStepVerificationDialog(boolean openTwoFactor) {
        LogUtils.info("225650", "checkTwoFactorAuthentication" + openTwoFactor);
        if (!openTwoFactor) {
            return false;
        }
        String content = getResources().getString(R.string.homepage_two_step_verification_popup_1) + "\n" +
                getResources().getString(R.string.homepage_two_step_verification_popup_2);
        twoStepDialog = new LCAlertDialog.Builder(this)
                .setTitle(R.string.common_notice)
                .setCancelable(false)
                .setMessageGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setMessage(content)
                .setNegativeButton(R.string.homepage_two_step_verification_off_button, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.homepage_two_step_verification_on_button, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        //包含短信和邮箱两种
                        UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
                        String mobileName= ProviderLocator.getUserProvider().getAccount();
                        UniAccountUniversalInfo twoFactorAccountInfo = null;
                        if (!TextUtils.isEmpty(mobileName)) {
                            if (StringUtils2.isEmail(mobileName)) { //邮箱
                                twoFactorAccountInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            } else {
                                twoFactorAccountInfo = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            }
                        } else {
                            if (StringUtils2.isEmail(userInfo.getEmail())) { //邮箱
                                twoFactorAccountInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
                                twoFactorAccountInfo = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            } else {
                                twoFactorAccountInfo = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            }
                        }
                        verifyAccountInfo(twoFactorAccountInfo);
                    }
                })
                .create();
        twoStepDialog.show(getSupportFragmentManager(), null);
        return true;
    }
    /**
     * The initial unread-count subscription, made in initMainContent after the tabs exist.
     */
    public void registerUnreadSubscriber() {
        ProviderLocator.getMessageProvider().subscribeUnreadCount(unreadSubscriber, true, true);
    }
    /**
     * Downloads the device alert list and, on success, saves it through the advertise provider.
     */
    public void syncDeviceAlerts() {
        MessageHandler handler = new MessageHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    List list = (List) msg.obj;
                    ProviderLocator.getAdvertiseProvider().saveAlertInfos(list);
                }
            }
        };
        ProviderLocator.getAdvertiseProvider().getAlertInfos(handler);
    }
    /**
     * Handles results from the account-binding and country flows started here, then forwards every
     * result to all attached fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.info("225650", "requestCode" + requestCode + "resultCode" + resultCode);
        if (requestCode == userChangeRequestCode) {
            refreshUserStatus();
        } else if (requestCode == countryRequestCode) {
            // After a country is chosen, the startup chain resumes at the binding check. Dialogs
            // that come later in the chain are not run from here.
            checkNeedBindEmail();
        }
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        if (!fragList.isEmpty()) {
            for (androidx.fragment.app.Fragment fragment : fragList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Connectivity work runs off the main thread on BackgroundExecutor. Notification-click
     * broadcasts are handled directly and open the tapped push.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleNetworkChange();
                    }
                });
            }else if("com.mm.android.easy4ip.NotificationClickReceiver".equals(intent.getAction())){
                handlePushMessage(intent.getExtras());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays out behind a transparent status bar with dark status icons. The second visibility
        // call replaces the flags set by the first.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_main);
        // Must run before handleLaunchIntent, because push routing posts on viewPager and the
        // badges need the tab icons.
        initMainContent();
        List<TabListInfo.TabListBean> tabListBeans = TabBarManager.getInstance(MainActivity.this).fetchTabListFromServer();
        // Tab icons are replaced with the server-provided set only when that list is non-empty.
        if (tabListBeans != null && tabListBeans.size() > 0) {
            TabBarManager.getInstance(getApplicationContext()).refreshTabIcons(TabBarManager.getInstance(getApplicationContext()).fetchTabListFromServer());
        }
        handleLaunchIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Undoes what initMainContent set up. It clears the terminal-management alert flag, marks
        // the main page as not alive and resets BLE devices. It also unregisters the receiver,
        // ends the unread subscription and releases the message provider.
        super.onDestroy();
        ProviderLocator.getUserProvider().getUserInfo().setTerminalManageAlert(false);
        ProviderLocator.getAppProvider().setMainPageAlive(false);
        BleDeviceUtils.resetAllDevices(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (unreadSubscriber != null) {
            if (!unreadSubscriber.isUnsubscribed()) {
                unreadSubscriber.unsubscribe();
            }
            unreadSubscriber = null;
        }
        ProviderLocator.getMessageProvider().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the main screen
        // stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe
    public void onLoginOutEvent(LogoutEvent logoutEvent) {
        // Ignored when the user is already logged out. Code -2 also logs out the user provider.
        // Code -1 means the message holds a code string that must be converted first, and other
        // codes map directly to an error text. Every case ends on the login page.
        if (!ProviderLocator.getUserProvider().isLogin()) {//已经退出登录
            return;
        }
        int errorCode = logoutEvent.getCode();
        String reason = logoutEvent.getMessage();
        if (errorCode == -2) {
            ProviderLocator.getUserProvider().logout(null);
        } else if (errorCode == -1) {//APP自行定义的转换错误
            showToast(ErrorMessageUtil.getErrorResId(ErrorCodeConverter.toErrorCode(reason)));
        } else {
            showToast(ErrorMessageUtil.getErrorResId(errorCode));
        }
        Easy4ipUtils.goToLogin(this, false);

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent2 messageEvent) {
        // Main-thread dispatcher for BaseEvent2 subclasses, chosen by type first and then by code;
        // events without a code are dropped. ExitEditModeEvent is tested before the first-rate
        // code, so that code only acts on other event types.
        if (null == messageEvent || null == messageEvent.getCode()) {
            return;
        }
        if (messageEvent instanceof BundleEvent){
            if ("image_valid_code_finish".equals(messageEvent.getCode())) {
                boolean twoFactor = ProviderLocator.getUserProvider().getUserInfo().isTerminalManageAlert();
                // Reopens the two-step prompt after the image-code step only while a verification
                // from verifyAccountInfo is pending.
                if (awaitingValidCode)showTwoStepVerificationDialog(twoFactor);
            }
        }else if (messageEvent instanceof UserInfoRefreshEvent) {
            // Re-posted as a generic user-info-changed bundle event for other listeners.
            EventBus.getDefault().post(new BundleEvent(BundleEvent.USER_INFO_CHANGED) {
            });
        } else if (messageEvent instanceof DeviceRemovedEvent) {
            // For this event the code carries the removed device's id; ids not in the cache are
            // ignored.
            String deviceId = messageEvent.getCode();
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (null == device) {
                return;
            } else {
                Easy4ipUtils.onDeviceRemoved(device);
            }
        } else if (messageEvent instanceof ExitEditModeEvent) {
            if ("event_message_unread_change".equals(messageEvent.getCode())) {
                // 消息未读数发生变化，刷新未读数
                loadUnreadMessages();
            } else if ("event_message_pushcenter_unread_change".equals(messageEvent.getCode())) {
                refreshMessageBadge();
            } else if ("event_message_new_iot_message".equals(messageEvent.getCode())) {
                // New IoT push: counts it as unread in its category, updates the device cache for
                // state-type messages, and forwards the JSON to React Native as IOT_NOTICE.
                String newIotMessageContent = (String) ((ExitEditModeEvent) messageEvent).getData();
                LogUtils.debug("226722", "TestActivity new message content ->" + newIotMessageContent);
                if (!TextUtils.isEmpty(newIotMessageContent)) {
                    try {
                        PushMessage pushMessage = new PushMessage.Builder(newIotMessageContent).build();
                        com.mm.android.messagemodule.utils.AlarmMessageUtils.increaseUnread(com.mm.android.messagemodule.utils.AlarmMessageUtils.getMessageCategory(pushMessage.getMsgType()));
                        if (UniAlarmMessageType.online.name().equalsIgnoreCase(pushMessage.getMsgType()) ||
                                UniAlarmMessageType.offline.name().equalsIgnoreCase(pushMessage.getMsgType()) ||
                                UniAlarmMessageType.property.name().equalsIgnoreCase(pushMessage.getMsgType()) ||
                                UniAlarmMessageType.resetsystem.name().equalsIgnoreCase(pushMessage.getMsgType())||
                                    UniAlarmMessageType.groupControl.name().equals(pushMessage.getMsgType())||
                                    UniAlarmMessageType.countdown.name().equalsIgnoreCase(pushMessage.getMsgType())
                        ) {
                            updateDeviceMessageState(pushMessage.getDeviceId(),pushMessage.getChannelId(),pushMessage.getTime());
                        }
                        JSONObject newMessageJson = new JSONObject(newIotMessageContent);
                        String skip = newMessageJson.optString("skip");
                        // If skip contains a brace-delimited object, its did and pid fill in any
                        // missing top-level fields, and the enriched JSON is broadcast. Otherwise
                        // the raw content is broadcast. A parse failure skips the broadcast.
                        if (!TextUtils.isEmpty(skip) && skip.indexOf("{") >= 0 && skip.indexOf("}") > skip.indexOf("{")) {
                            skip = skip.substring(skip.indexOf("{"), skip.indexOf("}") + 1);
                            JSONObject pushSkipMessageJson = new JSONObject(skip);
                            String did = pushSkipMessageJson.getString("did");
                            String pid = pushSkipMessageJson.getString("pid");
                            if (!newMessageJson.has("did")) {
                                newMessageJson.put("did", did);
                            }
                            if (!newMessageJson.has("pid")) {
                                newMessageJson.put("pid", pid);
                            }
                            ReactNativeManager.broadcast("IOT_NOTICE", newMessageJson.toString());
                            return;
                        }
                        ReactNativeManager.broadcast("IOT_NOTICE", newIotMessageContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("event_message_new_alarm_message".equals(messageEvent.getCode()) || "event_message_new_personal_message".equals(messageEvent.getCode()) || "event_message_new_system_message".equals(messageEvent.getCode()) || "event_message_new_video_message".equals(messageEvent.getCode()) || "event_message_new_nice_day".equals(messageEvent.getCode()) || "event_message_on_offline".equals(messageEvent.getCode())) {
                // Other push kinds. Each is counted as unread, and arming or online/offline types
                // refresh their device. The same text is parsed as a push message and also
                // compared directly with share and unbind type names.
                ExitEditModeEvent event = (ExitEditModeEvent) messageEvent;
                String messageTitle = (String) event.getData();
                LogUtils.debug("32752", "TestActivity new message content ->" + messageTitle);
                if (!TextUtils.isEmpty(messageTitle)) {
                    try {
                        PushMessage pushMessage = new PushMessage.Builder(messageTitle).build();
                        com.mm.android.messagemodule.utils.AlarmMessageUtils.increaseUnread(com.mm.android.messagemodule.utils.AlarmMessageUtils.getMessageCategory(pushMessage.getMsgType()));
                        if (UniAlarmMessageType.Home.name().equalsIgnoreCase(pushMessage.getMsgType()) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(pushMessage.getMsgType()) || UniAlarmMessageType.Away.name().equalsIgnoreCase(pushMessage.getMsgType()) || UniAlarmMessageType.online.name().equalsIgnoreCase(pushMessage.getMsgType()) || UniAlarmMessageType.offline.name().equalsIgnoreCase(pushMessage.getMsgType())) {
                            refreshDeviceStatus(pushMessage.getDeviceId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The badge is redrawn even when the data is empty or fails to parse.
                refreshMessageBadge();
                if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(messageTitle)) {
                    LogUtils.debug("303828", "设备分享: " + messageTitle);
                    EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_CHANGED) {
                    });
                }
                if (UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(messageTitle) || UniAlarmMessageType.deviceDeletedSharedCancel.name().equalsIgnoreCase(messageTitle) || UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(messageTitle)) {
                    LogUtils.debug("303828", "设备分享被删除/解绑设备: " + messageTitle);
                    EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_CHANGED) {
                    });
                    // The device id from the attached message info is copied into the same bundle
                    // before the bundle is posted as share_device_cancel.
                    Bundle messageBundle = event.getBundle();
                    if (messageBundle != null && messageBundle.containsKey("MESSAGE_INFO")) {
                        UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo) messageBundle.getSerializable("MESSAGE_INFO");
                        if (userPushMessageInfo != null && !TextUtils.isEmpty(userPushMessageInfo.getDeviceId())) {
                            messageBundle.putString("device_id", userPushMessageInfo.getDeviceId());
                        }
                    }
                    EventBus.getDefault().post(new BundleEvent("share_device_cancel", messageBundle));
                    ReactNativeManager.broadcast("IOT_NOTICE", messageTitle);
                }
            }else if("pay_human_strategy_success".equalsIgnoreCase(messageEvent.getCode())){
                // After a human-detection purchase, the channel's strategy is marked as in use in
                // the cache and listeners are notified. The channel index defaults to "0" and the
                // serial to an empty string.
                Bundle bundle = ((ExitEditModeEvent) messageEvent).getBundle();
                if(bundle != null){
                    String deviceSnCode = bundle.getString("DEVICE_SNCODE","");
                    String channelIndex = bundle.getString("CHANNEL_INDEX","0");
                    // 人形策略购买成功，更新人形详情页面的状态数据
                    ProviderLocator.getDeviceCacheManager().updateHumanStrategyStatus(deviceSnCode,channelIndex, DHChannel.HumanStrategyStatus.using.name(),"");
                    EventBus.getDefault().post(new HumanStrategyEvent());
                }
            }
        } else if ("RATE_IMOU_FIRST_SHOW_TAG".equalsIgnoreCase(messageEvent.getCode())) {
            // First rate prompt, shown once per app version because checkAppVersionChange resets
            // the flag.
            if (!OemConfigManager.getInstance().isRateEnabled()) {
                return;
            }
            //第一次弹出评分界面
            if (!PreferenceHelper.getInstance(this).getBoolean("RATE_IMOU_FIRST_SHOW_TAG")) {
                showRateDialog();
                PreferenceHelper.getInstance(this).putBoolean("RATE_IMOU_FIRST_SHOW_TAG", true);
            }
        } else if (messageEvent instanceof ChannelEvent) {
            // The code is the device id; only IoT devices already in the cache are refreshed.
            String deviceId = messageEvent.getCode();
            String productId = ((ChannelEvent) messageEvent).getProductId();
            DHIot iotInfo = ProviderLocator.getDeviceCacheManager().getIot(deviceId, productId);
            if (null == iotInfo) {
                return;
            } else {
                ProviderLocator.getDeviceCacheManager().refreshIot(deviceId,productId);
            }
        }else if (messageEvent instanceof ModuleActionEvent) {
            // Switching home selects tab 0 and then announces the switch with a follow-up event.
            if(((ModuleActionEvent) messageEvent).getCode().equals(AppFlags.EVENT_SWITCH_TO_HOME)){
                onTabChanged("0");
                EventBus.getDefault().post(new ModuleActionEvent(AppFlags.EVENT_HOME_SWITCHED));
            }else if(((ModuleActionEvent) messageEvent).getCode().equals("checkFingerprintEnrolled")){
                checkFingerprintThird();
            }else if(((ModuleActionEvent) messageEvent).getCode().equals("gotoAccountSafety")){
                ARouter.getInstance().build("/UserModule/activity/AccountSecurityActivity").withBoolean("FROM_FINGER_GUIDE",true).navigation(this);
            }else if(((ModuleActionEvent) messageEvent).getCode().equals("showSettingAccountTip")){
                Easy4ipUtils.showTip(this,"showSettingAccountTip");
            }else if(((ModuleActionEvent) messageEvent).getCode().equals("iKnow")){
                LogUtils.info("225650", "messageEvent.getCode().equals(I_KNOW)");
                checkCountryInfo();
            }
        }else if(messageEvent instanceof DeviceStateEvent) {
            DeviceStateEvent deviceStateEvent = (DeviceStateEvent) messageEvent;
            Bundle bundle = deviceStateEvent.bundle;
            // A device going to sleep has all its download tasks cancelled, matched by serial
            // number.
            if (bundle.getString(AppFlags.KEY_DEVICE_STATE).equals("sleep")) {
                String sn = bundle.getString("devSN");
                List<DownloadTask> list = ProcessDownloadManager.getInstance(AppContextHolder.getContext()).getTasksByDevice(sn);
                LogUtils.debug("29217", "onMessageEvent(MainActivity.java:407)------->>" + sn + "    " + list.size());
                for (DownloadTask task : list) {
                    ProcessDownloadManager.getInstance(AppContextHolder.getContext()).cancelTaskById(task);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps the getIntent read in handleLaunchIntent consistent
        // with the new intent.
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(ReLoginEvent event) {
        // Both login events send the user to the login page.
        Easy4ipUtils.goToLogin(this, false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvGotoUserLoginEvt(LoginStateEvent event) {
        Easy4ipUtils.goToLogin(this, false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the saved tab through onTabChanged, which needs the tabHost built in onCreate.
        // A missing key reads as 0, which selects the home tab.
        onTabChanged("" + savedInstanceState.getInt("pos"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", currentTabIndex);
    }

    @Override
    public void onTabChanged(String id) {
        // Tab ids are the string indices from setupTabs; for example, "1" selects the messages tab
        // in both tabHost and viewPager. Server tab styling is reapplied only when a server tab
        // list exists.
        int i = Integer.parseInt(id);
        tabHost.setCurrentTab(i);
        viewPager.setCurrentItem(i);
        currentTabIndex = i;
        if (TabBarManager.getInstance(MainActivity.this).fetchTabListFromServer() == null ||
                TabBarManager.getInstance(MainActivity.this).fetchTabListFromServer().size() < 1) {
            return;
        }
        TabBarManager.getInstance(MainActivity.this).updateTabHost(tabHost, messageUnread, mineUnread);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceShareStateEvent(final DeviceShareStateEvent event) {
        // Looks up the share count for the event's channel and reposts it as a ShareCountEvent;
        // ignored once the activity is finishing.
        ProviderLocator.getDeviceShareProvider().getShareInfo(event.channel.getDeviceId(), event.channel.getChannelId(), new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    DeviceShareInfo shareInfo = (DeviceShareInfo) msg.obj;
                    EventBus.getDefault().post(new ShareCountEvent(event.channel, shareInfo.getShareCount()));
                }
            }
        });
    }

    public void showAppUpgradeDialog(AppVersionInfo appVersionInfo) {
        // Forced upgrades are non-cancelable and have only the upgrade button, which opens the
        // store, finishes the activity and exits the process. Optional upgrades add a not-remind
        // checkbox and a later button. Either button stores the never-remind flag when the box is
        // checked.
        LCAlertDialog.Builder dialogBuilder = new LCAlertDialog.Builder(this)
                .setTitle(R.string.mobile_common_app_upgrade)
                .setMessage(appVersionInfo.getUpdateInfo())
                .setPositiveButton(R.string.mobile_common_upgrade, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        if (isChecked) {
                            PreferenceHelper.getInstance(MainActivity.this).putBoolean("APP_UPDATE_NEVER_REMIND", true);

                        }
                        AppExitUtils.goToMarket(MainActivity.this);
                        if (AppVersionInfo.UpgradeStatus.forceUpgrade.name().equalsIgnoreCase(appVersionInfo
                                .getUpgradeStatus())) {
                            //强制更新直接退出应用
                            MainActivity.this.finish();
                            //直接退出
                            System.exit(0);
                        }
                    }
                });
        if (AppVersionInfo.UpgradeStatus.forceUpgrade.name().equalsIgnoreCase(appVersionInfo.getUpgradeStatus())) {
            dialogBuilder.setCancelable(false);
        } else {
            dialogBuilder.setCheckboxTip(R.string.mobile_common_not_remind_tip)
                    .setCancelable(true)
                    .setNegativeButton(R.string.mobile_common_later, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                            if (isChecked) {
                                PreferenceHelper.getInstance(MainActivity.this).putBoolean("APP_UPDATE_NEVER_REMIND", true);
                            }
                        }
                    });
        }
        BaseDialogFragment dialog = dialogBuilder.create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    public void copyUpdateFiles() {
        // Copies update files on a plain thread and stores the result. A failed copy is tried
        // again on the next launch, and a successful one stops further copies.
        if (PreferenceHelper.getInstance(this).getBoolean("UPDATE_FILE_COPY_RESULT", false)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean value = DeviceStartup.copyUpdateFiles();
                PreferenceHelper.getInstance(MainActivity.this).putBoolean("UPDATE_FILE_COPY_RESULT", value);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent event) {
        // Both fingerprint checks are deferred through handler, differing only in the stage string
        // passed on.
        String code = event.getCode();
        if (ActionEvent.CHECK_FINGERPRINT_SECOND.equals(code)) {
            checkFingerprintSecond();
        } else if (ActionEvent.CHECK_FINGERPRINT_THIRD.equals(code)) {
            checkFingerprintThird();
        }
    }
}
