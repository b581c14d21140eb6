/*
 * Dispatches device action URLs through ActionHelper.doAction against a CloudStandInServer loaded
 * from the cloud data file. One shared Callback records each outcome in results, as "ok" or
 * "fail:" plus the error code. startUp starts the server on a free port, initialises ARouter, the
 * app context and the process initializer, points the SaaS provider at the local port with the
 * demo account, and builds a bare activity for the actions to run in. Tests then either poll
 * results while draining the main looper or drain it once. Finally they compare results and the
 * device name read back from the cloud.
 */
package com.mm.android.devicemodule.protocol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import core.global.context.env.AppContextProvider;
import lib.common.base.startup.process.ProcessInitializer;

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

/**
 * The device/* actions of the DeviceModule protocol container, dispatched by URL through
 * ActionHelper as RN pages and device detail templates send them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback call appends one entry, so results.toString reads "[ok]" after exactly one
     * success.
     */
    private final Callback<Object> callback = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            results.add("ok");
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            results.add("fail:" + errorCode);
        }
    };
    private CloudStandInServer server;
    private Activity activity;

    @Before
    public void startUp() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server pick a free port, which start returns and initServer then uses.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // The process initializer runs here but not in the net provider test, so the action
        // dispatch can reach what it registers.
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase hex SHA-256 of its plain text, as sha256 below
        // computes it.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void modifyNameRenamesTheDeviceOnTheCloud() throws Exception {
        assertTrue(ActionHelper.doAction(activity, "exampleapp://device/modifyName?deviceId=4K0000AAA0001&newName=Porch", callback));
        // Up to 200 rounds of 50 ms, about ten seconds, each draining the main looper so the
        // network reply's callback can run; the loop ends at the first result.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[ok]", results.toString());
        // The new name is read back from the cloud through the net provider, not taken from the
        // callback.
        assertEquals("Porch", ProviderLocator.getDeviceNetProvider().getDevice("4K0000AAA0001").getName());
    }

    @Test
    public void modifyNameWithoutANameFailsAndLeavesTheCloudAlone() throws Exception {
        // The URL has no newName, and one main-looper drain is enough for the failure entry; the
        // name keeps the data file's "Front door".
        ActionHelper.doAction(activity, "exampleapp://device/modifyName?deviceId=4K0000AAA0001", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("fail:"));
        assertEquals("Front door", ProviderLocator.getDeviceNetProvider().getDevice("4K0000AAA0001").getName());
    }

    @Test
    public void copySnPutsTheDeviceIdOnTheClipboard() {
        ActionHelper.doAction(activity, "exampleapp://device/copySn?deviceId=4K0000AAA0001", callback);
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copySn needs no cloud call; the clipboard's first item holds the device id from the URL.
        assertEquals("4K0000AAA0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[ok]", results.toString());
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff and formatting with %02x gives two lowercase hex digits per byte,
            // 64 characters for the 32-byte digest.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
