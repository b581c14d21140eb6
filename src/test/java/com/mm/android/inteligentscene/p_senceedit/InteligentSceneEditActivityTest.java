package com.mm.android.inteligentscene.p_senceedit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.intelligence.model.SmartSceneConstants;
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

import java.util.HashMap;

/** SCENE-2: the editor refuses a scene without a name and saves a named one to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneEditActivityTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        session.stop();
        SceneCache.getInstance().clear();
    }

    @Test
    public void aNamedSceneWithAnActionIsSavedAndOneWithoutANameIsNot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteligentSceneEditActivity.class).putExtra("SCENE_EDIT_MODE", "scene");
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class, intent).setup().get();

        HashMap<String, String> state = new HashMap<>();
        state.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOffKey());
        editor.onActivityResult(10001, 1001, new Intent().putExtra("state", state));
        TextView complete = editor.findViewById(R.id.tv_complete);
        assertFalse("no name, no save", complete.isEnabled());

        ((TextView) editor.findViewById(R.id.edit_scene_name_content)).setText("Movie night");
        editor.updateCompleteButtonState();
        assertTrue(complete.isEnabled());
        complete.performClick();

        boolean saved = false;
        for (int i = 0; i < 400 && !saved; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            saved = editor.isFinishing();
        }
        boolean listed = false;
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            listed |= "Movie night".equals(scene.getName());
        }
        assertTrue("the stand-in holds the new scene", listed);
    }
}
