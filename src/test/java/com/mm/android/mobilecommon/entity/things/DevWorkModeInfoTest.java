/*
 * Builds DevWorkModeInfo objects that differ only in their current mode and checks mode validation
 * and option lookups against them. Every test builds fresh objects through info(), so no state
 * passes between tests.
 */
package com.mm.android.mobilecommon.entity.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class DevWorkModeInfoTest {

    /**
     * In every fixture the modes list is "0", "1" and "3", the detail resolution is "1080P" and
     * the detail set offers "720P" and "1080P". The PIR interval range is 10 to 30 with a step of
     * 10.
     */
    private static DevWorkModeInfo info(String mode) {
        DevWorkModeInfo.Detail detail = new DevWorkModeInfo.Detail(null, "10", "20", "1080P", "0", "high");
        DevWorkModeInfo.DetailSet set = new DevWorkModeInfo.DetailSet(Arrays.asList("720P", "1080P"), null, null,
                new DevWorkModeInfo.PirIntervalRange(Arrays.asList(10, 30), 10), null);
        return new DevWorkModeInfo(mode, detail, Arrays.asList("0", "1", "3"), Collections.singletonList("3"),
                Arrays.asList(new DevWorkModeInfo.ModeDetail("1", detail), new DevWorkModeInfo.ModeDetail("3", detail)), set);
    }

    @Test
    public void modeMustBeOneTheDeviceSupports() {
        assertTrue(info("3").checkModeLegitimate());
        // "4" is numeric but not in the list of modes, so it fails just as the non-numeric "x"
        // does.
        assertFalse(info("4").checkModeLegitimate());
        assertFalse(info("x").checkModeLegitimate());
        // A mode that is not a number gives -1 as its int value.
        assertEquals(-1, info("x").getModeInt());
        // The static overload checks a plain int with no object, and 6 is expected to be rejected.
        assertFalse(DevWorkModeInfo.checkModeLegitimate(6));
    }

    @Test
    public void optionValuesComeFromTheDetailSet() {
        DevWorkModeInfo info = info("1");
        // The range (10, 30) with step 10 expands to three strings: 10, 20 and 30.
        assertEquals(Arrays.asList("10", "20", "30"), info.getDetailSetList(DevWorkModeInfo.OPTION_PIR_INTERVAL));
        // "1080P" is at index 1 of ["720P", "1080P"].
        assertEquals(1, info.getDetailSetListValuePos(DevWorkModeInfo.OPTION_RESOLUTION, "1080P"));
        // A value not in the list gives position 0, not -1.
        assertEquals(0, info.getDetailSetListValuePos(DevWorkModeInfo.OPTION_RESOLUTION, "4K"));
        // The detail set has no stay-time entry (a null argument), so the list comes back empty
        // rather than null.
        assertTrue(info.getDetailSetList(DevWorkModeInfo.OPTION_STAY_TIME).isEmpty());
        // only the modes listed as changeable open their pickers
        assertFalse(info.defModesDetailsList.get(0).isEditable());
        assertTrue(info.defModesDetailsList.get(1).isExpandable());
    }
}
