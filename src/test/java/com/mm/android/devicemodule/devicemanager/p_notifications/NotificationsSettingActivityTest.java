/*
 * Runs the notification settings page against a CloudStandInServer loaded from
 * stubs/cloud/cloud-data.json. start() points the SaaS provider at the server's local port and
 * sets the account auth, sending the password as a SHA-256 hex string. open() builds a fresh page
 * for device "4K0000AAA0001" and waits until each of its three switch rows shows a switch.
 * waitUntilLoaded, switchOf and find locate that switch in a row and poll for it. The test flips
 * two switches, then reopens the page to check that the server kept both changes and left the
 * third switch as it was.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonItem;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import core.global.context.env.AppContextProvider;

/**
 * DEV-31: the notification page shows the device's switches from the cloud stand-in, and a
 * switch turned on there is on when the page opens again, while the others keep their state.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingActivityTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server take a free port; the port it returns is handed to initServer.
        int port = server.start(0);
        // Router and app context are initialised before the provider is fetched and used.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password travels as lowercase hex SHA-256, for example 64 characters for "demo1234",
        // not as plain text.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSwitchTurnedOnStaysOnAndTheOthersKeepTheirState() throws Exception {
        View page = open();
        CommonItem push = page.findViewById(R.id.alarm_notification_switch);
        CommonItem large = page.findViewById(R.id.alarm_large_diagram_notification_switch);
        CommonItem offline = page.findViewById(R.id.device_offline_notification_switch);
        // Starting states come from the server's data file: push on, large diagram off, offline
        // on.
        assertTrue(push.isSwitchSelected());
        assertFalse(large.isSwitchSelected());
        assertTrue(offline.isSwitchSelected());

        // After each click the row's switch is hidden until its request answers, so its state is
        // read only once it shows again.
        switchOf(large).performClick();
        waitUntilLoaded(large);
        assertTrue(large.isSwitchSelected());
        switchOf(offline).performClick();
        waitUntilLoaded(offline);
        assertFalse(offline.isSwitchSelected());

        // A new activity loads every state from the server again, so these checks see what the
        // server kept, not the old views.
        View again = open();
        assertTrue(((CommonItem) again.findViewById(R.id.alarm_large_diagram_notification_switch)).isSwitchSelected());
        assertFalse(((CommonItem) again.findViewById(R.id.device_offline_notification_switch)).isSwitchSelected());
        assertTrue(((CommonItem) again.findViewById(R.id.alarm_notification_switch)).isSwitchSelected());
    }

    private static View open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsSettingActivity.class);
        intent.putExtra("device_id", "4K0000AAA0001");
        NotificationsSettingActivity activity = Robolectric.buildActivity(NotificationsSettingActivity.class, intent).setup().get();
        // Runs the work posted during setup so the three requests are sent before polling.
        ShadowLooper.idleMainLooper();
        // The three rows are looked up inside the R.id.comment container.
        View page = activity.findViewById(R.id.comment);
        for (int id : new int[]{R.id.alarm_notification_switch, R.id.alarm_large_diagram_notification_switch, R.id.device_offline_notification_switch}) {
            waitUntilLoaded(page.findViewById(id));
        }
        return page;
    }

    /** The row shows its switch once its request has answered. */
    private static void waitUntilLoaded(View item) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper on each pass
        // so the answer's callbacks can run.
        for (int i = 0; i < 200 && switchOf(item).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(switchOf(item).getVisibility() == View.VISIBLE);
    }

    private static View switchOf(View item) {
        View found = find(item);
        // A row without a clickable image fails with an AssertionError here instead of a
        // NullPointerException later.
        if (found == null) {
            throw new AssertionError("no switch");
        }
        return found;
    }

    private static View find(View view) {
        // Depth-first search; the first ImageView with a click listener is taken as the row's
        // switch, so the child order decides which view is found.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff keeps negative bytes to two hex digits, so byte -1 becomes "ff",
            // not a sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
