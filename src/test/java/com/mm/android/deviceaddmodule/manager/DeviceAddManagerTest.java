/*
 * Exercises DeviceAddManager against a local server loaded from a JSON data file: a serial check,
 * a bind and a device-list query, plus the refused bind of a device that another account holds.
 * start runs the server on a free port, points the SaaS provider at it with the account name and
 * the SHA-256 of the password, and resets the manager singleton so one test's add info does not
 * reach the next. Each manager call replies through a Handler; await turns that into a blocking
 * wait and returns a copy of the reply.
 */
package com.mm.android.deviceaddmodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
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
 * The add manager against the cloud stand-in: a typed serial is checked (exists, bound by whom),
 * then bound, after which the device is in the account's list; a device of another account is
 * reported as theirs and its bind is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddManagerTest {
    private CloudStandInServer server;
    private final DeviceAddManager manager = DeviceAddManager.getInstance();

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 asks for any free port; the port actually bound is returned and handed to
        // initServer.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // The manager is a singleton shared by both tests, so it is reset once the API is
        // configured.
        manager.reset();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void typedSerialIsCheckedThenBoundAndListed() throws Exception {
        Message checked = await(h -> manager.queryDeviceInfo("4K0000DDD0004", "", "", "", h));
        // The reply's what is the code these tests compare: 1 after the accepted check, bind and
        // list here, 2 after the refused bind below.
        assertEquals(1, checked.what);
        DeviceAddInfo info = manager.getDeviceAddInfo();
        assertEquals("4K0000DDD0004", info.getDeviceSn());
        assertTrue(info.isDeviceInServer());
        assertEquals("unbind", info.getBindStatus());
        assertEquals("online", info.getStatus());

        // The serial is taken from the info the check filled in, not typed again.
        Message bound = await(h -> manager.bindDevice(info.getDeviceSn(), "", "", "", "", "", "admin", "", h));
        assertEquals(1, bound.what);

        Message listed = await(manager::queryDeviceList);
        assertEquals(1, listed.what);
        boolean found = false;
        // The list reply carries its devices in obj.
        for (Object device : (List<?>) listed.obj) {
            found |= "4K0000DDD0004".equals(((DHDevice) device).getDeviceId());
        }
        assertTrue("the bound device is in the list", found);
    }

    @Test
    public void deviceOfAnotherAccountIsReportedAndItsBindRefused() throws Exception {
        await(h -> manager.queryDeviceInfo("4K0000CCC0003", "", "", "", h));
        assertEquals(DeviceAddInfo.BindStatus.bindByOther.name(), manager.getDeviceAddInfo().getBindStatus());

        Message bound = await(h -> manager.bindDevice("4K0000CCC0003", "", "", "", "", "", "admin", "", h));
        assertEquals(2, bound.what);
    }

    private interface Request {
        void send(Handler handler);
    }

    /**
     * The handler runs on the main looper, so a reply is delivered only while the test idles that
     * looper; up to 200 rounds of a 50 ms sleep plus idling, about 10 s, before the null check
     * fails.
     */
    private static Message await(Request request) throws InterruptedException {
        final Message[] result = new Message[1];
        request.send(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        }));
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the cloud answered", result[0]);
        return result[0];
    }

    /**
     * Each digest byte is masked to 0 to 255 and written as two lowercase hex digits, so a 32-byte
     * digest gives 64 characters; a byte of -1, for example, becomes ff.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
