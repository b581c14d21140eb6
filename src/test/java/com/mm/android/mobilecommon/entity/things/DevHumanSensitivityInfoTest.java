/*
 * Checks how DevHumanSensitivityInfo parses a sensitivity level text and a range text into
 * integers, and how it judges validity. Ranges written as "1-5" or "[0,10]" both yield a minimum
 * and maximum. Data is invalid when the level lies outside the range, as 7 against 1-5 does, or
 * when either text is null.
 */
package com.mm.android.mobilecommon.entity.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DevHumanSensitivityInfoTest {

    @Test
    public void levelAndRangeAreReadFromTheTexts() {
        DevHumanSensitivityInfo info = new DevHumanSensitivityInfo("3", "1-5");
        assertEquals(3, info.getSensitivityInt());
        assertEquals(1, info.getMinGear());
        assertEquals(5, info.getMaxGear());
        assertTrue(info.isValidData());

        assertEquals(10, new DevHumanSensitivityInfo("4", "[0,10]").getMaxGear());
    }

    @Test
    public void missingOrOutOfRangeLevelIsNotValid() {
        assertFalse(new DevHumanSensitivityInfo("7", "1-5").isValidData());
        assertFalse(new DevHumanSensitivityInfo(null, "1-5").isValidData());
        assertFalse(new DevHumanSensitivityInfo("3", null).isValidData());
    }
}
