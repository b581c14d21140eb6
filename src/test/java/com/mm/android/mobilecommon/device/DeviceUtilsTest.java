/*
 * Checks static helpers in DeviceUtils using plain DHChannel and DHDevice objects. It covers
 * function rights on owned versus shared channels, how a channel's display name is built from its
 * device, and expiry checks measured from the current time.
 */
package com.mm.android.mobilecommon.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void aSharedChannelOnlyAllowsTheSharedFunctions() {
        DHChannel own = new DHChannel();
        // A new channel with no share status is treated as owned and has the configure function.
        assertTrue(DeviceUtils.hasFunction(own, DHDevice.Function.configure.name()));

        DHChannel shared = new DHChannel();
        shared.setShareStatus("share");
        // Shared functions are a comma-separated text; alarmMsg is listed, so it is allowed, while
        // setting authority is refused for this shared channel.
        shared.setShareFunctions("videoMonitor,alarmMsg");
        assertTrue(DeviceUtils.hasFunction(shared, DHDevice.Function.alarmMsg.name()));
        assertFalse(DeviceUtils.hasSettingAuthority(shared));
    }

    @Test
    public void channelNamesAndExpiry() {
        DHDevice nvr = new DHDevice();
        nvr.setName("Garage");
        nvr.setChannelNum(4);
        DHDevice cam = new DHDevice();
        cam.setName("Door");
        cam.setChannelNum(1);
        // A device with 4 channels joins the device name and channel name with " - ", while the
        // single-channel device gives only "Door".
        assertEquals("Garage - Ch2", DeviceUtils.getChannelName(true, nvr, true, "Ch2"));
        assertEquals("Door", DeviceUtils.getChannelName(true, cam, true, "Ch1"));

        // One day is 86,400,000 ms; 3 days ahead counts as expiring soon and 30 days ahead does
        // not, so the cutoff lies between the two, and one day in the past is expired.
        long day = 24L * 60 * 60 * 1000;
        assertTrue(DeviceUtils.isExpiringSoon(System.currentTimeMillis() + 3 * day));
        assertFalse(DeviceUtils.isExpiringSoon(System.currentTimeMillis() + 30 * day));
        assertTrue(DeviceUtils.isExpired(System.currentTimeMillis() - day));
    }
}
