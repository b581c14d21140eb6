/*
 * Tests the night-vision mode page, which gets the device, channel "0", the current mode and the
 * mode list all as extras. The title shows the current mode's label and the done button is
 * disabled. Picking position 1 shows "Infrared" and enables done. Done finishes the page with
 * RESULT_OK and that mode. The mode is then read back through the SaaS provider to confirm the
 * server holds it too.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DEV-53, the night-vision mode: the page shows the device's modes with the current one picked;
 * another mode saved is the device's mode in the cloud stand-in and goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeChangeActivityTest {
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
    public void aPickedModeIsSavedToTheDevice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NightModeChangeActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("channel_id", "0");
        intent.putExtra("NIGHT_VISION_MODE", "Intelligent");
        // The order matters: position 1, clicked below, is "Infrared".
        intent.putStringArrayListExtra("NIGHT_VISION_MODES", new ArrayList<>(Arrays.asList("Intelligent", "Infrared", "Off")));
        NightModeChangeActivity<?> page = Robolectric.buildActivity(NightModeChangeActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.mode_title);
        // The title shows a display label for the raw "Intelligent" value.
        assertEquals("Smart night vision", title.getText().toString());
        // Done stays disabled until a different mode is picked.
        assertFalse(page.findViewById(R.id.tv_complete).isEnabled());

        ListView list = page.findViewById(R.id.mode_list);
        assertEquals(3, list.getAdapter().getCount());
        // Calls the item click listener directly with a null view, position 1 and id 1, so no
        // laid-out row is needed.
        list.performItemClick(null, 1, 1);
        assertEquals("Infrared", title.getText().toString());
        assertTrue(page.findViewById(R.id.tv_complete).isEnabled());

        page.findViewById(R.id.tv_complete).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Infrared", shadowOf(page).getResultIntent().getStringExtra("NIGHT_VISION_MODE"));
        // Reads the mode back from the provider, so the check is against server state and not only
        // the result intent.
        assertEquals("Infrared", ProviderLocator.getSaasProvider().getNvmMode(StandInDevice.DEVICE_ID, 20000).getMode());
    }
}
