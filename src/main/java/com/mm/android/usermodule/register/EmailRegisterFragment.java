/*
 * Email sign-up form built on VerificationStepFragment. setupLayout hides the country code and
 * change-method widgets, shows the protocol area, and binds the username, password and confirm
 * fields to one watcher. The submit button starts disabled and is re-evaluated on each text change
 * and on each protocol toggle.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailRegisterFragment extends VerificationStepFragment {
    /**
     * Field initializers run at construction, before initView calls setupLayout, so the watcher
     * already exists when it is bound. Submit needs a valid phone or email, password and confirm
     * fields of at least 8 trimmed characters, and a checked protocol.
     */
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            setSubmitEnabled(
                isUsernamePhoneValid() && isPasswordLengthValid() && isProtocolAgreed() &&
                    isConfirmPasswordValid()
            );
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void setupLayout() {
        setTitle(R.string.user_register_register_account);
        setCountryTipVisible(false);
        setChangeMethodVisible(false);
        setProtocolLayoutVisible(true);
        setUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setIconResource(R.drawable.user_module_icon_account_email);
        bindAccountNameInput(inputWatcher);
        bindPasswordInput(inputWatcher);
        bindConfirmPasswordInput(inputWatcher);
        setSubmitEnabled(false);
    }

    /**
     * 切换协议勾选状态并刷新提交按钮可用性
     */
    @Override
    public void toggleProtocolCheck() {
        super.toggleProtocolCheck();
        setSubmitEnabled(
            isUsernamePhoneValid() && isPasswordLengthValid() && isProtocolAgreed() &&
                isConfirmPasswordValid()
        );
    }
}
