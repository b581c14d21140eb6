package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Device password rules. check gives 0 when the password may be used, else the failed rule:
 * 59999 empty, 60002 length not 8-32, 60003 characters or kinds not allowed, 60001 confirmation
 * differs, 60005 too simple.
 */
public class PasswordRules {
    public static final int OK = 0;
    public static final int EMPTY = 59999;
    public static final int MISMATCH = 60001;
    public static final int LENGTH = 60002;
    public static final int CHARACTERS = 60003;
    public static final int TOO_SIMPLE = 60005;

    public static int check(String password, String confirm, Context context) {
        if (TextUtils.isEmpty(password)) return EMPTY;
        if (password.length() < 8 || password.length() > 32) return LENGTH;
        if (!StringUtils2.isPasswordValid(password)) return CHARACTERS;
        if (!password.equals(confirm)) return MISMATCH;
        if (StringUtils2.isWeakPassword(null, password, context)) return TOO_SIMPLE;
        return OK;
    }
}
