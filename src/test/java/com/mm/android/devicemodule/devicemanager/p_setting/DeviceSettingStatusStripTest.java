package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** DEV-6: the settings page's status strip shows the network the cloud lists the camera on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingStatusStripTest {
    @Test
    public void theStripShowsTheCamerasNetwork() throws Exception {
        StandInDevice standIn = new StandInDevice().start();
        try {
            assertTrue(networkShown(settingsPage()));
        } finally {
            standIn.stop();
        }
    }

    /** The page the home card's settings open for the camera's channel. */
    private static DeviceSettingActivity settingsPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceSettingActivity.class, started).setup().get();
    }

    /** Whether the page comes to show the camera's network (home), waiting for the cloud's answers. */
    private static boolean networkShown(DeviceSettingActivity page) throws InterruptedException {
        return StandInDevice.waitFor(() -> {
            TextView network = StandInDevice.find(page.getWindow().getDecorView(), TextView.class, "home");
            return network != null && network.isShown();
        });
    }
}
