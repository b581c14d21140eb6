/*
 * Runs a local cloud server, points the SaaS provider at it with a signed-in user, then opens the
 * debug TestActivity and presses its start button. The main looper is polled until the screen
 * starts an activity, which must be GuidePageActivity. The cloud is set up by hand rather than
 * through LanRouterSession, so no router server, HTTPS port or Wi-Fi gateway is configured, and
 * stop only has the cloud to end.
 */
package com.mm.android.iotdeviceadd.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import core.global.context.env.AppContextProvider;

/** IOT-14: the module's debug screen starts the LAN add flow for its sample product: the guide opens. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private CloudStandInServer cloud;

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void startOpensTheGuideOfTheSampleProduct() throws Exception {
        cloud = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = cloud.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The provider is shared app-wide, so it is pointed at this test's port before the screen
        // starts any cloud call.
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // the signed-in user of the app (not one an earlier test left behind)
        StringBuilder secret = new StringBuilder();
        // The password goes to setAuth as lowercase hex SHA-256. Masking with 0xff gives each byte
        // its unsigned value from 0 to 255, so each byte becomes exactly two hex digits.
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest("demo1234".getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            secret.append(String.format("%02x", b & 0xff));
        }
        ProviderLocator.getSaasProvider().setAuth("account\\demo@example.com", secret.toString());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();

        screen.findViewById(R.id.tv_start).performClick();
        Intent next = null;
        // Polls up to 100 times, idling the main looper and sleeping 100 ms each time (about 10
        // s), so work posted by the click, including replies from the cloud server, has time to
        // arrive.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            next = shadowOf(screen).getNextStartedActivity();
        }

        // The started intent is matched by class name, the same way session.next checks screens in
        // the other tests.
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
