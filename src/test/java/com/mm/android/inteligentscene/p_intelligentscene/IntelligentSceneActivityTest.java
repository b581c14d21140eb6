/*
 * Checks that the scene page's ARouter route leads to IntelligentSceneActivity and that, under the
 * ScenePages.signedIn rule, its home list fills with the account's scenes. A plain Activity opens
 * the route so the started intent can be captured and built into the page by hand.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.adapter.SceneListAdapter;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** SCENE-1: the scene page, opened by its route, lists the account's scenes from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentSceneActivityTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void theRouteOpensThePageListingTheAccountsScenes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/inteligentscene/activity/IntelligentSceneActivity").navigation(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(IntelligentSceneActivity.class.getName(), started.getComponent().getClassName());

        IntelligentSceneActivity page = Robolectric.buildActivity(IntelligentSceneActivity.class, started).setup().get();
        // The lookup is repeated inside the poll because the list or its adapter may not exist
        // until the page's load finishes. Any count above zero ends the wait.
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.show_on_home_recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView home = page.findViewById(R.id.show_on_home_recycler_view);
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data rather than row views, so no layout pass is needed.
        // Both expected scenes must be present, in any order, and the failure message prints the
        // list found.
        for (SceneInfo scene : ((SceneListAdapter<?>) home.getAdapter()).getData()) {
            names.add(scene.getName());
        }
        assertTrue(names.toString(), names.contains("Leave home") && names.contains("Night"));
    }

    /**
     * Polls at most 400 times, with a 25 ms sleep and a main-looper idle each round, then asserts
     * once more.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.getAsBoolean());
    }
}
