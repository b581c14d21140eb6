/*
 * First step of binding, changing or exporting an account. onAttach reads a packed status int from
 * the arguments and splits it into an account type (phone or email) and a verification type.
 * initView uses those to set the title, hint, protocol line and switch link. Text watchers and the
 * protocol toggle enable submit only while the input passes the phone or email check and, when the
 * protocol line is shown, the agreement is checked. Submit calls submitBind directly, or for types
 * 0 and 3 with the OEM flag on, first goes through the GeeTestVerifier callbacks that end in
 * onGeeTestSuccess. submitBind asks the user provider to verify the account and, on success, adds
 * UserChangeStep2Fragment on top of this one.
 */
package com.mm.android.usermodule.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.GeeTestVerifier;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import org.json.JSONObject;

/**
 * 更改或绑定账号  第一步输入新账号{手机，邮箱}
 */
public class UserChangeStep1Fragment extends FragmentPresenter<ChangeUsernameFragment> implements View.OnClickListener, CommonTitle.OnTitleClickListener, GeeTestVerifier.GeeTestCallback {
    /**
     * Country of the logged-in user, set in onAttach; with the OEM switch flag,
     * CountryUtils.isSupportedCountry on it decides whether the phone/email switch link and
     * country tip appear.
     */
    private String countryCode = "";
    /**
     * Decoded from USER_VERIFICATION_TYPE by AccountBindState.getVerificationType in onAttach. The
     * code branches on 0, 2, 3, 5 and 7 to pick the title, protocol visibility, request usage and
     * whether the GeeTestVerifier step runs.
     */
    private int verificationType;
    /**
     * Phone when AccountBindState.getAccountType returns 0, Email for every other value; it picks
     * the input setup, the validator and the same-account toast.
     */
    private UniAccountUniversalInfo.AccountType accountType;
    /**
     * Created in initView and destroyed in onDestroyView; the null checks in onClick and the async
     * handlers cover calls outside that span.
     */
    private GeeTestVerifier geeTestHelper = null;

    /**
     * Carries no arguments itself; callers set them afterwards, as switchVerificationType does,
     * and onAttach reads them.
     */
    public static Fragment newInstance() {
        return new UserChangeStep1Fragment();
    }

    @Override
    protected Class<ChangeUsernameFragment> getPresenterClass() {
        return ChangeUsernameFragment.class;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        viewDelegate.setClickListeners(this, R.id.submit_button, R.id.protocol, R.id.change_verification_type);
        viewDelegate.setTitleClickListener(this);
    }

    /**
     * Steps run in a fixed order. Protocol visibility is set first, then the phone or email setup,
     * then types 5 and 7 override the title. For example, type 5 with a phone account first gets
     * the bind-phone title from setupPhoneInput, which is then replaced by the change-account
     * title, and the protocol line is hidden.
     */
    @Override
    protected void initView() {
        geeTestHelper = GeeTestVerifier.create(getContext());
        geeTestHelper.init();
        initGeeTest();
        // Submit starts disabled; only the text watchers and the protocol click turn it on again.
        viewDelegate.setSubmitEnabled(false);
        viewDelegate.setProtocolLayoutVisible(verificationType == 3
                || verificationType == 2);

        if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
            setupPhoneInput();
        } else {
            setupEmailInput();
        }
        if (verificationType == 5) {
            viewDelegate.setTitle(R.string.user_account_info_change_account);
            viewDelegate.setProtocolLayoutVisible(false);
        } else if (verificationType == 7) {
            viewDelegate.setTitle(R.string.user_account_apply_export);
            viewDelegate.setSubmitText(R.string.common_next);
        }

        // This runs after the input setup, so it sets the final visibility of the switch link. The
        // link is hidden for type 2 and otherwise follows the country and OEM checks.
        if (verificationType == 2) {
            viewDelegate.setChangeVerificationTypeVisible(false);
        } else {
            viewDelegate.setChangeVerificationTypeVisible(CountryUtils.isSupportedCountry(countryCode) && OemConfigManager.getInstance().isSwitchAccountTypeEnabled());
        }

        // The first span opens the service policy and the second the privacy policy; both drop the
        // underline and draw in colour c10.
        viewDelegate.setProtocolText(getResources().getString(R.string.user_register_service_policy),
                getResources().getString(R.string.already_read) + " " + getResources().getString(R.string.user_register_privacy_policy),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ProviderLocator.getUserProvider().openServicePolicy(getActivity(), getResources().getString(R.string.user_register_service_policy));

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.c10));
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ProviderLocator.getUserProvider().openPrivacyPolicy(getActivity(), getResources().getString(
                                R.string.user_register_privacy_policy));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.c10));
                    }
                });

    }


    /**
     * The country tip and code are shown only when the country is supported and switching is
     * enabled; otherwise this method leaves the tip's visibility as it was.
     */
    private void setupPhoneInput() {
        viewDelegate.setTitle(R.string.user_account_info_bind_phone_number);
        if (CountryUtils.isSupportedCountry(countryCode) && OemConfigManager.getInstance().isSwitchAccountTypeEnabled()) {
            viewDelegate.setChangeVerificationTypeVisible(true);
            viewDelegate.setChangeVerificationTypeText(R.string.user_account_info_bind_email_address);
            viewDelegate.setCountryTipVisible(true);
            viewDelegate.setCountryCode(countryCode);
        }
        viewDelegate.setUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        viewDelegate.setPhoneTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit: the phone check must pass, and the agreement counts
                // only while the protocol line is visible.
                boolean isValid = isPhoneValid();
                if (viewDelegate.isProtocolVisible()) {
                    isValid = isValid && isAgreementChecked();
                }
                viewDelegate.setSubmitEnabled(isValid);
            }
        });

        viewDelegate.setUsernameIcon(R.drawable.user_module_icon_account_phone);
    }

    /**
     * Unlike the phone path, this always hides the country tip, and it attaches its watcher
     * through setUsernameTextWatcher instead of setPhoneTextWatcher.
     */
    private void setupEmailInput() {
        viewDelegate.setTitle(R.string.user_account_info_bind_email_address);
        if (CountryUtils.isSupportedCountry(countryCode) && OemConfigManager.getInstance().isSwitchAccountTypeEnabled()) {
            viewDelegate.setChangeVerificationTypeVisible(true);
            viewDelegate.setChangeVerificationTypeText(R.string.user_account_info_bind_phone_number);
        }
        viewDelegate.setCountryTipVisible(false);
        viewDelegate.setUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        viewDelegate.setUsernameTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean isValid = isEmailValid();
                if (viewDelegate.isProtocolVisible()) {
                    isValid = isValid && isAgreementChecked();
                }
                viewDelegate.setSubmitEnabled(isValid);
            }
        });
        viewDelegate.setUsernameIcon(R.drawable.user_module_icon_account_email);

    }

    @Override
    public void onCommonTitleClick(int index) {
        // Only index 0 is handled. It hides the keyboard, then pops the back stack when it holds
        // more than one entry, or otherwise finishes the activity, so a lone first step closes the
        // screen.
        if (index == 0) {
            ScreenUtils.hideSoftInput(getActivity());
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * 判断邮箱格式是否正确
     */
    public boolean isEmailValid() {
        return StringUtils2.isEmail(viewDelegate.getUsername());
    }

    public boolean isPhoneValid() {
        // A length-only check: any text of 9 or more characters, such as "123456789", passes;
        // digits and country rules are not checked here.
        return viewDelegate.getUsername().length() >= 9;
    }

    /**
     * 判断协议是否勾选
     */
    public boolean isAgreementChecked() {
        return viewDelegate.isProtocolChecked();
    }

    /**
     * 判断新老账号是否相同
     */
    private boolean isSameAsCurrentAccount() {
        // Only type 5 with arguments is compared. The check is an exact string match against the
        // account stored under USER_VERIFICATION_PARAMETER, so a true result, with its toast,
        // stops submitBind before any request.
        if (verificationType != 5 || getArguments() == null) {
            return false;
        }

        String modifyUserName = ((UniAccountUniversalInfo) (getArguments().getSerializable(
                "USER_VERIFICATION_PARAMETER"))).getAccount();

        if (modifyUserName.equals(viewDelegate.getUsername())) {
            if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
                toast(R.string.user_account_info_the_same_phone_number);
            } else if (accountType == UniAccountUniversalInfo.AccountType.Email) {
                toast(R.string.user_account_info_the_same_email_address);
            }
            return true;
        }
        return false;
    }

    public void initGeeTest() {
        geeTestHelper.setCallback(this);
        geeTestHelper.setCustomParams(null);
    }

    /**
     * Builds the verify request from the typed username. Usage is BindAccount by default,
     * ChangeAccount for type 5, and ExportAccountInfo for type 7, which also copies the username
     * into the export field.
     */
    public void submitBind() {
        if (isSameAsCurrentAccount()) {
            return;
        }
        final UniAccountUniversalInfo accountIndex = new UniAccountUniversalInfo();
        UniUserInfo simpleProvider = ProviderLocator.getUserProvider().getUserInfo();

        accountIndex.setAccountType(accountType);
        UniAccountUniversalInfo.Usage usage = UniAccountUniversalInfo.Usage.BindAccount;
        if (verificationType == 5) {
            usage = UniAccountUniversalInfo.Usage.ChangeAccount;
        } else if (verificationType == 7) {
            usage = UniAccountUniversalInfo.Usage.ExportAccountInfo;
            accountIndex.setExport(viewDelegate.getUsername());
        }
        accountIndex.setUsage(usage);
        accountIndex.setAccount(viewDelegate.getUsername());
        // Area code is the view's country code without its first character when it has two or more
        // characters, e.g. "+44" becomes "44"; otherwise the logged-in user's stored area code is
        // used.
        if (!TextUtils.isEmpty(viewDelegate.getCountryCode()) && viewDelegate.getCountryCode().length() > 1) {
            accountIndex.setAreaCode(viewDelegate.getCountryCode().substring(1));
        } else {
            accountIndex.setAreaCode(simpleProvider.getAreaCode());
        }

        //验证
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().verifyAccount(accountIndex, new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    // what == 1 is the success path and moves on to step 2 with the same request
                    // object.
                    if (message.what == 1) {
                        goToStep2(accountIndex);
                    } else {
                        if (message.obj instanceof BusinessException) {
                            BusinessException exception = (BusinessException) message.obj;
                            // These two codes open ValidCodeHelper with a source chosen by account
                            // type; any other BusinessException is shown as a toast through
                            // ErrorMessageUtil2, and other failure objects produce no message.
                            if (exception.errorCode == 2026 || message.arg1 == 2032) {
                                String source = accountType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                                ValidCodeHelper.show(getActivity(), source);
                            } else {
                                toastMessage(ErrorMessageUtil2.getErrorMessage((BusinessException) message.obj, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The new instance receives this fragment's arguments with USER_VERIFICATION_TYPE flipped.
     */
    public void switchVerificationType() {
        Fragment fragment = UserChangeStep1Fragment.newInstance();
        int verifyType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        verifyType = AccountBindState.switchAccountType(verifyType);
        // The arguments are copied and only USER_VERIFICATION_TYPE is replaced. replace() without
        // addToBackStack swaps the fragment in R.id.comment, so back does not return to the
        // previous type. The new instance decodes the new value in its own onAttach.
        Bundle args = new Bundle(getArguments());
        args.putInt("USER_VERIFICATION_TYPE", verifyType);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(R.id.comment, fragment).commit();
    }

    private void goToStep2(UniAccountUniversalInfo validData) {
        ScreenUtils.hideSoftInput(getActivity());
        // A copy is used so this fragment's own arguments stay unchanged while it is hidden
        // underneath step 2.
        Bundle bundle = new Bundle(getArguments());
        if (verificationType == 7) {
            // Type 7 replaces the status with AccountBindState.combine(1073741824, 7), so step 2
            // decodes a different status from the one this step received.
            bundle.putInt("USER_VERIFICATION_TYPE", AccountBindState.combine(1073741824, 7));
        }
        // Type 5 puts the new account under the _NEW key, which keeps the existing account under
        // USER_VERIFICATION_PARAMETER; all other types overwrite that key.
        if (verificationType == 5) {
            bundle.putSerializable("USER_VERIFICATION_PARAMETER_NEW", validData);
        } else {
            bundle.putSerializable("USER_VERIFICATION_PARAMETER", validData);
        }
        Fragment fragment = UserChangeStep2Fragment.newInstance();
        fragment.setArguments(bundle);
        // hide plus add with addToBackStack, unlike the replace in switchVerificationType, so
        // popping step 2 shows this fragment again with its typed input.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
                .hide(UserChangeStep1Fragment.this)
                .add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        int status = 0;
        if (arguments != null) {
            status = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        }

        UniUserInfo simpleProvider = ProviderLocator.getUserProvider().getUserInfo();
        countryCode = simpleProvider.getCountry();
        if (AccountBindState.getAccountType(status) == 0) {
            accountType = UniAccountUniversalInfo.AccountType.Phone;
        } else {
            accountType = UniAccountUniversalInfo.AccountType.Email;
        }
        verificationType = AccountBindState.getVerificationType(status);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            // With the OEM flag on, types 3 and 0 start verification and reach submitBind only
            // through onGeeTestSuccess; every other case submits at once.
            if (geeTestHelper != null && OemConfigManager.getInstance().isGeeTestEnabled()) {
                if (verificationType == 3 || verificationType == 0) {
                    geeTestHelper.startVerify();
                } else {
                    submitBind();
                }
            } else {
                submitBind();
            }
        } else if (id == R.id.protocol) {
            // The toggle runs first so the enable check sees the new checkbox state; the two
            // branches differ only in which validator they use.
            viewDelegate.toggleProtocol();
            boolean isValid = true;
            if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
                isValid = isPhoneValid();
                if (viewDelegate.isProtocolVisible())
                    isValid = isValid && isAgreementChecked();
                viewDelegate.setSubmitEnabled(isValid);
            } else {
                isValid = isEmailValid();
                if (viewDelegate.isProtocolVisible())
                    isValid = isValid && isAgreementChecked();
                viewDelegate.setSubmitEnabled(isValid);
            }
        } else if (id == R.id.change_verification_type) {
            switchVerificationType();
        }
    }

    @Override
    public void onDestroyView() {
        // The helper is destroyed before super runs, and it is recreated with the next initView.
        if (geeTestHelper != null) {
            geeTestHelper.destroy();
        }
        super.onDestroyView();
    }

    /**
     * The usage name sent is Register for type 0 and BindAccount otherwise. A success result
     * string is passed to setChallengeData, and a BusinessException shows a failed result.
     */
    @Override
    public void requestGeeTestChallenge() {
        final String account = viewDelegate.getUsername();
        UniAccountUniversalInfo.Usage usage = UniAccountUniversalInfo.Usage.BindAccount;
        if (verificationType == 3) {
            usage = UniAccountUniversalInfo.Usage.BindAccount;
        } else if (verificationType == 0) {
            usage = UniAccountUniversalInfo.Usage.Register;
        }
        LogUtils.debug("225650", "getGeeTestValid" + account + "......" + usage.name() + ".....");

        ProviderLocator.getUserProvider().getGeeTestChallenge(account, usage.name(), new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (isAdded() && getActivity() != null) {
                    if (message.what == 1) {
                        if (geeTestHelper != null && message.obj != null) {
                            geeTestHelper.setChallengeData((String) message.obj);
                        }
                    } else {
                        if (message.obj instanceof BusinessException && geeTestHelper != null) {
                            geeTestHelper.showVerifyResult(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onGeeTestFailed(String msg) {
        LogUtils.debug("225650", "绑定账户失败 错误码" + msg);

    }

    /**
     * The result is parsed as JSON for three fields. A missing key gives "" through optString, and
     * an empty or unparsable result leaves all three empty while the check request is still sent,
     * with data2 as its first argument.
     */
    @Override
    public void onGeeTestResult(String result, String data2) {
        LogUtils.info("225650", "checkGeeTestValid" + result);
        UniAccountUniversalInfo.Usage usage = UniAccountUniversalInfo.Usage.BindAccount;
        String account = viewDelegate.getUsername();
        if (verificationType == 3) {
            usage = UniAccountUniversalInfo.Usage.BindAccount;
        } else if (verificationType == 0) {
            usage = UniAccountUniversalInfo.Usage.Register;
        }
        String challenge = "";
        String seccode = "";
        String validate = "";
        JSONObject jsonobj = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                jsonobj = new JSONObject(result);
                challenge = jsonobj.optString("geetest_challenge");
                seccode = jsonobj.optString("geetest_seccode");
                validate = jsonobj.optString("geetest_validate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.info("225650", "cetGeeTestValid" + jsonobj);
        ProviderLocator.getUserProvider().checkGeeTestValidate(data2, challenge, validate, seccode, account, usage.name(), new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (isAdded() && getActivity() != null) {
                    // Success or failure is reported back through showVerifyResult; nothing in
                    // this handler calls submitBind.
                    if (message.what == 1) {
                        if (geeTestHelper != null) {
                            geeTestHelper.showVerifyResult(true);
                        }
                    } else {
                        if (message.obj instanceof BusinessException && geeTestHelper != null) {
                            geeTestHelper.showVerifyResult(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onGeeTestSuccess() {
        LogUtils.debug("225650", "恭喜您，绑定账户成功");
        submitBind();
    }
}
