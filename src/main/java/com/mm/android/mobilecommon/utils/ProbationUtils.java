package com.mm.android.mobilecommon.utils;

import android.os.Bundle;

/**
 * The trial period. It ends when the start is asked with the extra {@code app_out_of_probation}
 * (the account side sends it when the account is out of its trial) and stays ended from then on,
 * or when PROBATION_DAYS have passed since the first run recorded on this install.
 */
public class ProbationUtils {
    public static final String EXTRA_OUT_OF_PROBATION = "app_out_of_probation";
    static final String KEY_FIRST_RUN = "probation_first_run_time";
    static final String KEY_ENDED = "probation_ended";
    public static final int PROBATION_DAYS = 30;
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static boolean isExpired(Bundle extras) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppContexts.get());
        if (extras != null && extras.getBoolean(EXTRA_OUT_OF_PROBATION, false)) {
            prefs.putBoolean(KEY_ENDED, true);
        }
        if (prefs.getBoolean(KEY_ENDED, false)) {
            return true;
        }
        long now = System.currentTimeMillis();
        long firstRun = prefs.getLong(KEY_FIRST_RUN, 0L);
        if (firstRun <= 0L) {
            prefs.putLong(KEY_FIRST_RUN, now);
            return false;
        }
        if (now - firstRun >= PROBATION_DAYS * DAY) {
            prefs.putBoolean(KEY_ENDED, true);
            return true;
        }
        return false;
    }
}
