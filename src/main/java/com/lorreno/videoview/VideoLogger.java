/*
 * Static wrappers over android.util.Log at the debug, info, error and verbose levels.
 */
package com.lorreno.videoview;

import android.util.Log;

/**
 * 播放器日志
 */
public class VideoLogger {

    private VideoLogger() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * log writes at the verbose level, the lowest of the four.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
