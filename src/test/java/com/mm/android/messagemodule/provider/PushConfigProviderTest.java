package com.mm.android.messagemodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;
import com.mm.android.unifiedapimodule.message.PushConfigService;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import core.global.context.env.AppContextProvider;

/**
 * MSG-13: push configuration through /MessageModule/provider/PushConfigProvider, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConfigProviderTest {
    private CloudStandInServer server;
    private PushConfigService provider;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // The port that start returns is the one the device API is pointed at below.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes as lowercase SHA-256 hex built by sha256, and the account name carries
        // the "account\\" prefix.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        provider = ProviderLocator.getPushConfigProvider();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDoNotDisturbWindowIsSavedOnTheCloudAndReadBack() throws Exception {
        // A successful save reports what 1 with obj Boolean true.
        Message saved = await(h -> provider.loadPage(0, "08:00-20:00", h));
        assertEquals(1, saved.what);
        assertEquals(true, saved.obj);

        // Reading back gives what 1 and a UniPushConfigInfo whose first receive time is the window
        // just saved, with status 0.
        Message read = await(h -> provider.loadGroups(h));
        assertEquals(1, read.what);
        UniPushConfigInfo info = (UniPushConfigInfo) read.obj;
        assertEquals(0, info.getStatus());
        assertEquals("08:00-20:00", info.getReceiveTime().get(0));
    }

    @Test
    public void theLocalSwitchesAreKeptOnTheHandset() {
        // Setting the switch both ways shows the stored value is read back, not a fixed default.
        provider.setPushEnabled(true);
        assertTrue(provider.isPushEnabled());
        provider.setPushEnabled(false);
        assertFalse(provider.isPushEnabled());

        provider.setDisturbOffState(true);
        assertTrue(provider.isDisturbOff());
    }

    /**
     * Lets a test pass the provider call that needs the handler to report to.
     */
    interface Call {
        void run(Handler handler);
    }

    /**
     * Runs the call, then alternates 20 ms of main-looper time with 10 ms of real sleep for up to
     * 200 rounds; returns null if no message came by then.
     */
    private static Message await(Call call) throws Exception {
        final Message[] result = new Message[1];
        Handler handler = TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the delivered message after handleMessage, so a copy is
                // kept.
                result[0] = Message.obtain(msg);
            }
        });
        call.run(handler);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            // The real sleep gives the background network work time to finish between looper
            // idles.
            Thread.sleep(10);
        }
        return result[0];
    }

    /**
     * Writes each digest byte as two lowercase hex digits, so the 32-byte SHA-256 becomes a
     * 64-character string.
     */
    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
