/*
 * Opens the recommended-scene detail page by its ARouter route with a SceneInfo template marked
 * LEAVING_ON, taps Done, and reads the result back through the SaaS provider. This test does not
 * use the rule from ScenePages. It starts and signs into a CloudSession itself in start(), and
 * stop() tears down the page, the session and SceneCache.
 */
package com.mm.android.inteligentscene.p_scenrecommendeddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * SCENE-5: the "leaving home" template, opened by its route as the scene page opens it and submitted,
 * stands at the stand-in as an automation that turns do-not-disturb off.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRecommendedDetailActivityTest {
    private CloudSession session;
    private ActivityController<SceneRecommendedDetailActivity> page;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        // Null when the test fails before building the page. Otherwise the page is destroyed and
        // the looper idled before the session stops.
        if (page != null) {
            page.pause().stop().destroy();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        session.stop();
        // Clears the SceneCache singleton so its scenes do not carry into the next test.
        SceneCache.getInstance().clear();
    }

    @Test
    public void theLeavingHomeTemplateIsSavedAsAnAutomation() throws Exception {
        SceneInfo template = new SceneInfo();
        template.setHomeType("LEAVING_ON");
        template.setSmartType("LEAVING_ON");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/inteligentscene/activity/SceneRecommendedDetailActivity")
                .withSerializable("RECOMMEND_SENCE_INFO", template).navigation(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(SceneRecommendedDetailActivity.class, started).setup();
        // The saved scene is looked up by the home_defense string, read from the page's own
        // resources.
        String name = page.get().getString(R.string.home_defense);
        page.get().findViewById(R.id.tv_complete).performClick();

        SceneInfo saved = null;
        // Polls up to 300 rounds of 25 ms, idling the main looper each time, until the page
        // finishes after saving.
        for (int i = 0; i < 300 && !page.get().isFinishing(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the page closes once saved", page.get().isFinishing());
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            // Keeps the last home-list scene with that name; an earlier match is overwritten by a
            // later one.
            saved = name.equals(scene.getName()) ? scene : saved;
        }
        assertEquals("auto", saved.getSmartType());
        assertEquals("USER", saved.getActionList().get(0).getEntityType());
        assertEquals("off", saved.getActionList().get(0).getProperties().get("DND"));
    }
}
