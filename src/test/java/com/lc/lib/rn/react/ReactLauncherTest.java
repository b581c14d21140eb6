/*
 * Drives ReactLauncher and the common/startModule action from a plain Robolectric activity, then
 * inspects the intents that activity starts. setUp initialises ARouter and the RN application.
 * Tests that need served bundles first sign a CloudSession in and start the app, and the After
 * method stops that session. waitForStart polls the main looper because the container may be
 * started only after a download finishes elsewhere. The tests cover reusing a downloaded bundle,
 * returning a container's result to the starting page, forwarding activity results to registered
 * listeners, and downloading, hash-checking and starting a bundle served by a local HttpServer.
 */
package com.lc.lib.rn.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.reactnative.ReactNativeManager;
import com.lc.lib.rn.application.RnApplication;
import com.lc.lib.rn.dispatch.protocol.param.StartModuleParams;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.FileHasher;
import com.lc.stl.mvp.IActivityResultDispatch;
import com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.react.ImouUnpackReactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReactLauncherTest {
    private Application app;
    private Activity activity;
    private CloudSession cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        new RnApplication().startup(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * moduleKey carries the given app id, while moduleName is always "demo", which the launch test
     * later expects in the intent's moduleName extra.
     */
    private StartModuleParams params(String appId) {
        StartModuleParams params = new StartModuleParams();
        params.moduleKey = appId;
        params.moduleName = "demo";
        return params;
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms after each miss, so it
     * waits about five seconds at most. A null return therefore means no activity was started in
     * that time, which the unknown-module test relies on.
     */
    private Intent waitForStart() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        return started;
    }

    /** The app's start, signed in to the cloud stand-in, which serves the product pages' bundles. */
    private void startAppSignedIn() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        DeviceHomeFragmentTest.startApp();
    }

    /**
     * cloud stays null in the tests that never sign in, so stopping is skipped for them.
     */
    @After
    public void stopCloud() {
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void readyBundleOpensTheContainerWithTheModuleParams() throws Exception {
        startAppSignedIn();
        StartModuleParams params = params("pidPlug01");
        ReactLauncher.launch(activity, params);
        // The first launch has to download the bundle; its path is kept to show that the second
        // launch reuses the same file instead of fetching it again.
        String bundle = waitForStart().getStringExtra("bundlePath");
        DeviceHomeFragmentTest.assertDownloaded(bundle);

        // the next open takes the bundle the first one downloaded
        ReactLauncher.launch(activity, params);
        Intent started = waitForStart();
        assertEquals(ImouUnpackReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bundle, started.getStringExtra("bundlePath"));
        assertEquals("demo", started.getStringExtra("moduleName"));
        // The request id extra is String.valueOf(params), so it comes from the params object's
        // toString rather than from any field.
        assertEquals(String.valueOf(params), started.getStringExtra("extra_request_id"));
        ImouUnpackReactActivity page = Robolectric.buildActivity(ImouUnpackReactActivity.class, started).setup().get();
        // Building the container from the launched intent must not finish it, which shows the
        // intent carries the bundle path and module it needs.
        assertFalse(page.isFinishing());
    }

    /**
     * RN-1: a product's module a page starts with common/startModule is downloaded from the cloud and opened;
     * the result its container closes with goes back to that page.
     */
    @Test
    public void theStartingPageGetsTheResultTheContainerClosesWith() throws Exception {
        startAppSignedIn();
        final List<Object> results = new ArrayList<>();
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                results.add(result);
            }

            @Override
            public void onFail(String code, String message) {
                results.add("fail:" + code);
            }
        };

        // The callback collects every success result and each failure as "fail:" plus its code;
        // the last entry is the one checked after the container closes.
        ActionHelper.doAction(activity, "exampleapp://common/startModule?moduleKey=pidPlug01&moduleName=pidPlug01", callback);
        Intent started = waitForStart();
        DeviceHomeFragmentTest.assertDownloaded(started.getStringExtra("bundlePath"));
        ImouUnpackReactActivity page = Robolectric.buildActivity(ImouUnpackReactActivity.class, started).setup().get();
        // The result set on the container only reaches the starting page's callback once the page
        // finishes and the looper drains, which is why finish and idle come before the assertion.
        ActionHelper.doAction(page, "exampleapp://rn/setResult?result=Garden");
        page.finish();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Garden", results.get(results.size() - 1));
    }

    @Test
    public void theContainerHandsActivityResultsToTheListenersRegisteredOnIt() throws Exception {
        startAppSignedIn();
        ReactLauncher.launch(activity, params("pidPlug01"));
        ImouUnpackReactActivity page = Robolectric.buildActivity(ImouUnpackReactActivity.class, waitForStart()).setup().get();
        final List<Integer> codes = new ArrayList<>();
        // The listener records only the request code, so the result list shows which
        // onActivityResult calls were forwarded.
        IActivityResultDispatch.ActivityResultListener listener = (requestCode, resultCode, data) -> codes.add(requestCode);

        page.registerListener(listener);
        page.onActivityResult(7, Activity.RESULT_OK, new Intent());
        page.unregisterListener(listener);
        // This call comes after unregisterListener, so request 8 is not forwarded and only 7 is
        // left in the list.
        page.onActivityResult(8, Activity.RESULT_OK, new Intent());

        assertEquals("[7]", codes.toString());
    }

    @Test
    public void newModuleIsDownloadedVerifiedAndThenStarted() throws Exception {
        // Builds a zip holding one main.jsbundle entry and hashes it. The configured BundleInfo
        // reports that same hash, so the downloaded file is expected to pass verification.
        final File zip = new File(app.getCacheDir(), "fresh.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.jsbundle"));
            out.write("fresh".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final String hash = FileHasher.getFileHash(zip.getPath());
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fresh.zip", exchange -> {
            byte[] body = Files.readAllBytes(zip.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fresh.zip";
        ReactNativeManager.configure(new ReactConfig() {
            @Override
            public BundleInfo load(String appId) {
                return new BundleInfo() {
                    public boolean isUnpack() {
                        return false;
                    }

                    public String getBundleUrl() {
                        // Only app id "fresh" gets the server's URL; every other id gets an empty
                        // URL.
                        return "fresh".equals(appId) ? url : "";
                    }

                    public String getHash() {
                        return hash;
                    }
                };
            }
        }, "LCHG_XAPP");

        // "unknown" has an empty bundle URL, so nothing is started and waitForStart runs out and
        // returns null.
        ReactLauncher.launch(activity, params("unknown"));
        assertNull(waitForStart());

        ReactLauncher.launch(activity, params("fresh"));
        Intent started = waitForStart();
        server.stop(0);
        assertNotNull(started);
        // The zip is unpacked under filesDir/bundle/<hash>/main.jsbundle, so the directory name
        // comes from the zip's own hash.
        assertEquals(BundleDownloader.filesDir + "/bundle/" + hash + "/main.jsbundle", started.getStringExtra("bundlePath"));
    }
}
