package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class CloudSignUrlInfo implements Serializable {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Sent by its name; no caller names a value yet. */
    public enum Method {
    }

}
