/*
 * Opens the detection interval page for channel 0 directly by intent, then waits until its option
 * list has an entry ticked from the device. The test expects the title's save view at index 2 to
 * stay disabled until another row is clicked. It then saves and expects RESULT_OK with 30 under
 * DETECTION_TIME_INTERVAL. Reopening must find 30 at the adapter's selected position.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.adapter.OptionListAdapter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-20: the detection interval page ticks the device's interval; save is offered only once
 * another is picked, and the one saved is the device's when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionTimeIntervalActivityTest {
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
    public void aPickedIntervalIsSavedOnTheDevice() throws Exception {
        DetectionTimeIntervalActivity page = open();
        ListView list = page.findViewById(R.id.time_interval_list);
        CommonTitle title = page.findViewById(R.id.title);
        // Save starts disabled because the row ticked is still the device's own interval.
        assertFalse(title.getTitleView(2).isEnabled());

        // Clicks the fourth row, with position and id both 3 and no view; the hand-back check
        // below expects this row to hold 30.
        list.performItemClick(null, 3, 3);
        assertTrue(title.getTitleView(2).isEnabled());
        title.getTitleView(2).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // A missing DETECTION_TIME_INTERVAL extra would yield the default -1 and fail here.
        assertEquals(30, shadowOf(page).getResultIntent().getIntExtra("DETECTION_TIME_INTERVAL", -1));

        ListView again = open().findViewById(R.id.time_interval_list);
        // The adapter item at its selected position is the ticked interval, so it is compared
        // against 30 as an Integer.
        assertEquals(Integer.valueOf(30), ((OptionListAdapter) again.getAdapter()).getItem(((OptionListAdapter) again.getAdapter()).getSelectedPosition()));
    }

    private static DetectionTimeIntervalActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionTimeIntervalActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("channel_id", "0");
        DetectionTimeIntervalActivity page = Robolectric.buildActivity(DetectionTimeIntervalActivity.class, intent).setup().get();
        // Runs main-looper work queued within 200 ms of setup before the list is inspected.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        OptionListAdapter adapter = (OptionListAdapter) ((ListView) page.findViewById(R.id.time_interval_list)).getAdapter();
        // getSelectedPosition stays negative until the device's interval is ticked, so the page is
        // returned only after that has happened.
        assertTrue(StandInDevice.waitFor(() -> adapter.getSelectedPosition() >= 0));
        return page;
    }
}
