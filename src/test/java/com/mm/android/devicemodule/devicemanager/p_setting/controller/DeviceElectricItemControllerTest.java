/*
 * Checks the battery row controller against a local CloudStandInServer that serves a copy of the
 * stub cloud data in which the battery device's charge is rewritten to 42. start writes that copy
 * to a temp file, starts the server on a free port and points the SaaS API at it. batteryRow then
 * builds an online device with the Electric ability, creates the controller, calls initData and
 * polls until the item has a value. stop shuts the server and deletes the temp file.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import core.global.context.env.AppContextProvider;

/**
 * The battery row of the settings pages (DeviceElectricItemController) reads the charge through
 * the device settings model from the cloud stand-in and shows it by power source: a battery its
 * percentage, an adapter "Powered by adapter", a failed read "Loading failed".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceElectricItemControllerTest {
    private CloudStandInServer server;
    private File data;

    @Before
    public void start() throws Exception {
        // A temp copy leaves the shared stub file untouched while this test edits the data.
        data = File.createTempFile("cloud-data", ".json");
        String json = new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()), StandardCharsets.UTF_8);
        // The search text must match the stub byte for byte, spacing included; if it does not, the
        // copy is left unchanged and the first test expects 42% against the stub's 76.
        json = json.replace("\"electricState\": {\"electric\": \"76\", \"alkElec\": \"0\", \"litElec\": \"76\", \"type\": \"battery\"}",
                "\"electricState\": {\"electric\": \"42\", \"alkElec\": \"-1\", \"litElec\": \"-1\", \"type\": \"battery\"}");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new CloudStandInServer(data);
        // Port 0 asks for any free port; the port returned is the one given to initServer.
        int port = server.start(0);
        // Both are initialised with the Robolectric application before any provider call.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as its lower-case SHA-256 hex digest, built by sha256 below.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
        data.delete();
    }

    @Test
    public void theRowShowsTheChargeByPowerSource() throws Exception {
        // The first device runs on battery and shows the rewritten charge; the second reports
        // adapter power.
        assertEquals("42%", batteryRow("4K0000AAA0001"));
        assertEquals("Powered by adapter", batteryRow("4K0000BBB0002"));
    }

    @Test
    public void aFailedReadSaysSo() throws Exception {
        // An id the server does not know, so the read fails and the row shows the failure text.
        assertEquals("Loading failed", batteryRow("4K9999ZZZ9999"));
    }

    private static String batteryRow(String deviceId) throws InterruptedException {
        DHDevice device = new DHDevice();
        device.setDeviceId(deviceId);
        device.setStatus("online");
        device.setAbility("Electric");
        // the row holds its view weakly; the page holds it in the app
        RowView view = new RowView();
        DeviceElectricItemController<ControlView> row = new DeviceElectricItemController<>(view, device);
        // Visibility is decided in the constructor, before initData has loaded anything.
        assertTrue(row.getItem().isVisible());
        row.initData();
        // Polls up to 200 times at 50 ms, about 10 s, running posted main-thread work between
        // sleeps so the answer's callback can set the value; a null value means no answer yet.
        for (int i = 0; i < 200 && row.getItem().getValue() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(view.isViewActive());
        return row.getItem().getValue();
    }

    /**
     * Minimal ControlView that returns the application as its context and ignores dialogs, texts
     * and page closes.
     */
    private static class RowView implements ControlView {
        @Override
        public Context getContextInfo() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void showText(String text) {
        }

        @Override
        public void dismissProgressDialog() {
        }

        @Override
        public void closePage() {
        }
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte is masked to 0..255 and written as two lower-case hex digits, so the 32-byte
        // digest becomes 64 characters.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
