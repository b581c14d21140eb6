/*
 * Checks that a logged event stays queued while no report server is set, and that nothing is
 * queued once experience reporting is off. The opt-out flag is static, so reset() clears it after
 * each test.
 */
package com.mm.android.mobilecommon.jjevent;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P2pLoggerTest {
    @After
    public void reset() {
        // Left set, the static flag would silence logging in later tests in the same sandbox.
        EventConfig.userExperienceDisabled = false;
    }

    @Test
    public void eventsWaitForAServerAndAreDroppedWhenTheUserOptedOut() {
        // the logger's own lock keeps other tests' leftover threads from logging in between
        synchronized (P2pLogger.class) {
            // With empty server addresses upload() has nowhere to send, so the event stays
            // pending.
            P2pLogger.setReportServers("", "");
            // The count is measured from this baseline because earlier tests may have left events
            // pending.
            int before = P2pLogger.getPendingCount();
            P2pLogger.logEvent(EventBean.EventType.gs_launch.type);
            P2pLogger.upload();
            assertEquals(before + 1, P2pLogger.getPendingCount());

            EventConfig.userExperienceDisabled = true;
            P2pLogger.logEvent(EventBean.EventType.gs_launch.type);
            // The count stays the same, so the second event was dropped rather than queued.
            assertEquals(before + 1, P2pLogger.getPendingCount());
        }
    }
}
