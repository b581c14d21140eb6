package com.mm.android.mobilecommon.eventbus.event;

/** The session ended: an error code and the reason. */
public class LogoutEvent {
    private final int code;
    private final String message;

    public LogoutEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
