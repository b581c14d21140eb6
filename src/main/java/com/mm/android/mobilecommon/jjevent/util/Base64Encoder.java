/*
 * Encodes bytes as Base64 text, with Android's default line wrapping.
 */
package com.mm.android.mobilecommon.jjevent.util;

import android.util.Base64;

public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

}
