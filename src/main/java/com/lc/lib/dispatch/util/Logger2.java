/*
 * Thin wrapper over android.util.Log that writes every message under the tag fixed when forTag
 * creates the instance; each forTag call returns a new object.
 */
package com.lc.lib.dispatch.util;

import android.util.Log;

public class Logger2 {
    private String tag = "";

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 forTag(String tag) {
        return new Logger2(tag);
    }


    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void errorWithCause(String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * String.format throws if the arguments do not fit the format, so this log call can itself
     * fail.
     */
    public void errorFormatted(String format, Object... paramsFormatted) {
        Log.e(tag, String.format(format, paramsFormatted));
    }

    public void logThrowable(Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }


}
