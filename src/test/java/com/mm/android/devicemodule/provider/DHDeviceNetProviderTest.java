/*
 * Calls DeviceRequestApi and DeviceCacheApi methods against a CloudStandInServer and checks the
 * Message each call posts to its Handler. start starts the server on a free port, initialises
 * ARouter and the app context, points the SaaS provider at it with the demo account, and fetches
 * the net provider; stop shuts the server down. await turns each Handler-based call into a
 * blocking one. It sends the request with a main-looper Handler, polls while draining that looper,
 * and returns a copy of the first message. Tests then read what and obj from that copy and, after
 * writes, the payload the server kept.
 */
package com.mm.android.devicemodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceCacheApi;
import com.mm.android.unifiedapimodule.api.DeviceRequestApi;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * The device request provider (/DHDeviceModule/provider/DHDeviceNetProvider) against the cloud
 * stand-in: the device list asks it for each online device's Wi-Fi and battery before handing
 * the list on, an ability switch
 * is read, set and read again, and a refused request reaches the Handler as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DHDeviceNetProviderTest {
    private CloudStandInServer server;
    private DeviceRequestApi provider;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        provider = ProviderLocator.getDeviceNetProvider();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDeviceListTakesEachOnlineDevicesStateFromTheProvider() throws Exception {
        DeviceCacheApi cache = ProviderLocator.getDeviceCacheManager();
        // The reply's obj holds the synced DHDevice list; the loop below keeps the entry whose id
        // matches the front device.
        Message loaded = await(h -> cache.syncUserDevices(-1, true, h));
        assertEquals(1, loaded.what);
        DHDevice front = null;
        for (DHDevice device : (List<DHDevice>) loaded.obj) {
            if (device.getDeviceId().equals("4K0000AAA0001")) {
                front = device;
            }
        }

        assertNotNull(front);
        // The Wi-Fi and battery values come from the cloud data file for this device and must
        // already sit on the listed device.
        assertEquals("porch-ap", front.getWifiSsId());
        assertEquals("3", front.getWifiIntensity());
        assertEquals("exist", front.getWifiLinkEnable());
        assertEquals("76", front.getElectric());
        assertEquals("battery", front.getElectricType());
    }

    @Test
    public void anAbilitySwitchIsReadSetAndReadAgain() throws Exception {
        // The ability is passed to the provider by the enum constant's name.
        String wide = DHDevice.AbilitysSwitch.wideDynamic.name();
        Message read = await(h -> provider.queryAbilityStatus("4K0000AAA0001", wide, h));
        assertEquals(1, read.what);
        // obj carries a Boolean: FALSE before the set and TRUE after it, so the write reached the
        // server.
        assertEquals(Boolean.FALSE, read.obj);

        Message set = await(h -> provider.setAbilityStatus("4K0000AAA0001", wide, true, h));
        assertEquals(1, set.what);

        Message again = await(h -> provider.queryAbilityStatus("4K0000AAA0001", wide, h));
        assertEquals(Boolean.TRUE, again.obj);
    }

    /** MSG-4: muting an IoT alarm runs the mute service that the alarm message names on its device. */
    @Test
    public void anIotAlarmIsMutedThroughItsService() throws Exception {
        Message muted = await(h -> provider.turnOffIotAlarmAudio("pidPlug01", "IOT0000HHH0008", "alarmMute", h));
        assertEquals(1, muted.what);
        // The server kept the service call under the IoT device id followed by "/", and its
        // service field names the mute service passed in.
        assertEquals("alarmMute", server.stored("iot.control.Service", "IOT0000HHH0008/").getAsJsonObject().get("service").getAsString());
    }

    @Test
    public void aDeviceOfAnotherAccountIsRefused() throws Exception {
        // This device is not among the logged-in account's devices, so the reply arrives with what
        // 2 instead of 1.
        Message reply = await(h -> provider.queryDeviceWifiState("4K0000CCC0003", "0", h));
        assertEquals(2, reply.what);
    }

    private interface Request {
        void send(Handler handler);
    }

    private static Message await(Request request) throws InterruptedException {
        // The one-element array lets the anonymous handler pass its message out of the callback.
        final Message[] result = new Message[1];
        Handler handler = TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain makes a copy, because the looper recycles the original after
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        });
        request.send(handler);
        // Up to 200 rounds of 50 ms, about ten seconds, each draining the main looper where the
        // handler runs.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // keeps the handler reachable until here: the request holds it weakly
        handler.removeCallbacksAndMessages(null);
        // A null here means no reply came within about ten seconds.
        assertNotNull("a reply came", result[0]);
        return result[0];
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, giving a 64-character string.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
