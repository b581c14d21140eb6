/*
 * Gates log output by one shared level. Debug and warn lines pass only when the set level is at or
 * before theirs in enum order, and error lines always reach the log.
 */
package com.telberen.client;

import android.util.Log;

/**
 * The client's log: lines below the level set through TelberenClientEnvironment.setLoglevel are
 * dropped.
 */
public final class BaseLogger {
    public enum LOGLEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * ERROR until set, so by default only e() output appears; volatile, so every thread sees a
     * change.
     */
    private static volatile LOGLEVEL level = LOGLEVEL.ERROR;

    private BaseLogger() {
    }

    static void setLevel(LOGLEVEL newLevel) {
        // Null falls back to ERROR.
        level = newLevel == null ? LOGLEVEL.ERROR : newLevel;
    }

    static void d(String tag, String msg) {
        // Enum order decides: with level INFO, compareTo(DEBUG) is positive and the line is
        // dropped.
        if (level.compareTo(LOGLEVEL.DEBUG) <= 0) {
            Log.d(tag, msg);
        }
    }

    static void w(String tag, String msg) {
        if (level.compareTo(LOGLEVEL.WARN) <= 0) {
            Log.w(tag, msg);
        }
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
