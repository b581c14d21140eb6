/*
 * Base view for typing a verification code. initView looks up the views, disables submit and then
 * calls prepareStep, so a subclass fills the title and hints through the setters. Each setter
 * writes to one view, so none may be called before initView has run. getClassForType picks the
 * concrete subclass for a verification type.
 */
package com.mm.android.usermodule.register;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidEditTextView;

/**
 * The view of the code-entry step (UserVerificationStep2Fragment): where the code went, the code
 * field with its resend countdown, an error line and the submit button. Subclasses name the account
 * kind and usage and set the title in prepareStep.
 */
public abstract class VerificationCodeFragment extends BaseFragment2 {
    private TextView titleText;
    private TextView accountDescription;
    private ValidEditTextView validCodeEdit;
    private TextView errorTip;
    private TextView resendTip;
    private TextView submitButton;
    private TextView changeTypeText;

    /** The view class for a verification type: account kind (phone/email) and usage. */
    public static Class<? extends VerificationCodeFragment> getClassForType(int type) {
        // Example: type EMAIL | 1 is email with usage 1, giving EmailResetVerifyFragment. Type 12
        // has no EMAIL bit, so it gives PhoneLoginVerifyFragment.
        boolean email = AccountBindState.getAccountType(type) == AccountBindState.EMAIL;
        switch (AccountBindState.getBaseType(type)) {
            case 1:
                return email ? EmailResetVerifyFragment.class : PhoneResetVerifyFragment.class;
            case 12:
                return email ? EmailLoginVerifyFragment.class : PhoneLoginVerifyFragment.class;
            // Every other usage, 0 included, falls back to the register views.
            default:
                return email ? EmailRegisterVerifyFragment.class : PhoneRegisterVerifyFragment.class;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_verification_step_2_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        titleText = findView(R.id.title_name);
        accountDescription = findView(R.id.valide_code_tip);
        validCodeEdit = findView(R.id.et_valid_code);
        errorTip = findView(R.id.error_tip);
        resendTip = findView(R.id.tip);
        submitButton = findView(R.id.submit_button);
        changeTypeText = findView(R.id.change_verification_type);
        // Submit stays off until a caller turns it on with setSubmitEnabled.
        submitButton.setEnabled(false);
        // Called last, so the subclass finds every view already looked up.
        prepareStep();
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    /** Sets the title and, for register and reset, the resend hint. */
    public abstract void prepareStep();

    public void setStepHint(int resId) {
        titleText.setText(resId);
    }

    /**
     * Only makes the hint visible; the countdown itself starts through startCountdown.
     */
    public void setupResend() {
        resendTip.setVisibility(View.VISIBLE);
    }

    public void setupInputs(ValidEditTextView.ValidCodeClickListener listener) {
        validCodeEdit.setValidCodeOnclickListener(listener);
    }

    public void addTextWatcher(TextWatcher watcher) {
        validCodeEdit.addTextWatcher(watcher);
    }

    public String getValidCode() {
        return validCodeEdit.getValidCode();
    }

    public void startCountdown() {
        validCodeEdit.startCountdown();
    }

    public void setAccountDescription(String text) {
        accountDescription.setText(text);
    }

    /** Shows the link that switches the code to the user's other account. */
    public void setAccountEditable(boolean editable) {
        // GONE rather than INVISIBLE, so the link takes no space when switching is not offered.
        changeTypeText.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public void setHintRes(int resId) {
        changeTypeText.setText(resId);
    }

    public void setButtonText(int resId) {
        submitButton.setText(resId);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void showError(String text) {
        // The line stays visible afterwards; nothing in this class hides it again.
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(text);
    }

    public void hideKeyboard() {
        // Skipped when getHostActivity returns null.
        if (getHostActivity() != null) {
            ScreenUtils.hideSoftKeyboard(getHostActivity());
        }
    }
}
