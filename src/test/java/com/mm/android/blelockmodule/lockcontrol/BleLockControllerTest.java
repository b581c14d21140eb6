package com.mm.android.blelockmodule.lockcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.entity.bleEntity.SummerTimeRspInfo;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleKeyApi;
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
import java.util.Collections;

import core.global.context.env.AppContextProvider;

/**
 * LOCK-12: the lock connect chain (BleLockController) over the BLE provider and the cloud: login
 * over the link, the lock's token from the cloud stand-in, kept as the lock's secret key, then the
 * lock's own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockControllerTest {
    /**
     * The MAC the connect test uses, and the one seeded in the lock cache with serial LOCKSN1.
     */
    private static final String MAC = "AA:BB:CC:00:00:01";
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes to setAuth as a lower-case SHA-256 hex digest of its UTF-8 bytes, 64
        // characters long.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // The cached lock's MAC and serial match the MAC given to create and the serial given to
        // start in the connect test.
        LockBeanCache.getInstance().saveLocks(Collections.singletonList(new Gson().fromJson(
                "{\"deviceMac\":\"" + MAC + "\",\"deviceSN\":\"LOCKSN1\",\"deviceName\":\"Front lock\"}", LockBean.class)));
    }

    @After
    public void stop() {
        ProviderLocator.getBleProvider().stopAllTasks();
        server.stop();
    }

    @Test
    public void connectLogsInKeepsTheCloudTokenAndStopsWhereTheLockHasNoSummerTime() throws Exception {
        // The value -9 marks "not yet notified". The wait loop ends as soon as the listener
        // overwrites the key.
        final int[] notified = {-9, -9};
        BleLockController controller = BleLockController.create(RuntimeEnvironment.getApplication(), MAC);
        controller.start(new BleNotifyListener() {
            @Override
            public void onNotify(String mac, int key, int value) {
                notified[0] = key;
                notified[1] = value;
            }
        }, "LOCKSN1");
        // Polls at most 200 times with 20 ms sleeps, about 4 s in all. Each round idles the main
        // looper so callbacks posted there reach the listener.
        for (int i = 0; i < 200 && notified[0] == -9; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // ERROR_NO_DATA with value 0 is the notification the chain gives for a lock without
        // summer-time data. Reaching it means the login and token steps before it completed.
        assertEquals(BleErrorMapper.ERROR_NO_DATA, notified[0]);
        assertEquals(0, notified[1]);
        assertTrue(ProviderLocator.getBleProvider().isDeviceOnline(MAC));
        assertEquals(BleCryptoUtils.createSecretKey("lock-token-1", "LOCKSN1"),
                BleStorage.getInstance(RuntimeEnvironment.getApplication()).getSecretKey(MAC));
    }

    @Test
    public void summerTimeSetOnTheLockIsReadBack() throws Exception {
        BleKeyApi ble = ProviderLocator.getBleProvider();
        Message[] result = new Message[1];
        String other = "AA:BB:CC:00:00:02";
        // Uses a second MAC, separate from the cached lock. After the read-back, 3 comes back as
        // cityId, and the end value 2000 comes back from getEndTimeMs as 2000000, a factor of
        // 1000.
        ble.setKeySchedule(other, 12, 1, 3, 1000L, 2000L, handler(result));
        ShadowLooper.idleMainLooper();
        // The test counts what == 1 as success, both for this write and for the connect in other
        // tests.
        assertEquals(1, result[0].what);
        // The same array is reused: the handler overwrites result[0] with the read-back message.
        ble.syncKeyStatus(other, handler(result));
        ShadowLooper.idleMainLooper();
        SummerTimeRspInfo info = (SummerTimeRspInfo) result[0].obj;
        assertNotNull(info);
        assertEquals(3, info.cityId);
        assertTrue(info.isEnable());
        assertEquals(2000000L, info.getEndTimeMs());
        assertFalse(info.isAutoUpdateEnabled(false));
    }

    private static Handler handler(final Message[] result) {
        return TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        });
    }

    /**
     * Hex-encodes the digest two lower-case digits per byte. For example, a byte 0x0a becomes
     * "0a", so the result always has 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
