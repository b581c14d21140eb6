/*
 * Logs each reported host error with its numeric code and sends it on as an rn_error event
 * carrying the code and the exception's text. One shared instance also supplies a native-module
 * exception handler that reports under code 19.
 */
package com.lc.lib.rn.react.util;

import android.util.Log;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.lc.lib.rn.report.EventBuilder;
import com.lc.lib.rn.report.EventReporter;

/**
 * Reports React host errors (17 setup, 18 runtime start, 19 native module call) as rn_error events.
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(int code, Exception e) {
        Log.e("lib-rn", "error " + code, e);
        EventReporter.report(EventBuilder.create("rn_error").put("code", String.valueOf(code))
                .put("msg", String.valueOf(e)));
    }

    public NativeModuleCallExceptionHandler getExceptionHandler() {
        // Each call builds a new handler, and every handler reports through this instance.
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                report(19, e);
            }
        };
    }
}
