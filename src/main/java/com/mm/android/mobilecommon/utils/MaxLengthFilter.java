package com.mm.android.mobilecommon.utils;

/** Keeps the text within max characters (Chinese characters count two). */
public class MaxLengthFilter extends MaxLengthInputFilter {
    public MaxLengthFilter(int max) {
        super(max);
    }
}
