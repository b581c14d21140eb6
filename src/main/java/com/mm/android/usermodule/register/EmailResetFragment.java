/*
 * Email password-reset form. setupLayout hides the country, change-method and protocol widgets,
 * picks the username hint from the OEM configuration, and binds the username, password and confirm
 * fields to one watcher that gates the submit button, which starts disabled.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailResetFragment extends VerificationStepFragment {
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // No protocol check here: submit needs a non-blank username, and password and confirm
            // fields of at least 8 trimmed characters each.
            setSubmitEnabled(
                isUsernameNotBlank() && isPasswordLengthValid() && isConfirmPasswordValid()
            );
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void setupLayout() {
        setTitle(R.string.common_forget_password);
        setCountryTipVisible(false);
        setChangeMethodVisible(false);
        setProtocolLayoutVisible(false);

        // When the OEM configuration supports both phone and email, the hint invites either one.
        if (OemConfigManager.getInstance().isPhoneAndEmailSupported()) {
            setUsernameHint(R.string.register_input_phone_or_email);
        } else {
            setUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        }
        // The change-method text is set even though that view stays hidden.
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setIconResource(R.drawable.user_module_icon_account_email);
        bindChineseNameInput(inputWatcher);
        bindPasswordInput(inputWatcher);
        bindConfirmPasswordInput(inputWatcher);
        setSubmitEnabled(false);
    }
}
