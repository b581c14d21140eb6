package com.mm.android.playmodule.eventbus.event;

/**
 * Posted when a running download reports an error.
 */
public class DownloadFailedEvent {
    private final int errorCode;

    public DownloadFailedEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
