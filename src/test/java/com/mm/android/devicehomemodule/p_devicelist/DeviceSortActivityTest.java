package com.mm.android.devicehomemodule.p_devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * HOME-12: a device dropped in a new place of the sort list makes save possible; saving keeps the
 * new order in the device list and reports RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSortActivityTest {
    /**
     * Created and started again for each test, and stopped in teardown.
     */
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase hex of its SHA-256, which is 64 characters.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // The list loads asynchronously and answers through a main-looper handler, so the loop
        // below must idle that looper for the result to arrive.
        ProviderLocator.getDeviceProvider().loadLiteDeviceList(new Handler(Looper.getMainLooper()));
        // Polls at most 200 times at 25 ms, about 5 s, until both devices are present. If they
        // never arrive, the test's first assertion fails instead.
        for (int i = 0; i < 200 && liteIds().size() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void stop() throws Exception {
        // the device list is shared by the tests: back to the cloud's order
        ProviderLocator.getDeviceProvider().saveGroupDevices(-1, Arrays.asList("4K0000AAA0001", "4K0000BBB0002"));
        server.stop();
    }

    @Test
    public void aDroppedDeviceIsSavedInItsNewPlace() {
        // Checks the starting order, so the swapped order asserted at the end can only come from
        // the save.
        assertEquals(Arrays.asList("4K0000AAA0001", "4K0000BBB0002"), liteIds());
        ArrayList<DHDevice> devices = new ArrayList<>();
        devices.add(device("4K0000AAA0001", "Front door"));
        devices.add(device("4K0000BBB0002", "Garage"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSortActivity.class)
                .putExtra("device_list_param", devices);
        DeviceSortActivity<?> activity = Robolectric.buildActivity(DeviceSortActivity.class, intent).setup().get();
        assertEquals("Front door", ((DHDevice) activity.adapter.getItem(0)).getName());

        // Moves the item at position 0 to position 1, so Garage ends up first.
        activity.drop(0, 1);
        assertEquals("Garage", ((DHDevice) activity.adapter.getItem(0)).getName());
        // The assertions below show this tap saves the order and finishes the page with RESULT_OK.
        activity.onTitleClick(2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("4K0000BBB0002", "4K0000AAA0001"), liteIds());
    }

    private static DHDevice device(String id, String name) {
        DHDevice device = new DHDevice();
        device.setDeviceId(id);
        device.setName(name);
        return device;
    }

    /**
     * Returns an empty list when the provider has no lite devices yet, so setup's polling loop
     * does not fail on null.
     */
    private static List<String> liteIds() {
        List<String> ids = new ArrayList<>();
        List<DHDeviceLite> lites = ProviderLocator.getDeviceProvider().getLiteDevices();
        if (lites != null) {
            for (DHDeviceLite lite : lites) {
                ids.add(lite.getDeviceId());
            }
        }
        return ids;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking turns the byte into an int from 0 to 255, so each byte prints as exactly two
            // hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
