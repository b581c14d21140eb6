package com.mm.android.usermodule.utils;

/**
 * The verification type handed between the account screens: the account kind in the high bits
 * (0 phone, 1 << 30 email) and the usage in the low bits.
 */
public final class AccountBindState {
    private AccountBindState() {
    }

    public static int combine(int accountType, int usage) {
        return accountType | usage;
    }
}
