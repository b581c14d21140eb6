/*
 * Splits a rights string on commas into trimmed, non-empty entries, and returns an empty list for
 * null.
 */
package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

/** Reads the comma-separated rights of a share ("videoMonitor,alarmMsg,configure"). */
public class ShareFunctionUtils {

    public static List<String> parseFunctions(String functions) {
        List<String> result = new ArrayList<>();
        if (functions == null) {
            return result;
        }
        for (String f : functions.split(",")) {
            // Blank pieces are skipped, so " a, ,b," yields [a, b].
            if (!f.trim().isEmpty()) {
                result.add(f.trim());
            }
        }
        return result;
    }
}
