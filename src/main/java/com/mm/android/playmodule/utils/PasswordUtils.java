package com.mm.android.playmodule.utils;

/**
 * The key a record or picture is decrypted with, and the callback that reports whether it worked.
 */
public class PasswordUtils {

    /** The key as the player takes it: the password as given, "" for none. */
    public static String normalize(String password) {
        return password == null ? "" : password;
    }

    /** The stored password of a download task as the player's key. */
    public static String decode(String password) {
        return normalize(password);
    }

    /** A stored password as the key of a picture decoder. */
    public static String convert(String password) {
        return normalize(password);
    }

    /** The key a record's picture is decrypted with. */
    public static String getDecryptKey(String password) {
        return normalize(password);
    }

    public interface PlayerLoadCallback {
        void onSuccess(String password);

        void onError(int errorCode);
    }
}
