/*
 * Static wrappers over android.util.Log at four levels. String.valueOf turns a null message into
 * the text null before it reaches Log.
 */
package com.lorreno.common.log;

import android.util.Log;

/**
 * Log output of the player SDK wrapper, written through android.util.Log.
 */
public class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
