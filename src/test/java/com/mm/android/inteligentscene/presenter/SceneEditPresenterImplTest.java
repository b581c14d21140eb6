/*
 * Runs SceneEditPresenterImpl against a signed-in CloudSession with a recording view. The test
 * loads the scenes, checks they reach SceneCache, deletes one, and loads again to see that the
 * deletion held in the cloud. Screen records the last loaded result and the last deleted scene,
 * and waitFor runs the main looper until the expected field is set.
 */
package com.mm.android.inteligentscene.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.view.MixtureSceneView;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The scene overview presenter against the cloud stand-in: load the scenes, delete one. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditPresenterImplTest {
    private CloudSession session;
    private final Screen screen = new Screen();

    @Before
    public void start() throws Exception {
        // Each test starts its own session signed in with the demo account, and stop() ends it.
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        session.stop();
        // SceneCache is a process-wide singleton, so it is cleared after each test; otherwise the
        // next test could find this one's scenes and a ready cache before any load.
        SceneCache.getInstance().clear();
    }

    @Test
    public void loadsScenesIntoCacheAndDeletesOne() throws Exception {
        SceneEditPresenterImpl<Screen> presenter = new SceneEditPresenterImpl<>(screen);
        presenter.loadScenes(false);
        waitFor(() -> screen.loaded != null);
        assertTrue(SceneCache.getInstance().isReady());
        List<String> names = names(SceneCache.getInstance().getHomeList());
        assertTrue(names.toString(), names.contains("Leave home"));
        assertTrue("only the account's own scenes", !names.contains("Back home"));

        // The scene is picked by the index of its name, which works because names was built from
        // the same list in the same order.
        SceneInfo leave = SceneCache.getInstance().getHomeList().get(names.indexOf("Leave home"));
        presenter.deleteScene(leave);
        waitFor(() -> screen.deleted != null);
        assertEquals(leave.getId(), screen.deleted.getId());
        // The cache already lacks the deleted scene before any reload.
        assertTrue(!names(SceneCache.getInstance().getHomeList()).contains("Leave home"));

        // loaded is cleared first so the next wait sees the answer to the second load and not the
        // one still stored from the first.
        screen.loaded = null;
        presenter.loadScenes(false);
        waitFor(() -> screen.loaded != null);
        assertTrue("the stand-in kept the deletion", !names(SceneCache.getInstance().getHomeList()).contains("Leave home"));
    }

    private static List<String> names(List<SceneInfo> scenes) {
        List<String> names = new ArrayList<>();
        for (SceneInfo s : scenes) {
            names.add(s.getName());
        }
        return names;
    }

    /**
     * Up to 400 rounds of a 25 ms sleep and a main-looper idle, about 10 seconds, so the
     * presenter's callbacks can reach Screen.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the presenter", done.getAsBoolean());
    }

    /**
     * Records only what the test checks: showMixtureScene stores the loaded info after asserting
     * it is not null, and onMixtureSceneDeleted stores the deleted scene; the other callbacks do
     * nothing.
     */
    static class Screen implements MixtureSceneView {
        GetMixtureSenceInfo loaded;
        SceneInfo deleted;

        @Override public void onMixtureSceneDeleted(SceneInfo s) { deleted = s; }
        @Override public void onMixtureSceneStateChanged(SceneInfo s, boolean b) { }
        @Override public void reloadScenesOfType(String s) { }
        @Override public void onHomeSortSaved(boolean b) { }
        @Override public void showMixtureScene(GetMixtureSenceInfo info) { assertNotNull(info); loaded = info; }
        @Override public void showMixtureSceneLists(List<SceneInfo> a, List<SceneInfo> b, List<SceneInfo> c) { }
    }
}
