package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult;
import com.telberen.devicestandin.HotspotDeviceStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * IOT-3, the hotspot branch: on the guide's last step, with the phone on the device's hotspot, the app
 * reads the device's info, sends it the cloud access address and the home Wi-Fi the user picked, then
 * opens the cloud page; on that Wi-Fi the device reaches the cloud, which binds it. The device is a
 * stand-in at the hotspot's gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideHotspotTest {
    private CloudSession cloud;
    private final HotspotDeviceStandIn device = new HotspotDeviceStandIn("pidLamp01", "IOT0000FFF0006", "tk-1", "v1.3.0");

    @Before
    public void start() throws Exception {
        cloud = new CloudSession();
        device.reaching(cloud.server).start(13015); // the port DeviceConfigApi names
    }

    @After
    public void stop() {
        device.stop();
        cloud.stop();
    }

    @Test
    public void theDeviceGetsTheCloudAddressAndTheHomeWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("IOT-IOT0000FFF0006");
        shadowOf(hotspot).setNetworkId(7);
        shadowOf(wifi).setConnectionInfo(hotspot);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // the loopback address, low byte first as DHCP reports it
        shadowOf(wifi).setDhcpInfo(dhcp);
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotwifi", "offline", null, null,
                false, null, null, true);
        DeviceAddManager.deviceInfo.setIotSsid("home");
        DeviceAddManager.deviceInfo.setIotPwd("home-pass-1");
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class).setup().get();
        CloudSession.await(() -> ((android.widget.TextView) page.findViewById(R.id.iotadd_guide_tip1)).getText().length() > 0);

        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.iotadd_guide_operate).performClick();
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        CloudSession.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
        Intent[] next = new Intent[1];
        CloudSession.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);

        assertEquals(IotConnectCloudActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject held = device.held();
        assertEquals("home", held.getAsJsonObject("wifi").get("SSID").getAsString());
        assertEquals("home-pass-1", held.getAsJsonObject("wifi").get("password").getAsString());
        assertEquals(10001, held.getAsJsonObject("regserver").get("port").getAsInt());
        assertEquals("tk-1", DeviceAddManager.deviceInfo.getToken());

        // on the home Wi-Fi the lamp reaches the cloud, which binds it to the account
        assertEquals("Hall lamp", boundName(next[0]));
    }

    /** The name of the device the cloud binds once the connect page, opened by this intent, polls it. */
    static String boundName(Intent connect) throws InterruptedException {
        List<IotDeviceAddResult> bound = Collections.synchronizedList(new ArrayList<>());
        DeviceAddManager.INSTANCE.setOnSuccessListener(result -> {
            bound.add(result);
            return Unit.INSTANCE;
        });
        Robolectric.buildActivity(IotConnectCloudActivity.class, connect).setup();
        CloudSession.await(() -> !bound.isEmpty());
        return bound.get(0).getDeviceName();
    }
}
