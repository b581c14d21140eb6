package com.mm.android.blelockmodule.Bluetooth.util;

/**
 * Byte helpers of the lock module.
 */
public class ByteUtils {

    /** Upper-case hex of the bytes, "" for null. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
