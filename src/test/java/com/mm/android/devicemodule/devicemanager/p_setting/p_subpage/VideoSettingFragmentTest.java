package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import core.global.context.env.AppContextProvider;

/**
 * Switch pages of one ability against the cloud stand-in: DEV-56 wide dynamic range (a device
 * switch) and DEV-25 bounding boxes (a channel switch) are read, set by a tap, and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingFragmentTest {
    /**
     * Created in start and stopped in stop, so each test gets a new server built again from the
     * stub file.
     */
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server take any free port; the port it returns is what initServer uses
        // below, so requests reach this instance.
        int port = server.start(0);
        // Both are initialised with the Robolectric application before the provider is fetched and
        // configured.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the 64-character lowercase hex digest made by sha256 below, not
        // as plain text.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSwitchIsReadSetAndShownAgain() throws Exception {
        // getCreatedFromResId tells which drawable resource the image was set from, so the
        // assertion checks the off selector itself.
        ImageView shown = open();
        assertEquals(R.drawable.switch_btn_off_selector, shadowOf(shown.getDrawable()).getCreatedFromResId());

        shown.performClick();
        // The tap starts a request that shows the spinner, so the wait runs on the whole root view
        // until it hides again.
        waitUntilLoaded(shown.getRootView());
        assertEquals(R.drawable.switch_btn_on_selector, shadowOf(shown.getDrawable()).getCreatedFromResId());

        ImageView again = open();
        assertEquals(R.drawable.switch_btn_on_selector, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBoundingBoxSwitchOfAChannelIsReadSetAndShownAgain() throws Exception {
        View shown = openBoundingBox();
        // The bounding-box switch reports its state through isSelected rather than through a
        // drawable.
        assertTrue(!shown.isSelected());

        shown.performClick();
        waitUntilSelected(shown);

        // The second page must reach the selected state from its own load.
        waitUntilSelected(openBoundingBox());
    }

    /**
     * Builds a new activity for each call, so nothing is kept between the first page and the
     * second.
     */
    private static View openBoundingBox() throws InterruptedException {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BoundingBoxFragment.newInstance(channel())).commitNow();
        // the state request shows the page's waiting dialog until it answers; a tap before that races it
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each round idles the main looper so that posted callbacks from the answer can run and
        // hide the dialog.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        return activity.findViewById(R.id.bounding_box_switch);
    }

    private static void waitUntilSelected(View view) throws InterruptedException {
        // The same bounded poll as the dialog wait: at most 200 rounds of 50 ms, then the
        // assertion below fails if the view is still not selected.
        for (int i = 0; i < 200 && !view.isSelected(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(view.isSelected());
    }

    private static DHChannel channel() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId("4K0000AAA0001");
        channel.setChannelId("0");
        return channel;
    }

    private static ImageView open() throws InterruptedException {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoSettingFragment.newInstance(channel())).commitNow();
        View root = activity.findViewById(android.R.id.content);
        waitUntilLoaded(root);
        ImageView image = root.findViewById(R.id.image_switch);
        // The switch must be visible once the page has loaded, not just present in the layout.
        assertTrue(image.isShown());
        return image;
    }

    /** The spinner shows while a request runs. */
    private static void waitUntilLoaded(View root) throws InterruptedException {
        // Idling once before the first check gives posted work a chance to run before the
        // spinner's visibility is read.
        ShadowLooper.idleMainLooper();
        View spinner = root.findViewById(R.id.loading_pb);
        for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(spinner.getVisibility() != View.VISIBLE);
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte is masked with 0xff and printed as two hex digits, so a byte of -1 becomes
        // "ff" rather than a sign-extended value, and 32 digest bytes make 64 characters.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
