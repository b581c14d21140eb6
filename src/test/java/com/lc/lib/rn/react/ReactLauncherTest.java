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
import com.lc.lib.rn.download.BundleFileStore;
import com.lc.lib.rn.download.FileHasher;
import com.mm.android.react.ImouReactActivity;

import lib.common.base.startup.process.ProcessInitializer;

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

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        new RnApplication().startup(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private StartModuleParams params(String appId) {
        StartModuleParams params = new StartModuleParams();
        params.moduleKey = appId;
        params.moduleName = "demo";
        return params;
    }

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

    @Test
    public void readyBundleOpensTheContainerWithTheModuleParams() throws Exception {
        File bundle = new File(app.getFilesDir(), "ready/main.jsbundle");
        bundle.getParentFile().mkdirs();
        bundle.createNewFile();
        BundleFileStore.putString(BundleDownloader.rootPath + "/" + "ready", bundle.getPath(), app);
        StartModuleParams params = params("ready");

        ReactLauncher.launch(activity, params);

        Intent started = waitForStart();
        assertEquals(ImouReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bundle.getPath(), started.getStringExtra("bundlePath"));
        assertEquals("demo", started.getStringExtra("moduleName"));
        assertEquals(String.valueOf(params), started.getStringExtra("extra_request_id"));
        ImouReactActivity page = Robolectric.buildActivity(ImouReactActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
    }

    /** RN-1: a module a page starts with common/startModule hands the result its container closes with back to that page. */
    @Test
    public void theStartingPageGetsTheResultTheContainerClosesWith() throws Exception {
        ProcessInitializer.getInstance().init(app, 0);
        File bundle = new File(app.getFilesDir(), "picker/main.jsbundle");
        bundle.getParentFile().mkdirs();
        bundle.createNewFile();
        BundleFileStore.putString(BundleDownloader.rootPath + "/" + "picker", bundle.getPath(), app);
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

        ActionHelper.doAction(activity, "exampleapp://common/startModule?moduleKey=picker&moduleName=demo", callback);
        ImouReactActivity page = Robolectric.buildActivity(ImouReactActivity.class, waitForStart()).setup().get();
        ActionHelper.doAction(page, "exampleapp://rn/setResult?result=Garden");
        page.finish();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Garden", results.get(results.size() - 1));
    }

    @Test
    public void newModuleIsDownloadedVerifiedAndThenStarted() throws Exception {
        final File zip = new File(app.getCacheDir(), "fresh.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.jsbundle"));
            out.write("fresh".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final String hash = FileHasher.getFileHash(zip.getPath());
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
                        return "fresh".equals(appId) ? url : "";
                    }

                    public String getHash() {
                        return hash;
                    }
                };
            }
        }, "LCHG_XAPP");

        ReactLauncher.launch(activity, params("unknown"));
        assertNull(waitForStart());

        ReactLauncher.launch(activity, params("fresh"));
        Intent started = waitForStart();
        server.stop(0);
        assertNotNull(started);
        assertEquals(BundleDownloader.filesDir + "/bundle/" + hash + "/main.jsbundle", started.getStringExtra("bundlePath"));
    }
}
