/*
 * Base64 helpers that treat null as empty: encode gives a single-line string and decode accepts
 * the default alphabet.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Base64;

/** Base64 without line breaks. */
public class Base64Utils {
    public static String encode(byte[] data) {
        // Null gives "", and the output has no line breaks.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Null gives an empty array. DEFAULT accepts line breaks, and invalid input throws
        // IllegalArgumentException.
        return text == null ? new byte[0] : Base64.decode(text, Base64.DEFAULT);
    }
}
