/*
 * Follows the do-not-disturb action from the scene editor's add-action dialog, through
 * SceneNotDisturbActivity, and back under the ScenePages.signedIn rule. The editor is built from
 * ScenePages.startNewScene(0). Row 1 of AddActionDialog starts the page for a result, and
 * ScenePages.handBack receives the page, the editor and that request. The test then checks the
 * action list and checks that the same dialog row starts nothing a second time.
 */
package com.mm.android.inteligentscene.p_notdisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * SCENE-4: the editor's action dialog opens the do-not-disturb page; the state picked there comes
 * back as the scene's one do-not-disturb action, after which the dialog offers no second one.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneNotDisturbActivityTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void switchingOffComesBackToTheEditorAsItsOneDoNotDisturbAction() {
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                ScenePages.startNewScene(0)).setup().get();
        editor.findViewById(R.id.edit_scene_add_action_layout).performClick();
        ScenePages.tapDialogRow(editor, "AddActionDialog", 1);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        // The start must be for a result with request code 10001. The same request is passed to
        // handBack below.
        assertEquals(10001, started.requestCode);

        SceneNotDisturbActivity<?> page = Robolectric.buildActivity(SceneNotDisturbActivity.class, started.intent).setup().get();
        // Picks the switched-off state, then Done completes the page.
        page.findViewById(R.id.close_not_disturb_layout).performClick();
        page.findViewById(R.id.tv_complete).performClick();
        ScenePages.handBack(page, editor, started);

        RecyclerView actions = editor.findViewById(R.id.edit_scene_action_list);
        // Lays the action list out at a fixed size so row 0 is bound and its text can be read.
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 1080, 1920);
        assertEquals(1, actions.getAdapter().getItemCount());
        assertEquals(editor.getString(R.string.smart_scene_tips_reveive_push_noti),
                ((TextView) actions.getChildAt(0).findViewById(R.id.action_not_disturb_content)).getText().toString());

        // Empties Robolectric's queue of recorded starts, so the null check below sees only what
        // the second tap starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        editor.findViewById(R.id.edit_scene_add_action_layout).performClick();
        ScenePages.tapDialogRow(editor, "AddActionDialog", 1);
        assertNull("a second do-not-disturb action is not offered", Shadows.shadowOf(editor).getNextStartedActivityForResult());
    }
}
