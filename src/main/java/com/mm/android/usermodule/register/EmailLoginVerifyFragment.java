/*
 * Configures the shared verification-code step for email login: account type Email, usage
 * GrantingCredit, and a step hint asking for the code, without the setupResend call the register
 * and reset variants make.
 */
package com.mm.android.usermodule.register;

import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailLoginVerifyFragment extends VerificationCodeFragment {
    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.GrantingCredit;
    }

    @Override
    public void prepareStep() {
        setStepHint(R.string.user_login_enter_verification_code);
    }
}
