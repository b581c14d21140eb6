/*
 * Robolectric test of a doorbell's chime-ring page against a StandInDevice. The page loads three
 * rings with the first one checked and save disabled. Picking the third row enables save, and
 * pressing save finishes the page. The rings the SaaS provider then returns must show only index 2
 * checked.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * DEV-40, the chime ring of a doorbell: the rings show with the device's ring checked; another ring
 * picked and saved is the device's ring in the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RingConfigActivityTest {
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
    public void aPickedRingIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingConfigActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        // CHIME_LIST is present in the intent but empty.
        intent.putStringArrayListExtra("CHIME_LIST", new ArrayList<String>());
        RingConfigActivity<?> page = Robolectric.buildActivity(RingConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView list = page.findViewById(R.id.data_list_lv);
        // Three rings must load before anything is checked.
        assertTrue(StandInDevice.waitFor(() -> list.getAdapter().getCount() == 3));
        assertTrue(((RingsInfo) list.getAdapter().getItem(0)).isChecked());
        // With nothing changed yet, save stays disabled.
        assertFalse(page.findViewById(R.id.save).isEnabled());

        // Clicking the newly built row view for index 2 is the change that enables save.
        list.getAdapter().getView(2, null, list).performClick();
        assertTrue(page.findViewById(R.id.save).isEnabled());
        page.findViewById(R.id.save).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // For each ring, checked must equal index == 2. The ring at index 0, checked before, must
        // now read false, and the one at index 2 must read true.
        for (RingsInfo ring : ProviderLocator.getSaasProvider().getRings(StandInDevice.DEVICE_ID, "chime", 20000)) {
            assertEquals(ring.getIndex() == 2, ring.isChecked());
        }
    }
}
