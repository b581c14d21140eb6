/*
 * Tells whether one name appears in a comma-separated ability list.
 */
package com.mm.android.mobilecommon.entity;

/** Reads a comma-separated ability text ("PT,TCM,TSV2"). */
public class AbilityHelper {

    public static boolean hasAbility(String abilities, String name) {
        if (abilities == null || name == null) {
            return false;
        }
        // Each part is trimmed, so "PT, TCM" matches "TCM". The match is exact and case-sensitive,
        // so "TC" does not match.
        for (String a : abilities.split(",")) {
            if (name.equals(a.trim())) {
                return true;
            }
        }
        return false;
    }
}
