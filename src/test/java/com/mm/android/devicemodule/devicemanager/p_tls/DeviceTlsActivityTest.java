/*
 * Drives DeviceTlsActivity under Robolectric against the device and cloud that StandInDevice sets
 * up, which each test starts first and stops last. open builds the page with a device id extra and
 * channel "0" and keeps its controller in page, so that the teardown can close the page. Each test
 * taps the switch and then polls with StandInDevice.waitFor until the cached device reports TLS
 * on. Only after that does it compare the switch drawable, its visibility or the stored cloud
 * payload with that state.
 */
package com.mm.android.devicemodule.devicemanager.p_tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The TLS page (DEV-68), opened with the device id as the more-settings row hands it: the switch shows the
 * cached flag; a tap asks the cloud to turn TLS on, and the cloud, the device cache and the switch then agree.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTlsActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    private ActivityController<DeviceTlsActivity> page;

    @Before
    public void start() throws Exception {
        standIn.start();
    }

    @After
    public void stop() {
        if (page != null) {
            // The page is destroyed first and the main looper drained afterwards, so pending
            // main-thread work finishes before standIn stops.
            page.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void aTapTurnsTlsOnInTheCloudTheCacheAndTheSwitch() throws Exception {
        View tlsSwitch = open().findViewById(R.id.tls_switch);
        // The test reads the switch state from the resource id its background was created from:
        // the off selector before the tap, the on selector after it.
        assertEquals(R.drawable.switch_btn_off_selector, shadowOf(tlsSwitch.getBackground()).getCreatedFromResId());

        tlsSwitch.performClick();

        // The cloud and drawable checks come after this poll, so they see the state once the cache
        // has caught up.
        assertTrue(StandInDevice.waitFor(() -> ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID).isTlsEnable()));
        // stored returns what the server kept for the AbilityEnableByType call under the device id
        // followed by "/"; its TLSEncrypt field must read "on".
        JsonElement kept = standIn.server().stored("device.ability.AbilityEnableByType", StandInDevice.DEVICE_ID + "/");
        assertEquals("on", kept.getAsJsonObject().get("TLSEncrypt").getAsString());
        assertEquals(R.drawable.switch_btn_on_selector, shadowOf(tlsSwitch.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTapShowsTheProgressInsteadOfTheSwitchUntilTheCloudAnswers() throws Exception {
        DeviceTlsActivity<?> tls = open();
        View tlsSwitch = tls.findViewById(R.id.tls_switch);
        View progress = tls.findViewById(R.id.progress_bar);

        tlsSwitch.performClick();
        // Only one queued main-thread task runs here: enough for the tap's visibility change, but
        // not, as the assertions expect, for the cloud answer to be handled.
        shadowOf(Looper.getMainLooper()).runOneTask();

        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, tlsSwitch.getVisibility());
        // When the cache shows TLS on, the progress bar is gone again and the switch is back.
        assertTrue(StandInDevice.waitFor(() -> ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID).isTlsEnable()));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, tlsSwitch.getVisibility());
    }

    /** The page as the more-settings row opens it, with the device id. */
    private DeviceTlsActivity<?> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTlsActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("channel_id", "0");
        page = Robolectric.buildActivity(DeviceTlsActivity.class, intent).setup();
        return page.get();
    }
}
