package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device info page (DEV-71) names its device by the device_id extra; without one it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDetailActivityTest {

    @Test
    public void closesAtOnceWithoutADeviceId() {
        DeviceInfoDetailActivity activity = Robolectric.buildActivity(DeviceInfoDetailActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
