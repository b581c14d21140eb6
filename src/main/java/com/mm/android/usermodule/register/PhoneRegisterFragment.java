/*
 * Phone sign-up form. setupLayout shows the country code tip, the protocol area and a change-type
 * link labelled for email registration, then binds the phone and password fields to one watcher.
 * No confirm field is bound, so submit depends only on username length, password length and the
 * protocol checkbox.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class PhoneRegisterFragment extends VerificationStepFragment {
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Example: "12345" passes the longer-than-4 check and "1234" fails; the password needs
            // at least 8 trimmed characters.
            setSubmitEnabled(
                isUsernameLengthValid() && isPasswordLengthValid() && isProtocolAgreed()
            );
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void setupLayout() {
        setTitle(R.string.user_register_register_account);
        setCountryTipVisible(true);
        setChangeMethodVisible(false);
        setProtocolLayoutVisible(true);
        setUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setChangeMethodText(R.string.device_manager_find_by_email);
        setIconResource(R.drawable.user_module_icon_account_phone);
        setChangeTypeVisible(true);
        setChangeTypeText(R.string.register_email);
        bindPhoneInput(inputWatcher);
        bindPasswordInput(inputWatcher);
        setSubmitEnabled(false);
    }

    /**
     * 切换协议勾选状态并刷新提交按钮可用性
     */
    @Override
    public void toggleProtocolCheck() {
        super.toggleProtocolCheck();
        setSubmitEnabled(
            isUsernameLengthValid() && isPasswordLengthValid() && isProtocolAgreed()
        );
    }
}
