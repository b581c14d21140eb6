package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The work modes page that takes the device and its work mode as they were read: the picked mode's
 * row lists its detail values, and a tap on one opens the wheel of its choices.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWorkModeActivity2Test {

    @After
    public void stop() {
        DeviceWorkModeActivity2.deviceId = null;
        DeviceWorkModeActivity2.workModeInfo = null;
    }

    @Test
    public void thePickedModeShowsItsWakeUpSensitivityAndOpensItsWheel() {
        // Only the sixth Detail argument is given, "high", and that is the value the row under
        // tvItemParam5 is expected to show.
        DevWorkModeInfo.Detail detail = new DevWorkModeInfo.Detail(null, null, null, null, null, "high");
        DeviceWorkModeActivity2.deviceId = "4K0000AAA0001";
        // The mode "1" is both the first argument and the one ModeDetail, so the page finds the
        // detail above for it; the last list, "high" and "low", is what the wheel is expected to
        // offer.
        DeviceWorkModeActivity2.workModeInfo = new DevWorkModeInfo("1", detail, Arrays.asList("0", "1"), Collections.singletonList("1"),
                Collections.singletonList(new DevWorkModeInfo.ModeDetail("1", detail)),
                new DevWorkModeInfo.DetailSet(null, null, null, null, Arrays.asList("high", "low")));
        DeviceWorkModeActivity2 page = Robolectric.buildActivity(DeviceWorkModeActivity2.class).setup().get();

        TextView sensitivity = page.findViewById(R.id.tvItemParam5);
        // isShown is checked as well as the text, so the row must be visible and not merely
        // filled.
        assertTrue(sensitivity.isShown());
        assertEquals("high", sensitivity.getText().toString());
        page.findViewById(R.id.fLayoutExpandItem5).performClick();
        // pickerDialog is only checked for being set, which is taken as proof the tap opened the
        // wheel.
        assertNotNull(page.pickerDialog);
    }
}
