/*
 * Holds a single URL string, read-only, set only through deserialization or reflection.
 */
package com.mm.android.mobilecommon.entity.webview;

import java.io.Serializable;

public class JumpBrowserBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

}
