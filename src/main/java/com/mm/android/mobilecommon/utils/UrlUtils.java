package com.mm.android.mobilecommon.utils;

/** Server addresses: a scheme, no trailing slash. */
public class UrlUtils {
    public static String formatUrl(String url) {
        String u = StringUtils2.formatUrl(url);
        while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
        return u;
    }
}
