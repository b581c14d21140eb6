/*
 * Configures the shared verification-code step for email password reset: account type Email, usage
 * ResetPassword, the forget-password title as the step hint, and a setupResend call while the step
 * is prepared.
 */
package com.mm.android.usermodule.register;

import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailResetVerifyFragment extends VerificationCodeFragment {
    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void prepareStep() {
        setStepHint(R.string.common_forget_password);
        setupResend();
    }
}
