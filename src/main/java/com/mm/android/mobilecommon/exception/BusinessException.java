package com.mm.android.mobilecommon.exception;

/**
 * A failed business call: the app error code (1 unknown, 2-8 HTTP status, 9 no data, 11 network failure,
 * 12 no network, other values mapped from the cloud's API codes), the cloud's description and reminder.
 */
public class BusinessException extends Exception {
    public int errorCode = 1;
    public int expandCode;
    public String errorDescription = "";
    public String errorReminder;

    public BusinessException() {
    }

    public BusinessException(int errorCode) {
        this.errorCode = errorCode;
    }

    public BusinessException(String errorDescription) {
        this(1, errorDescription);
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public BusinessException(int errorCode, String errorDescription, String errorReminder) {
        this(errorCode, errorDescription);
        this.errorReminder = errorReminder;
    }

    /** Wraps a failure of the transport or of parsing: unknown error, with its message as description. */
    public BusinessException(Throwable cause) {
        super(cause);
        this.errorDescription = cause != null && cause.getMessage() != null ? cause.getMessage() : "";
    }
}
