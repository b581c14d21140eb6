/*
 * Encodes bytes to standard Base64 text with padding and no line breaks.
 */
package com.telberen.utils;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
