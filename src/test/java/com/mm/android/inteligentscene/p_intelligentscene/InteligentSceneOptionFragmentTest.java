/*
 * Drives the scene page in Robolectric against a CloudSession that each test starts and signs
 * into, and checks the edit mode's option fragment. One test takes the second scene off the home
 * list in edit mode, then reads the saved lists back from the SaaS provider. The other presses
 * back while in edit mode. Both tests wait on the SceneCache singleton and the main looper through
 * waitFor.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** SCENE-6: an automation taken off the home page in the scene page's edit mode and saved is hidden at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneOptionFragmentTest {
    private CloudSession session;
    private ActivityController<IntelligentSceneActivity> page;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        // Set only once a test has built the page. Destroying it and idling the main looper lets
        // its teardown work run before the session below stops.
        if (page != null) {
            page.pause().stop().destroy();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        session.stop();
        // SceneCache is a singleton that outlives the test, so clearing it keeps one test's two
        // home scenes from meeting the next test's size check early.
        SceneCache.getInstance().clear();
    }

    @Test
    public void anAutomationTakenOffTheHomePageIsHidden() throws Exception {
        page = Robolectric.buildActivity(IntelligentSceneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneActivity.class)).setup();
        // Waits until the page's load has filled the cache with two home scenes, so the edit view
        // opened below starts with both.
        waitFor(() -> SceneCache.getInstance().getHomeList().size() == 2);
        page.get().findViewById(R.id.edit).performClick();
        waitFor(() -> page.get().optionFragment != null && page.get().optionFragment.getView() != null);
        View options = page.get().optionFragment.getView();
        RecyclerView home = options.findViewById(R.id.show_on_home_recycler_view);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 2);
        // Forces a layout pass at a fixed 1080×1920 size so both rows are bound as child views and
        // getChildAt(1) returns the second one.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        home.getChildAt(1).findViewById(R.id.automatic_item_move_iv).performClick();
        options.findViewById(R.id.tv_complete).performClick();

        // Polls the provider until the home list holds exactly one scene. The auto-list check then
        // shows the removed scene is still kept among the automations.
        waitFor(() -> names(cloud().getHomeList()).equals("[Leave home]"));
        assertEquals("[Night]", names(cloud().getAutoList()));
    }

    @Test
    public void backInEditModeReturnsToTheScenes() throws Exception {
        page = Robolectric.buildActivity(IntelligentSceneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneActivity.class)).setup();
        waitFor(() -> SceneCache.getInstance().getHomeList().size() == 2);
        page.get().findViewById(R.id.edit).performClick();
        waitFor(() -> page.get().optionFragment != null && page.get().optionFragment.getView() != null);

        page.get().onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse("the scene page stays open", page.get().isFinishing());
        assertEquals(View.GONE, page.get().findViewById(R.id.editcomment).getVisibility());
    }

    /**
     * Reads the scene lists fresh from the SaaS provider. Any exception yields an empty
     * GetMixtureSenceInfo, so a failed read returns instead of throwing out of a waitFor poll.
     */
    private static GetMixtureSenceInfo cloud() {
        try {
            return ProviderLocator.getSaasProvider().getMixtureScenes(15000);
        } catch (Exception e) {
            return new GetMixtureSenceInfo();
        }
    }

    private static String names(List<SceneInfo> scenes) {
        List<String> names = new ArrayList<>();
        for (SceneInfo scene : scenes) {
            names.add(scene.getName());
        }
        return names.toString();
    }

    /**
     * Idles the main looper between checks, up to 300 rounds of 25 ms (about 7.5 s of sleep), then
     * fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
