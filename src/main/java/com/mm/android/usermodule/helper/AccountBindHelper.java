package com.mm.android.usermodule.helper;

import android.text.TextUtils;

import com.mm.android.usermodule.utils.AccountBindState;

/**
 * What the account-info rows offer for the phone and the email: 2 bind, 3 bind when the account has
 * neither, 4 unbind (the other one still reaches the account), 5 change (it is the only one).
 */
public final class AccountBindHelper {

    private AccountBindHelper() {
    }

    /** The verification type of the bind steps: account kind (0 phone, 1 << 30 email) and usage. */
    public static int getBindStartIndex(int accountType, int usage) {
        return AccountBindState.combine(accountType, usage);
    }

    /** The account kind of a verification type: 0 phone, else email. */
    public static int getBindType(int type) {
        return AccountBindState.getAccountType(type);
    }

    public static int getPhoneBindState(String phone, String email) {
        if (TextUtils.isEmpty(phone)) {
            return TextUtils.isEmpty(email) ? 3 : 2;
        }
        return TextUtils.isEmpty(email) ? 5 : 4;
    }

    /** A user abroad logs in with the email, so it can be changed but not unbound. */
    public static int getEmailBindState(String email, String phone, boolean isLocalUser) {
        if (TextUtils.isEmpty(email)) {
            return TextUtils.isEmpty(phone) ? 3 : 2;
        }
        return isLocalUser && !TextUtils.isEmpty(phone) ? 4 : 5;
    }
}
