/*
 * Drives the scene editor end to end under Robolectric and checks what the cloud saved. Each test
 * builds an activity from an intent, clicks its views, and takes the next activity it started for
 * a result. It then builds that activity from the same intent. Finally it reads the scene list
 * back from the SaaS provider. Recycler views are measured and laid out to 1080×1920 by hand
 * before any row is clicked. All four tests share the helpers rename, cloudHas and waitFor, and
 * waitFor runs the main looper so asynchronous saves and loads can finish.
 */
package com.mm.android.inteligentscene.p_senceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.adapter.SceneListAdapter;
import com.mm.android.inteligentscene.p_intelligentscene.IntelligentSceneActivity;
import com.mm.android.inteligentscene.p_notdisturb.SceneNotDisturbActivity;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddSmartSceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * SCENE-2: a manual scene started from the scene page's "+" gets its action from the editor's action
 * dialog; the editor refuses it without a name and saves the named one to the cloud stand-in, and the scene page
 * lists it as a scene and reopens it in the editor, whose new name reaches the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class InteligentSceneEditActivityTest {
    /**
     * JUnit runs this ExternalResource around every test method, so each test starts signed in to
     * the cloud that ScenePages.signedIn() prepares and has it torn down afterwards.
     */
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void aNamedSceneWithAnActionIsSavedAndOneWithoutANameIsNot() throws Exception {
        // setup() takes the editor through create, start, resume and visible, so its views can be
        // clicked as soon as get() returns.
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                ScenePages.startNewScene(0)).setup().get();

        editor.findViewById(R.id.edit_scene_add_action_layout).performClick();
        // Row 1 of the action dialog is the entry the next lines expect to have started
        // SceneNotDisturbActivity for a result.
        ScenePages.tapDialogRow(editor, "AddActionDialog", 1);
        // The shadow hands out started-for-result requests one at a time, so this must be read
        // before anything else is started from the editor.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        SceneNotDisturbActivity<?> notDisturb = Robolectric.buildActivity(SceneNotDisturbActivity.class, started.intent).setup().get();
        // The page's complete is tapped first so it has finished with its outcome when
        // ScenePages.handBack passes it to the editor under the request captured above.
        notDisturb.findViewById(R.id.tv_complete).performClick();
        ScenePages.handBack(notDisturb, editor, started);
        TextView complete = editor.findViewById(R.id.tv_complete);
        // The scene has an action but still no name, so the save button must stay disabled; the
        // rename below is what enables it.
        assertFalse("no name, no save", complete.isEnabled());

        rename(editor, "Movie night");
        assertTrue(complete.isEnabled());
        complete.performClick();

        // The save is asynchronous, so the test polls isFinishing and only then queries the cloud.
        waitFor(editor::isFinishing);
        assertTrue("the stand-in holds the new scene with its action", cloudHas("Movie night"));

        // the scene page lists it as a scene and reopens it in the editor, where a new name is saved
        IntelligentSceneActivity page = Robolectric.buildActivity(IntelligentSceneActivity.class).setup().get();
        RecyclerView home = page.findViewById(R.id.show_on_home_recycler_view);
        // The scene page loads its list asynchronously; once three rows are there, position 2 is
        // read as the scene just made.
        waitFor(() -> home.getAdapter().getItemCount() == 3);
        SceneInfo made = ((SceneListAdapter<?>) home.getAdapter()).getData().get(2);
        assertEquals("scene", made.getSmartType());
        // Without an explicit measure and layout the RecyclerView creates no view holders under
        // Robolectric, and findViewHolderForAdapterPosition would return null.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        // Tapping the row makes the scene page start the editor for a result, and the intent read
        // from the page's shadow carries the scene into the second editor.
        home.findViewHolderForAdapterPosition(2).itemView.performClick();
        editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                Shadows.shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        rename(editor, "Film night");
        editor.findViewById(R.id.tv_complete).performClick();
        // cloudHas also requires exactly one action, so this passes only if the renamed scene kept
        // its action through the second save.
        waitFor(() -> cloudHas("Film night"));
    }

    @Test
    public void theIconTappedInTheIconDialogIsSaved() throws Exception {
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                ScenePages.startNewScene(0)).setup().get();
        // The same set-up as the first test gives the scene one do-not-disturb action and a name
        // before its icon is changed.
        editor.findViewById(R.id.edit_scene_add_action_layout).performClick();
        ScenePages.tapDialogRow(editor, "AddActionDialog", 1);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        SceneNotDisturbActivity<?> notDisturb = Robolectric.buildActivity(SceneNotDisturbActivity.class, started.intent).setup().get();
        notDisturb.findViewById(R.id.tv_complete).performClick();
        ScenePages.handBack(notDisturb, editor, started);
        rename(editor, "Welcome");

        editor.findViewById(R.id.edit_scene_icon_iv).performClick();
        // Showing the icon dialog is a fragment transaction queued on the main looper, and idling
        // runs it so findFragmentByTag below can find the dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AddIconDialog icons = (AddIconDialog) editor.getSupportFragmentManager().findFragmentByTag("AddIconDialog");
        RecyclerView grid = icons.getView().findViewById(R.id.rcv_icon_list);
        // The icon grid needs the same explicit measure and layout before its first view holder
        // exists to be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // the grid's first icon is the home one
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        editor.findViewById(R.id.tv_complete).performClick();

        waitFor(editor::isFinishing);
        String picture = null;
        // The loop keeps the picture of the last home-list scene named Welcome; if none matches,
        // picture stays null and the assertion fails.
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            if ("Welcome".equals(scene.getName())) {
                picture = scene.getPicture();
            }
        }
        assertEquals("smart_mode_home", picture);
    }

    @Test
    public void aTimerSavedWestOfUtcKeepsItsDay() throws Exception {
        // The JVM default zone is saved here and restored in the finally block, so the Bogota zone
        // cannot leak into later tests in the same process.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        try {
            // the cloud's timer of Tuesday 00:00 UTC is Monday 19:00 in Bogota
            ConditionInfo timer = new ConditionInfo();
            timer.setEntityType("TIMING");
            HashMap<String, String> cron = new HashMap<>();
            // The fields are seconds, minutes, hours, day of month, month and day of week; "?"
            // leaves the day of month open so the day of week decides.
            cron.put("cron", "0 0 0 ? * TUE");
            timer.setProperties(cron);
            ActionInfo dnd = new ActionInfo();
            dnd.setEntityId("");
            dnd.setEntityType("USER");
            HashMap<String, String> off = new HashMap<>();
            // The action is a USER action with an empty entity id that sets the helper's DND key
            // to its off value.
            off.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOffKey());
            dnd.setProperties(off);
            AddAutomationRequestInfo request = new AddAutomationRequestInfo();
            request.setName("Evening");
            request.setPicture("smart_mode_time");
            request.setConditionList(new ArrayList<>(Collections.singletonList(timer)));
            request.setActionList(new ArrayList<>(Collections.singletonList(dnd)));
            // addAutomation returns the new scene's id, which is used below both to find its row
            // on the scene page and to pick it out of the saved list.
            long id = ProviderLocator.getSmartSceneProvider().addAutomation(request, 15000);

            // opened from the scene page and saved unchanged
            IntelligentSceneActivity page = Robolectric.buildActivity(IntelligentSceneActivity.class).setup().get();
            RecyclerView home = page.findViewById(R.id.show_on_home_recycler_view);
            waitFor(() -> home.getAdapter().getItemCount() == 3);
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 1920);
            List<SceneInfo> shown = ((SceneListAdapter<?>) home.getAdapter()).getData();
            // The row is looked up by the returned id instead of by a fixed position.
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).getId() == id) {
                    home.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
            InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                    Shadows.shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
            // Complete is tapped with nothing changed, so the assertion below checks that loading
            // and saving the timer in a zone west of UTC keeps the cron as it was sent.
            editor.findViewById(R.id.tv_complete).performClick();

            waitFor(editor::isFinishing);
            String saved = null;
            for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
                if (scene.getId() == id) {
                    saved = scene.getConditionList().get(0).getProperties().get("cron");
                }
            }
            assertEquals("0 0 0 ? * TUE", saved);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aChipTakenOffOneActionLeavesTheOthers() throws Exception {
        AddSmartSceneInfo request = new AddSmartSceneInfo();
        request.setName("Cameras");
        request.setPicture("smart_mode_away");
        // The first camera has one property and the second has two, so taking off the first
        // camera's only chip empties that action while the second keeps both of its properties.
        request.setActionList(new ArrayList<>(Arrays.asList(
                cameraAction("4K0000AAA0001", "motionDetect", "on"),
                cameraAction("4K0000BBB0002", "motionDetect", "off", "closeCamera", "on"))));
        long id = ProviderLocator.getSmartSceneProvider().addSmartScene(request, 15000);

        IntelligentSceneActivity page = Robolectric.buildActivity(IntelligentSceneActivity.class).setup().get();
        RecyclerView home = page.findViewById(R.id.show_on_home_recycler_view);
        waitFor(() -> home.getAdapter().getItemCount() == 3);
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        home.findViewHolderForAdapterPosition(2).itemView.performClick();
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class,
                Shadows.shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        // the first camera's only chip
        RecyclerView actions = editor.findViewById(R.id.edit_scene_action_list);
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 1080, 1920);
        ((ViewGroup) actions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_action_list)).getChildAt(0).performClick();
        editor.findViewById(R.id.tv_complete).performClick();

        waitFor(editor::isFinishing);
        List<ActionInfo> saved = null;
        for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
            if (scene.getId() == id) {
                saved = scene.getActionList();
            }
        }
        // One saved action shows that the emptied first action was dropped rather than saved with
        // no properties.
        assertEquals(1, saved.size());
        assertEquals("4K0000BBB0002", saved.get(0).getEntityId());
        // Both of the second camera's properties must still be there, so removing a chip elsewhere
        // touched only its own action.
        assertEquals(2, saved.get(0).getProperties().size());
    }

    /**
     * Builds a DEVICE action for the device id from alternating key, value arguments; for example
     * "motionDetect", "off", "closeCamera", "on" gives two properties. An odd count throws
     * ArrayIndexOutOfBoundsException when the last key reaches for its value.
     */
    private static ActionInfo cameraAction(String deviceId, String... keysAndValues) {
        ActionInfo action = new ActionInfo();
        action.setEntityId(deviceId);
        action.setEntityType("DEVICE");
        HashMap<String, String> properties = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        action.setProperties(properties);
        return action;
    }

    /**
     * Opens the name dialog from the name row, types the new name and confirms it. idle() runs the
     * queued fragment transaction first, or the dialog, looked up under the tag
     * "UploadDeviceLogDialog", would not be found yet.
     */
    private static void rename(InteligentSceneEditActivity<?> editor, String newName) {
        editor.findViewById(R.id.edit_scene_name_content).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ModfySenceNameDialog name = (ModfySenceNameDialog) editor.getSupportFragmentManager().findFragmentByTag("UploadDeviceLogDialog");
        ((EditText) name.getView().findViewById(R.id.scene_edit_modify_name_input)).setText(newName);
        name.getView().findViewById(R.id.tv_confirm).performClick();
    }

    /** Whether the cloud stand-in holds a scene of the name with one action. */
    private static boolean cloudHas(String name) {
        // Any exception from the listing call is rethrown as an AssertionError, so a failed call
        // fails the test instead of reading as false. This also lets the method run inside
        // waitFor's BooleanSupplier, which cannot throw checked exceptions.
        try {
            for (SceneInfo scene : ProviderLocator.getSaasProvider().getMixtureScenes(15000).getHomeList()) {
                if (name.equals(scene.getName()) && scene.getActionList().size() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /**
     * Checks the condition up to 400 times, about 10 seconds in all, with a 25 ms sleep and a
     * main-looper idle each round. The idle lets callbacks posted to the main thread run while the
     * test thread waits, and the final assertTrue fails the test if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
