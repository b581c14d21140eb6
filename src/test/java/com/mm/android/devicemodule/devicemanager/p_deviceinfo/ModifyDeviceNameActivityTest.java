/*
 * Robolectric tests of the device-name page, run against a CloudStandInServer loaded from a JSON
 * data file. Before each test, start boots the server and points the SaaS provider at it; after
 * each test, stop shuts it down. Each test opens the page with a device id and a name in the
 * intent, edits the name field and calls onTitleClick(2). It then checks the result intent and the
 * name the device provider reports. The device and channel cases wait through waitUntilFinished,
 * while the unknown-device case waits on the server's answers instead.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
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
 * The device (or channel) name page: it shows the name it is opened with, and Save sends the
 * edited name to the cloud stand-in and returns it as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceNameActivityTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run from.
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server pick a free port, and the port it returns is the one handed to
        // initServer.
        int port = server.start(0);
        // ARouter and the app context are set up on the Robolectric application before
        // ProviderLocator is asked for a provider.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes out as the lowercase hex SHA-256 digest that sha256 builds, not as the
        // plain text.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        // Each test gets its own server, so this one must stop before the next start.
        server.stop();
    }

    @Test
    public void showsTheNameAndSavesAChangeToTheCloud() throws Exception {
        // A null channel id means open adds no channel_id extra, so the page works on the device
        // itself.
        ModifyDeviceNameActivity<?> activity = open(null);
        EditText input = activity.findViewById(R.id.name_input_et);
        // The field starts with the DEVICE_NAME extra that open put in the intent.
        assertEquals("Front door", input.getText().toString());

        // The two trailing spaces check trimming, because both the result and the provider must
        // show "Porch" without them.
        input.setText("Porch  ");
        activity.onTitleClick(2);
        // The save travels to the server and back, so the test waits for the page to finish
        // instead of asserting at once.
        waitUntilFinished(activity);

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("Porch", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("DEVICE_NAME"));
        // The name is read back through the device net provider, so the check covers the server
        // and not only the result intent.
        assertEquals("Porch", ProviderLocator.getDeviceNetProvider().getDevice("4K0000AAA0001").getName());
    }

    @Test
    public void aChannelIdRenamesTheChannelAndNotTheDevice() throws Exception {
        // Passing "0" adds a channel_id extra, which makes channel 0 the target of the rename.
        ModifyDeviceNameActivity<?> activity = open("0");
        EditText input = activity.findViewById(R.id.name_input_et);
        input.setText("Gate");
        activity.onTitleClick(2);
        waitUntilFinished(activity);

        // With a channel id the result carries CHANNEL_NAME, whereas the device case uses
        // DEVICE_NAME.
        assertEquals("Gate", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("CHANNEL_NAME"));
        // The device's own name must still be the one it had before.
        assertEquals("Front door", ProviderLocator.getDeviceNetProvider().getDevice("4K0000AAA0001").getName());
    }

    @Test
    public void anUnknownDeviceStaysOnThePage() throws Exception {
        // "NOPE" is an id that the server's data does not hold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class)
                .putExtra("device_id", "NOPE").putExtra("DEVICE_NAME", "X");
        ModifyDeviceNameActivity<?> activity = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name_input_et)).setText("Y");
        activity.onTitleClick(2);
        // the page stays once the cloud's refusal has come back (before it, staying proves nothing)
        assertTrue(StandInDevice.waitForCloudAnswers());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds the intent for device 4K0000AAA0001 named "Front door" and drives the activity
     * through its whole setup lifecycle.
     */
    private static ModifyDeviceNameActivity<?> open(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class)
                .putExtra("device_id", "4K0000AAA0001").putExtra("DEVICE_NAME", "Front door");
        if (channelId != null) {
            intent.putExtra("channel_id", channelId);
        }
        return Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
    }

    private static void waitUntilFinished(Activity activity) throws InterruptedException {
        // Tries at most 200 times with 50 ms sleeps, about 10 seconds, and idles the main looper
        // each round so that callbacks posted from the network work can run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If the page is still open after the loop, the test fails with this message.
        assertTrue("the page closed", activity.isFinishing());
    }

    /**
     * Hex-encodes the SHA-256 of the text's UTF-8 bytes. Masking with 0xff turns a byte of -1 into
     * 255, which %02x prints as "ff", and the 32 digest bytes give 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
