/*
 * Two fixed log channels, task and exception, each writing to Android's log under its own tag.
 */
package com.app.core;

import android.util.Log;

/**
 * The framework's log channels.
 */
public final class CoreLog {
    public static final CoreLog TASK = new CoreLog("task");
    public static final CoreLog EXCEPTION = new CoreLog("exception");

    private final String tag;

    private CoreLog(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    /**
     * The text is passed through String.format, so a literal % in it must be written as %%.
     */
    public void log(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void error(Throwable throwable, String msg) {
        Log.e(tag, msg, throwable);
    }
}
