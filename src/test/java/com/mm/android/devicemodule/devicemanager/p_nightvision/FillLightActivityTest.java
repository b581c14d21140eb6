/*
 * Tests the fill-light level page against StandInDevice. open builds it by explicit intent and
 * waits for parent_layout to become visible before any level is read. Level 3 starts selected and
 * the title's save item is disabled. Picking level 5 enables save, and saving finishes the page
 * with RESULT_OK and 5 as DETECTION_SENSITIVITY_LEVEL. A reopened page then shows level 5
 * selected.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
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
 * DEV-53: the fill-light page shows the device's level; another level picked and saved is the
 * device's level when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class FillLightActivityTest {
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
    public void aSavedLevelIsTheDevicesLevel() throws Exception {
        FillLightActivity<?> page = open();
        // The device starts at level 3.
        assertTrue(page.findViewById(R.id.device_manager_sensitivity_3).isSelected());
        CommonTitle title = page.findViewById(R.id.title);
        // Title item 2 is the save action, and it is disabled before any other level is picked.
        assertFalse(title.isTitleEnabled(2));

        page.findViewById(R.id.device_manager_sensitivity_5).performClick();
        assertTrue(title.isTitleEnabled(2));
        title.getTitleView(2).performClick();
        // The page finishes after the save completes, so finishing is polled.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // A default of -1 makes a missing extra fail rather than match.
        assertEquals(5, shadowOf(page).getResultIntent().getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1));

        // A freshly opened page reads the level from the device, so level 5 here shows it was
        // stored.
        assertTrue(open().findViewById(R.id.device_manager_sensitivity_5).isSelected());
    }

    private static FillLightActivity<?> open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillLightActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        FillLightActivity<?> page = Robolectric.buildActivity(FillLightActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Waits for the page's layout to be visible so no selection is read before the level has
        // loaded.
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE));
        return page;
    }
}
