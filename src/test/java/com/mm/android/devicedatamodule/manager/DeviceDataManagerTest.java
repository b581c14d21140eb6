/*
 * Starts a CloudStandInServer from a JSON data file on a free port and points the SaaS provider at
 * it with the demo account. It then drives the DeviceCacheManager provider. syncUserDevices fills
 * the cache, and loadDevices polls the main looper until the handler's message arrives. Reads,
 * renames and channel copies are then checked. After clearCache, channels must still come from the
 * ChannelStore, so the test first polls until the store holds them.
 */
package com.mm.android.devicedatamodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceCacheApi;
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
 * The device cache provider (/DeviceDataModule/provider/DeviceCacheManager): the device list comes
 * from the cloud stand-in into the cache and is read back with its channels, a rename shows at the
 * next read, and channels are handed out as copies, from the store once the memory cache is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataManagerTest {
    /**
     * A fresh server is started before each test and stopped after it.
     */
    private CloudStandInServer server;
    private DeviceCacheApi cache;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Starting on port 0 returns the port actually bound, which is what initServer is given.
        int port = server.start(0);
        // ARouter and the app context must be set up before ProviderLocator resolves any provider.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The Java literal holds a single backslash between "account" and the address; the
        // password is sent as its SHA-256 hex digest.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        cache = ProviderLocator.getDeviceCacheManager();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsTheDeviceListIntoTheCacheAndShowsARename() throws Exception {
        loadDevices();

        List<DHDevice> devices = cache.getDeviceList();
        // The demo account's data holds two devices.
        assertEquals(2, devices.size());
        DHDevice front = cache.getDevice("4K0000AAA0001");
        assertEquals("Front door", front.getName());
        assertEquals("0", front.getChannels().get(0).getChannelId());
        assertEquals("Front door", cache.getChannels("4K0000AAA0001").get(0).getChannelName());

        cache.setDeviceName("4K0000AAA0001", "Porch");

        // The rename must show on the next read from the cache.
        assertEquals("Porch", cache.getDevice("4K0000AAA0001").getName());
    }

    @Test
    public void channelsAreCopiesAndComeFromTheStoreWhenTheCacheIsCleared() throws Exception {
        loadDevices();
        DHChannel channel = cache.getChannels("4K0000BBB0002").get(0);
        // Changing a handed-out channel must leave the cached one as "Garage", which shows
        // getChannels returns copies.
        channel.setChannelName("changed");
        assertEquals("Garage", cache.getChannels("4K0000BBB0002").get(0).getChannelName());

        // The store is filled separately from the sync reply, so the test waits until channel "0"
        // is there before clearing the memory cache.
        waitForStore("4K0000BBB0002");
        cache.clearCache();

        // An unknown id gives null.
        assertNull(cache.getDevice("NO-SUCH-DEVICE"));
        // With the memory cache cleared, "Garage" can only come from the store.
        assertEquals("Garage", cache.getChannels("4K0000BBB0002").get(0).getChannelName());
    }

    private void loadDevices() throws InterruptedException {
        final Message[] result = new Message[1];
        // The first argument is -1 and the second is true.
        cache.syncUserDevices(-1, true, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after dispatch.
                result[0] = Message.obtain(msg);
            }
        }));
        // Polls up to 200 times at 50 ms, about 10 seconds, and idles the main looper each time so
        // the handler can run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the device list arrived", result[0]);
    }

    /**
     * Polls the ChannelStore singleton for channel "0" of the device, up to 100 times at 50 ms,
     * then fails if it is still missing.
     */
    private static void waitForStore(String deviceId) throws InterruptedException {
        ChannelStore store = ChannelStoreFactory.getInstance();
        for (int i = 0; i < 100 && store.getChannel(deviceId, "0") == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(store.getChannel(deviceId, "0") != null);
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 text. Masking with 0xff turns a negative byte
     * such as -1 into 255, so %02x prints "ff"; 32 bytes give 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
