/*
 * Phone password-reset form. setupLayout shows the country code tip, hides the protocol area,
 * shows the change-method link only when the OEM configuration enables it, and binds the phone,
 * password and confirm fields to one watcher.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class PhoneResetFragment extends VerificationStepFragment {
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Submit needs a username longer than 4 characters, and password and confirm fields of
            // at least 8 trimmed characters; the protocol is not consulted.
            setSubmitEnabled(
                isUsernameLengthValid() && isPasswordLengthValid() && isConfirmPasswordValid()
            );
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void setupLayout() {
        setTitle(R.string.common_forget_password);
        setCountryTipVisible(true);
        setChangeMethodVisible(OemConfigManager.getInstance().isChangeMethodEnabled());
        setProtocolLayoutVisible(false);
        setUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setChangeMethodText(R.string.device_manager_find_by_email);
        setIconResource(R.drawable.user_module_icon_account_phone);
        // bindPhoneInput caps the username at 20 characters and switches to the phone keyboard.
        bindPhoneInput(inputWatcher);
        bindPasswordInput(inputWatcher);
        bindConfirmPasswordInput(inputWatcher);
        setSubmitEnabled(false);
    }
}
