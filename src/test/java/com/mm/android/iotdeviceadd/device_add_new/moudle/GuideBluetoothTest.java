/*
 * Runs the Bluetooth branch of the add flow end to end: a CloudSession, Robolectric's Bluetooth
 * shadows with permissions granted and the adapter on, and BleIotDeviceStandIn objects that
 * advertise and are tied to the session's server through reaching. A tap on the guide starts
 * IotBluetoothConnectActivity; the test picks devices from its list, taps Next, and checks what
 * the devices received and what the server records. The single-device test leaves the bind to
 * GuideHotspotTest.boundName. The batch test writes a widened copy of the cloud data and collects
 * results through the success listener.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult;
import com.telberen.devicestandin.BleIotDeviceStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * IOT-4: a product in Bluetooth mode. From the guide's last step the app scans for the product, the user
 * picks the device found, the app exchanges keys with it, sends it the home Wi-Fi encrypted, and on that
 * Wi-Fi the device reaches the cloud, which binds it. The device is a BLE stand-in on Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideBluetoothTest {
    /**
     * Created inside each test rather than before it, because the batch test needs its own data
     * file.
     */
    private CloudSession cloud;

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void thePickedDeviceGetsTheWifiOverBluetoothAndIsBound() throws Exception {
        cloud = new CloudSession();
        // The location and Bluetooth scan and connect permissions are granted before the scan page
        // asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // reaching links the bulb to this session's server, where its owner is read at the end.
        BleIotDeviceStandIn bulb = new BleIotDeviceStandIn("pidBleBulb000016", "IOT0000JJJ0016", "tk-16", "00:11:22:33:44:16")
                .reaching(cloud.server);
        bulb.advertise();
        DeviceAddManager.initDeviceInfo("", "pidBleBulb000016", "", "iotbluetooth", "offline", null, null,
                false, null, null, false);
        // Set straight on deviceInfo, as the Wi-Fi page would, so the flow skips that page; the
        // bulb must end up holding exactly these values.
        DeviceAddManager.deviceInfo.setIotSsid("porch-net");
        DeviceAddManager.deviceInfo.setIotPwd("porch pass 5");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        CloudSession.await(() -> ((android.widget.TextView) guide.findViewById(R.id.iotadd_guide_tip1)).getText().length() > 0);
        // One tap here is expected to start the scan page, whose intent is captured and then built
        // by hand below.
        guide.findViewById(R.id.iotadd_guide_operate).performClick();
        Intent scan = shadowOf(guide).getNextStartedActivity();

        IotBluetoothConnectActivity page = Robolectric.buildActivity(IotBluetoothConnectActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the scan's time
        ListView list = page.findViewById(R.id.list_device);
        // Waits for at least one found device before touching the list.
        CloudSession.await(() -> list.getAdapter().getCount() > 0);
        // A row view made for position 0 is clicked to select it; Next then starts the key
        // exchange and the Wi-Fi send.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        page.findViewById(R.id.next).performClick();
        // A one-element array is used because the lambda can only capture effectively final
        // locals; each poll stores the intent it finds.
        Intent[] next = new Intent[1];
        CloudSession.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);

        assertEquals(IotConnectCloudActivity.class.getName(), next[0].getComponent().getClassName());
        // held returns what the bulb received, and the Wi-Fi name and password must match
        // deviceInfo, spaces included.
        assertEquals("porch-net", bulb.held().getAsJsonObject("wifi").get("SSID").getAsString());
        assertEquals("porch pass 5", bulb.held().getAsJsonObject("wifi").get("password").getAsString());
        // boundName opens the cloud page with this intent and returns the name the server gives
        // the bound device.
        assertEquals("Porch bulb", GuideHotspotTest.boundName(next[0]));
        // The server's record names the session's account as owner once the bind is done.
        assertEquals("demo@example.com", cloud.server.device("IOT0000JJJ0016").get("owner").getAsString());
    }

    /**
     * A batch of two bulbs of the product: the app sets them up one after the other, each with its own
     * key exchange, and both are added.
     */
    @Test
    public void bothDevicesOfABatchGetTheWifiOverBluetoothAndAreAdded() throws Exception {
        // The committed cloud data is read and its entry for the first bulb is deep-copied, so
        // changing the id, bind id and name of the copy leaves the original untouched.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement device : data.getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("deviceId").getAsString().equals("IOT0000JJJ0016")) {
                JsonObject second = device.getAsJsonObject().deepCopy();
                second.addProperty("deviceId", "IOT0000JJJ0017");
                second.addProperty("bindId", 17);
                second.addProperty("deviceName", "Garden bulb");
                data.getAsJsonArray("devices").add(second);
                // Leaving the loop right after adding matters: going on iterating the array just
                // grown would throw ConcurrentModificationException. If the entry is missing, no
                // copy is added and the second bulb has no record on the server.
                break;
            }
        }
        // The temp file is removed when the JVM exits, after the session has loaded it.
        File copy = File.createTempFile("cloud-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        cloud = new CloudSession(copy);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleIotDeviceStandIn porch = new BleIotDeviceStandIn("pidBleBulb000016", "IOT0000JJJ0016", "tk-16", "00:11:22:33:44:16")
                .reaching(cloud.server);
        // A second bulb of the same product with its own serial, token and address, so the scan
        // lists it as a separate device.
        BleIotDeviceStandIn garden = new BleIotDeviceStandIn("pidBleBulb000016", "IOT0000JJJ0017", "tk-17", "00:11:22:33:44:17")
                .reaching(cloud.server);
        porch.advertise();
        garden.advertise();
        DeviceAddManager.initDeviceInfo("", "pidBleBulb000016", "", "iotbluetooth", "offline", null, null,
                false, null, null, true);
        DeviceAddManager.deviceInfo.setIotSsid("porch-net");
        DeviceAddManager.deviceInfo.setIotPwd("porch pass 5");
        // Synchronized so additions made by the listener are seen by the test's checks whichever
        // thread runs it.
        List<IotDeviceAddResult> added = Collections.synchronizedList(new ArrayList<>());
        // The listener is a Kotlin function type seen from Java, so it has to return
        // Unit.INSTANCE.
        DeviceAddManager.INSTANCE.setOnSuccessListener(result -> {
            added.add(result);
            return Unit.INSTANCE;
        });
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        CloudSession.await(() -> ((android.widget.TextView) guide.findViewById(R.id.iotadd_guide_tip1)).getText().length() > 0);
        guide.findViewById(R.id.iotadd_guide_operate).performClick();
        Intent scan = shadowOf(guide).getNextStartedActivity();

        IotBluetoothConnectActivity page = Robolectric.buildActivity(IotBluetoothConnectActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the scan's time
        ListView list = page.findViewById(R.id.list_device);
        // Waits for exactly two rows, one for each advertising bulb.
        CloudSession.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Both rows are clicked, so both are selected before Next.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        page.findViewById(R.id.next).performClick();
        // the devices are set up in turn, the next one 2 s after the last; Next is enabled again once none is connecting
        for (int i = 0; i < 150 && !page.findViewById(R.id.next).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // The second Next ends the batch, and the flow is expected to report once for both
        // devices.
        page.findViewById(R.id.next).performClick();

        // A single result covers both serials; they are sorted because the order is not part of
        // the check.
        assertEquals(1, added.size());
        List<String> sns = new ArrayList<>(added.get(0).getSnList());
        Collections.sort(sns);
        assertEquals(Arrays.asList("IOT0000JJJ0016", "IOT0000JJJ0017"), sns);
        assertEquals("porch-net", garden.held().getAsJsonObject("wifi").get("SSID").getAsString());
        // An owner on the copied record shows the second bulb was bound as well.
        assertEquals("demo@example.com", cloud.server.device("IOT0000JJJ0017").get("owner").getAsString());
    }
}
