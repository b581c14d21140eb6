package com.mm.android.inteligentscene.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.cache.SceneRepository;
import com.mm.android.inteligentscene.view.SceneConditionView;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

/** SCENE-2: saving a new manual scene through ScenePresenter creates it in the cloud and hands its id to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ScenePresenterTest {
    private CloudStandInServer server;
    private DeviceApi api;
    private final Screen screen = new Screen();

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // The port returned by start, not the 0 passed in, is the one the provider is pointed at.
        int port = server.start(0);
        // ARouter is initialised on the test application before ProviderLocator is used to get the
        // provider.
        ARouter.init(RuntimeEnvironment.getApplication());
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes in as the lowercase hex SHA-256 of the plain text; the Java literal
        // holds a single backslash between account and the e-mail.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSavedSceneJoinsTheHomeList() throws Exception {
        // An empty action list is enough for this save.
        new ScenePresenter<Screen, SceneRepository>(screen).addScene("Movie", "smart_mode_custom_movie", new ArrayList<ActionInfo>());

        waitFor(() -> screen.savedId != null);
        // The id must be positive, and the listing below must show a scene with that id and the
        // name Movie.
        assertTrue(screen.savedId > 0);
        boolean listed = false;
        for (SceneInfo scene : api.getMixtureScenes(15000).getHomeList()) {
            // |= keeps listed true once any scene matches, so the order of the home list does not
            // matter.
            listed |= scene.getId() == screen.savedId && "Movie".equals(scene.getName());
        }
        assertTrue(listed);
    }

    @Test
    public void aRefusedSaveLeavesTheScreenOpen() throws Exception {
        // Only the password hash changes from setUp, and the test expects the save to fail because
        // of it.
        api.setAuth("account\\demo@example.com", sha256("wrong"));

        new ScenePresenter<Screen, SceneRepository>(screen).addScene("Movie", "smart_mode_custom_movie", new ArrayList<ActionInfo>());

        // dismissProgressDialog marks the end of the attempt, and savedId is checked only after
        // it, so a late onSceneAdded cannot slip past.
        waitFor(() -> screen.loadingDone);
        assertEquals(null, screen.savedId);
    }

    private static class Screen implements SceneConditionView {
        /**
         * Both fields are volatile so that a write from a callback thread is seen by the polling
         * loop.
         */
        volatile Long savedId;
        volatile boolean loadingDone;

        @Override
        public void onSceneAdded(long sceneId) {
            savedId = sceneId;
        }

        @Override
        public void dismissProgressDialog() {
            loadingDone = true;
        }

        @Override
        public void onAutomationAdded(long sceneId) {
        }

        @Override
        public void showConditionDetail(String smartType, ConditionInfo condition, SceneDeviceInfo deviceInfo, SceneInfo sceneInfo, String apId) {
        }

        @Override
        public void onSceneUpdated(boolean tookEffect) {
        }

        @Override
        public void onAutomationUpdated(boolean tookEffect) {
        }
    }

    private interface Done {
        boolean check();
    }

    /**
     * Idles the main looper before each 25 ms sleep, up to 600 times or about 15 seconds, then
     * fails the test if the check still does not hold.
     */
    private static void waitFor(Done done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.check(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.check());
    }

    /**
     * Hex-encodes the SHA-256 digest of the UTF-8 text. %02x prints each byte as two lowercase
     * digits, a negative byte as its unsigned value, giving 64 characters.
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
