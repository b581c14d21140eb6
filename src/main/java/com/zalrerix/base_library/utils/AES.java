package com.zalrerix.base_library.utils;

/**
 * AES parameters (IV and key) set once by the SDK's host.
 */
public class AES {

    private static String sAesIv;
    private static String sAesKey;

    public static void setAesIv(String iv) {
        sAesIv = iv;
    }

    public static void setAesKey(String key) {
        sAesKey = key;
    }

    public static String getAesIv() {
        return sAesIv;
    }

    public static String getAesKey() {
        return sAesKey;
    }
}
