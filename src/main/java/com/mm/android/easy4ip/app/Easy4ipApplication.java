/*
 * Application entry point. It loads the native SDK libraries when the class is first initialised,
 * then runs a fixed startup sequence in onCreate that sets up context providers, OEM
 * configuration, SDK log levels, certificates, network SDK parameters, image loading, event
 * reporting, tab configuration and foreground tracking. The static login listener passes SDK
 * callbacks on: a disconnect becomes an EventBus event, and P2P log lines go to the cache log and
 * to P2pLogger. The order of steps matters. The instance field must be set before initSdks,
 * because several init steps read it. OEM configuration must be loaded before the certificate and
 * reporting steps read it. The class also listens for SDK status codes and for a sticky
 * OutOfEffectEvent.
 */
package com.mm.android.easy4ip.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import core.app.api.router.navigation.ArouterNavigator;
import core.device.access.DeviceSdkLoader;
import core.global.business.component.init.ProcessInitializer;
import core.global.context.env.AppContextProvider;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_INTERNAL_CONTROL_PARAM;
import com.company.NetSDK.NET_PARAM;
import com.cpplusworld.eezo.R;
import com.telberen.client.BaseLogger;
import com.telberen.client.TelberenClientEnvironment;
import com.lc.base.ActivityLifecycleHandler;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_Utils;
import com.mm.android.blelockmodule.Bluetooth.BleHelper;
import com.mm.android.blelockmodule.lockcontrol.BluetoothHolder;
import com.mm.android.easy4ip.utils.ForegroundMonitor;
import com.mm.android.easy4ip.utils.SecureImageDownloader;
import com.mm.android.easy4ip.helper.DeviceStartup;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.mm.android.easy4ip.helper.TabBarManager;
import com.mm.android.easy4ip.session.AppSession;
import com.mm.android.messagemodule.tab.TabIconLoader;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.eventbus.event.OutOfEffectEvent;
import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;
import com.mm.android.mobilecommon.jjevent.EventConstants;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.P2pLogger;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.security.certificate.CertificateInstaller;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.report.sdk.SAConfigOptions;
import com.mm.android.report.sdk.SensorsDataAPI;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.ISdkListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Easy4ipApplication extends Application implements ISdkListener {

    /**
     * Null until onCreate assigns it, so getInstance returns null for any caller that runs before
     * application creation.
     */
    private static Easy4ipApplication instance;
    public static LCSDK_LoginListener loginListener;

    static {
        // Runs once when the class is initialised, before onCreate, so the native code is present
        // for the INetSDK calls made later in startup. If a library cannot be found,
        // UnsatisfiedLinkError is thrown and class initialisation fails.
        System.loadLibrary("netsdk");
        System.loadLibrary("configsdk");
        System.loadLibrary("jninetsdk");
        // Static so it exists before any instance; initSdks hands it to LoginProxy through init2.
        loginListener = new LCSDK_LoginListener() {
            public void onLoginResult(int waterId, String deviceSn, int errorCode) {
            }

            public void onNetSDKDisconnect(String s) {
                // Gives the SDK's disconnect string to subscribers along with a fixed type string;
                // this listener does nothing else.
                ExitEditModeEvent event = new ExitEditModeEvent("IP_DEVICE_WIFI_DISCONNECTED", s);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }

            public void onP2PLogInfo(String value) {
                // Every value is written to the cache log before the empty check, including empty
                // ones, but only non-empty values reach P2pLogger. getClass here names the
                // anonymous listener class.
                LogUtils.logToCache("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onP2PLogInfo ", value);
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                P2pLogger.log("p2ploginfo", value);
            }

            public void onP2PICELogInfo(String value) {
                LogUtils.logToCache("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onP2PICELogInfo ", value);
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                long currentTimeMillis;
                // The same single timestamp is passed in both time positions.
                P2pLogger.logWithTime("p2pice", currentTimeMillis = System.currentTimeMillis(), currentTimeMillis, value);
            }
        };
    }

    public Easy4ipApplication() {
    }

    public static Easy4ipApplication getInstance() {
        return instance;
    }

    private void initLibraries() {
        ArouterNavigator.init(this);
    }

    /**
     * Does nothing when no CA file name is configured. Otherwise it copies the certificate into
     * the app's files directory and gives the resulting path, for example files dir + "/" + name,
     * to the SDKs.
     */
    private void initCertificates() {
        String caFileName = OemConfig.getInstance().getCaFileName();
        if (TextUtils.isEmpty(caFileName)) {
            return;
        }
        // Uses the static instance as the context, so onCreate must assign it before initSdks
        // reaches this step.
        boolean ok = CertificateInstaller.install(instance, OemConfig.getInstance().getCaFileName(), getFilesDir().getPath());
        if (ok) {
            LogUtils.debug("29217", "initCertificatePem(Easy4ipApplication.java:214)------->>" + getFilesDir().getPath() + "/" + caFileName);
            // The two SDK clients are given the certificate only when the install reported
            // success.
            TelberenClientEnvironment.addCa(getFilesDir().getPath() + "/" + caFileName);
            LCSDK_RestApi.getInstance().setCaInfo(1, getFilesDir().getPath() + "/" + caFileName);
        }
        // Unlike the two calls above, the config server gets the path whether or not the install
        // succeeded.
        Easy4ipConfigServer.getInstance().setCaCertificate(getFilesDir().getPath() + "/" + caFileName);
    }

    /**
     * Sets the internal loop and thread sleep values and the optimise mode first, then applies the
     * connection timing values in initNetParams.
     */
    private void initNetSdk() {
        NET_INTERNAL_CONTROL_PARAM param = (new NET_INTERNAL_CONTROL_PARAM());
        param.nSemaphoreSleepTimePerLoop = 100;
        param.nThreadSleepTime = 100;
        INetSDK.SetInternalControlParam(param);
        INetSDK.SetOptimizeMode(1, null);
        initNetParams();
    }

    private void initImageLoader() {
        // Limits the memory cache to one eighth of the maximum heap; for example, a 256 MB heap
        // gives a 32 MB cache.
        ImageLoaderConfiguration loaderConfiguration = (new ImageLoaderConfiguration.Builder(instance)).memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8L)).imageDownloader((new SecureImageDownloader(this))).build();
        ImageLoader.getInstance().init(loaderConfiguration);
    }

    private void initSensorsData() {
        // Skips all event reporting when the OEM configuration turns it off, so OemConfigManager
        // must be initialised before this runs.
        if (!OemConfigManager.getInstance().isReportEnabled()) {
            return;
        }
        ProviderLocator.getUserProvider().initEventReport(this);
        AppFlags.index = 0;
        // Batches of 15 events; the cache time 86400000 ms is 24 hours. The user id comes from the
        // user provider at this moment.
        new EventReporter.Builder(getInstance()).setDebug(false).setBatchSize(15).setInterval(1L).setCacheTime(86400000).setUserId(String.valueOf(ProviderLocator.getUserProvider().getUserId())).setConfig(EventConstants.DEFAULT_CONFIG).build();
        // Events are flushed in bulks of 15 or every 60000 ms (one minute), and app crash tracking
        // is turned on.
        SensorsDataAPI.sharedInstance(this, (new SAConfigOptions("https://report.example:443/pcs/v1/log.event.ClientEventLogReport")).setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_START.getEventValue()).setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_END.getEventValue()).setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN.getEventValue()).setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_CLICK.getEventValue()).setFlushBulkSize(15).setFlushInterval(60000).setMaxCacheSize(10444800L).disableRandomTimeRequestRemoteConfig().enableTrackAppCrash());
        SensorsDataAPI.sharedInstance().enableAutoTrack();
        SensorsDataAPI.sharedInstance().enableLog(false);
        SensorsDataAPI.sharedInstance().enableLog(true);
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    private void initNetParams() {
        NET_PARAM param = new NET_PARAM();
        param.nWaittime = 10000;
        param.nConnectTime = 3000;
        param.nSubConnectSpaceTime = 50;
        param.nGetConnInfoTime = 10000;
        param.byNetType = 1;
        INetSDK.SetNetworkParam(param);
    }

    /**
     * Runs only in the main process, whose name equals the package name; other processes, or a
     * null name from getProcessName, return at once.
     */
    void initForegroundListener(String processName) {
        if (!TextUtils.equals(processName, getPackageName())) {
            return;
        }
        // One upload at startup; after that, uploads happen only on resumes that follow a long
        // enough time in the background.
        P2pLogger.upload();
        ForegroundTracker.install(this).setListener((new ForegroundTracker.ForegroundListener() {
            public void onResumed(long backgroundSeconds) {
                // For example, 45 seconds in the background triggers an upload and 10 seconds does
                // not. ForegroundTracker reports 0 when no background time was recorded, so the
                // first resume does not upload.
                if (backgroundSeconds < 30L) {
                    return;
                }
                P2pLogger.upload();
            }

            public void onBackground() {
            }
        }));
    }

    /**
     * Scans the running processes for the given pid. Returns null when the system gives no list or
     * no entry matches.
     */
    String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    public void loadTabConfig() {
        String[] ICON_NAME;
        ICON_NAME = new String[]{"firstPage", "messageRead", "messageUnRead", "mineRead", "mineUnRead", "personMessage", "systemMessage"};
        ProviderLocator.getUserProvider().queryTabList(ICON_NAME, new MessageHandler() {

            @Override
            public void handleBusiness(Message msg) {
                List<TabListInfo.TabListBean> tabList;
                List<TabListInfo.TabListBean> firstPageTabList = new ArrayList<TabListInfo.TabListBean>();
                List<TabListInfo.TabListBean> messageTabList = new ArrayList<TabListInfo.TabListBean>();
                // Only a message with what == 1 carries a TabListInfo result; any other message
                // leaves the current tab configuration unchanged.
                if (msg.what == 1) {
                    TabListInfo tabListInfo = (TabListInfo) msg.obj;
                    tabList = tabListInfo.getTabList();
                    // 查询子线程返回的tab列表是否为空
                    Log.e("225650", "dangqian" + tabList);
                    // A null or empty result is given unchanged to both managers, which replaces
                    // whatever lists they held.
                    if (tabList == null || tabList.size() == 0) {
                        // 设置tab列表到管理类
                        TabBarManager.getInstance(getApplicationContext()).setTabList(tabList);
                        TabIconLoader.getInstance(getApplicationContext()).setTabList(tabList);
                    } else {
                        // Entries whose icon name is none of the seven queried names fall into
                        // neither list and are dropped.
                        for (int n = 0; n < tabList.size(); n++) {
                            if (tabList.get(n).getIconNameDefault().equals("firstPage")
                                    || tabList.get(n).getIconNameDefault().equals("messageRead")
                                    || tabList.get(n).getIconNameDefault().equals("messageUnRead")
                                    || tabList.get(n).getIconNameDefault().equals("mineRead")
                                    || tabList.get(n).getIconNameDefault().equals("mineUnRead")) {
                                firstPageTabList.add(tabList.get(n));
                            } else if (tabList.get(n).getIconNameDefault().equals("personMessage")
                                    || tabList.get(n).getIconNameDefault().equals("systemMessage")) {
                                messageTabList.add(tabList.get(n));
                            }
                        }
                        // 设置tab列表到管理类
                        TabBarManager.getInstance(getApplicationContext()).setTabList(firstPageTabList);
                        TabIconLoader.getInstance(getApplicationContext()).setTabList(messageTabList);
                        // Icons are refreshed only for the home and mine list, after it has been
                        // stored.
                        TabBarManager.getInstance(getApplicationContext()).refreshTabIcons(firstPageTabList);
                    }
                }
            }
        });
    }

    /**
     * The order is significant. The context provider is set first for later getContext callers.
     * OEM config is loaded before the OEM initialisers, certificates and reporting read it, and
     * the SDK listener is attached before any SDK status can arrive.
     */
    public void initSdks() {
        MultiDex.install(this);
        AppContextProvider.init(this);
        ForegroundMonitor.register(this);
        DeviceSdkLoader.init(this);
        OemConfig.load(getApplicationContext(), R.raw.oem_config_server);
        OemAppInitializer.init(getApplicationContext());
        OemConfigManager.init(getApplicationContext());
        this.initLibraries();
        LoginProxy.getInstance().init2(loginListener);
        // The local user data loads on a background thread, and startup does not wait for it, so
        // the steps that follow may run before it finishes.
        BackgroundExecutor.submit(new Runnable() {
            public void run() {
                ProviderLocator.getUserProvider().loadLocalData();
            }
        });
        ProviderLocator.getPushConfigProvider().init(this);
        this.initImageLoader();
        this.initSensorsData();
        // The launch-from-tool flag sets every SDK's logging. true gives level 6, verbose and
        // debug logging; the default false gives level 1, error only and no debug logging.
        boolean launchFromTool = PreferenceHelper.getInstance(this).getBoolean("isLaunchAppFromTool", false);
        int saveStream = PreferenceHelper.getInstance(this).getInt("ipConfigSaveStream", 0);
        LCSDK_Utils.setLogLevel(launchFromTool ? 6 : 1);
        TelberenClientEnvironment.setLoglevel(launchFromTool ? BaseLogger.LOGLEVEL.VERBOSE : BaseLogger.LOGLEVEL.ERROR);
        LogUtils.setDebuggable(launchFromTool);
        // Only a stored value of exactly 1 turns stream saving on; the default 0 and every other
        // value turn it off.
        LCSDK_Utils.setSaveStreamFlag(saveStream == 1);
        Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
        Easy4IpComponentApi apiInstance = Easy4IpComponentApi.instance();
        // Registers this application so that the component API reports status codes to onStatus.
        apiInstance.SetListener(this);
        this.initCertificates();
        this.initNetSdk();
        Easy4ipUtils.updateClientInfo();
        CountryCodeHelper.init(this);
        loadTabConfig();
        ProcessInitializer.getInstance().initialize(this, 0);
        DeviceStartup.start();
        BleHelper.init(this);
        BluetoothHolder.setContext(this);
        // Finds this process's name by pid so the foreground listener is installed only in the
        // main process.
        String process = getProcessName(this, android.os.Process.myPid());
        initForegroundListener(process);
        ProviderLocator.getMessageProvider().sendEvent(-10, null);
    }

    /**
     * Acts only when a context exists, a user is logged in and the status is 40004 or 40005; in
     * that case CalendarUtils state is set to -1. All other statuses are ignored.
     */
    public void onStatus(int status) {
        Context context;
        context = AppContextProvider.getContext();
        if (null != context) {
            if (Easy4ipUtils.isLoggedIn(context)) {
                if (40005 != status && 40004 != status) {
                    return;
                }
                CalendarUtils.setState(-1);
            }
        }
    }

    public void onCreate() {
        super.onCreate();
        // Registered before the SDKs start, so activity lifecycle events are seen from the first
        // activity.
        this.registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
        // The isRegistered check prevents EventBus from throwing on a second registration of the
        // same subscriber.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Must come before initSdks, whose certificate, image loader and reporting steps use the
        // instance.
        instance = this;
        LogUtils.debug("startup", "Easy4ipApplication onCreate start...");
        this.initSdks();
        LogUtils.debug("startup", "Easy4ipApplication onCreate end...");
    }

    public void onLowMemory() {
        super.onLowMemory();
        // Frees only the image loader's in-memory cache; cached files are not touched.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Sticky, so an OutOfEffectEvent posted before registration is still delivered here on the
     * main thread once onCreate registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOutOfEffectTime(OutOfEffectEvent outOfEffectEvent) {
        AppSession.getInstance().start(AppContextProvider.getContext());
        LogUtils.info("application", "onOutOfEffectTime 接受到消息");
    }

}
