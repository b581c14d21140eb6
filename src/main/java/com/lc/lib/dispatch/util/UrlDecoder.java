/*
 * Decodes URL escapes as UTF-8 through java.net.URLDecoder, which also turns '+' into a space.
 */
package com.lc.lib.dispatch.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder {
    public static String decode(String paramString) throws UnsupportedEncodingException {
        return URLDecoder.decode(paramString, "utf-8");
    }
}
