/*
 * Calls ForegroundTracker's lifecycle methods directly and moves the main looper's clock forward.
 * A resume within 300 ms of a pause leaves the tracker resumed even 700 ms later. A pause followed
 * by 700 ms with no resume makes it report not resumed.
 */
package com.mm.android.mobilecommon.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTrackerTest {
    @Test
    public void switchingActivitiesStaysForegroundAndALongPauseGoesBackground() {
        ForegroundTracker tracker = new ForegroundTracker();
        // get() builds the activity without running its lifecycle; the tracker is fed by hand
        // instead.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        tracker.onActivityResumed(a);
        tracker.onActivityPaused(a);
        // 300 ms passes between pause and resume, as when one screen replaces another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tracker.onActivityResumed(a);
        // This makes 1000 ms since the pause, so the resume must have cancelled or overridden any
        // pending switch to background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(tracker.isResumed());

        tracker.onActivityPaused(a);
        // With no resume in 700 ms the tracker must report background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(tracker.isResumed());
    }
}
