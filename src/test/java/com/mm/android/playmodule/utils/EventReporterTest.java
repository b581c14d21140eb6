package com.mm.android.playmodule.utils;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.jjevent.EventConfig;
import com.mm.android.mobilecommon.jjevent.P2pLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PLAY-17: a desktop-shortcut report is queued for the log server, unless the user opted out of the experience program. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void aShortcutEventIsQueuedOnlyWithTheExperienceProgram() {
        EventConfig.userExperienceDisabled = false;
        int before = P2pLogger.getPendingCount();
        EventReporter.reportDesktopShortCut("desktopshortcut", "4K0000AAA0001", "desktopshortcut", "videoLog");
        assertEquals(before + 1, P2pLogger.getPendingCount());

        EventConfig.userExperienceDisabled = true;
        EventReporter.reportDesktopShortCut("desktopshortcut", "4K0000AAA0001", "desktopshortcut", "videoLog");
        assertEquals(before + 1, P2pLogger.getPendingCount());
        EventConfig.userExperienceDisabled = false;
    }
}
