/*
 * Checks the trial period kept in preferences. The first isExpired call records a first-run time,
 * and the trial ends once more than PROBATION_DAYS have passed since then. An out-of-probation
 * extra ends the trial and is remembered. Both tests read the shared PreferenceHelper instance.
 */
package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbationUtilsTest {
    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunStartsTheTrialAndItEndsAfterItsDays() {
        // Null extras are accepted; on a fresh state the trial has not ended, and the call records
        // the first-run time.
        assertFalse(ProbationUtils.isExpired(null));
        long firstRun = prefs().getLong(ProbationUtils.KEY_FIRST_RUN, 0L);
        assertTrue(firstRun > 0);

        // Moves the first run back PROBATION_DAYS + 1 days, at 86,400,000 ms per day. The 24L
        // keeps the product in long arithmetic so it cannot overflow int.
        prefs().putLong(ProbationUtils.KEY_FIRST_RUN,
                System.currentTimeMillis() - (ProbationUtils.PROBATION_DAYS + 1) * 24L * 60 * 60 * 1000);
        // An empty Bundle behaves like no extras, so the elapsed time alone ends the trial.
        assertTrue(ProbationUtils.isExpired(new Bundle()));
    }

    @Test
    public void outOfProbationExtraEndsTheTrialForGood() {
        Bundle extras = new Bundle();
        // Setting this flag ends the trial at once, whatever the first-run time.
        extras.putBoolean("app_out_of_probation", true);
        assertTrue(ProbationUtils.isExpired(extras));
        // a later start without the extra stays ended
        assertTrue(ProbationUtils.isExpired(null));
    }
}
