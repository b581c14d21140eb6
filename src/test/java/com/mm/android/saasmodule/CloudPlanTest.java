package com.mm.android.saasmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStorageInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import core.global.context.env.AppContextProvider;

/** API-3: the cloud storage plan of a device's channel, as the device settings ask for it, reads as none (nothing is paid). */
@RunWith(RobolectricTestRunner.class)
public class CloudPlanTest {
    private CloudStandInServer server;
    /**
     * Kept in a field rather than as a local so the handler stays reachable after start returns.
     */
    private Handler handler;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // The port that start returns, not the 0 passed in, is the one handed to initServer.
        int port = server.start(0);
        AppContextProvider.init(app);
        Utils.init(app);
        ARouter.init(app);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // A one-slot array lets the anonymous handler store the reply, because a local captured by
        // an inner class must be effectively final.
        final Message[] result = new Message[1];
        // the task holds its handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        };
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, handler);
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds in all, and idles the paused
        // main looper each round so the posted reply is delivered. The loop stops as soon as a
        // reply arrives.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        // A what of 1 is the reply this setup accepts as a login; any other value fails before the
        // test runs.
        assertEquals(1, result[0].what);
    }

    @After
    public void stop() {
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void aChannelHasNoCloudStoragePlan() throws Exception {
        ChannelRequest.ChannelBean channel = new ChannelRequest.ChannelBean();
        channel.setDeviceId("4K0000AAA0001");
        channel.setChannelId("0");
        ChannelRequest request = new ChannelRequest();
        request.setChannels(List.of(channel));

        // The call blocks on the test thread and returns one entry per channel asked about, as the
        // assertions below expect.
        List<CloudStorageInfo> plans = ProviderLocator.getSaasProvider().getCloudCurrentStorageStrategies(request, 10000);

        assertEquals(1, plans.size());
        assertEquals("4K0000AAA0001", plans.get(0).getDeviceId());
        // -1 is the status this test reads as no paid plan.
        assertEquals(-1, plans.get(0).getStatus());
    }
}
