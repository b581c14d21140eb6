package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the text within max characters, counting each Chinese (CJK) character as two. */
public class MaxLengthInputFilter implements InputFilter {
    private final int max;

    public MaxLengthInputFilter(int max) {
        this.max = max;
    }

    static int weight(CharSequence s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            n += (c >= 0x4e00 && c <= 0x9fa5) ? 2 : 1;
        }
        return n;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = weight(dest.subSequence(0, dstart)) + weight(dest.subSequence(dend, dest.length()));
        int room = max - kept;
        CharSequence in = source.subSequence(start, end);
        if (weight(in) <= room) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int used = 0;
        for (int i = 0; i < in.length(); i++) {
            int w = weight(String.valueOf(in.charAt(i)));
            if (used + w > room) break;
            sb.append(in.charAt(i));
            used += w;
        }
        return sb.toString();
    }
}
