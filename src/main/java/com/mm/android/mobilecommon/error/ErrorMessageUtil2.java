package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Message text of a failed request: the text of the error code (see ErrorMessageUtil), with the
 * code appended for the generic tip so the user can quote it.
 */
public class ErrorMessageUtil2 {
    public static int getErrorRes(BusinessException e, Context context) {
        return ErrorMessageUtil.getErrorResId(e == null ? 1 : e.errorCode);
    }

    public static String getErrorMessage(BusinessException e, Context context) {
        if (context == null) {
            return "";
        }
        int code = e == null ? 1 : e.errorCode;
        int res = ErrorMessageUtil.getErrorResId(code);
        String text = context.getString(res);
        return res == com.mm.android.mobilecommon.R.string.mobile_common_bec_common_tip ? text + "(" + code + ")" : text;
    }
}
