package com.mm.android.mobilecommon.utils;

/** Encrypts a stored secret with a key (the account name or a fixed app key). */
public class CryptoUtils {
    public static String encrypt(String plain, String key) {
        return StringUtils2.encrypt(key, plain, key);
    }

    public static String decrypt(String encrypted, String key) {
        return StringUtils2.decrypt(key, encrypted, key);
    }
}
