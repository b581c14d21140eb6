package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class UploadInfo implements Serializable {
    private String addr;
    private String tlsPort;
    private String token;

    public String getAddr() {
        return addr;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public String getToken() {
        return token;
    }

    /** Sent by its name as the file's business type. */
    public enum UploadType {
        /** A ring recorded for a device (its custom alarm or reply sound). */
        customRing,
        /** A device's log the phone packed (the device log tool's zip). */
        clientLog
    }

}
