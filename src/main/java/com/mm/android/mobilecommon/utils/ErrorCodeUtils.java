package com.mm.android.mobilecommon.utils;

/** Session errors that end the login: the app handles them by logging out instead of per screen. */
public class ErrorCodeUtils {
    /** Token invalid or expired, single sign-on kicked, account frozen. */
    static final int[] SESSION_CODES = {2027, 3021, 3022};

    public static boolean isHandledCode(int code) {
        for (int c : SESSION_CODES) {
            if (c == code) return true;
        }
        return false;
    }

    public static boolean isHandledCode(String code) {
        try {
            return code != null && isHandledCode(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Other errors are shown to the user by the caller's toast. */
    public static boolean shouldShowToast(int code) {
        return !isHandledCode(code);
    }
}
