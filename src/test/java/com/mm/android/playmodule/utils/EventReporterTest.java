package com.mm.android.playmodule.utils;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.jjevent.EventConfig;
import com.mm.android.mobilecommon.jjevent.P2pLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** PLAY-17: a desktop-shortcut report is queued for the log server, unless the user opted out of the experience program. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /** The queued shortcut reports of this test's device (other tests' threads may queue other events meanwhile). */
    private static int shortcutReports() {
        List<Map<String, Object>> queue = ReflectionHelpers.getStaticField(P2pLogger.class, "QUEUE");
        int count = 0;
        synchronized (P2pLogger.class) {
            for (Map<String, Object> event : new ArrayList<>(queue)) {
                count += String.valueOf(event.get("content")).contains("4K0000EVT0017") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aShortcutEventIsQueuedOnlyWithTheExperienceProgram() {
        EventConfig.userExperienceDisabled = false;
        int before = shortcutReports();
        EventReporter.reportDesktopShortCut("desktopshortcut", "4K0000EVT0017", "desktopshortcut", "videoLog");
        assertEquals(before + 1, shortcutReports());

        EventConfig.userExperienceDisabled = true;
        EventReporter.reportDesktopShortCut("desktopshortcut", "4K0000EVT0017", "desktopshortcut", "videoLog");
        assertEquals(before + 1, shortcutReports());
        EventConfig.userExperienceDisabled = false;
    }
}
