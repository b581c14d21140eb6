package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/** A web page the cloud names for the app (terms, privacy policy ...): its type, address and update time. */
public class WebUrlInfo implements Serializable {
    private String type;
    private String url;
    private String updateTime;

    public WebUrlInfo(String type, String url, String updateTime) {
        this.type = type;
        this.url = url;
        this.updateTime = updateTime;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** The address, as the page list reads it. */
    public String getWeburl() {
        return url;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
