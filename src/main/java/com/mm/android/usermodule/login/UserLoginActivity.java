/*
 * Runs the sign-in screen, which logs in with an account and password, with a third-party token,
 * or with a verification code or password returned by the verification screen. A tap on the login
 * button, or GO/DONE on the password field, either starts the GeeTestVerifier challenge or calls
 * login(); login() leads through loginWithCredentials and doLogin to finishLogin and
 * navigateToMain on success, or to handleLoginError on failure. The account field holds the raw
 * account, while the username box may show only a masked copy. A per-account preference flag, set
 * on error 22001 and cleared after a successful doLogin, decides whether the challenge runs first.
 * When "isLaunchAppFromTool" is set, saved accounts are loaded into a spinner and updated after
 * each successful login.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.user.switches.GetEnable;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.login.FacebookAuthEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.GeeTestVerifier;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.LaunchUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.creditTerminal.CreditTerminalManageActivity;
import com.mm.android.usermodule.register.UserVerificationActivity;
import com.mm.android.usermodule.saas.entity.UniLoginInfo;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the GeeTestVerifier callbacks: getGeeTestValid fetches a challenge, checkGeeTestValid
 * sends the user's answer back for checking, and onAccountVerifySuccess re-runs login() once the
 * challenge passes.
 */
public class UserLoginActivity extends BaseFragmentActivity implements GeeTestVerifier.GeeTestCallback {
    public static final String TAG = UserLoginActivity.class.getSimpleName();
    private CustomSpinner accountSpinner;
    private PermissionHelper permissionHelper;
    /**
     * Assigned only in initAccountSpinner, so it holds a list only when launchedFromTool is true;
     * saveAccount is gated on the same flag.
     */
    private List<LoginAccountInfo> accounts;
    private Gson gson;
    private LoginAccountAdapter accountAdapter;
    /**
     * Read once in onCreate from the "isLaunchAppFromTool" preference; it decides whether the
     * saved-account spinner is built and whether finishLogin saves the account.
     */
    private boolean launchedFromTool;
    /**
     * Unmasked account used for every login request and as the suffix of the
     * "ACCOUNT_IS_USE_EXTREME_EXPERIENCE" flag key; afterTextChanged copies the username box into
     * it, and fillSavedAccount and onActivityResult set it directly while the box shows the masked
     * form.
     */
    private String account;
    /**
     * Holds the two-step dialog built by showTwoStepDialog; openCreditTerminal dismisses it, so
     * that path expects the dialog to have been shown first.
     */
    private LCAlertDialog dialog;
    private ClearEditText usernameInput;
    private ClearPasswordEditText passwordInput;
    private TextView registerView;
    private TextView forgetView;
    private ImageView thirdLoginButton;
    private LinearLayout thirdLoginLayout;
    private LinearLayout loginButton;
    private ProgressBar progressBar;
    private TextView errorTipView;
    private ImageView backButton;
    private LinearLayout progressLayout;
    /**
     * The first onItemSelected callback is dropped; only later selections copy a saved account
     * into the inputs.
     */
    private boolean firstSelection = true;
    /**
     * Created in onCreate before initHelpers runs, because initGeeTest calls it without a null
     * check.
     */
    private GeeTestVerifier geeTestHelper = null;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a request runs, showLoading(true) makes the progress bar visible, so every
            // click, including one on the overlay progressLayout, is dropped here and the request
            // cannot be sent twice.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            int id = v.getId();
            if (id == R.id.login_login) {
                if (geeTestHelper != null && OemConfigManager.getInstance().isGeeTestEnabled() && PreferenceHelper.getInstance(UserLoginActivity.this).getBoolean("ACCOUNT_IS_USE_EXTREME_EXPERIENCE" + account, false)) {
                    geeTestHelper.startVerify();
                } else {
                    login();
                }
            } else if (id == R.id.login_register) {
                openRegister();
            } else if (id == R.id.login_forget) {
                openForgetPassword();
            } else if (id == R.id.third_login_btn) {
                loginWithFacebook();
            } else if (id == R.id.title_back) {
                onBackPressed();
            }
        }
    };
    private ClearEditText.TextChangeCallback textChangeListener = new ClearEditText.TextChangeCallback() {

        // Each edit re-checks the login button; edits to the username also refresh the account
        // field, so a typed value replaces any masked one.
        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            int viewId = editText.getId();
            if (viewId == R.id.login_username) {
                account = usernameInput.getText().toString();
                updateLoginButton();
            } else if (viewId == R.id.login_password) {
                updateLoginButton();
            }
        }

        // A username box holding text that contains "****" is cleared on the first edit, so the
        // user types the full account rather than editing a masked one.
        @Override
        public void beforeTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
            if (editText.getId() == R.id.login_username) {
                String usernameStr = usernameInput.getText().toString();
                if (usernameStr.contains("****")) {
                    usernameInput.setText("");
                }
            }
        }

        @Override
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

        }
    };
    /**
     * Attached to the password field only. It consumes GO or DONE when the login button is enabled
     * and the input method is active, hides the keyboard, and takes the same challenge-or-login
     * path as the button; otherwise it returns false so the default handling runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int action_id, KeyEvent event) {
            if (loginButton.isEnabled() && (action_id == EditorInfo.IME_ACTION_GO || action_id == EditorInfo.IME_ACTION_DONE)) {

                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                    if (geeTestHelper != null && OemConfigManager.getInstance().isGeeTestEnabled() && PreferenceHelper.getInstance(UserLoginActivity.this).getBoolean("ACCOUNT_IS_USE_EXTREME_EXPERIENCE" + account, false)) {
                        geeTestHelper.startVerify();
                    } else {
                        login();
                    }

                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Must run after bindViews, because fillSavedAccount writes into usernameInput.
     */
    private void initHelpers() {
        permissionHelper = new PermissionHelper(this);
        initGeeTest();
        fillSavedAccount();
    }

    /**
     * Exchanges an account and code for a token, then logs in again through loginWithCredentials
     * with "token/" plus the returned username as the login name and the token as the password,
     * with changePass false. Example: username "u1" becomes "token/u1". fillSavedAccount skips
     * names containing "token/", so such names are never prefilled.
     */
    private void loginWithValidCode(String account, String validCode) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().loginByValidCode(account, validCode, new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }

                // A what value of 1 means success in every provider callback in this class; any
                // other value is a failure, which may carry a BusinessException in obj.
                if (msg.what == 1) {
                    hideProgressDialog();
                    UniLoginInfo loginInfo = (UniLoginInfo) msg.obj;
                    String tokenName = "token/" + loginInfo.getUsername();
                    String tokenValue = loginInfo.getToken();
                    loginWithCredentials(tokenName, tokenValue, false);
                } else {
                    hideProgressDialog();
                    // showLoading(false) re-enables the button whatever the inputs hold, so
                    // updateLoginButton runs after it to apply the empty-field rule again.
                    showLoading(false);
                    updateLoginButton();
                    if (msg.obj instanceof BusinessException) {
                        BusinessException e = (BusinessException) msg.obj;
                        showToast(ErrorMessageUtil2.getErrorMessage(e, UserLoginActivity.this));
                    }
                }
            }
        });
    }

    /**
     * Computes the first-login flag, records phone support for the user, and forwards the
     * launching extras to MainActivity; this activity finishes only when the router reports
     * arrival.
     */
    private void navigateToMain(UniUserInfo loginInfo) {
        boolean config_first_login = PreferenceHelper.getInstance(this).getFlag("first_login");
        boolean isFirstLogin;
        // When the stored "first_login" flag is not yet set, this login counts as the first and
        // the flag is written, so later logins pass isFirstLogin false.
        if (!config_first_login) {
            isFirstLogin = true;
            PreferenceHelper.getInstance(this).putBoolean("first_login", true);
        } else {
            isFirstLogin = false;
        }
        // Writes "<userId>support_phone" = "1" only when both the user's country and the OEM
        // config allow phone login; nothing here clears it.
        if (CountryUtils.isPhoneSupportedCountry(loginInfo.getCountry()) && OemConfigManager.getInstance().isPhoneLoginSupported()) {
            PreferenceHelper.getInstance(this).putString(loginInfo.getUserId() + "support_phone", "1");
        }

        // Reuses the extras of the current intent, which onNewIntent keeps up to date, so redirect
        // data reaches MainActivity together with the added keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // When opened for Google binding, the screen closes and returns to its caller without
        // opening MainActivity.
        boolean formGoogleBinding = bundle.getBoolean("formGoogleBinding");
        if (formGoogleBinding) {
            finish();
            return;
        }
        bundle.putBoolean("isFirstLogin", isFirstLogin);
        bundle.putString("serviceAddressInfo", loginInfo.getEntryUrlV2());
        bundle.putBoolean("splash2Main", false);

        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().with(bundle).navigation(this, new NavigationCallback() {
            @Override
            public void onArrival(Postcard postcard) {//跳转到目的地,finish掉当前自己
                finish();
            }

            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }

        });
    }

    /**
     * Reads the error description as a number, and text that does not parse counts as 0. Below 2
     * gives the invalid account-or-password text, 2 to 4 gives the password-error text, and 5 or
     * more gives the locked text. Examples: "abc" or "1" gives invalid, "3" gives the password
     * error, "7" gives locked. The password box is cleared in every case.
     */
    private void showLoginError(String loginerror) {
        errorTipView.setVisibility(View.VISIBLE);
        String errorMsg = "";
        int ErrNum = 0;
        try {
            ErrNum = Integer.valueOf(loginerror);
        } catch (Exception ignore) {
        }
        if (ErrNum < 2) {
            errorMsg = getString(R.string.user_login_invalid_account_or_password);
            passwordInput.setText("");
        } else {
            if (ErrNum >= 2 && ErrNum < 5) {
                errorMsg = getString(R.string.mobile_common_bec_user_password_error);
                passwordInput.setText("");
            } else {
                errorMsg = getString(R.string.user_pwd_login_account_locked);
                passwordInput.setText("");
            }
        }
        errorTipView.setText(errorMsg);
    }

    /**
     * Loads the saved list from the "temp_accounts_data" JSON preference, or starts an empty list
     * when the preference is empty. The adapter is built on this same list object, so adapter
     * positions index accounts directly.
     */
    private void initAccountSpinner() {
        gson = new Gson();
        String accounts_info = PreferenceHelper.getInstance(this).getString("temp_accounts_data");
        if (TextUtils.isEmpty(accounts_info)) {
            accounts = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<LoginAccountInfo>>() {
            }.getType();
            accounts = gson.fromJson(accounts_info, type);
        }
        accountAdapter = new LoginAccountAdapter(accounts, this);
        accountSpinner = findViewById(R.id.spinner);
        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setAdapter(accountAdapter);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstSelection) {
                    firstSelection = false;
                    return;
                }

                LoginAccountInfo accountInfo = accounts.get(position);
                // setText also fires afterTextChanged, which copies the name into account; the
                // next line sets it explicitly as well.
                usernameInput.setText(accountInfo.userName);
                account = accountInfo.userName;
                passwordInput.setText(accountInfo.password);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Removes the entry from the in-memory list only; the stored JSON keeps it until
        // saveAccount writes the list again.
        accountAdapter.setOnAccountDeleteListener(new LoginAccountAdapter.OnAccountDeleteListener() {
            @Override
            public void onDelete(LoginAccountInfo accountInfo, int position) {
                accounts.remove(accountInfo);
                accountAdapter.notifyDataSetChanged();
            }
        });
        // A long press opens the dropdown only when saved accounts exist; returning true consumes
        // the long press in every case.
        usernameInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!accounts.isEmpty()) {
                    accountSpinner.performClick();
                }
                return true;
            }
        });
    }

    /**
     * Only for display. Empty input gives "", an email is masked by maskEmail, and any other value
     * is treated as a phone number for maskPhone; the raw value stays in the account field.
     */
    private String formatAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        if (StringUtils2.isEmail(account)) {
            return StringUtils2.maskEmail(account);
        } else {
            return StringUtils2.maskPhone(account, "66");
        }
    }

    /**
     * Stores "HOME_DEVICE_LIST_MESSAGE_DISPLAY" from the "HomePageAlarm" switch. The switch name
     * is matched ignoring case, but only an exact "on" counts as enabled. If several entries
     * match, the last one wins; a failure or an empty list leaves the preference unchanged.
     */
    private void queryHomePageAlarmSwitch() {
        ProviderLocator.getPushConfigProvider().querySwitches("HomePageAlarm", new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    List<GetEnable.ResponseData.SwitchesElement> list = (List<GetEnable.ResponseData.SwitchesElement>) msg.obj;
                    if (list != null && list.size() > 0) {
                        for (GetEnable.ResponseData.SwitchesElement elementSwitchs : list) {
                            if ("HomePageAlarm".equalsIgnoreCase(elementSwitchs.userSwitch)) {
                                boolean switchOn = "on".equals(elementSwitchs.enable);
                                PreferenceHelper.getInstance(UserLoginActivity.this.context).putBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", switchOn);
                            }
                        }
                    }
                }
            }
        });
    }

    private void releaseSession() {
        ProviderLocator.getPushConfigProvider().clearSession();
    }

    /**
     * Turns off copying on both fields and applies a RegexInputFilter built from the CJK ideograph
     * range to both; the password is also capped at 32 characters. When phone login is not
     * supported, the hint asks for an email.
     */
    private void initInputs() {
        usernameInput.setCopyAble(false);
        passwordInput.setCopyAble(false);
        usernameInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\u4e00-\\u9fa5]")});
        passwordInput.setOnEditorActionListener(editorActionListener);
        passwordInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\u4e00-\\u9fa5]"), new InputFilter.LengthFilter(32)});
        loginButton.setOnClickListener(clickListener);
        registerView.setOnClickListener(clickListener);
        forgetView.setOnClickListener(clickListener);
        thirdLoginButton.setOnClickListener(clickListener);
        usernameInput.setTextChangeListener(textChangeListener);
        passwordInput.setTextChangeListener(textChangeListener);
        // The overlay shares clickListener, so taps on it while loading hit that listener's early
        // return.
        progressLayout.setOnClickListener(clickListener);
        if (!OemConfigManager.getInstance().isPhoneLoginSupported()) {
            usernameInput.setHint(R.string.user_register_or_forget_pwd_please_input_email);
        }
    }

    /**
     * Error 22006 opens the two-step dialog for a password login. Error 22001 sets this account's
     * challenge flag and shows the inline error, with the description used as a count. Errors 2026
     * and 2032 show the limit dialog, and any other error is shown as a toast.
     */
    private void handleLoginError(BusinessException exception) {

        errorTipView.setVisibility(View.INVISIBLE);
        LogUtils.info("225650","processLoginFail" + exception.errorCode);

        if (exception.errorCode == 22006) {
            showTwoStepDialog(false,null);
            return;
        }

        // Setting the flag makes the next login tap for this same account go through the GeeTest
        // challenge first.
        if (exception.errorCode == 22001) {
            PreferenceHelper.getInstance(UserLoginActivity.this).putBoolean("ACCOUNT_IS_USE_EXTREME_EXPERIENCE" + account, true);
        }

        if (exception.errorCode == 22001) {
            //用户或密码错误，直接显示在界面上
            showLoginError(exception.errorDescription);
        } else if (exception.errorCode == 2026 || exception.errorCode == 2032) {
            ValidCodeHelper.showLimitDialog(this, "Login");
        } else {
            //显示登录失败的toast提示
            showToast(ErrorMessageUtil2.getErrorMessage(exception, this));
        }
    }

    private void hideBackButton() {
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Only starts authorization through the user provider; the login itself runs in
     * acceptFacebookAuthCode when a FacebookAuthEvent with a token arrives.
     */
    private void loginWithFacebook() {
        ProviderLocator.getUserProvider().authorize(this, "facebook_login");
    }

    /**
     * Prefills the last username unless it is null or contains "weixin/" or "token/". The box gets
     * the masked form, and the field keeps the raw account for login.
     */
    private void fillSavedAccount() {
        String account = ProviderLocator.getUserProvider().getLastUsername();
        LogUtils.debug("medivh", "in UserLoginActivity.initUserName, username:" + account);
        if (account == null || account.contains("weixin/") || account.contains("token/")) {
            return;
        }
        usernameInput.setText(formatAccount(account));
        this.account = account;
    }


    // 2步认证
    public void showTwoStepDialog(final boolean thirdParty, final UniLoginInfo loginInfo) {
        // On confirm, requests a code for GrantingCredit. For a third-party login it uses the
        // returned email if present, else the phone; for a password login it checks whether the
        // trimmed account is an email. Cancel has no listener. The dialog is kept in the dialog
        // field so openCreditTerminal can dismiss it.
        dialog = new LCAlertDialog.Builder(context).setTitle(R.string.common_notice).
                setMessage(R.string.user_login_two_step_verification_popup).
                setCancelButton(R.string.common_cancel, null).
                setConfirmButton(R.string.user_login_two_step_verification_verify_button, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int id, boolean isChecked) {
                        if (thirdParty) {
                            UniAccountUniversalInfo userVerificationParamInfo;
                            if (!TextUtils.isEmpty(loginInfo.getEmail())) {
                                userVerificationParamInfo = UniAccountUniversalInfo.createChangeEmailInfo(loginInfo.getEmail(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            } else {
                                userVerificationParamInfo = UniAccountUniversalInfo.createChangePhoneInfo(loginInfo.getPhone(), UniAccountUniversalInfo.Usage.GrantingCredit);
                            }
                            submitVerification(userVerificationParamInfo, TextUtils.isEmpty(loginInfo.getEmail()) ? loginInfo.getPhone() : loginInfo.getEmail(), thirdParty);
                        } else {
                            UniAccountUniversalInfo userVerificationParamInfo;
                            if (StringUtils2.isEmail(account.trim())) {
                                userVerificationParamInfo = UniAccountUniversalInfo.createChangeEmailInfo(account, UniAccountUniversalInfo.Usage.GrantingCredit);
                            } else {
                                userVerificationParamInfo = UniAccountUniversalInfo.createChangePhoneInfo(account, UniAccountUniversalInfo.Usage.GrantingCredit);
                            }
                            submitVerification(userVerificationParamInfo, account, thirdParty);

                        }
                    }
                }).create();
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Hides the progress dialog on every result that arrives while the activity is alive. On
     * success it opens the credit-terminal screen for the target. Errors 2026 and 2032 show the
     * limit dialog, with the scene chosen by whether the target is an email, and any other
     * BusinessException is shown as a toast.
     */
    private void submitVerification(final UniAccountUniversalInfo userVerificationParamInfo, final String target, final boolean thirdParty) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().sendVerificationCode(userVerificationParamInfo, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (msg.what == 1) {
                    openCreditTerminal(target, thirdParty);
                } else {
                    if (msg.obj instanceof BusinessException) {
                        BusinessException exception = (BusinessException) msg.obj;
                        if (exception.errorCode == 2026 || exception.errorCode == 2032) {
                            ValidCodeHelper.showLimitDialog(UserLoginActivity.this, StringUtils2.isEmail(target.trim()) ? "GetValidCodeToEmail" : "GetValidCodeToPhone");
                        } else {
                            showToast(ErrorMessageUtil2.getErrorMessage(exception, UserLoginActivity.this));
                        }
                    }
                }
            }
        });
    }

    /**
     * Updates or inserts by exact userName match, then writes the whole list back as JSON.
     * Example: with [a], logging in as a replaces a's password, and logging in as b gives [a, b].
     * The password is stored trimmed.
     */
    private void saveAccount() {
        String account_username = account;
        String account_password = passwordInput.getText().toString().trim();

        LoginAccountInfo accountInfo = new LoginAccountInfo();
        accountInfo.userName = account_username;
        accountInfo.password = account_password;
        boolean isAdd = true;
        for (LoginAccountInfo existAccountInfo : accounts) {
            if (existAccountInfo.userName.equals(accountInfo.userName)) {
                isAdd = false;
                existAccountInfo.password = accountInfo.password;
                break;
            }
        }
        if (isAdd) {
            accounts.add(accountInfo);
        }
        PreferenceHelper.getInstance(this).putString("temp_accounts_data", gson.toJson(accounts));
    }


    /**
     * Enabled exactly when isInputValid holds.
     */
    private void updateLoginButton() {
        loginButton.setEnabled(isInputValid());
    }

    /**
     * showLoading(false) enables the button regardless of the inputs, so callers that fail follow
     * it with updateLoginButton.
     */
    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!show);
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * On success, a credit-terminal account or one with neither email nor phone logs in at once
     * with the token; any other account gets the two-step dialog. Failures restore the button and
     * show a toast.
     */
    private void loginThirdParty(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accessToken) {
        showLoading(true);
        ProviderLocator.getUserProvider().loginWithThirdAccount(thirdAccountType, accessToken, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    UniLoginInfo loginInfo = (UniLoginInfo) msg.obj;
                    if (loginInfo.isCreditTerminal() || (TextUtils.isEmpty(loginInfo.getEmail()) && TextUtils.isEmpty(loginInfo.getPhone()))) {
                        if (!TextUtils.isEmpty(loginInfo.getEntryUrl())) {
                            String entryUrl = loginInfo.getEntryUrl();
                            entryUrl = entryUrl.replace("http://", "").replace("https://", "");
                            ProviderLocator.getSaasProvider().setServiceAddress(entryUrl, entryUrl.endsWith(":443") ? 1 : 0);
                        }
                        String tokenName = "token/" + loginInfo.getUsername();
                        String tokenValue = loginInfo.getToken();
                        loginWithCredentials(tokenName, tokenValue, false);
                    } else {
                        showLoading(false);
                        showTwoStepDialog(true, loginInfo);
                    }
                } else {
                    showLoading(false);
                    updateLoginButton();
                    if (msg.obj instanceof BusinessException) {
                        BusinessException e = (BusinessException) msg.obj;
                        showToast(ErrorMessageUtil2.getErrorMessage(e, UserLoginActivity.this));
                    }
                }
            }
        });
    }

    /**
     * Sends 0.0, 0.0 as coordinates unless tryLocation is true, in which case index 0 of
     * getLocation's array is used as latitude and index 1 as longitude.
     */
    private void doLogin(boolean tryLocation, final String username, String password, boolean useStandardLogin) {
        double lat = 0.0;
        double lng = 0.0;
        if (tryLocation) {
            double[] gps = AppExitUtils.getLocation(this);
            lat = gps[0];
            lng = gps[1];
        }

        ProviderLocator.getUserProvider().loginWithLocation(username, password, lat, lng, useStandardLogin, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    finishLogin((UniUserInfo) msg.obj);
                    // The flag key uses the account field, not the username argument, so on token
                    // logins it clears the flag of the account held by the screen.
                    PreferenceHelper.getInstance(UserLoginActivity.this).putBoolean("ACCOUNT_IS_USE_EXTREME_EXPERIENCE" + account, false);
                } else {
                    showLoading(false);
                    updateLoginButton();

                    if (msg.obj instanceof BusinessException) {
                        handleLoginError((BusinessException) msg.obj);
                    }
                }
            }
        });
    }

    /**
     * Uses the raw account and the trimmed password. With phone login supported, any account
     * containing "+" is rejected with a toast before loading starts; for example "+1555" never
     * reaches the server.
     */
    private void login() {
        String accountStr = this.account;
        String password = passwordInput.getText().toString().trim();

        if (OemConfigManager.getInstance().isPhoneLoginSupported() && accountStr.contains("+")) {
            showToastRes(R.string.user_login_not_need_countrycode);
            return;
        }

        showLoading(true);
        loginWithCredentials(accountStr, password, true);
    }

    /**
     * Location is attempted only with coarse-location permission. changePass becomes
     * useStandardLogin: it is true for typed or returned passwords and false for the "token/"
     * logins.
     */
    private void loginWithCredentials(String account, String password, boolean changePass) {
        ScreenUtils.hideSoftKeyboard(this);
        boolean tryGetLocation = permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        boolean isChange = changePass;

        doLogin(tryGetLocation, account, password, isChange);
    }

    /**
     * Register and forgot-password both use request code 1, so their results reach the requestCode
     * == 1 branch of onActivityResult; they differ only in the second argument to
     * AccountBindState.build.
     */
    private void openRegister() {
        UserVerificationActivity.startForResult(this, AccountBindState.build(1073741824, 0), 1);
    }

    private void openForgetPassword() {
        UserVerificationActivity.startForResult(this, AccountBindState.build(1073741824, 1), 1);
    }

    private void openCreditTerminal(String account, boolean isThirdAccount) {
        dialog.dismiss();
        // The first argument to AccountBindState.build depends on whether the account is an email,
        // the same check used when sending the code.
        int state = AccountBindState.build(StringUtils2.isEmail(account) ? 1073741824 : 0, 12);
        CreditTerminalManageActivity.Companion.start(this, state, account, 1, isThirdAccount);
    }

    /**
     * Must run before initViews and initHelpers, which use these fields.
     */
    private void bindViews() {
        usernameInput = findViewById(R.id.login_username);
        passwordInput = findViewById(R.id.login_password);
        registerView = findViewById(R.id.login_register);
        forgetView = findViewById(R.id.login_forget);
        thirdLoginButton = findViewById(R.id.third_login_btn);
        thirdLoginLayout = findViewById(R.id.third_login_layout);
        loginButton = findViewById(R.id.login_login);
        progressBar = findViewById(R.id.progressBar1);
        errorTipView = findViewById(R.id.login_error_tip);
        backButton = findViewById(R.id.title_back);
        progressLayout = findViewById(R.id.progree_layout);
    }

    private void initViews() {
        hideBackButton();
        initInputs();
        // The third-party login row is shown only when the OEM config supports it.
        boolean isShowTroid = OemConfigManager.getInstance().isThirdLoginSupported();
        thirdLoginLayout.setVisibility(isShowTroid ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks untrimmed text, so a single space in each box is enough to enable the button.
     */
    private boolean isInputValid() {
        boolean rt = true;
        String accountStr = usernameInput.getText().toString();
        String pass = passwordInput.getText().toString();
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(pass)) {

            rt = false;
        }
        return rt;
    }

    /**
     * Registers this activity for the verifier callbacks; it requires geeTestHelper to have been
     * created first.
     */
    public void initGeeTest() {
        geeTestHelper.setCallback(this);
        geeTestHelper.setOptions(null);
    }

    /**
     * Requests a challenge for the current account with scene "Login". A non-null string starts
     * the verifier flow, and a BusinessException reports failure to it; any other failure leaves
     * the verifier waiting.
     */
    @Override
    public void getGeeTestValid() {
        final String userName = this.account;
        LogUtils.info("225650","getGeeTestValid");

        // 从服务端获取token和gt和challenge
        ProviderLocator.getUserProvider().getGeeTestChallenge(userName, "Login", new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }

                if (msg.what == 1) {
                    if (geeTestHelper == null || msg.obj == null) {
                        return;
                    }

                    geeTestHelper.startFlow((String) msg.obj);
                } else {
                    if (msg.obj instanceof BusinessException) {
                        if (geeTestHelper == null) {
                            return;
                        }
                        geeTestHelper.showResult(false);
                    }
                }
            }
        });
    }

    /**
     * Empty or unparsable JSON leaves the three geetest values as "" and they are still sent. The
     * server's verdict is passed to showResult.
     */
    @Override
    public void checkGeeTestValid(String validateResult ,String challenge) {
        LogUtils.info("225650","checkGeeTestValid" + validateResult);
        final String userName = this.account;
        String geetest_challenge = "";
        String geetest_validate = "";
        String geetest_seccode = "";
        JSONObject result = null;
        if (!TextUtils.isEmpty(validateResult)) {
            try {
                result = new JSONObject(validateResult);
                //判断验证结果
                geetest_challenge = result.optString("geetest_challenge");
                geetest_seccode = result.optString("geetest_seccode");
                geetest_validate = result.optString("geetest_validate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.info("225650","cetGeeTestValid" + result);
        // 将gt,challenge和validate再传给服务器
        ProviderLocator.getUserProvider().verifyGeeTest(challenge, geetest_challenge, geetest_validate, geetest_seccode, userName, "Login", new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }

                if (msg.what == 1) {
                    if (geeTestHelper == null) {
                        return;
                    }

                    geeTestHelper.showResult(true);
                } else {
                    if (msg.obj instanceof BusinessException) {
                        if (geeTestHelper == null) {
                            return;
                        }

                        geeTestHelper.showResult(false);
                    }
                }

            }
        });
    }

    /**
     * Ignores unbind events and empty tokens; otherwise hides the inline error and logs in with
     * the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthEvent event) {
        if ("facebook_unbind".equals(event.getAction())) {
            return;
        }

        String accessToken = event.getAuthCode();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        errorTipView.setVisibility(View.INVISIBLE);
        loginThirdParty(UniAccountUniversalInfo.ThirdAccountType.Facebook, accessToken);
    }

    /**
     * Request 1 with RESULT_OK comes from the verification screen. A registration sets the
     * join-plan flag, and a GrantingCredit result with no password takes the typed password. A
     * code without a password logs in by code, and anything else logs in with the password; all
     * other results go to the user provider.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            errorTipView.setVisibility(View.INVISIBLE);
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) data.getExtras().getSerializable("USER_VERIFICATION_PARAMETER");
            if (info.getUsage() == UniAccountUniversalInfo.Usage.Register) {
                PreferenceHelper.getInstance(this).putBoolean("REGISTER_SUCCESS_JOIN_UE_PLAN", true);
            }
            if (info.getUsage() == UniAccountUniversalInfo.Usage.GrantingCredit && TextUtils.isEmpty(info.getOriginalPassword())) {

                info.setOriginalPassword(passwordInput.getText().toString());
            }
            usernameInput.setText(formatAccount(info.getAccount()));
            account = info.getAccount();
            showLoading(true);
            LogUtils.info("225650","info.getValideCode() present:" + !TextUtils.isEmpty(info.getValideCode()));
            if (!TextUtils.isEmpty(info.getValideCode()) && TextUtils.isEmpty(info.getOriginalPassword())) {
                loginWithValidCode(info.getAccount(), info.getValideCode());
            } else {
                loginWithCredentials(info.getAccount(), info.getOriginalPassword(), true);
            }
        } else {
            ProviderLocator.getUserProvider().handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The button stays disabled even after loading ends, so no second login can start while
     * navigation runs; the account is saved only in tool-launch mode.
     */
    private void finishLogin(UniUserInfo loginInfo) {
        releaseSession();
        showLoading(false);
        loginButton.setEnabled(false);
        queryHomePageAlarmSwitch();
        navigateToMain(loginInfo);
        if (launchedFromTool) {
            saveAccount();
        }
    }

    /**
     * When the extras ask for a main or home redirect, back opens MainActivity and closes this
     * screen instead of the default behavior.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        if (LaunchUtils.hasMainRedirect(bundle) || LaunchUtils.hasHomeRedirect(bundle)) {
            ARouter.getInstance().build("/app/activity/MainActivity").navigation(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters: the server is configured before any request, the verifier exists before
     * initHelpers uses it, and views are bound before they are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_module_login_activity);

        ProviderLocator.getSaasProvider().initServer(OemConfig.getInstance().getServerHost(), OemConfig.getInstance().getServerPort());
        launchedFromTool = PreferenceHelper.getInstance(this).getBoolean("isLaunchAppFromTool", false);

        geeTestHelper = GeeTestVerifier.create(this);

        bindViews();
        initViews();
        initHelpers();
        if (launchedFromTool) {
            initAccountSpinner();
        }
    }

    /**
     * Replacing the intent lets navigateToMain and onBackPressed read the extras of the newest
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Only logs; the on-screen state is left unchanged.
     */
    @Override
    public void onLoginFailed(String errorMsg) {
        LogUtils.info("225650","登录账户失败 错误码" + errorMsg);
    }

    /**
     * Passing the challenge re-runs login() with the current account and password; the account's
     * challenge flag stays set until doLogin succeeds.
     */
    @Override
    public void onAccountVerifySuccess() {
        LogUtils.info("225650","恭喜您，登录账户验证成功");
        //回到方法验证成功，重新再调一次登录
        login();
    }
}
