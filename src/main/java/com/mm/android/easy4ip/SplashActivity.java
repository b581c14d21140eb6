/*
 * The launch screen. It may hand a push-notification intent to a message center and close, or stop
 * on an expired probation notice. Otherwise it runs a chain of callbacks: a one-time declaration
 * dialog or an optional advert with a countdown, then storage and location permission requests, a
 * one-time user-info migration, and a short timer that routes to the main activity through
 * ARouter. Preference flags record which steps are done, so later launches skip them. While an
 * advert counts down, the permission requests are not made on this path. Navigation starts instead
 * from the countdown end, the skip tap or the return from the advert web page.
 */
package com.mm.android.easy4ip;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.easy4ip.share.views.DeclareAlertDialog;
import com.mm.android.easy4ip.share.views.ProgressView;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.jjevent.P2pLogger;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.ProbationUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.AppSignatureChecker;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.chart.geometry.ChartUtils;
import com.mm.android.messagemodule.push.dispatch.BaseMessageCenter;
import com.mm.android.messagemodule.push.dispatch.MessageCenterFactory;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.react.ReactBootstrap;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.callback.UserInfoCallback;
import core.global.context.env.AppContextProvider;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the skip control and the advert image, and as the progress
 * listener whose onCountdownFinished ends an advert countdown.
 */
public class SplashActivity extends BaseFragmentActivity implements View.OnClickListener, ProgressView.ProgressListener {

    /**
     * Only the timer built in startSplashCountdown is stored here. Each call replaces the
     * reference, and onDestroy cancels only the latest one, so a pending navigation cannot fire
     * after destruction.
     */
    private CountDownTimer countDownTimer;//启动页面倒计时, 也可能是广告倒计时
    /**
     * Set in onCreate when probation has expired; onKeyDown and onResume read it to hold the user
     * on the notice.
     */
    private boolean probationEnded = false;//试用期结束
    /**
     * Read only in onDestroy, which then shows the rooted-device toast.
     */
    private boolean rootedDevice = false;//root设备
    boolean advertShowing;//广告显示中
    /**
     * Set by openAdvertUrl so onCountdownFinished does not navigate while the advert web page is
     * open; onActivityResult resumes navigation instead.
     */
    boolean advertClicked;//点击了广告
    /**
     * Starts false and is changed only by the location permission callbacks. Paths that skip the
     * location request therefore pass false, and no location is fetched.
     */
    boolean locationGranted;
    /**
     * Request code for the advert web page; its result makes onActivityResult continue to
     * loadUserInfoThenNavigate.
     */
    private final int webRequestCode = 1002;
    LinearLayout probationEndLayout;
    //以下为UI界面的控件
    RelativeLayout advertLayout;
    ImageView splashImage;
    LinearLayout logoLayout;
    ImageView logoView;
    ProgressView advertCountdownView;
    ImageView splashView;
    TextView probationEndText;

    private PermissionHelper permissionHelper;
    private final int permissionGuideRequestCode = 1003;// 权限提示页面请求码
    FingerprintIdentify fingerprintIdentify;

    /**
     * Checks the app signature against the fixed fingerprint string. On a mismatch it shows a
     * toast and ends the process 10 * 1000 = 10000 ms later, so the toast can be read. onCreate
     * calls it only when OemAppInitializer is enabled.
     */
    private void checkAppSignature() {
        //校验app签名
        AppSignatureChecker appSignatureChecker = new AppSignatureChecker(this,
                "10:9A:1C:07:66:8D:09:68:7E:B6:CB:AE:69:3D:81:1C:AE:4B:D0:3B");
        if (!appSignatureChecker.verify()) {
            Toast.makeText(this, getResources().getString(R.string.app_sign_failed_tip), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                    SplashActivity.this.finish();
                }
            }, 10 * 1000);
        }
    }

    /**
     * Runs on every launch, so the stored FingerprintAbility value always matches the current
     * hardware; the switch is reset only when the hardware is usable.
     */
    private void initFingerprint() {
        fingerprintIdentify = new FingerprintIdentify(this);
        fingerprintIdentify.init();
        //保存当前的指纹识别状态
        PreferenceHelper.getInstance(this).put("FingerprintAbility", fingerprintIdentify.isHardwareEnable());
        if (fingerprintIdentify.isHardwareEnable()) {
            resetFingerprintSwitch();
        }
    }

    /**
     * Button 0 declines and ends the process. Any other button accepts: it initializes React
     * bundles and clears IS_NEED_DECLARE_TIP so the dialog is not shown again. It then opens the
     * permission guide on first use or goes straight to the storage request. The advert flow is
     * not entered on the launch where this dialog is accepted.
     */
    private void showDeclareDialog() {
        final DeclareAlertDialog dialog = DeclareAlertDialog.newInstance();
        dialog.setListener(new DeclareAlertDialog.DialogListener() {
            @Override
            public void onDialogButtonClick(DeclareAlertDialog dialog, int which) {
                if (which == 0) {
                    System.exit(0);
                    SplashActivity.this.finish();
                } else {
                    //初始化原生模块的操作
                    ReactBootstrap.initReactBundles(Easy4ipApplication.getInstance());
                    PreferenceHelper.getInstance(SplashActivity.this).put("IS_NEED_DECLARE_TIP", false);
                    //是否弹出权限提示
                    if (PreferenceHelper.getInstance(SplashActivity.this).getBoolean("IS_NEED_SHOW_PERMISSION_GUIDE", true)) {
                        // The flag is cleared before the guide opens, so the guide appears at most
                        // once. Its result returns through onActivityResult, which then calls
                        // requestStoragePermission(0).
                        PreferenceHelper.getInstance(SplashActivity.this).put("IS_NEED_SHOW_PERMISSION_GUIDE", false);
                        Intent intent = new Intent(SplashActivity.this, PermissionGuideActivity.class);
                        startActivityForResult(intent, permissionGuideRequestCode);
                    } else {
                        requestStoragePermission(0);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "declareDialog");
    }

    /**
     * An advert id of -1 means there is no advert, and nothing is reported. The reply handler is
     * empty, so the outcome of the report is ignored.
     */
    private void reportAdvertEvent(String eventType) {
        final long dataSource = ProviderLocator.getAdvertiseProvider().getAdvertId();
        if (dataSource != -1) {
            ProviderLocator.getAdvertiseProvider().reportEvent(dataSource, eventType, new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {

                }
            });
        }
    }

    /**
     * Closes and reports only when an advert id exists; with id -1 this does nothing.
     */
    private void closeAdvertIfActive() {
        final long dataSource = ProviderLocator.getAdvertiseProvider().getAdvertId();
        if (dataSource != -1) {
            ProviderLocator.getAdvertiseProvider().closeAdvert();
            reportAdvertEvent("checkedClose");
        }
    }

    /**
     * An advert is shown only when the stored ADVERT_STATE flag, the provider's enabled state and
     * OemConfigManager all agree. Without an advert, a 500 ms delay travels down the permission
     * chain to startSplashCountdown, so the splash stays up for half a second. With an advert of
     * zero or negative duration, the delay is 0.
     */
    private void initAdvertFlow() {
        LogUtils.info("123", "1222" + PreferenceHelper.getInstance(this).getBoolean("ADVERT_STATE"));
        LogUtils.info("123", "1222" + ProviderLocator.getAdvertiseProvider().isAdvertEnabled());
        LogUtils.info("123", "1222" + OemConfigManager.getInstance().isEnabled());
        if (PreferenceHelper.getInstance(this).getBoolean("ADVERT_STATE")
                && ProviderLocator.getAdvertiseProvider().isAdvertEnabled()
                && OemConfigManager.getInstance().isEnabled()) {
            //允许有广告, 并且有广告数据
            advertLayout.setVisibility(View.VISIBLE);

            advertShowing = true;
            ProviderLocator.getAdvertiseProvider().showAdvert(splashImage, logoView);
            reportAdvertEvent("show");

            int duration = ProviderLocator.getAdvertiseProvider().getAdvertDuration();
            // A zero or negative duration means there is no countdown to wait for, so the flow
            // continues straight into permissions or navigation with no extra delay.
            if (duration <= 0) {
                //直接进入应用逻辑...
                if (PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", true)) {
                    requestStoragePermission(0);
                } else if (!PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", true)
                        && PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", true)) {
                    requestLocationPermission(0);
                } else {
                    // Both prompts were already answered on earlier launches. locationGranted is
                    // still false here, so no location is fetched.
                    loadUserInfoThenNavigate(locationGranted, 0);
                }
                return;
            }
            // The duration is multiplied by 1000 before it reaches the countdown view, so a value
            // of 5 becomes 5000. Navigation then waits for onCountdownFinished, a skip tap or an
            // advert tap.
            advertCountdownView.start(duration * 1000);
        } else {
            //不显示广告
            advertLayout.setVisibility(View.GONE);

            advertShowing = false;
            //直接进入应用逻辑...
            if (PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", true)) {
                requestStoragePermission(500);
            } else if (!PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", true)
                    && PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", true)) {
                requestLocationPermission(500);
            } else {
                loadUserInfoThenNavigate(locationGranted, 500);
            }
        }
    }

    /**
     * With an empty URL the tap is ignored and the countdown keeps running. Otherwise the advert
     * is closed and the countdown stopped before the web page opens, and navigation resumes only
     * when that page returns a result.
     */
    private void openAdvertUrl() {
        String advertUrl = ProviderLocator.getAdvertiseProvider().getAdvertUrl();
        if (TextUtils.isEmpty(advertUrl)) {
            return;
        }
        closeAdvertIfActive();
        advertClicked = true;
        advertCountdownView.stop();
        String url = ChartUtils.normalizeUrl(advertUrl);
        Intent intent = new Intent(this, MyCloudWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", ProviderLocator.getAdvertiseProvider().getAdvertTitle());
        startActivityWithRequest(intent, webRequestCode);
    }

    /**
     * Only the stored value "false" is rewritten to "close"; null or any other value is left as it
     * is.
     */
    private void resetFingerprintSwitch() {
        String fpSwitchStatus = PreferenceHelper.getInstance(this).getString("fpSwitchStatus");
        if ("false".equals(fpSwitchStatus)) {
            PreferenceHelper.getInstance(this).putString("fpSwitchStatus", "close");
        }
    }

    private void adjustLogoHeight() {
        // The logo area takes 19.19% of the screen height, truncated to an int. For example, 1920
        // px gives 368.448, so 368.
        int logoLayoutHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.1919f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        params.height = logoLayoutHeight;
        logoLayout.setLayoutParams(params);
    }

    /**
     * Must run before the probation check in onCreate, because that check shows
     * probationEndLayout. The countdown view and the splash image share this activity as their
     * click listener.
     */
    private void initViews() {
        advertLayout = (RelativeLayout) findViewById(R.id.advert_rl);
        splashImage = (ImageView) findViewById(R.id.iv_splash_image);
        logoLayout = (LinearLayout) findViewById(R.id.logo_layout);
        logoView = (ImageView) findViewById(R.id.logo_view);
        advertCountdownView = (ProgressView) findViewById(R.id.advert_countdown_view);
        splashView = (ImageView) findViewById(R.id.splash_iv);
        probationEndLayout = (LinearLayout) findViewById(R.id.splash_probation_end_ly);
        probationEndText = (TextView) findViewById(R.id.splash_probation_end_tv);

        advertCountdownView.setProgressListener(this);
        advertCountdownView.setOnClickListener(this);
        splashImage.setOnClickListener(this);
        adjustLogoHeight();
    }

    /**
     * Only a denial clears IS_NEED_SHOW_ACCESS_COARSE_LOCATION. After a grant the flag stays true,
     * so the request is made again on each launch. Both outcomes continue to
     * loadUserInfoThenNavigate with the same delay.
     */
    private void requestLocationPermission(final int value){
        permissionHelper.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, new PermissionCallback() {
            @Override
            public void onGranted() {
                locationGranted = true;
                loadUserInfoThenNavigate(true, value);
            }

            @Override
            public boolean onDenied() {
                locationGranted = false;
                PreferenceHelper.getInstance(SplashActivity.this).put("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", false);
                loadUserInfoThenNavigate(locationGranted, value);
                return true;
            }
        });
    }

    /**
     * Reports the close, stops the countdown and navigates with no delay.
     */
    private void skipAdvert() {
        reportAdvertEvent("close");
        advertCountdownView.stop();
        loadUserInfoThenNavigate(locationGranted, 0);
    }

    /**
     * A refusal clears the storage flag so the prompt is not repeated; a grant leaves it set.
     * Either way the chain continues to the location request while its flag is set, otherwise
     * straight to navigation, and delayMillis is passed through unchanged.
     */
    private void requestStoragePermission(final int delayMillis) {
        permissionHelper.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onRefused() {
                PreferenceHelper.getInstance(SplashActivity.this).put("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", false);
                if (PreferenceHelper.getInstance(SplashActivity.this).getBoolean("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", true)) {
                    requestLocationPermission(delayMillis);
                } else {
                    loadUserInfoThenNavigate(locationGranted, delayMillis);
                }
            }

            @Override
            public void onGranted() {
                if (PreferenceHelper.getInstance(SplashActivity.this).getBoolean("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", true)) {
                    requestLocationPermission(delayMillis);
                } else {
                    loadUserInfoThenNavigate(locationGranted, delayMillis);
                }
            }
        });
    }

    /**
     * The migration runs once per install, guarded by ACCOUNT_USERINFO_MOVE. Without a location
     * grant the array keeps its default zeros, so (0.0, 0.0) is sent. The flag is set after any
     * reply, success or not, so a failed attempt is not retried.
     */
    private void loadUserInfoThenNavigate(boolean granted, final int delayMillis) {
        //迁移本地用户信息到账户
        if (!PreferenceHelper.getInstance(this).getBoolean("ACCOUNT_USERINFO_MOVE", false)) {
            double[] locations = new double[2];
            if (granted) {
                locations = AppExitUtils.getLocation(SplashActivity.this);//开启定位才取位置
            }
            double lat = locations[0];
            double lng = locations[1];
            //刷新用户信息
            ProviderLocator.getUserProvider().updateUserLocation(lat, lng, new UserInfoCallback() {
                @Override
                public void handleMessage(Message msg) {
                    // The reply can arrive after the user has left this screen; stopping here
                    // avoids starting a navigation timer for a closing activity.
                    if (isFinishing())
                        return;
                    // Any what value other than 1 is treated as failure.
                    if (msg.what != 1) {//失败时清除用户信息
                        ProviderLocator.getUserProvider().clearUserInfo();
                    }
                    //刷新下用户信息
                    ProviderLocator.getUserProvider().refreshUser();
                    PreferenceHelper.getInstance(SplashActivity.this).put("ACCOUNT_USERINFO_MOVE", true);
                    startSplashCountdown(delayMillis);
                }
            });
        } else {
            startSplashCountdown(delayMillis);
        }
    }

    /**
     * The 1000 ms interval is longer than the delays passed in (0 or 500), so onTick has nothing
     * to do. With 0, CountDownTimer calls onFinish right away; with 500, it fires after half a
     * second.
     */
    private void startSplashCountdown(int delayMillis){
        countDownTimer = new CountDownTimer(delayMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The splash finishes itself only from onFound and onLost. After onArrival and
                // onInterrupt it stays open.
                ARouter.getInstance().build("/app/activity/MainActivity")
                        .withBoolean("splash2Main", true)
                        .navigation(SplashActivity.this, new NavigationCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        SplashActivity.this.finish();
                    }
                });
            }
        };
        countDownTimer.start();
    }

    /**
     * Both 291 and the permission-guide code lead into the storage request. Returning from the
     * advert web page continues straight to navigation, and any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (291 == requestCode || permissionGuideRequestCode == requestCode) {
            requestStoragePermission(0);
        } else if (webRequestCode == requestCode) {
            //从点击广告的界面返回, 进入应用逻辑...
            loadUserInfoThenNavigate(locationGranted, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped so a skip or advert open cannot run twice.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.advert_countdown_view:
                skipAdvert();
                break;
            case R.id.iv_splash_image:
                openAdvertUrl();
                break;
        }
    }

    /**
     * The order matters: push extras first, then the brought-to-front check, then views,
     * probation, account and advert setup, and the permission helper before the dialog or advert
     * flow that uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("jhe", "SplashActivity onCreate start...");
        setContentView(R.layout.activity_splash);
        Bundle bundle = getIntent().getExtras();
        // Every extra is read with getString, which gives null for non-string values. The
        // resulting map is serialized to JSON and given to a message center chosen by the alarm
        // check. If a handler exists, the message is handled in broadcast-only mode and the screen
        // closes without navigating.
        if (bundle != null) {
            Map<String, String> map = new HashMap<String, String>();
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                String value = bundle.getString(key);
                map.put(key, value);
            }
            String alarmMessage = JsonUtils.toJson(map);
            if (!TextUtils.isEmpty(alarmMessage)) {
                boolean isAlarmMsg = AlarmMessageUtils.isAlarm(alarmMessage);
                BaseMessageCenter messageCenter = MessageCenterFactory.getInstance().createHandler(isAlarmMsg, alarmMessage);
                if (messageCenter != null) {
                    messageCenter.setSendBroadcastOnly(true);
                    messageCenter.handleMessage(this, "", alarmMessage);
                    finish();
                    return;
                }
            }
        }
        int flags = getIntent().getFlags();

        // A launch that only brings an existing task to the front closes at once, so a second
        // splash does not run over it.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initViews();
        if (!OemAppInitializer.getInstance().isEnabled()) {
            // An expired probation leaves the notice visible and returns before any navigation is
            // set up; the back key is then consumed in onKeyDown.
            if (ProbationUtils.isExpired(bundle)) {
                LogUtils.info("SplashActivity", " onCreate APP 试用期结束...");
                probationEnded = true;
                probationEndLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            probationEndLayout.setVisibility(View.GONE);
        }
        rootedDevice = AppExitUtils.isRooted();

        if (OemAppInitializer.getInstance().isEnabled()) {
            checkAppSignature();
        }

        String userAccount = ProviderLocator.getUserProvider().getAccountName();
        // The account is saved to the Saas provider only when an account name exists.
        if (!TextUtils.isEmpty(userAccount)) {
            String userId = ProviderLocator.getUserProvider().getSecretPart(4);
            ProviderLocator.getSaasProvider().saveAccount(userId, userAccount);
        }
        if (OemConfigManager.getInstance().isEnabled()) {
            ProviderLocator.getAdvertiseProvider().initAdvertSdk();//广告sdk初始化
        }
        //统计分析:启动应用
        P2pLogger.logEvent(EventBean.EventType.gs_launch.type);
        initFingerprint();
        // ACCOUNT_SUIT makes this user-info clear happen once, on the first launch that reaches
        // this line.
        if (!PreferenceHelper.getInstance(this).getBoolean("ACCOUNT_SUIT", false)) {
            ProviderLocator.getUserProvider().clearUserInfo();
            PreferenceHelper.getInstance(this).put("ACCOUNT_SUIT", true);
        }
        permissionHelper = new PermissionHelper(this);
        // 判断是否需要弹出申明对话框
        boolean isNeedShow = PreferenceHelper.getInstance(this).getBoolean("IS_NEED_DECLARE_TIP", true);
        LogUtils.info("28140", "isNeedShow : " + isNeedShow);
        // The first launch shows the declaration dialog and skips the advert; later launches go
        // through initAdvertFlow.
        if (isNeedShow) {
            showDeclareDialog();
        } else {
            LogUtils.debug("225650", "IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE" + PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_WRITE_EXTERNAL_STORAGE", true));
            LogUtils.debug("225650", "IS_NEED_SHOW_ACCESS_COARSE_LOCATION" + PreferenceHelper.getInstance(this).getBoolean("IS_NEED_SHOW_ACCESS_COARSE_LOCATION", true));
            initAdvertFlow();
        }
        LogUtils.info("jhe", "SplashActivity onCreate end...");
    }

    @Override
    protected void onDestroy() {
        // The rooted-device warning is shown as the screen is destroyed, using the application
        // context so it does not depend on this activity.
        if (rootedDevice) {
            showToast(AppContextProvider.getAppContext().getResources().getString(R.string.device_in_root_environment));
        }
        super.onDestroy();
        fingerprintIdentify = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the probation notice is showing. Every other key
        // reports not handled, without calling the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK && probationEnded;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the probation notice again whenever the activity resumes after an expiry.
        if (probationEnded) {
            LogUtils.info(SplashActivity.class.getSimpleName(), " onResume APP 试用期结束...");
            probationEndLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountdownFinished() {
        if (advertClicked) {
            return;
        }
        //倒计时结束， 则进入应用逻辑...
        loadUserInfoThenNavigate(locationGranted, 0);
    }
}
