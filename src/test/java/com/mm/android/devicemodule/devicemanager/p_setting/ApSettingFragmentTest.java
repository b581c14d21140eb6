/*
 * Opens the accessory settings page through DeviceSettingActivity with an ap_id extra. start()
 * edits the cached hub: it gets a name, PaaS access, no channels and one door sensor with signal
 * "4". The first test checks that the page hosts ApSettingFragment and shows the sensor's name and
 * signal. The second test runs a separate hub from startFamilyDevice and deletes one accessory
 * through the bottom menu. It then re-reads the device list from the provider to check that only
 * that accessory left the hub.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * DEV-3: an accessory of a hub opens the accessory settings page, which shows its name and signal; a
 * confirmed delete takes an own accessory off its hub on the cloud and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApSettingFragmentTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.start();
        DHDevice hub = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        hub.setName("Hall hub");
        hub.setStatus("online");
        hub.setAccessType("PaaS");
        // An empty channel list, so the hub carries only the accessory below.
        hub.setNetChannels(new ArrayList<>());
        DHAp sensor = new DHAp();
        sensor.setDeviceId(StandInDevice.DEVICE_ID);
        sensor.setApId("1");
        sensor.setApName("Back door sensor");
        sensor.setApType("DoorMagnetism");
        sensor.setApStatus("online");
        DHApState state = new DHApState();
        // The signal value "4" is what the first test expects next to the signal label.
        state.setSigIntensity("4");
        sensor.setApState(state);
        // the hub holds its accessory as one loaded from the cloud does: an accessory added to the store on its own was
        // merged away when the store's background write of the hub came later (a busy machine)
        hub.setNetAps(new ArrayList<>(java.util.Collections.singletonList(sensor)));
        // Saving the hub stores the sensor with it, so the page finds the accessory through the
        // hub.
        ProviderLocator.getDeviceCacheManager().saveDevice(hub);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theAccessoryPageShowsItsNameAndSignal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("ap_id", "1");
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // With an ap_id extra the activity puts ApSettingFragment into R.id.comment.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof ApSettingFragment);
        assertNotNull(StandInDevice.find(page.findViewById(R.id.include_device_info), TextView.class, "Back door sensor"));
        TextView signal = StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(R.string.device_manager_signal_strength));
        assertNotNull(signal);
        // The value sits in the same row as the label, two parents up, so that row is searched for
        // "4".
        assertNotNull(StandInDevice.find((android.view.View) signal.getParent().getParent(), TextView.class, "4"));
    }

    @Test
    public void aConfirmedDeleteTakesTheAccessoryOffItsHub() throws Exception {
        // A second StandInDevice for HUB_ID; the finally block stops it even when an assertion
        // fails.
        StandInDevice family = new StandInDevice().startFamilyDevice(StandInDevice.HUB_ID);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
            intent.putExtra("device_id", StandInDevice.HUB_ID);
            intent.putExtra("ap_id", "AP0000FAM0201");
            DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
            // the page keeps the delete button of a hub's own accessory out of sight; its click opens the same menu
            page.findViewById(R.id.device_setting_delete_btn).performClick();
            // A one-slot array lets the lambda below store the dialog it finds, since a lambda
            // cannot assign a local variable.
            BottomMenuDialog[] menu = new BottomMenuDialog[1];
            // Waits until the menu fragment is added and its view exists before searching it for
            // the delete entry.
            assertTrue(StandInDevice.waitFor(() -> (menu[0] = (BottomMenuDialog) page.getSupportFragmentManager().findFragmentByTag("BottomMenuDialog")) != null && menu[0].getView() != null));
            StandInDevice.find(menu[0].getView(), TextView.class, page.getString(R.string.device_manager_delete_device)).performClick();

            // The page closes once the delete has finished.
            assertTrue(StandInDevice.waitFor(page::isFinishing));
            DHDevice hub = null;
            // The list is fetched from the provider again, so the hub's accessories come from the
            // cloud, not the cache; the ternary keeps an earlier match, leaving the hub or null.
            for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
                hub = StandInDevice.HUB_ID.equals(device.getDeviceId()) ? device : hub;
            }
            assertNotNull(hub);
            ArrayList<String> accessories = new ArrayList<>();
            for (DHAp ap : hub.getNetAps()) {
                accessories.add(ap.getApId());
            }
            // The hub's other accessory stays, so the delete removed one accessory rather than the
            // whole hub.
            assertTrue(accessories.contains("AP0000FAM0202"));
            assertFalse(accessories.contains("AP0000FAM0201"));
        } finally {
            family.stop();
        }
    }
}
