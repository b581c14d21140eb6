/*
 * Each level writes to Android's log under the channel's tag, and all of them share one formatting
 * rule.
 */
package com.common.core.log;

import android.util.Log;

/**
 * A log channel; the messages take String.format arguments.
 */
public final class LogManager {
    private final String tag;

    private LogManager(String tag) {
        this.tag = tag;
    }

    public static LogManager get(String tag) {
        // Builds a new instance on each call; since only the tag is kept, channels with the same
        // tag behave the same.
        return new LogManager(tag);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    /**
     * Logs at the same info level as info().
     */
    public void log(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public void error(Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is logged as it is, so a literal % is harmless. With any
        // argument the whole text is a format: format("%d%%", 5) gives "5%".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
