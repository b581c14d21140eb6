package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.widget.Toast;

import com.mm.android.mobilecommon.error.ErrorMessageUtil;

/** Shows the text of an error code given as text (player errors). */
public class ErrorTipUtils {
    public static void showError(String error) {
        int code;
        try {
            code = Integer.parseInt(error == null ? "" : error.trim());
        } catch (NumberFormatException e) {
            code = 1;
        }
        Context c = AppContexts.get();
        Toast.makeText(c, c.getString(ErrorMessageUtil.getErrorResId(code)), Toast.LENGTH_SHORT).show();
    }
}
