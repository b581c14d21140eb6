/*
 * Starts the human detection sensitivity page through its own start helper from a plain caller
 * activity, passing channel 0 and no level. open waits until the seek bar is shown. The test
 * expects a value of 3, a maximum of 4 and save disabled. It then sets the bar to 5, saves and
 * expects RESULT_OK with 5 under SENSITIVITY. Reopening must show 5 from the device.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.BubbleSeekBar.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DEV-19: the human-detection sensitivity page reads the channel's level and range from the
 * device; a new level is saved, handed back, and read again when the page opens the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class HumanDetectSensitivityActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aNewLevelIsSavedAndHandedBack() throws Exception {
        HumanDetectSensitivityActivity page = open();
        BubbleSeekBar bar = page.findViewById(R.id.bsbSensitivity);
        assertEquals(3, bar.getValue());
        assertEquals(4, bar.getMax());
        // Save stays disabled while the bar still holds the level the page read.
        assertFalse(page.findViewById(R.id.bntSave).isEnabled());

        bar.setValue(5);
        page.findViewById(R.id.bntSave).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // SENSITIVITY carries the level back; -1 would mean the extra was missing.
        assertEquals(5, shadowOf(page).getResultIntent().getIntExtra("SENSITIVITY", -1));

        // A fresh page must show 5, so the value was read back from the device and not carried
        // over from the first page.
        assertEquals(5, ((BubbleSeekBar) open().findViewById(R.id.bsbSensitivity)).getValue());
    }

    /** As HumanDetectSensitivityActivity.start opens it without a level, once the device's is shown. */
    private static HumanDetectSensitivityActivity open() throws InterruptedException {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The start helper only records a start for result on the caller, and the intent is taken
        // from there to build the page.
        HumanDetectSensitivityActivity.start(caller, channel, null, 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        HumanDetectSensitivityActivity page = Robolectric.buildActivity(HumanDetectSensitivityActivity.class, intent).setup().get();
        View bar = page.findViewById(R.id.bsbSensitivity);
        // The page is returned only once the bar has become visible, which marks the end of its
        // first load.
        assertTrue(StandInDevice.waitFor(() -> bar.getVisibility() == View.VISIBLE));
        return page;
    }
}
