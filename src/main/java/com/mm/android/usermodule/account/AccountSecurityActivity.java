/*
 * Builds the account and security settings screen and runs each of its entries: setting or
 * changing the password, gesture lock, fingerprint login, cloud decoding, device and account
 * cancellation, info export and credential terminals. onCreate first loads the cached user through
 * loadUserData and then wires the items in initViews, which reads the flags that loadUserData
 * sets. Server-backed actions go through ProviderLocator's user provider, and their MessageHandler
 * callbacks bail out once the activity is finishing. Fingerprint and gesture results arrive later
 * as EventBus events in onMessageEvent, which syncs the switches. The fingerprint choice is kept
 * in fingerprintTarget and persisted under the "fpSwitchStatus" preference.
 */
package com.mm.android.usermodule.account;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;
import com.alibaba.android.arouter.launcher.ARouter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.eventbus.event.user.FingerprintEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.creditTerminal.CreditTerminalManageActivity;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.fingerPrint.FingerPrintHelper;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.security.GesturePwdUtils;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户与安全主界面
 */

public class AccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener, CommonItem.OnSwitchClickListener {

    /**
     * Holds the activity only through a WeakReference, so a delayed message does not keep a
     * destroyed activity reachable. Any message, whatever its what, opens the fingerprint dialog
     * if the activity still exists.
     */
    static class WeakHandler extends Handler {
        WeakReference<AccountSecurityActivity> activityRef;

        public WeakHandler(AccountSecurityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountSecurityActivity activity = activityRef.get();
            if (activity != null)
                activity.showFingerprintDialog();
        }
    }

    /**
     * Set only when loadUserData found a cached user; initViews uses it to choose item titles and
     * which items are shown.
     */
    boolean userLoaded;
    /**
     * Read from the FROM_FINGER_GUIDE extra; when true, initViews starts fingerprint enrolment
     * straight away.
     */
    boolean fromFingerGuide;

    /**
     * For sub users initViews disables the password, cloud decode, cancellation, export and
     * terminal items and skips the cloud decode query.
     */
    boolean isSubUser;
    /**
     * Last cloud decode state confirmed by the server; it changes only on a successful query or
     * set call.
     */
    boolean cloudDecodeEnabled;

    CommonItemLabel modifyPasswordItem; // 修改密码入口
    CommonItemLabel gesturePwdLoginItem; // 手势登录管理
    CommonItemLabel modifyGesturePwdItem; // 修改手势密码
    CommonItemLabel fingerLoginItem; // 指纹登录
    CommonItemLabel cloudDecodeItem; // 云端解码
    CommonItemLabel loginHistoryItem;
    CommonItemLabel logoutDeviceItem; // 注销设备
    CommonItemLabel logoutAccountItem; // 注销账号
    CommonItemLabel infoExportItem; // 信息导出
    // 绑定凭证终端入口
    CommonItemLabel creditTerminalItem;

    /**
     * Cached user captured once in loadUserData; several paths re-read a fresh copy from the
     * provider instead.
     */
    UniUserInfo userInfo;
    UserManager userProvider;

    WeakHandler handler; // 用于延迟显示指纹弹窗
    /**
     * Message code shared by the delayed dialog send and the removal in
     * onStartFailedByDeviceLocked, so a lockout cancels exactly that pending dialog.
     */
    final int verifyTimeoutWhat = 1000;
    FingerprintIdentify fingerprintIdentify; // 指纹识别辅助类

    /**
     * 查询云端解码状态
     */
    @SuppressLint("HandlerLeak")
    void loadCloudDecodeState() {
        // The spinner stays until the callback runs. Success needs both what == 1 and arg1 == 0,
        // with msg.obj carrying the Boolean state; any other reply shows an error text looked up
        // from arg1 and leaves the switch untouched.
        cloudDecodeItem.setLoadingVisible(true);
        ProviderLocator.getUserProvider().queryCloudDecode(new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Replies can arrive after the user leaves; returning here keeps the views of a
                // finishing activity from being touched.
                if (isFinishing()) {
                    return;
                }
                cloudDecodeItem.setLoadingVisible(false);
                if (msg.what == 1 && msg.arg1 == 0) {
                    Boolean isOpen = (Boolean) msg.obj;
                    cloudDecodeItem.setSwitchSelected(isOpen);
                    cloudDecodeEnabled = isOpen;
                } else {
                    String errMsg = com.mm.android.mobilecommon.error.ErrorMessageUtil.getErrorMessage(msg.arg1, AccountSecurityActivity.this);
                    showToastMessage(errMsg);
                }
            }
        });
    }

    /**
     * 云端解码开关控制
     *
     * @param enable true 启动 false 关闭
     */
    @SuppressLint("HandlerLeak")
    private void setCloudDecode(final boolean enable) {
        // Unlike the query, a successful reply whose obj is false only hides the spinner: neither
        // the switch nor cloudDecodeEnabled is changed.
        cloudDecodeItem.setLoadingVisible(true);
        ProviderLocator.getUserProvider().setCloudDecode(enable, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFinishing()) {
                    return;
                }
                cloudDecodeItem.setLoadingVisible(false);
                if (msg.what == 1 && msg.arg1 == 0) {
                    boolean success = (Boolean) msg.obj;
                    if (success) {
                        // enable is captured from the call, so the stored state matches the
                        // request that succeeded; for example, a successful setCloudDecode(false)
                        // sets cloudDecodeEnabled to false and the switch off.
                        cloudDecodeEnabled = enable;
                        cloudDecodeItem.setSwitchSelected(cloudDecodeEnabled);
                    }
                } else {
                    String errMsg = com.mm.android.mobilecommon.error.ErrorMessageUtil.getErrorMessage(msg.arg1, AccountSecurityActivity.this);
                    showToastMessage(errMsg);
                }
            }
        });
    }

    /**
     * 指纹登陆
     */
    void startFingerprintRecognition() {
        // fingerprintTarget is the state the user asked for. True means turning fingerprint login
        // on, which needs hardware plus at least one enrolled finger; false takes the
        // FingerPrintHelper path at the end.
        LogUtils.debug("startFingerprintRecognition - fingerStateTarget: " + fingerprintTarget);
        if (fingerprintTarget) {
            if (fingerprintIdentify.isHardwareEnable()) {
                if (!fingerprintIdentify.isRegisteredFingerprint()) {
                    showToastRes(R.string.not_set_touch_id_open);
                } else {
                    // Recognition starts first, and the dialog appears 200 ms later through the
                    // handler. When onStartFailedByDeviceLocked() fires, the pending message is removed so no dialog shows
                    // after the lock.
                    fingerprintIdentify.startIdentify(5, new BaseFingerprint.IdentifyListener() {
                        @Override
                        public void onSucceed() {
                            // onSucceed runs while fingerprintTarget is true, so
                            // updateFingerprintSwitch stores "open" and turns the switch on; the
                            // posted event reaches the other EventBus subscribers.
                            showToastRes(R.string.common_open_success);
                            updateFingerprintSwitch();
                            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_SUCCEED));
                        }

                        @Override
                        public void onFailed(boolean isUnrecoverable) {
                            // Failure and no-match only post events; the switch and the stored
                            // status stay as they were.
                            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_FAILED));
                        }

                        @Override
                        public void onStartFailedByDeviceLocked() {
                            handler.removeMessages(verifyTimeoutWhat);
                            showToastRes(R.string.multi_verify_error_try_later);
                            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_LOCKED));
                        }

                        @Override
                        public void onNotMatch(int errMsgId) {
                            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_NOT_MATCH));
                        }
                    });
                    // 延迟显示指纹弹窗
                    handler.sendEmptyMessageDelayed(verifyTimeoutWhat, 200);
                }
            } else {
                showToastRes(R.string.user_fingerprint_not_support_fingerprint);
            }
        } else {
            // Turning off does not change the switch here; the stored status becomes "close" only
            // when a CLOSE_SUCCESS FingerprintEvent is handled in onMessageEvent.
            FingerPrintHelper.showFingerprintForbidden(AccountSecurityActivity.this, "FORBIT_FINGERPRINT");
        }
    }

    // 信息导出
    void openInfoExport() {
        startActivity(new Intent(this, AccountInfoExportActivity.class));
    }

    // 修改密码
    void openUpdatePassword() {
        // Chosen by onClick for every account except a third-party account that has no password.
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        intent.putExtra("password", "123456");
        startActivity(intent);
    }

    /**
     * 账号验证后直接修改密码
     */
    @SuppressLint("HandlerLeak")
    void verifyThenSetPassword(final UniAccountUniversalInfo verifyParameter, final int verifyMethod) {
        // Verifies the account first. Only a what == 1 reply opens SetPasswordActivity, and it
        // passes on the same method code and parameter so that screen knows which channel was
        // verified.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().verifyAccount(verifyParameter, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    openSetPassword(verifyMethod, verifyParameter);
                } else {
                    // Error codes 2026 and 2032 open a verification-code prompt instead of a
                    // toast; getBindStateType on the method code picks phone when it returns 0 and
                    // email otherwise. A failure whose obj is not a BusinessException only
                    // dismisses the progress dialog and shows no message.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException ex = (BusinessException) msg.obj;
                        if (ex.errorCode == 2026 || ex.errorCode == 2032) {
                            int usageCode = AccountBindState.getBindStateType(verifyMethod);
                            if (usageCode == 0) {
                                ValidCodeHelper.show(AccountSecurityActivity.this, "GetValidCodeToPhone");
                            } else {
                                ValidCodeHelper.show(AccountSecurityActivity.this, "GetValidCodeToEmail");
                            }
                        } else {
                            String errMsg = ErrorMessageUtil2.getErrorMessage(ex, AccountSecurityActivity.this);
                            showToastMessage(errMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Common end of every password-setup path; code and verifyParameter travel as extras under
     * USER_VERIFICATION_TYPE and USER_VERIFICATION_PARAMETER.
     */
    void openSetPassword(int code, UniAccountUniversalInfo verifyParameter) {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("password", "123456");
        intent.putExtra("USER_VERIFICATION_TYPE", code);
        intent.putExtra("USER_VERIFICATION_PARAMETER", verifyParameter);
        startActivity(intent);
    }

    // 注销设备
    void openCancelDevices() {
        startActivity(new Intent(this, CancelDevicesActivity.class));
    }

    // 注销账号
    void openAccountCancellation() {
        startActivity(new Intent(this, AccountCancellationActivity.class));
    }

    // 选择验证方式后设置密码
    void showVerificationSheet() {
        // Offered only when the account has both a phone and an email. The sheet ignores outside
        // touches and back, so one of its three buttons must close it.
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this, R.style.transparet_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.export_diaolog_bottom_sheet, null);

        view.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email choice opens SetPasswordActivity directly with no verifyAccount call,
                // while the phone choice below verifies first.
                int code = AccountBindState.buildRequestCode(1073741824, 11);
                UniAccountUniversalInfo verifyParameter = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.SetUserPassword);
                openSetPassword(code, verifyParameter);
                bottomSheet.cancel();
            }
        });

        view.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int code = AccountBindState.buildRequestCode(0, 11);
                UniAccountUniversalInfo verifyParameter = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.SetUserPassword);
                verifyThenSetPassword(verifyParameter, code);
                bottomSheet.cancel();
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.cancel();
            }
        });

        bottomSheet.setContentView(view);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        bottomSheet.show();
    }

    /**
     * Shown only when the switch is on and the provider reports cloud decode on. Confirming calls
     * setCloudDecode(false); cancel leaves the state as it is.
     */
    void showDisableCloudDecodeDialog() {
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_notice)
                .setMessage(getResources().getString(R.string.user_settings_disable_imou_decoding_popup))
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_close, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean tag) {
                        // Any exception thrown while starting the request is printed and
                        // swallowed, so the dialog closes without feedback to the user.
                        try {
                            setCloudDecode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create().show(getSupportFragmentManager(), null);
    }

    /**
     * Target of WeakHandler's delayed message, shown 200 ms after identification starts.
     */
    void showFingerprintDialog() {
        FingerPrintHelper.showFingerprintDialog(this);

    }

    @SuppressLint("StringFormatInvalid")
    void showDestroyAccountDialog() {
        // Reads a fresh user from the provider for the tip text, while the confirm button below
        // builds its request from the cached userInfo field.
        UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();

        String tip = "";

        // A non-empty phone puts the formatted phone into the tip; otherwise the formatted email
        // is used, and both fill the same string resource.
        if (!userInfo.getPhone().equalsIgnoreCase("")) {
            tip = getResources().getString(R.string.me_destroy_account_phone_tip, StringUtils2.formatPhone(userInfo.getPhone(), userInfo.getAreaCode()));
        } else {
            tip = getResources().getString(R.string.me_destroy_account_phone_tip, StringUtils2.formatEmail(userInfo.getEmail()));
        }

        new LCAlertDialog.Builder(this).
                setTitle3(tip).
                setLeftButtonRes(R.string.common_cancel, null).
                setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean tag) {
                        // Phone takes priority: if the cached user has a phone, verification runs
                        // by phone, otherwise by email. Both routes end in verifyThenSetPassword.
                        int code = 0;
                        UniAccountUniversalInfo verifyParameter;
                        if (!TextUtils.isEmpty(AccountSecurityActivity.this.userInfo.getPhone())) {
                            code = AccountBindState.buildRequestCode(0, 11);
                            verifyParameter = UniAccountUniversalInfo.createChangePhoneInfo(AccountSecurityActivity.this.userInfo, UniAccountUniversalInfo.Usage.SetUserPassword);
                        } else {
                            code = AccountBindState.buildRequestCode(1073741824, 11);
                            verifyParameter = UniAccountUniversalInfo.createChangeEmailInfo(AccountSecurityActivity.this.userInfo.getEmail(), UniAccountUniversalInfo.Usage.SetUserPassword);
                        }
                        verifyThenSetPassword(verifyParameter, code);
                    }
                }).create().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info("225650", "requestCode" + requestCode + "resultCode" + resultCode);

        // Request code 2 is the same value that openCreditTerminalManage passes to
        // CreditTerminalManageActivity.Companion.start; a RESULT_OK return then opens the terminal
        // list.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ARouter.getInstance().build("/UserModule/activity/CreditTerminalListActivity").navigation(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.ciAsModifyPwd) {
            // A third-party account (non-empty Facebook name or type "apple") without a password
            // needs a password set up rather than changed. If the phone or the email is missing,
            // showDestroyAccountDialog verifies through the phone when present, else the email;
            // with both present, the user picks in showVerificationSheet.
            UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
            if ((!TextUtils.isEmpty(userInfo.getFacebookName()) || "apple".equalsIgnoreCase(this.userInfo.getType())) && !userInfo.isHasPwd()) {
                if (TextUtils.isEmpty(userInfo.getPhone()) || TextUtils.isEmpty(userInfo.getEmail())) {
                    showDestroyAccountDialog();
                } else {
                    showVerificationSheet();
                }
            } else {
                openUpdatePassword();
            }
        } else if (id == R.id.ciAsModifyGesturePwd) {
            // The gesture screen gets gestureType 2 from this modify item, 3 when the switch is
            // already on and 0 when no gesture password is set yet.
            ARouter.getInstance().build("/UserModule/activity/GestureLockActivity").withInt("gestureType", 2).navigation(this);
        } else if (id == R.id.ciAsLogoutDevice) {
            openCancelDevices();
        } else if (id == R.id.ciAsLogoutAccount) {
            openAccountCancellation();
        } else if (id == R.id.ciAsAccountInfoExport) {
            openInfoExport();
        } else if (id == R.id.creditTerminalManage) {
            openCreditTerminalManage();
        }
    }

    private void openCreditTerminalManage() {
        // Asks the server for fresh user info so the terminal-manage state is current, and falls
        // back to the cached user when the request fails.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().queryUserInfo(new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                UniUserInfo userInfo = null;
                if (msg.what == 1) {
                    if (msg.obj instanceof UniUserInfo) {
                        userInfo = (UniUserInfo) msg.obj;
                    }
                } else {
                    UniUserInfo oldUserInfo = ProviderLocator.getUserProvider().getUserInfo();
                    userInfo = oldUserInfo;
                }
                // A null user, a success whose obj is not a UniUserInfo, or a user without
                // terminal management all lead to CreditTerminalManageActivity; only an enabled
                // state opens the list directly.
                if (userInfo != null && userInfo.isTerminalManageState()) {
                    ARouter.getInstance().build("/UserModule/activity/CreditTerminalListActivity").navigation(AccountSecurityActivity.this);
                } else {
                    CreditTerminalManageActivity.Companion.start(AccountSecurityActivity.this, 0, "", 2, false);
                }
            }
        });
    }

    @Override
    public void onCommonSwitchClick(View view) {
        int id = view.getId();
        if (id == R.id.ciAsGesturePwdLogin) {
            // When the switch shows on, the gesture screen is opened with type 3 and the switch is
            // not changed here; onMessageEvent updates it when a ResultEvent with code 5720 or
            // 5722 arrives.
            if (gesturePwdLoginItem.isSwitchChecked()) {
                // 已开启时进入手势锁界面
                ARouter.getInstance().build("/UserModule/activity/GestureLockActivity").withInt("gestureType", 3).navigation(this);
            } else {
                // 设置过密码直接显示
                if (GesturePwdUtils.isGesturePwdSet()) {
                    // An already saved gesture password is reused, so turning it on needs no new
                    // pattern.
                    gesturePwdLoginItem.setSwitchSelected(true);
                    modifyGesturePwdItem.setVisibility(View.VISIBLE);
                } else {
                    // 设置手势界面
                    ARouter.getInstance().build("/UserModule/activity/GestureLockActivity").withInt("gestureType", 0).navigation(this);
                }
            }
        } else if (id == R.id.ciAsFaceLogin) {
        } else if (id == R.id.ciAsFingerLogin) {
            // The target is the opposite of the switch's shown state: a switch showing off gives
            // fingerprintTarget true and starts enrolment. The switch itself changes only in
            // updateFingerprintSwitch or on the VERIFY_FAILED event.
            fingerprintTarget = !fingerLoginItem.isSwitchChecked();
            startFingerprintRecognition(); // 通过change判断状态
        } else if (id == R.id.ciAsLcCloudDecode) {
            // Switch on: ask for confirmation only when the provider reports cloud decode on,
            // otherwise turn it off at once. Switch off: request enabling.
            if (cloudDecodeItem.isSwitchChecked()) {
                if (ProviderLocator.getUserProvider().isCloudDecodeOn()) {
                    // 弹窗确认关闭
                    showDisableCloudDecodeDialog();
                } else {
                    setCloudDecode(false);
                }
            } else {
                setCloudDecode(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c54)); //设置statusbar背景
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_account_security);
        // loadUserData must run before initViews, because initViews reads userInfo, userLoaded,
        // isSubUser, fromFingerGuide and fingerprintIdentify, which are all set there.
        loadUserData();
        initViews();
        afterInitViews();
    }

    /**
     * 页面初始化后处理
     */
    void afterInitViews() {

    }

    /**
     * 释放资源
     */
    void releaseResources() {
        if (handler != null) {
            // Removing every message drops a pending fingerprint dialog so it cannot fire after
            // destruction; cancelIdentify then stops any running recognition.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 baseEvent) {
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof FingerprintEvent) {
            //如果是指纹模块的事件
            String event = baseEvent.getCode();
            // IDENTIFY_READY cancels the running identification. fingerprintIdentify stays null
            // when loadUserData found no user, hence the check.
            if (FingerprintEvent.IDENTIFY_READY.equals(event)) {
                if (null == fingerprintIdentify) {
                    return;
                }
                fingerprintIdentify.cancelIdentify();
            } else if (FingerprintEvent.CLOSE_SUCCESS.equals(event)) {
                //关闭指纹识别成功
                updateFingerprintSwitch();
                // After a turn-off request fingerprintTarget is false, so the
                // updateFingerprintSwitch call just before this stores "close" and turns the
                // switch off.
                showToastRes(R.string.common_close_success);
            } else if (FingerprintEvent.VERIFY_FAILED.equals(event)) {
                // Stores "false" rather than "open" or "close". initViews treats only "open" as
                // enabled, so the switch reads as off on the next visit.
                fingerLoginItem.setSwitchSelected(false);
                fingerprintStatus = "false";
                PreferenceHelper.getInstance(this).putString("fpSwitchStatus", fingerprintStatus);
                showToastRes(R.string.common_verify_failed);
            }
        } else if (baseEvent instanceof ResultEvent) {
            // 手势密码
            int respnoseCode = Integer.parseInt(baseEvent.getCode());
            // The event code must be a numeric string, since parseInt throws NumberFormatException
            // otherwise. Code 5720 resyncs both gesture items from GesturePwdUtils, and 5722
            // forces them off.
            if (5720 == respnoseCode) {
                // 手势密码管理 设置状态 isGestrureSetted
                if (GesturePwdUtils.isGesturePwdSet()) {
                    //设置状态，切换为开启
                    gesturePwdLoginItem.setSwitchSelected(true);
                    modifyGesturePwdItem.setVisibility(View.VISIBLE);
                } else {
                    //未设置状态，切换为关闭
                    gesturePwdLoginItem.setSwitchSelected(false);
                    modifyGesturePwdItem.setVisibility(View.GONE);
                }
            } else if (5722 == respnoseCode) {
                gesturePwdLoginItem.setSwitchSelected(false);
                modifyGesturePwdItem.setVisibility(View.GONE);
            }
        }
    }

    /*
    fingerStateTarget 状态条目变换需要指纹识别的结果确保
     */
    boolean fingerprintTarget = false;
    /**
     * Value persisted under "fpSwitchStatus"; initViews reads it back, and only "open" turns the
     * switch on.
     */
    String fingerprintStatus = "close";

    /**
     * The single place that maps fingerprintTarget to both the stored status and the switch: true
     * gives "open", false gives "close".
     */
    void updateFingerprintSwitch() {
        // 更新按钮
        LogUtils.debug("resetGuideViewState - fingerStateTarget: " + fingerprintTarget);
        if (fingerprintTarget) {
            fingerprintStatus = "open";
        } else {
            fingerprintStatus = "close";
        }
        PreferenceHelper.getInstance(AccountSecurityActivity.this).putString("fpSwitchStatus", fingerprintStatus);
        fingerLoginItem.setSwitchSelected(fingerprintTarget);
    }

    void loadUserData() {
        // Without a cached user the activity finishes, and every later field set here stays unset,
        // including handler and fingerprintIdentify.
        userInfo = ProviderLocator.getUserProvider().getUserInfo();
        if (userInfo == null) {
            //本地没数据就退出
            finish();
            return;
        }
        userLoaded = true;
        // 获取指纹界面来源
        fromFingerGuide = getIntent().getBooleanExtra("FROM_FINGER_GUIDE", false);
        isSubUser = ProviderLocator.getUserProvider().isSubUser();
        userProvider = UserManager.getInstance();
        // The handler and the fingerprint helper are created only here; fingerprintIdentify is
        // built with the application context rather than the activity.
        handler = new WeakHandler(this);
        fingerprintIdentify = new FingerprintIdentify(this.getApplicationContext());
        fingerprintIdentify.init();
    }

    /**
     * Used when arriving from the fingerprint guide: forces the target on regardless of the
     * switch, then starts recognition.
     */
    void enableFingerprintLogin() {
        fingerprintTarget = true;
        startFingerprintRecognition();
    }

    void initViews() {
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.ctLayout);
        findViewById(R.id.btnBack).setOnClickListener(this);
        modifyPasswordItem = (CommonItemLabel) findViewById(R.id.ciAsModifyPwd);
        // For a third-party account without a password the title becomes set-password, matching
        // the branch in onClick that picks the setup flows.
        if (userLoaded) {
            // 第三方账号未设置密码时显示设置密码
            if ((!TextUtils.isEmpty(userInfo.getFacebookName()) || "apple".equalsIgnoreCase(this.userInfo.getType())) && !userInfo.isHasPwd())
                modifyPasswordItem.setTitle(R.string.device_manager_set_password);
            else
                modifyPasswordItem.setTitle(R.string.common_modify_password);
        } else {
            modifyPasswordItem.setTitle(R.string.common_modify_password);
        }
        modifyPasswordItem.setSubVisible(true);
        modifyPasswordItem.setOnClickListener(this);

        // 手势密码显示
        boolean isGestrureSetted = GesturePwdUtils.isGesturePwdSet();
        gesturePwdLoginItem = (CommonItemLabel) findViewById(R.id.ciAsGesturePwdLogin);
        gesturePwdLoginItem.setTitle(R.string.account_gesture_pwd_login);
        gesturePwdLoginItem.setDescriptionText(R.string.account_gesture_pwd_login_desc);
        gesturePwdLoginItem.setSwitchVisible(true);
        gesturePwdLoginItem.setSwitchSelected(isGestrureSetted);
        gesturePwdLoginItem.setOnSwitchClickListener(this);
        gesturePwdLoginItem.setClickable(true);
        // 修改手势密码
        modifyGesturePwdItem = (CommonItemLabel) findViewById(R.id.ciAsModifyGesturePwd);
        modifyGesturePwdItem.setTitle(R.string.account_modify_gesture_pwd);
        modifyGesturePwdItem.setSubVisible(true);
        modifyGesturePwdItem.setOnClickListener(this);
        modifyGesturePwdItem.setVisibility(isGestrureSetted ? View.VISIBLE : View.GONE);

        // 指纹登陆
        boolean isFingerEnable = PreferenceHelper.getInstance(this).getString("fpSwitchStatus").equals("open");
        fingerLoginItem = (CommonItemLabel) findViewById(R.id.ciAsFingerLogin);
        fingerLoginItem.setTitle(R.string.fingerprint_login);
        fingerLoginItem.setDescriptionText(R.string.user_account_safe_fingerprint_login_description);
        fingerLoginItem.setSwitchVisible(true);
        fingerLoginItem.setSwitchSelected(isFingerEnable);
        fingerLoginItem.setOnSwitchClickListener(this);
        fingerLoginItem.setVisibility(fingerprintIdentify.isHardwareEnable() ? View.VISIBLE : View.GONE);
        fingerLoginItem.setClickable(true);

        // 云端解码
        cloudDecodeItem = (CommonItemLabel) findViewById(R.id.ciAsLcCloudDecode);
        // The switch gets no initial state here; for non-sub users loadCloudDecodeState fills it
        // in at the end of initViews.
        cloudDecodeItem.init();
        cloudDecodeItem.setTitle(R.string.imou_cloud_decode);
        cloudDecodeItem.setDescriptionText(R.string.imou_cloud_decode_description);
        cloudDecodeItem.setSwitchVisible(true);
        cloudDecodeItem.setOnSwitchClickListener(this);
        cloudDecodeItem.setClickable(true);

        // 登陆记录
        loginHistoryItem = (CommonItemLabel) findViewById(R.id.ciAsLoginHistory);
        loginHistoryItem.setTitle(R.string.user_account_safe_login_history_records);
        loginHistoryItem.setSubVisible(true);
        loginHistoryItem.setOnClickListener(this);
        loginHistoryItem.setVisibility(userLoaded ? View.GONE : View.VISIBLE);

        creditTerminalItem = (CommonItemLabel) findViewById(R.id.creditTerminalManage);
        creditTerminalItem.setTitle(R.string.user_settings_manage_mobile);
        creditTerminalItem.setSubVisible(true);
        creditTerminalItem.setOnClickListener(this);
        UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        // Clickable only when an email or a phone exists, although the item is hidden right after.
        if (TextUtils.isEmpty(userInfo.getEmail()) && TextUtils.isEmpty(userInfo.getPhone())) {
            creditTerminalItem.setClickable(false);
        } else {
            creditTerminalItem.setClickable(true);
        }
        creditTerminalItem.setVisibility(View.GONE);

        logoutDeviceItem = (CommonItemLabel) findViewById(R.id.ciAsLogoutDevice);
        logoutDeviceItem.setTitle(R.string.user_account_cancel_devices);
        logoutDeviceItem.setSubVisible(true);
        logoutDeviceItem.setOnClickListener(this);
        // When no user was loaded, the item is hidden only for sub users.
        if (userLoaded) {
            logoutDeviceItem.setVisibility(View.VISIBLE);
        } else {
            logoutDeviceItem.setVisibility(isSubUser ? View.GONE : View.VISIBLE);
        }
        logoutAccountItem = (CommonItemLabel) findViewById(R.id.ciAsLogoutAccount);
        logoutAccountItem.setTitle(R.string.user_account_cancellation);
        logoutAccountItem.setSubVisible(true);
        logoutAccountItem.setOnClickListener(this);
        logoutAccountItem.setVisibility(userLoaded ? View.VISIBLE : View.GONE);
        // 信息导出
        infoExportItem = (CommonItemLabel) findViewById(R.id.ciAsAccountInfoExport);
        infoExportItem.init();
        infoExportItem.setTitle(R.string.user_account_info_export);
        infoExportItem.setDescriptionText(R.string.user_account_info_export_tip);
        infoExportItem.setSubVisible(true);
        infoExportItem.setOnClickListener(this);
        // OEM版本不显示信息导出
        if (!userLoaded || OemAppInitializer.getInstance().isOemFlag()) {
            // Hidden when no user was loaded as well as in OEM builds.
            infoExportItem.setVisibility(View.GONE);
        }
        // 从指纹引导界面进入时直接启动指纹识别
        if (fromFingerGuide) {
            // Runs after fingerLoginItem is bound, because a successful identification updates
            // that item.
            enableFingerprintLogin();
        }

        // Sub users get every account-changing item disabled and the cloud decode switch locked,
        // and no server query is made; all other users get the items enabled and the current cloud
        // decode state loaded.
        if (isSubUser) {
            ScreenUtils.setItemsEnabled(false, modifyPasswordItem, cloudDecodeItem, logoutDeviceItem, logoutAccountItem, infoExportItem, creditTerminalItem);
            cloudDecodeItem.setSwitchEnable(false);
        } else {
            ScreenUtils.setItemsEnabled(true, modifyPasswordItem, cloudDecodeItem, logoutDeviceItem, logoutAccountItem, infoExportItem, creditTerminalItem);
            cloudDecodeItem.setSwitchEnable(true);
            loadCloudDecodeState();
        }
    }

}
