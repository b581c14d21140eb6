/*
 * Exercises the scene page's second ViewPager tab, which lists group controls, under the rule from
 * ScenePages.signedIn. openGroupTab opens the page by its ARouter route and waits for rows. One
 * test taps the single listed group and checks the settings intent. The other creates a group
 * through the settings page, device picker and name dialog, reopens the tab, and checks that the
 * group's switch writes a switch-on property for each lamp on ScenePages.server(). Robolectric
 * only records started activities, so each next page is built by hand from the recorded intent.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_senceedit.GroupControlSelectDeviceActivity;
import com.mm.android.inteligentscene.p_senceedit.GroupControlSettingsActivity;
import com.mm.android.inteligentscene.p_senceedit.ModfySenceNameDialog;
import com.mm.android.mobilecommon.entity.GroupControlInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * SCENE-9: the scene page's group control tab lists the account's group controls from the cloud stand-in and opens
 * one; a group made there is listed and switches its lamps.
 */
@RunWith(RobolectricTestRunner.class)
public class InteligentSeceneGroupFragmentTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void listsGroupsAndOpensTheSettings() throws Exception {
        IntelligentSceneActivity host = openGroupTab();
        RecyclerView list = host.findViewById(R.id.scene_group_data_recycler_view);
        assertEquals("only the account's own groups", 1, list.getAdapter().getItemCount());
        assertEquals("Porch lamps", ((TextView) list.getChildAt(0).findViewById(R.id.sence_group_name)).getText().toString());

        // The tap records an intent rather than opening a page. Its group_control_info extra
        // carries the tapped group, whose id is 7001.
        list.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GroupControlSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7001L, (long) ((GroupControlInfo) next.getSerializableExtra("group_control_info")).getGroupControlId());
    }

    /** SCENE-9: '+' → the lamps → a name → Done makes a group that the tab lists; its switch turns its lamps on. */
    @Test
    public void aGroupMadeThereIsListedAndItsSwitchTurnsItsLamps() throws Exception {
        IntelligentSceneActivity host = openGroupTab();
        host.findViewById(R.id.title_edit).performClick();
        // The title bar's edit button starts GroupControlSettingsActivity, and the recorded intent
        // is built into a live activity so the flow can continue inside it.
        GroupControlSettingsActivity settings = Robolectric.buildActivity(GroupControlSettingsActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.add_device_tv).performClick();
        // The add button starts the device picker for a result. The request is kept so it can go
        // to ScenePages.handBack along with the picker and the settings page.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        GroupControlSelectDeviceActivity lamps = Robolectric.buildActivity(GroupControlSelectDeviceActivity.class, pick.intent).setup().get();
        RecyclerView rows = lamps.findViewById(R.id.device_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Selects both listed lamps, which is why the new group later switches two devices.
        lamps.findViewById(R.id.device_all_selector).performClick();
        lamps.findViewById(R.id.tv_ok).performClick();
        ScenePages.handBack(lamps, settings, pick);
        settings.findViewById(R.id.group_control_name_layout).performClick();
        // The name row shows its dialog through a fragment transaction that runs only once the
        // main looper idles, so the fragment is looked up after this.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ModfySenceNameDialog name = (ModfySenceNameDialog) settings.getSupportFragmentManager().findFragmentByTag("UploadDeviceLogDialog");
        ((EditText) name.getView().findViewById(R.id.scene_edit_modify_name_input)).setText("Hall lights");
        name.getView().findViewById(R.id.tv_confirm).performClick();
        settings.findViewById(R.id.tv_complete).performClick();
        // Done saves the group. The page finishing marks the save as done before the tab is
        // reopened.
        waitFor(settings::isFinishing);

        // A fresh scene page reloads the groups. The new group comes after Porch lamps, so it is
        // row 1 once the count reaches 2.
        RecyclerView list = openGroupTab().findViewById(R.id.scene_group_data_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View made = list.getChildAt(1);
        assertEquals("Hall lights", ((TextView) made.findViewById(R.id.sence_group_name)).getText().toString());
        made.findViewById(R.id.sence_group_btn).performClick();
        // Each lamp's write is stored under its id with a trailing slash. Each lamp is polled
        // separately, because the writes arrive asynchronously.
        for (String lamp : new String[]{"IOT0000EEE0005/", "IOT0000FFF0006/"}) {
            waitFor(() -> ScenePages.server().stored("iot.control.Properties", lamp) != null);
            assertEquals("{\"switch\":1}", ScenePages.server().stored("iot.control.Properties", lamp).getAsJsonObject().get("properties").toString());
        }
    }

    /** The scene page, opened by its route, on its group control tab once the cloud's groups are listed. */
    private static IntelligentSceneActivity openGroupTab() throws InterruptedException {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // ARouter needs a context to start from. A bare Activity serves as the opener, and its
        // recorded intent is what the scene page is built from.
        ARouter.getInstance().build("/inteligentscene/activity/IntelligentSceneActivity").navigation(opener);
        IntelligentSceneActivity host = Robolectric.buildActivity(IntelligentSceneActivity.class,
                Shadows.shadowOf(opener).getNextStartedActivity()).setup().get();
        // the user swipes to the group control tab
        ((ViewPager) host.findViewById(R.id.comment)).setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.scene_group_data_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return host;
    }

    /**
     * Up to 400 rounds of 25 ms, 10 s of sleep in all, each followed by an idle of the main
     * looper.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.getAsBoolean());
    }
}
