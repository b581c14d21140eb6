package com.mm.android.usermodule.utils;

/**
 * The verification type handed between the account screens: the account kind in the high bits
 * (0 phone, 1 << 30 email) and the usage in the low bits.
 */
public final class AccountBindState {
    public static final int EMAIL = 1 << 30;

    private AccountBindState() {
    }

    public static int combine(int accountType, int usage) {
        return accountType | usage;
    }

    public static int build(int accountType, int usage) { return combine(accountType, usage); }
    public static int buildType(int accountType, int usage) { return combine(accountType, usage); }
    public static int makeType(int accountType, int usage) { return combine(accountType, usage); }
    public static int makeVerificationType(int accountType, int usage) { return combine(accountType, usage); }
    public static int buildVerificationType(int accountType, int usage) { return combine(accountType, usage); }
    public static int buildRequestCode(int accountType, int usage) { return combine(accountType, usage); }
    public static int getBindFlag(int accountType, int usage) { return combine(accountType, usage); }

    /** The account kind: 0 phone, EMAIL email. */
    public static int getAccountType(int type) { return type & EMAIL; }
    public static int getAccountTypeBits(int type) { return getAccountType(type); }
    public static int getAccountTypeCode(int type) { return getAccountType(type); }
    public static int getValidType(int type) { return getAccountType(type); }
    public static int getChannel(int type) { return getAccountType(type); }
    public static int getBindStateType(int type) { return getAccountType(type); }

    /** The usage: 0 register, 1 reset password, ... 12 granting credit. */
    public static int getBaseType(int type) { return type & ~EMAIL; }
    public static int getUsageBits(int type) { return getBaseType(type); }
    public static int getVerificationType(int type) { return getBaseType(type); }
    public static int getStep(int type) { return getBaseType(type); }

    /** The same usage for the other account kind (phone to email and back). */
    public static int toggleType(int type) { return type ^ EMAIL; }
    public static int switchVerificationType(int type) { return toggleType(type); }
    public static int switchAccountType(int type) { return toggleType(type); }
    public static int toAlternateType(int type) { return toggleType(type); }

    /**
     * The password form sent to the cloud on register, forgotten and new password: the typed password
     * encrypted under the app's key and salt (StringUtils2.encrypt), which the cloud opens to keep the
     * password that the login's signature is then checked against.
     */
    public static String encrypt(String key, String salt, String password) {
        return com.mm.android.mobilecommon.utils.StringUtils2.encrypt(key, password, salt);
    }

    public static String encryptPassword(String key, String salt, String password) {
        return encrypt(key, salt, password);
    }
}
