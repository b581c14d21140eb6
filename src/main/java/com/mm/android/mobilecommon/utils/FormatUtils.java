package com.mm.android.mobilecommon.utils;

import java.util.Locale;

/** Byte sizes as text: gigabytes with two decimals, without the unit (the callers add "G"). */
public class FormatUtils {
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024 * 1024));
    }
}
