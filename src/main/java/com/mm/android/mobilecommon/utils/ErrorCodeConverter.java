package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

/** The error code carried in a logout reason text ("2027", "code:2027", "...[2027]..."); -1 when there is none. */
public class ErrorCodeConverter {
    public static int toErrorCode(String reason) {
        if (TextUtils.isEmpty(reason)) return -1;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+").matcher(reason);
        if (!m.find()) return -1;
        try {
            return Integer.parseInt(m.group());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
