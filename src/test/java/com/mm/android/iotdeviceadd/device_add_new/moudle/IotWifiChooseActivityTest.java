/*
 * Checks the Wi-Fi choose page with deviceInfo set up before each test, while a CloudSession runs
 * around it. Next stays disabled without a network name, and a tap stores name and password in
 * DeviceAddManager.deviceInfo and opens GuideActivity. The second test covers remembering: with
 * the check ticked, a password typed for one network is shown again when the page reopens while
 * the phone is on that network. onWifi fakes the phone's current Wi-Fi through the WifiManager
 * shadow.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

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
        // Cleared explicitly so the disabled check does not depend on what the page filled in
        // itself.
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

    /** A password remembered for a typed network is offered again once the phone is on that network. */
    @Test
    public void aRememberedPasswordIsOfferedForTheNetworkItWasTypedFor() {
        // The phone starts on another network, so the typed name is not simply the current one.
        onWifi("home");
        IotWifiChooseActivity page = Robolectric.buildActivity(IotWifiChooseActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ssid)).setText("garage-net");
        ((EditText) page.findViewById(R.id.wifi_pwd)).setText("garage pass 7");
        // Ticks remembering; the reopened page is expected to show the check selected.
        page.findViewById(R.id.wifi_pwd_check).performClick();
        page.findViewById(R.id.next).performClick();

        // A new page instance must read the remembered data, so it has to outlive the first
        // activity.
        onWifi("garage-net");
        IotWifiChooseActivity again = Robolectric.buildActivity(IotWifiChooseActivity.class).setup().get();
        assertEquals("garage-net", ((EditText) again.findViewById(R.id.ssid)).getText().toString());
        assertEquals("garage pass 7", ((EditText) again.findViewById(R.id.wifi_pwd)).getText().toString());
        assertTrue(again.findViewById(R.id.wifi_pwd_check).isSelected());
    }

    /**
     * Turns Wi-Fi on and replaces the shadow's connection info with one naming this SSID and
     * network id 3.
     */
    private static void onWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);
    }
}
