/*
 * Starts a CloudStandInServer from a JSON data file and points the SaaS provider at it with signed
 * credentials. It then calls SceneRepository's rename and delete and reads the scene list back
 * through IntelligentService. Repository results arrive as Handler messages on the main looper.
 * run() therefore hands the call a main-thread Handler and polls until a copy of the message is
 * captured, and list() does the same with an ApiCallback. A third test replaces the password hash
 * and expects a reply whose what is not 1.
 */
package com.mm.android.inteligentscene.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.api.GetMixtureCacheHomeList;
import com.mm.android.intelligence.model.IntelligentService;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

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
import java.util.List;

/** SCENE-1/2: rename and remove a scene through SceneRepository against the cloud stand-in, then list again. */
@RunWith(RobolectricTestRunner.class)
public class SceneRepositoryTest {
    private CloudStandInServer server;
    private DeviceApi api;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The credential pairs the account name, prefixed with "account\", with the lowercase hex
        // SHA-256 of the password built by sha256.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRenamedSceneListsUnderItsNewName() throws Exception {
        Message reply = run(h -> new SceneRepository().renameScene(9001, "Away", h));

        // A what of 1 is the success reply; for a rename, obj carries Boolean.TRUE.
        assertEquals(1, reply.what);
        assertEquals(Boolean.TRUE, reply.obj);
        List<SceneInfo> scenes = list();
        // The list keeps its order: scene 9001 comes first under its new name, and the other scene
        // keeps "Night".
        assertEquals("Away", scenes.get(0).getName());
        assertEquals("Night", scenes.get(1).getName());
    }

    @Test
    public void aDeletedSceneLeavesTheList() throws Exception {
        Message reply = run(h -> new SceneRepository().deleteScene(9002, h));

        assertEquals(1, reply.what);
        List<SceneInfo> scenes = list();
        assertEquals(1, scenes.size());
        // After 9002 is deleted, only scene 9001 remains.
        assertEquals(9001, scenes.get(0).getId());
    }

    @Test
    public void aRefusedSignatureReportsFailure() throws Exception {
        // Overwrites the hash set in start(), so every later request in this test is signed with a
        // hash the server refuses.
        api.setAuth("account\\demo@example.com", sha256("wrong"));

        Message reply = run(h -> new SceneRepository().renameScene(9001, "Away", h));

        // Only non-success is asserted; no particular failure code is pinned.
        assertTrue(reply.what != 1);
    }

    private interface Call {
        void send(Handler handler);
    }

    private Message run(Call call) throws InterruptedException {
        final Message[] got = new Message[1];
        call.send(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        }));
        waitFor(() -> got[0] != null);
        return got[0];
    }

    private List<SceneInfo> list() throws InterruptedException {
        final Object[] got = new Object[1];
        IntelligentService.Companion.getMixtureCacheHomeList("off", new ApiCallback<GetMixtureCacheHomeList.ResponseData>() {
            @Override
            public void onSuccess(GetMixtureCacheHomeList.ResponseData data) {
                got[0] = data;
            }

            @Override
            public void onFailure(Exception e) {
                got[0] = e;
            }
        });
        waitFor(() -> got[0] != null);
        // On failure got[0] holds the exception, so this assertion stops the test before the cast
        // below.
        assertTrue(got[0] instanceof GetMixtureCacheHomeList.ResponseData);
        List<SceneInfo> scenes = ((GetMixtureCacheHomeList.ResponseData) got[0]).getHomeList();
        assertNotNull(scenes);
        return scenes;
    }

    private interface Done {
        boolean check();
    }

    private static void waitFor(Done done) throws InterruptedException {
        // Up to 600 rounds of 25 ms, about 15 s. Each round runs main-looper work so the handler's
        // message or the callback can be delivered.
        for (int i = 0; i < 600 && !done.check(); i++) {
            System.gc(); // the handler made for one call lives in its task alone: a collection must not lose the answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.check());
    }

    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        // "%02x" turns each of the 32 digest bytes into two lowercase hex digits, keeping the
        // leading zero (0x0a becomes "0a"), for 64 characters in all.
        for (byte b : hash) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
