package com.mm.android.mobilecommon.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests: MD5 for passwords sent to devices and the cloud, SHA-256 for hashes of ids. */
public class HashUtils {
    private static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Upper-case MD5 hex. */
    public static String digest(String text) {
        return hex("MD5", text);
    }

    /** Upper-case MD5 hex of the password with the app salt the devices use. */
    public static String digestEasy4ip(String password) {
        return digest("easy4ip:" + password);
    }

    /** The text already is an MD5 hex digest (32 hex digits), not a plain password. */
    public static boolean isDigest(String text, String sn) {
        return text != null && text.matches("[0-9A-Fa-f]{32}");
    }

    /** Lower-case SHA-256 hex. */
    public static String hash(String text) {
        return hex("SHA-256", text).toLowerCase(java.util.Locale.US);
    }
}
