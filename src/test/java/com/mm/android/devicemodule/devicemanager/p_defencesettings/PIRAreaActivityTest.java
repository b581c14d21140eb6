/*
 * Opens the PIR area page for channel 0 by intent. open idles the main looper past the page's
 * delayed request and waits until the radius text equals the expected percentage, so each test
 * starts from what the device holds. One test switches area 2 off, sets the range to 50, saves,
 * and reopens expecting 50% with area 2 off and area 1 on. The other test toggles area 2 twice,
 * which shows 100%, saves, and reopens expecting 100% with area 2 on.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.views.PIRAreaView;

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
 * DEV-21: the PIR page shows the device's five areas and radius; an area switched off and a
 * shorter radius are saved and shown when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class PIRAreaActivityTest {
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
    public void anAreaSwitchedOffAndAShorterRadiusAreSaved() throws Exception {
        PIRAreaActivity<?> page = open("80%");
        PIRAreaView areas = page.findViewById(R.id.pir_area_view);
        // The device gives five area states, and area 2 starts switched on.
        assertEquals(5, areas.getStates().size());
        assertTrue(areas.getStates().get(2));

        areas.toggle(2);
        ((SeekBar) page.findViewById(R.id.pir_area_range)).setProgress(50);
        page.findViewById(R.id.pir_area_setting_save_btn).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));

        PIRAreaView again = open("50%").findViewById(R.id.pir_area_view);
        assertFalse(again.getStates().get(2));
        // Area 1 was not touched and must stay on, which shows the save changed only the toggled
        // area.
        assertTrue(again.getStates().get(1));
    }

    @Test
    public void anAreaSwitchedOnIsSavedWithTheFullRadius() throws Exception {
        PIRAreaActivity<?> page = open("80%");
        PIRAreaView areas = page.findViewById(R.id.pir_area_view);
        areas.toggle(2);
        areas.toggle(2);
        // Toggling area 2 off and back on sets the radius text to 100%, and the reopen below waits
        // for that same value.
        assertEquals("100%", ((TextView) page.findViewById(R.id.pir_current_progress)).getText().toString());
        page.findViewById(R.id.pir_area_setting_save_btn).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));

        assertTrue(open("100%").<PIRAreaView>findViewById(R.id.pir_area_view).getStates().get(2));
    }

    /** As DeviceNavigator.openPIRArea opens it, once the device's areas are shown. */
    private static PIRAreaActivity<?> open(String radius) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIRAreaActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("channel_id", "0");
        PIRAreaActivity<?> page = Robolectric.buildActivity(PIRAreaActivity.class, intent).setup().get();
        // the page asks for the areas 100 ms after it is set up
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView progress = page.findViewById(R.id.pir_current_progress);
        // contentEquals compares against the CharSequence the view holds, and the wait also proves
        // the page shows the radius the device stored.
        assertTrue(StandInDevice.waitFor(() -> radius.contentEquals(progress.getText())));
        return page;
    }
}
