/*
 * Checks two settings pages built through DeviceSettingActivity for devices that StandInDevice
 * supplies. start() saves the cached device with a name, online status, PaaS access and no
 * channels, so the activity hosts DeviceNoChannelSettingFragment. The delete test confirms the
 * dialog and then checks the page closing, the cache entry gone and the device missing from the
 * provider's list. The chime test opens the page through DeviceHomeHelper and uses opened() to
 * check which activity each titled row starts. listed() and confirm() query the provider and the
 * fragment manager.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateDoorbellActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * DEV-2, HOME-10: the settings page of a device without channels deletes the device; the cloud
 * stand-in lists it no more and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNoChannelSettingFragmentTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.start();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        device.setName("Front door");
        device.setStatus("online");
        device.setAccessType("PaaS");
        // Without channels the activity picks the no-channel fragment checked below.
        device.setNetChannels(new ArrayList<>());
        ProviderLocator.getDeviceCacheManager().saveDevice(device);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void aConfirmedDeleteTakesTheDeviceOffTheAccount() throws Exception {
        // The device must be listed first, so the false result at the end proves the delete
        // removed it.
        assertTrue(listed());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof DeviceNoChannelSettingFragment);

        page.findViewById(R.id.device_setting_delete_btn).performClick();
        // The confirm dialog is added asynchronously, so the wait covers both the fragment and its
        // view.
        assertTrue(StandInDevice.waitFor(() -> confirm(page) != null && confirm(page).getView() != null));
        // The dialog's right button is the one that confirms the delete.
        View right = confirm(page).getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn);
        right.performClick();

        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // The delete also clears the local cache entry, not only the cloud.
        assertNull(ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID));
        assertFalse(listed());
    }

    /** DEV-41: a chime's page (from its card's settings) shows Link doorbell and Volume, each opening its page. */
    @Test
    public void aChimesPageLinksADoorbellAndSetsTheVolume() throws Exception {
        // A separate chime from startFamilyDevice, stopped in finally even when an assertion
        // fails.
        StandInDevice chime = new StandInDevice().startFamilyDevice(StandInDevice.CHIME_ID);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // Starts the settings the way the chime's card does; the page is then built from the
            // intent the host recorded.
            DeviceHomeHelper.startDeviceSettings(home, StandInDevice.CHIME_ID, "-1", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
            DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(RelateDoorbellActivity.class.getName(), opened(page, R.string.link_doorbell));
            assertEquals(VolumeConfigActivity.class.getName(), opened(page, R.string.mobile_common_volume));
        } finally {
            chime.stop();
        }
    }

    /** The page the shown row of the title opens. */
    private static String opened(DeviceSettingActivity page, int title) {
        // The clickable row is two parents above its title TextView.
        View row = (View) StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(title)).getParent().getParent();
        // isShown also requires every ancestor to be visible, so a row hidden by its section fails
        // here.
        assertTrue(row.isShown());
        row.performClick();
        return Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    private static DialogFragment confirm(DeviceSettingActivity page) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DeleteDeviceDialog");
    }

    private static boolean listed() throws Exception {
        // Asks the provider for the account's devices with the same arguments the accessory test
        // uses, so the answer reflects the cloud after the delete.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            if (StandInDevice.DEVICE_ID.equals(device.getDeviceId())) {
                return true;
            }
        }
        return false;
    }
}
