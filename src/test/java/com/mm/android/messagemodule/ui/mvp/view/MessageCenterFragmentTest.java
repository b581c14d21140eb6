/*
 * Checks that MessageCenterFragment lists the latest alarm of each channel from a
 * CloudStandInServer and drops a row after a long click. start() serves the data file on the port
 * that start(0) returns and points the SaaS provider at it. The test logs in through MessageTab,
 * attaches the fragment to a bare activity and then polls the visible texts until a row appears or
 * disappears. idle() advances the main looper while background work runs, and texts() reads the
 * screen. stop() logs out before stopping the server, so the next test begins without a session.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.message.MessageService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import core.global.context.env.AppContextProvider;

/**
 * MSG-1: once logged in, the message tab lists the cloud stand-in's latest alarm of each channel,
 * newest first, and deleting an entry clears that channel's messages on the cloud and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {
    /**
     * A new instance loaded from the data file in each start(), stopped again in stop().
     */
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        // A relative File resolves against the working directory of the test run.
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // The returned port goes to initServer below, so the app's requests reach this server.
        int port = server.start(0);
        // These initialisations take the application before any provider or the fragment is used.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        // as at the app start (Easy4ipApplication.initImageLoader)
        if (!ImageLoader.getInstance().isInited()) {
            // ImageLoader is a process-wide singleton, so a second test in the same JVM skips this
            // init.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // Sends the SaaS provider's requests to the local server on the loopback address.
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
    }

    @After
    public void stop() {
        // Logging out before the server stops keeps this session from reaching the next test.
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void theMessageTabListsTheStandInsLatestAlarmsAndDeletesOne() throws Exception {
        // Besides logging in, logIn saves the account's devices in the device cache, and the tab
        // lists only those.
        MessageTab.logIn("demo@example.com", "demo1234");
        MessageService messages = ProviderLocator.getMessageProvider();
        messages.clearLatestMessages();

        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the root is read.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageCenterFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // Each round of idle() sleeps about 100 ms in total. At most 100 rounds (about 10 s) are
        // run, ending early once "Garage" is on screen; on a timeout the assertions below fail
        // with the screen text.
        for (int i = 0; i < 100 && !texts(root).contains("Garage"); i++) {
            idle();
        }
        List<String> shown = texts(root);
        // the newest alarm of each channel, newest first; a device of another account is not listed
        assertTrue(shown.toString(), shown.indexOf("Garage") >= 0 && shown.indexOf("Garage") < shown.indexOf("Front door"));
        assertTrue(shown.toString(), shown.contains("Motion detected") && !shown.contains("Person detected"));
        assertFalse(shown.toString(), shown.contains("Office"));

        ListView list = root.findViewById(R.id.message_list);
        // The listener is called directly, with no touch event. Row 0 must be the Garage row,
        // because the loop below waits for "Garage" to vanish.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        for (int i = 0; i < 100 && texts(root).contains("Garage"); i++) {
            idle();
        }
        shown = texts(root);
        assertFalse(shown.toString(), shown.contains("Garage"));
        assertTrue(shown.toString(), shown.contains("Front door"));
        // the channel's alarms are gone on the cloud too
        assertTrue(CloudMessageRepository.getInstance().getApAlarmMessages("4K0000BBB0002", "0", "", "", -1, -1, 30, 5000).isEmpty());
    }


    /**
     * Five rounds of a 20 ms sleep and 50 ms of looper time: about 100 ms real and 250 ms looper
     * time per call. The sleeps let background requests to the server progress between looper
     * runs.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Collects texts depth-first in child order, so indexOf comparisons follow on-screen order.
     * isShown also requires every ancestor to be visible, so rows of hidden views are left out.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff widens the signed byte to 0..255, so the byte -1 prints as "ff" and not as
            // a negative number.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
