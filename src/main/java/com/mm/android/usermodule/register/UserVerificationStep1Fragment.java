/*
 * Runs the first step of account verification. It checks the user's input, optionally through a
 * GeeTest human check, then asks the user service to verify the account and, on success, opens
 * step two. A tap on submit either starts the verifier or goes straight to submitRegistration. The
 * verifier calls back into onRequestChallenge and onValidateResult, and each server reply arrives
 * in a MessageHandler. The countryCodes field is filled by getDelegateClass from the arguments,
 * and initData and switchVerificationMethod read it.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.GeeTestVerifier;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserVerificationStep1Fragment extends
    FragmentPresenter<VerificationStepFragment> implements OnClickListener,
    GeeTestVerifier.GeeTestCallback {
    /**
     * Set from the "USER_VERIFICATION_PARAMETER_COUNTRYS" argument in getDelegateClass. It can
     * become null when that key is absent, because that read passes no default.
     */
    public String countryCodes = "";

    /**
     * Created and wired in initData, released in onDestroyView. Every use checks it for null,
     * because server replies can arrive after the view is gone.
     */
    private GeeTestVerifier
        geeTestVerifier = null;

    /**
     * Called by the verifier when it needs a challenge. The usage sent is always ResetPassword,
     * whatever usage the view holds. On success (what == 1) a non-null challenge string is handed
     * back through continueVerify. A BusinessException failure shows a failed result, and other
     * failures are ignored.
     */
    @Override
    public void onRequestChallenge() {
        String account = viewDelegate.getUsername();
        String usage = Usage.ResetPassword.name();
        ProviderLocator.getUserModuleService().requestGeeTestChallenge(account, usage, new MessageHandler() {

            @Override
            public void handleBusiness(final Message msg) {
                // Replies are dropped once the fragment is detached, so a late reply cannot touch
                // the activity or the verifier.
                if (isAdded() && getActivity() != null) {
                    if (msg.what == 1) {
                        if (geeTestVerifier != null && msg.obj != null) {
                            geeTestVerifier.continueVerify((String) msg.obj);
                        }
                    } else {
                        if (msg.obj instanceof BusinessException) {
                            if (geeTestVerifier != null) {
                                geeTestVerifier.showVerifyResult(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 人机验证成功，继续提交
     */
    @Override
    public void onVerifySuccess() {
        // The tag passed to LogUtils is kept as it stands.
        LogUtils.debug("225650", "恭喜您，忘记密码账户验证成功");
        submitRegistration();
    }

    /**
     * 人机验证失败
     */
    @Override
    public void onVerifyFailed(String geeTestValid) {
        LogUtils.debug("225650", "忘记密码账户失败 错误码" + geeTestValid);
    }

    /**
     * Takes the verifier's result JSON and forwards its three geetest fields with the token to the
     * server. The server's answer is shown through showVerifyResult.
     */
    @Override
    public void onValidateResult(String geeTestValid, String token) {
        LogUtils.debug("225650", "checkGeeTestValid" + geeTestValid);
        String account = viewDelegate.getUsername();
        String usage = Usage.ResetPassword.name();
        String challenge = "";
        String seccode = "";
        String validate = "";
        JSONObject jsonGeetest = null;
        // If geeTestValid is empty or not valid JSON, challenge, seccode and validate stay empty
        // strings and are still sent. jsonGeetest then stays null, and the log prints "null".
        if (!TextUtils.isEmpty(geeTestValid)) {
            try {
                jsonGeetest = new JSONObject(geeTestValid);
                challenge = jsonGeetest.optString("geetest_challenge");
                seccode = jsonGeetest.optString("geetest_seccode");
                validate = jsonGeetest.optString("geetest_validate");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("225650", "cetGeeTestValid" + jsonGeetest);
        ProviderLocator.getUserModuleService().verifyGeeTest(token, challenge, validate, seccode, account, usage,
            new MessageHandler() {
                @Override
                public void handleBusiness(final Message msg) {
                    if (isAdded() && getActivity() != null) {
                        // Only what == 1 counts as success. Other failures that are not a
                        // BusinessException leave the verifier without a result.
                        if (msg.what
                            == 1) {
                            if (geeTestVerifier
                                != null) {
                                geeTestVerifier.showVerifyResult(true);
                            }
                        } else {
                            if (msg.obj
                                instanceof BusinessException) {
                                if (geeTestVerifier
                                    != null) {
                                    geeTestVerifier.showVerifyResult(false);
                                }
                            }


                        }
                    }
                }
            });


    }

    public static Fragment newInstance() {
        return new UserVerificationStep1Fragment();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // When GeeTest is turned off in the OEM config, the submit button skips the human check
        // and submits at once.
        if (viewId == R.id.submit_button) {
            if (geeTestVerifier != null && OemConfigManager.getInstance().isGeeTestEnabled()) {
                geeTestVerifier.startVerify();
            } else {
                submitRegistration();
            }
        } else if (viewId == R.id.protocol) {
            viewDelegate.toggleProtocolCheck();
        } else if (viewId == R.id.change_method) {
            switchVerificationMethod();
        } else if (viewId == R.id.change_verification_type) {
            switchVerificationMethod();
        } else if (viewId == R.id.title_back) {
            goBack();
        }
    }

    /**
     * With more than one back-stack entry, it pops to the previous step, for example from step two
     * back to this one. Otherwise this is the first screen and the host activity is finished.
     */
    private void goBack() {
        ScreenUtils.hideSoftInput(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure. First the protocol must be ticked, but
     * only if it is shown. Then the two passwords must match, then the password must be valid and
     * not weak for this username. Only then is the request built and sent.
     */
    private void submitRegistration() {
        ScreenUtils.hideSoftInput(getActivity());
        if (viewDelegate.isProtocolVisible()) {
            if (!viewDelegate.isProtocolChecked()) {
                showToastInfo(R.string.user_account_register_agree_clauses);
                return;
            }
        }
        if (!viewDelegate.getPassword().equals(
            viewDelegate.getConfirmPassword())) {
            showToastInfo(R.string.mobile_common_pwd_not_match);
            return;
        }
        if (StringUtils2.isPasswordValid(viewDelegate.getPassword())
            && !StringUtils2.isWeakPassword(viewDelegate.getUsername(),
                  viewDelegate.getPassword(), getContext().getApplicationContext())) {
            final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
            if (isNumeric(viewDelegate.getUsername())) {

                info.setAccountType(AccountType.Phone);

            } else {
                info.setAccountType(AccountType.Email);
            }
            info.setUsage(viewDelegate.getUsage());
            info.setAccount(viewDelegate.getUsername());
            // Both forms are stored: the plain password as the original and an encrypted form made
            // with the OEM encryption salt.
            info.setOriginalPassword(viewDelegate.getPassword());
            info.setPassword(AccountBindState.encrypt("YOUR_ENCRYPT_KEY", OemConfig.getInstance().getEncryptionSalt(),
                viewDelegate.getPassword()));
            // The first character of the country code is dropped: "+44" gives "44". A code of
            // length one or less, or a null or empty code, gives an empty area code.
            if (viewDelegate.getCountryCode() != null && !viewDelegate.getCountryCode().equals("")
                && viewDelegate.getCountryCode().length() > 1) {
                info.setAreaCode(viewDelegate.getCountryCode().substring(1));
            } else {
                info.setAreaCode("");
            }
            // The progress dialog is closed in the reply handler, but only while the fragment is
            // still added.
            showProgressDialog(R.layout.user_module_common_progressdialog_layout);
            ProviderLocator.getUserModuleService().verifyAccount(info,
                new MessageHandler() {

                    @Override
                    public void handleBusiness(final Message msg) {
                        if (isAdded() && getActivity() != null) {
                            dismissProgressDialog();
                            if (msg.what == 1) {
                                goToStep2(info);
                            } else {
                                if (msg.obj instanceof BusinessException) {
                                    BusinessException e = (BusinessException) msg.obj;
                                    // Error codes 2026 and 2032 open the valid-code dialog. The
                                    // dialog's kind follows the view's account type, not the Phone
                                    // or Email type set on info above. Any other BusinessException
                                    // is turned into a message and shown as a toast.
                                    if ((e.errorCode == 2026) || (e.errorCode == 2032)) {
                                        ValidCodeHelper.showValidCodeDialog(getActivity(),
                                            viewDelegate.getAccountType() == AccountType.Phone
                                                ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                                    } else {
                                        String errorStr = ErrorMessageUtil2.getErrorMessage(e, getActivity());
                                        showToastText(errorStr);
                                    }
                                }
                            }
                        }
                    }
                });
        } else {
            showToastInfo(R.string.choose_stronger_password_tip);
        }
    }

    /**
     * Matches the whole string against "[0-9]*". "123" is true, "12a" is false, and "" is true
     * because the star allows zero digits.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Passes the verification type and country list from this fragment's own arguments, plus the
     * verified info, to step two. This one is hidden, not removed, and the change goes on the back
     * stack, so goBack can pop back to it with its input intact. getArguments must not be null
     * here.
     */
    public void goToStep2(final UniAccountUniversalInfo info) {
        final Fragment fragment = UserVerificationStep2Fragment.newInstance();
        final int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        final String countryCodes = getArguments().getString(
            "USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        final Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCodes);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
            .hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    /**
     * Picks the view class from the verification type (default 0) and the country list. It also
     * stores the country list in the field that later steps read.
     */
    @Override
    public Class<? extends VerificationStepFragment> getDelegateClass() {
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
            countryCodes = getArguments().getString(
                "USER_VERIFICATION_PARAMETER_COUNTRYS");
        }
        return VerificationStepFragment.getFragmentClass(type, countryCodes);
    }

    /**
     * The verifier is created and given its callback before the spans are set. The country code is
     * then shown. When the view is in Email mode, the country check passes and phone is enabled in
     * the OEM config, the view switches to phone registration.
     */
    @Override
    protected void initData() {
        super.initData();
        geeTestVerifier = GeeTestVerifier.create(getContext());
        geeTestVerifier.init();
        initGeeTest();
        viewDelegate.setProtocolSpans(getResources().getString(
            R.string.user_register_service_policy),
            getResources().getString(R.string.already_read) + " ",
            getResources().getString(R.string.user_register_privacy_policy),
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ProviderLocator.getUserModuleService().openServicePolicy(getActivity(),
                        getResources().
                            getString(R.string.user_register_service_policy)
                    );
                }

                // The service-policy link is drawn underlined in colour c10.
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources()
                        .getColor(R.color.c10));;
                }
            },
            new ClickableSpan() {
                @Override

                public void onClick(View widget) {
                }

                // The middle text is drawn without underline in colour c41, so it reads as plain
                // text.
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(getResources()
                        .getColor(R.color.c41));;
                }
            },
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ProviderLocator.getUserModuleService()
                        .openPrivacyPolicy(getActivity(),
                            getResources().getString(R.string.user_register_privacy_policy)
                        );
                }

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(getResources()
                        .getColor(R.color.c10));;
                }
            }
        );
        viewDelegate.setCountryCode(countryCodes);
        if (viewDelegate.getAccountType() == AccountType.Email) {
            if (CountryUtils.checkCountries(countryCodes)) {
                if (OemConfigManager.getInstance().isPhoneEnabled()) {
                    viewDelegate.showPhoneRegisterMode();
                }
            }
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setOnClickListener(this, R.id.submit_button, R.id.protocol, R.id.change_method, R.id.change_verification_type, R.id.title_back);
    }

    /**
     * Sets this fragment as the verifier's callback and sets its listener to null.
     */
    public void initGeeTest() {
        geeTestVerifier.setCallback(this);
        geeTestVerifier.setListener(null);
    }


    /**
     * Opens a fresh step-one fragment with the other verification type from
     * AccountBindState.switchVerificationType and the same country list. It uses replace with no
     * back-stack entry, so back does not return to the old mode.
     */
    public void switchVerificationMethod() {
        Fragment fragment = newInstance();
        final int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", AccountBindState.switchVerificationType(type));
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCodes);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
    }

    /**
     * The verifier is destroyed with the view. Pending replies then see isAdded false or a stale
     * verifier, and the null checks above guard them.
     */
    @Override
    public void onDestroyView() {
        if (geeTestVerifier != null) {
            geeTestVerifier.destroy();
        }
        super.onDestroyView();
    }
}
