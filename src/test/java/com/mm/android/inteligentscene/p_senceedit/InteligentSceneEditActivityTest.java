package com.mm.android.inteligentscene.p_senceedit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_notdisturb.SceneNotDisturbActivity;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * SCENE-2: a manual scene started from the scene page's "+" gets its action from the editor's action
 * dialog; the editor refuses it without a name and saves the named one to the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneEditActivityTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void aNamedSceneWithAnActionIsSavedAndOneWithoutANameIsNot() throws Exception {
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                ScenePages.startNewScene(0)).setup().get();

        editor.findViewById(R.id.edit_scene_add_action_layout).performClick();
        ScenePages.tapDialogRow(editor, "AddActionDialog", 1);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        SceneNotDisturbActivity<?> notDisturb = Robolectric.buildActivity(SceneNotDisturbActivity.class, started.intent).setup().get();
        notDisturb.findViewById(R.id.tv_complete).performClick();
        ScenePages.handBack(notDisturb, editor, started);
        TextView complete = editor.findViewById(R.id.tv_complete);
        assertFalse("no name, no save", complete.isEnabled());

        editor.findViewById(R.id.edit_scene_name_content).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ModfySenceNameDialog name = (ModfySenceNameDialog) editor.getSupportFragmentManager().findFragmentByTag("UploadDeviceLogDialog");
        ((EditText) name.getView().findViewById(R.id.scene_edit_modify_name_input)).setText("Movie night");
        name.getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(complete.isEnabled());
        complete.performClick();

        for (int i = 0; i < 400 && !editor.isFinishing(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        boolean listed = false;
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            listed |= "Movie night".equals(scene.getName()) && scene.getActionList().size() == 1;
        }
        assertTrue("the stand-in holds the new scene with its action", listed);
    }
}
