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

    public static class UploadType implements Serializable {
        // TODO name()  e.g. req.data.businessType = uploadType.name();

    }

}
