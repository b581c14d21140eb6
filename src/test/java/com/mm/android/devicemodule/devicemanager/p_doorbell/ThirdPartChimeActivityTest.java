/*
 * Robolectric tests of a doorbell's third-party chime page against a StandInDevice. Each test
 * opens the page with an empty CHIME_LIST and waits until the ring-length row is hidden, which is
 * the state while the mechanical type is shown. It then taps the electronic option and saves. One
 * test checks the saved type through the SaaS provider. The other first seeds a ring length on the
 * server and checks that the save keeps it.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * DEV-40, a doorbell's third-party chime: the mechanical chime the device reports shows without a
 * ring length; the electronic one picked offers its length and, saved, is the device's chime type.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartChimeActivityTest {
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
    public void anElectronicChimeIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartChimeActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putStringArrayListExtra("CHIME_LIST", new ArrayList<String>());
        ThirdPartChimeActivity<?> page = Robolectric.buildActivity(ThirdPartChimeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View length = page.findViewById(R.id.ringtone_length_time);
        // Waiting for the length row to be hidden is how the test knows the device's reported type
        // has reached the page.
        assertTrue(StandInDevice.waitFor(() -> length.getVisibility() == View.GONE));
        // With no change made yet, save is disabled.
        assertFalse(page.findViewById(R.id.save).isEnabled());

        // Choosing electronic must both show the length row and enable save.
        page.findViewById(R.id.electronical_chime_text).performClick();
        assertEquals(View.VISIBLE, length.getVisibility());
        assertTrue(page.findViewById(R.id.save).isEnabled());
        page.findViewById(R.id.save).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // After the save, the type the provider queries for channel "0" must be 2.
        assertEquals(2, ProviderLocator.getSaasProvider().queryThirdRingType(StandInDevice.DEVICE_ID, "0", 20000).type);
    }

    /** Only the chime type changed: the save sends the ring length the device reported, not the page's default. */
    @Test
    public void aSavedTypeKeepsTheDevicesRingLength() throws Exception {
        // Seeds type 1 with ring length "5" on the server before the page opens, so the page loads
        // those values.
        assertTrue(ProviderLocator.getSaasProvider().notifyThirdRingType(StandInDevice.DEVICE_ID, 1, "5", 20000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartChimeActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putStringArrayListExtra("CHIME_LIST", new ArrayList<String>());
        ThirdPartChimeActivity<?> page = Robolectric.buildActivity(ThirdPartChimeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The hidden length row shows the seeded type has been applied, and only then is the type
        // changed.
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.ringtone_length_time).getVisibility() == View.GONE));

        page.findViewById(R.id.electronical_chime_text).performClick();
        page.findViewById(R.id.save).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // The length must still be "5" after the save, so the page must send the length it loaded.
        assertEquals("5", ProviderLocator.getSaasProvider().queryThirdRingType(StandInDevice.DEVICE_ID, "0", 20000).ringtime);
    }
}
