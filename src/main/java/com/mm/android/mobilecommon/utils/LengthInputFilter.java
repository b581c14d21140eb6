package com.mm.android.mobilecommon.utils;

/** Keeps the text within max characters (Chinese characters count two). */
public class LengthInputFilter extends MaxLengthInputFilter {
    public LengthInputFilter(int max) {
        super(max);
    }
}
