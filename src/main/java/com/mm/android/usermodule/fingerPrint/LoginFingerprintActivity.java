/*
 * Shows a fingerprint login screen for the stored user. onCreate inflates the views, fills the
 * avatar and account label from the user provider, and starts fingerprint identification. The
 * identify listener does not act on results itself: it posts FingerprintEvent codes to EventBus,
 * and the inherited onMessageEvent hook reacts to those codes by finishing, navigating, showing an
 * error tip, cancelling identification or storing extras. When identification starts, a Handler
 * message is queued that calls onAuthTimeout to show the verify dialog. The switch button falls
 * back to gesture or password login, and every finish is deferred by 200 ms.
 */
package com.mm.android.usermodule.fingerPrint;

import com.alibaba.android.arouter.launcher.ARouter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.ListDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.user.FingerprintEvent;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ImageOptionsUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.security.GesturePwdUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LoginFingerprintActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity alive. Any delivered message calls onAuthTimeout, whatever its what value.
     */
    private static class FingerprintHandler extends Handler {
        WeakReference<LoginFingerprintActivity> activity;

        public FingerprintHandler(LoginFingerprintActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginFingerprintActivity activity = this.activity.get();
            if (activity != null) {
                activity.onAuthTimeout();
            }
        }
    }
    private TextView accountText;
    private Bundle eventExtras;
    private FingerprintIdentify fingerprintIdentify;
    private TextView fingerprintIcon;
    private FingerprintHandler handler;
    private ImageView headImage;
    private boolean isCreated;
    private TextView switchLoginWayButton;
    private UniUserInfo userInfo;
    private final int authTimeoutWhat = 1000;
    /**
     * Maps library callbacks to EventBus posts: success, failure and no-match each become a
     * FingerprintEvent code handled by a subscriber. Only a start blocked by a locked device is
     * handled here directly.
     */
    private BaseFingerprint.IdentifyListener authCallback = new BaseFingerprint.IdentifyListener() {
        @Override
        public void onSucceed() {
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.AUTH_SUCCEED));
        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.AUTH_FAILED));
        }

        @Override
        public void onStartFailedByDeviceLocked() {
            // Drops the pending message 1000 so the verify dialog from onAuthTimeout is not shown
            // over the try-later toast.
            LoginFingerprintActivity.this.handler.removeMessages(1000);
            LoginFingerprintActivity.this.showToastInfo(R.string.multi_verify_error_try_later);
        }

        @Override
        public void onNotMatch(int availableTimes) {
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.AUTH_ERROR));
        }
    };

    private void loadUserInfo() {
        UniUserInfo info = ProviderLocator.userProvider().getUserInfo();
        this.userInfo = info;
        if (info != null) {
            showUserInfo();
        }
    }

    private void showUserInfo() {
        ImageLoader.getInstance().displayImage(this.userInfo.getHeadIconUrl(), this.headImage, ImageOptionsUtils.getDisplayOptions());
        // The label uses the first non-empty value in this order: phone (formatted with the area
        // code), email (formatted), Weixin name, Facebook name. If all are empty, the label shows
        // an empty string.
        String phone = !TextUtils.isEmpty(this.userInfo.getPhone()) ? StringUtils2.formatPhone(this.userInfo.getPhone(), this.userInfo.getAreaCode()) : !TextUtils.isEmpty(this.userInfo.getEmail()) ? StringUtils2.formatEmail(this.userInfo.getEmail()) : !TextUtils.isEmpty(this.userInfo.getWeixinName()) ? this.userInfo.getWeixinName() : !TextUtils.isEmpty(this.userInfo.getFacebookName()) ? this.userInfo.getFacebookName() : "";
        this.accountText.setText(phone);
    }

    private void initViews() {
        this.fingerprintIcon = (TextView) findViewById(R.id.iv_fingerprint);
        this.accountText = (TextView) findViewById(R.id.user_account);
        this.headImage = (ImageView) findViewById(R.id.head_img);
        this.fingerprintIcon.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.btnSwitchLoginWay);
        this.switchLoginWayButton = textView;
        textView.setOnClickListener(this);
    }

    /**
     * Cancels any running session first, so repeated taps never leave two identifications active.
     * It then builds a fresh FingerprintIdentify on the application context, which does not hold
     * this activity.
     */
    public void startFingerprintAuth() {
        if (this.fingerprintIdentify != null) {
            this.fingerprintIdentify.cancelIdentify();
        }
        FingerprintIdentify identify = new FingerprintIdentify(getApplicationContext());
        this.fingerprintIdentify = identify;
        identify.init();
        this.fingerprintIdentify.init();
        // The not-supported and not-enrolled toasts are mutually exclusive. When isFingerprintEnable() is false,
        // nothing is shown.
        if (this.fingerprintIdentify.isHardwareEnable()) {
            if (!this.fingerprintIdentify.isRegisteredFingerprint()) {
                showToastInfo(R.string.not_set_touch_id_open);
            } else if (this.fingerprintIdentify.isFingerprintEnable()) {
                // Message 1000 is sent only on this path. The no-hardware and not-enrolled toasts
                // therefore never lead to onAuthTimeout. sendEmptyMessage has no delay, so the
                // handler runs on a following pass of the main looper.
                this.fingerprintIdentify.startIdentify(5, this.authCallback);
                // handled by FingerprintHandler
                this.handler.sendEmptyMessage(1000);
            }
        } else {
            showToastInfo(R.string.user_fingerprint_not_support_fingerprint);
        }
    }

    /**
     * Every finish call in this class, including those from events and the dialog, goes through
     * this override. The real finish runs 200 ms later, posted on fingerprintIcon, so initViews
     * must have run first.
     */
    @Override
    public void finish() {
        this.fingerprintIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginFingerprintActivity.super.finish();
            }
        }, 200L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fingerprint) {
            // Ignores rapid repeat taps so authentication is not restarted several times in a row.
            if (ScreenUtils.isFastClick()) {
                return;
            }
            startFingerprintAuth();
        } else if (id == R.id.btnSwitchLoginWay && this.isCreated) {
            if (GesturePwdUtils.hasGesturePwd()) {
                showLoginWayDialog();
                return;
            }
            ProviderLocator.appProvider().clearCache();
            ProviderLocator.userProvider().clearUserInfo();
            ProviderLocator.userProvider().goLogin(this, null);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fingerprint);
        this.isCreated = true;
        this.handler = new FingerprintHandler(this);
        initViews();
        loadUserInfo();
        startFingerprintAuth();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (!(event instanceof FingerprintEvent)) {
            return;
        }
        // isCreated is set in onCreate and never cleared in this class. After creation,
        // LOGIN_FINISH therefore always routes to login, and LOGIN_RESULT goes to the main screen
        // and returns without setResult or finish.
        String code = event.getCode();
        if (FingerprintEvent.LOGIN_FINISH.equals(code)) {
            if (this.isCreated) {
                ProviderLocator.appProvider().clearCache();
                ProviderLocator.userProvider().clearUserInfo();
                ProviderLocator.userProvider().goLogin(this, null);
            }
            finish();
        } else if (FingerprintEvent.LOGIN_RESULT.equals(code)) {
            if (this.isCreated) {
                if (getIntent() != null) {
                    getIntent().getExtras();
                }
                ProviderLocator.homeProvider().goMain(this);
                return;
            }
            setResult(RESULT_OK);
            finish();
        } else if (FingerprintEvent.WRONG_TIMES_EXCEEDED.equals(code)) {
            FingerPrintHelper.showErrorTip(this, "UP_TO_MAXIXUM_WRONG_TIMES");
        } else if (FingerprintEvent.CANCEL_AUTH.equals(code)) {
            // Copied to a local so the null check and the cancel call act on the same instance.
            FingerprintIdentify identify = this.fingerprintIdentify;
            if (identify == null) {
                return;
            }
            identify.cancelIdentify();
        } else if (FingerprintEvent.EXTRAS.equals(code)) {
            // Stores the bundle carried by an EXTRAS event.
            this.eventExtras = ((FingerprintEvent) event).getBundle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels identification and removes message 1000 so no callback or timeout reaches the
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.fingerprintIdentify != null) {
            this.fingerprintIdentify.cancelIdentify();
        }
        this.handler.removeMessages(1000);
    }

    /**
     * Called only from FingerprintHandler after identification has started.
     */
    public void onAuthTimeout() {
        FingerPrintHelper.showVerifyDialog(this);
    }

    /**
     * Position 0 opens the gesture lock route with gestureType 1. Any other position clears the
     * cache and user info and opens login. Either choice then finishes this screen through the
     * delayed finish.
     */
    void showLoginWayDialog() {
        String[] strArr = {getString(R.string.account_gesture_pwd_login), getString(R.string.account_comm_pwd_login)};
        new ListDialog(this, strArr).setOnItemClickListener(new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                if (position == 0) {
                    ARouter.getInstance().build("/UserModule/activity/GestureLockActivity").withInt("gestureType", 1).navigation(LoginFingerprintActivity.this);
                } else {
                    ProviderLocator.appProvider().clearCache();
                    ProviderLocator.userProvider().clearUserInfo();
                    ProviderLocator.userProvider().goLogin(LoginFingerprintActivity.this, null);
                }
                LoginFingerprintActivity.this.finish();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and cannot leave this screen. Other keys report unhandled without
        // calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
