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

    public static class Method implements Serializable {
        // TODO name()  e.g. getClientCloudSignUrl.data.method = method.name();

    }

}
