package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * IOT-2: the Wi-Fi the device is to join is typed on the Wi-Fi page; Next needs a network name and hands
 * name and password to the flow, then the guide opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IotWifiChooseActivityTest {
    private CloudSession cloud;

    @Before
    public void start() throws Exception {
        cloud = new CloudSession();
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotwifi", "offline", null, null,
                false, null, null, true);
    }

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void theTypedNetworkGoesToTheFlowAndTheGuideOpens() {
        IotWifiChooseActivity page = Robolectric.buildActivity(IotWifiChooseActivity.class).setup().get();
        EditText ssid = page.findViewById(R.id.ssid);
        ssid.setText("");
        assertFalse(page.findViewById(R.id.next).isEnabled());

        ssid.setText("home-2g");
        ((EditText) page.findViewById(R.id.wifi_pwd)).setText("secret 99");
        assertTrue(page.findViewById(R.id.next).isEnabled());
        page.findViewById(R.id.next).performClick();

        assertEquals("home-2g", DeviceAddManager.deviceInfo.getIotSsid());
        assertEquals("secret 99", DeviceAddManager.deviceInfo.getIotPwd());
        assertEquals(GuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
