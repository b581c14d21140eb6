package com.mm.android.mobilecommon.utils;

/** Record queries stop at errors that retrying will not mend: the session ended or the device refused. */
public class ErrorUtils {
    public static boolean isBlockingError(int code) {
        return ErrorCodeUtils.isHandledCode(code);
    }
}
