package com.mm.android.mobilecommon.utils;

/** Request/response logging of the cloud client. */
public class LogHelper {
    public static void debug(String tag, String msg) { LogUtils.debug(tag, msg); }
    public static void info(String tag, String msg) { LogUtils.info(tag, msg); }
}
