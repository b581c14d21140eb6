/*
 * Robolectric test of a lock's unlock-record page against a CloudStandInServer loaded from a JSON
 * data file. The setup before each test starts the server on a free port and gives the SaaS
 * provider its address and hashed credentials, and stop shuts it down afterwards. The test opens
 * the page for one lock and polls the visible texts of the whole window until "Ben" appears. It
 * then checks which names are shown and which are not.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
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
import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * DEV-44: the unlock records of a lock come from the cloud stand-in into the list; records of
 * another account's lock are not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockRecordActivityTest {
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
        // The password goes out as the lowercase hex SHA-256 digest that sha256 builds.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        // Each test gets its own server, so this one must stop before the next start.
        server.stop();
    }

    @Test
    public void theLocksUnlockRecordsAreListed() throws Exception {
        // Only the device id is set on the DHDevice that is passed as DHDEVICE_INFO.
        DHDevice lock = new DHDevice();
        lock.setDeviceId("4K0000AAA0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockRecordActivity.class);
        intent.putExtra("DHDEVICE_INFO", lock);
        UnlockRecordActivity<?> activity = Robolectric.buildActivity(UnlockRecordActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Tries at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // round. "Ben" appearing is taken as the sign that the list has loaded.
        for (int i = 0; i < 200 && !texts(root).contains("Ben"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The texts are collected again after the loop, so if "Ben" never appeared the asserts
        // below fail and print the full list.
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("Anna"));
        assertTrue(shown.toString(), shown.contains("Ben"));
        // "Carl" must not be among the texts shown.
        assertFalse(shown.toString(), shown.contains("Carl"));
    }

    /**
     * Walks the view tree depth first and collects the text of each TextView that isShown. isShown
     * leaves out a view hidden by itself or by any ancestor, and the returned list keeps tree
     * order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Hex-encodes the SHA-256 of the text's UTF-8 bytes. Masking with 0xff makes a byte of -1
     * print as "ff", so the 32 bytes give 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
