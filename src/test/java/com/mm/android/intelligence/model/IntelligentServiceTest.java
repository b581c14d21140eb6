/*
 * Calls IntelligentService.Companion.getMixtureCacheHomeList against a local CloudStandInServer
 * whose port is chosen when it starts. The test checks that a request signed with a wrong password
 * hash reaches onFailure. start() signs in with the right hash, and the test replaces it before
 * load() runs. load() then runs the main looper until a callback sets done, and the server is
 * stopped after each test.
 */
package com.mm.android.intelligence.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.api.GetMixtureCacheHomeList;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import common.http.api.async.callback.ApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The smart-scene strip's list call (iot.smart.GetMixtureCacheHomeList) through IntelligentService, against
 * the cloud stand-in on 127.0.0.1: a refused signature ends in onFailure. The strip itself (HOME-6) is
 * driven from the home screen in DeviceHomeFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServiceTest {
    private CloudStandInServer server;
    private DeviceApi api;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes in as the lowercase hex SHA-256 of the plain text, after a single
        // backslash joins account and the e-mail.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRefusedSignatureEndsInOnFailure() throws Exception {
        // Replacing the hash after setUp leaves the server and account as they were, so the
        // password hash is the only difference from a signed-in call.
        api.setAuth("account\\demo@example.com", sha256("wrong"));

        Result<GetMixtureCacheHomeList.ResponseData> result = load();

        // A set error means onFailure ran; done alone would also be true after onSuccess.
        assertTrue(result.error != null);
    }

    private Result<GetMixtureCacheHomeList.ResponseData> load() throws InterruptedException {
        // result is final so the anonymous callback can write to it, and each callback sets value
        // or error before setting done.
        final Result<GetMixtureCacheHomeList.ResponseData> result = new Result<>();
        IntelligentService.Companion.getMixtureCacheHomeList("off", new ApiCallback<GetMixtureCacheHomeList.ResponseData>() {
            @Override
            public void onSuccess(GetMixtureCacheHomeList.ResponseData data) {
                result.value = data;
                result.done = true;
            }

            @Override
            public void onFailure(Exception e) {
                result.error = e;
                result.done = true;
            }
        });
        // the request runs on the IO dispatcher and answers on the main looper
        for (int i = 0; i < 200 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(result.done);
        return result;
    }

    /**
     * done is volatile and written last in each callback, so once the polling thread sees it true
     * it also sees the value or error written before it.
     */
    private static class Result<T> {
        volatile boolean done;
        T value;
        Exception error;
    }

    /**
     * Gives the same 64-character lowercase hex SHA-256 that setAuth is passed for the demo
     * account's password.
     */
    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        for (byte b : hash) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
