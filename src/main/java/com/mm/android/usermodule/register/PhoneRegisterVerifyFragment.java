/*
 * Configures the shared verification-code step for phone registration: account type Phone, usage
 * Register, the register title as the step hint, and a setupResend call while the step is
 * prepared.
 */
package com.mm.android.usermodule.register;

import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class PhoneRegisterVerifyFragment extends VerificationCodeFragment {
    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void prepareStep() {
        setStepHint(R.string.user_register_register_account);
        setupResend();
    }
}
