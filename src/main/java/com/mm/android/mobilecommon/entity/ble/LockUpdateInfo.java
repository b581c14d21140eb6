package com.mm.android.mobilecommon.entity.ble;

import java.io.Serializable;

public class LockUpdateInfo implements Serializable {
    private String attention;
    private String catalog;
    private boolean hasNewVersion;
    private String sWVersion;
    private String tag1;
    private String version;

    public String getAttention() {
        return attention;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getSWVersion() {
        return sWVersion;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getVersion() {
        return version;
    }

}
