/*
 * Robolectric test of a doorbell's chime-pick page against a StandInDevice. The page is opened
 * with an empty CHIME_LIST, and the test waits for two chimes to load. It then taps the second row
 * and presses save. Finally it checks the result's chime ids and the door names the SaaS provider
 * reports for the newly picked chime.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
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
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * DEV-40, a doorbell's brand chimes: the door's chimes show with the linked one ticked; the other
 * ticked and saved rings for the door too, and both go back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class DahuaChimeActivityTest {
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
    public void aTickedChimeIsLinked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DahuaChimeActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        // CHIME_LIST is present in the intent but empty.
        intent.putStringArrayListExtra("CHIME_LIST", new ArrayList<String>());
        DahuaChimeActivity<?> page = Robolectric.buildActivity(DahuaChimeActivity.class, intent).setup().get();
        // Idling the main looper lets the work the page posts during setup start before the wait
        // below.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView list = page.findViewById(R.id.dahua_chime_lv);
        // Two rows are expected, and the one at index 1 is the one picked next.
        assertTrue(StandInDevice.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("Kitchen chime", ((RelateChimeInfo) list.getAdapter().getItem(1)).getBellName());

        // Clicks a newly built row view for index 1 instead of a child laid out in the list.
        list.getAdapter().getView(1, null, list).performClick();
        page.findViewById(R.id.save).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result holds both ids in this order, the chime already linked first and then the one
        // just picked.
        assertEquals(Arrays.asList("CHM0000HHH0008", "CHM0000III0009"),
                shadowOf(page).getResultIntent().getStringArrayListExtra("CHIME_ID_LIST"));
        // Asking the provider directly shows that the link exists on the server side and not only
        // in the page's result.
        assertEquals(Arrays.asList("Front door"), ProviderLocator.getSaasProvider().getLinkageDoorNamesByBellId("CHM0000III0009", 20000));
    }
}
