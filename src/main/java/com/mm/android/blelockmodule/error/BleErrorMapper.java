/*
 * Maps lock operation error codes to a code-and-reason record for logs and to a string resource
 * for display. The four constants name the known codes, and toErrorInfo falls back to a generic
 * reason that carries the raw code.
 */
package com.mm.android.blelockmodule.error;

import com.mm.android.blelockmodule.R;

/**
 * Turns the error codes of lock operations (msg.arg1) into a readable record for the logs.
 */
public class BleErrorMapper {
    public static final int ERROR_NOT_CONNECTED = 1;
    public static final int ERROR_NO_DATA = 2;
    public static final int ERROR_REFUSED = 3;
    public static final int ERROR_UNSUPPORTED = 4;

    public static ErrorInfo toErrorInfo(int code) {
        String reason;
        switch (code) {
            case ERROR_NOT_CONNECTED:
                reason = "not connected";
                break;
            case ERROR_NO_DATA:
                reason = "no data";
                break;
            case ERROR_REFUSED:
                reason = "refused";
                break;
            case ERROR_UNSUPPORTED:
                reason = "not supported";
                break;
            default:
                // Any other code keeps its number in the reason, e.g. 7 gives "error 7".
                reason = "error " + code;
        }
        return new ErrorInfo(code, reason);
    }

    /** The text shown for the error code. */
    public static int toMessageRes(int code) {
        switch (code) {
            case ERROR_NOT_CONNECTED:
                return R.string.ble_lock_error_not_connected;
            case ERROR_NO_DATA:
                return R.string.ble_lock_error_no_data;
            case ERROR_REFUSED:
                return R.string.ble_lock_error_refused;
            // ERROR_UNSUPPORTED has no text of its own and shares the unknown-error text with
            // every unlisted code.
            default:
                return R.string.ble_lock_alarm_info_event_un_know_error;
        }
    }

    public static class ErrorInfo {
        public final int code;
        public final String reason;

        /**
         * Package-private, so only code in this package, such as toErrorInfo, creates these.
         */
        ErrorInfo(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }
}
