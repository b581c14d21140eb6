package com.mm.android.devicemodule.devicemainpage.p_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SceneModeSettingFragment;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * DEV-15: a hub is armed Away from the arm page after the user confirms. DEV-16: what Away arms is
 * kept on the cloud stand-in per mode and shown again; the hub mode page leads there.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayModeTest {
    private final StandInDevice standIn = new StandInDevice();
    /**
     * The loaded hub, edited in start and handed to every page as its DEVICE_INFO extra.
     */
    private DHDevice hub;

    @Before
    public void start() throws Exception {
        standIn.startFamilyDevice(StandInDevice.HUB_ID);
        hub = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.HUB_ID);
        // Starting from Disarm lets the first assertion read the disarm title before Away is
        // picked.
        hub.setSceneMode(DHDevice.SceneMode.Disarm.name());
        // Two accessories give the config list its two rows, which openConfig waits for.
        hub.setNetAps(Arrays.asList(ap("ap1", "Front door sensor"), ap("ap2", "Hall motion sensor")));
        ProviderLocator.getDeviceCacheManager().saveDevice(hub);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theHubIsArmedAwayOnceTheUserConfirms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayModeChangeActivity.class);
        intent.putExtra("DEVICE_INFO", hub);
        GatewayModeChangeActivity activity = Robolectric.buildActivity(GatewayModeChangeActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.arc_mode_title);
        assertEquals(activity.getString(R.string.mobile_common_mode_disalarm), title.getText().toString());

        // Picking Away updates the title at once; the change is confirmed only through the done
        // button and the dialog that follow.
        activity.findViewById(R.id.mode_leave_home_btn).performClick();
        assertEquals(activity.getString(R.string.mobile_common_mode_leave_home), title.getText().toString());
        activity.findViewById(R.id.tv_complete).performClick();
        // The confirm dialog is a fragment added by a posted transaction, so the main looper must
        // run before findFragmentByTag can return it.
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = (LCAlertDialog) activity.getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        // The armed button is found by its text inside the dialog's view and clicked as a user
        // would.
        StandInDevice.find(confirm.getView(), TextView.class, activity.getString(R.string.mobile_common_armed)).performClick();

        // The mode is read back from the device cache, polling up to about ten seconds, because
        // the cloud reply arrives asynchronously and is handled on the main looper that waitFor
        // keeps running.
        assertTrue(StandInDevice.waitFor(() -> DHDevice.SceneMode.Away.name().equals(
                ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.HUB_ID).getSceneMode())));
        // The Away button is still selected after the reply, so the page shows the armed mode.
        assertTrue(activity.findViewById(R.id.mode_leave_home_btn).isSelected());
    }

    @Test
    public void whatAwayArmsIsKeptApartFromHome() throws Exception {
        GatewayModeConfigActivity away = openConfig("Away");
        ListView list = away.findViewById(R.id.mode_config_list);
        // Checking row 1 directly on the ListView, as a tap would, marks the second accessory.
        list.setItemChecked(1, true);
        CommonTitle title = away.findViewById(R.id.title);
        // The title's right-hand button saves; the test waits for the page to finish before
        // reopening, so the next page reads the stored choice.
        title.getTitleView(CommonTitle.ID_RIGHT).performClick();
        assertTrue(StandInDevice.waitFor(away::isFinishing));

        ListView again = openConfig("Away").findViewById(R.id.mode_config_list);
        assertTrue(StandInDevice.waitFor(() -> again.isItemChecked(1)));
        assertFalse(again.isItemChecked(0));
        // The Home page must not show Away's choice, which shows the choices are kept per mode.
        ListView home = openConfig("Home").findViewById(R.id.mode_config_list);
        assertFalse(home.isItemChecked(1));
    }

    @Test
    public void theHubModePageOpensTheModeSetupAndShowsTheAwayDelayOnlyWithItsAbility() {
        // A bare FragmentActivity hosts the fragment; commitNow attaches it synchronously, so its
        // views exist for the next lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SceneModeSettingFragment.newInstance(hub), "mode").commitNow();
        // The Away delay row stays hidden for this hub as loaded, in line with the test name's
        // rule that it shows only with its ability.
        assertEquals(View.GONE, host.findViewById(R.id.scenemode_away_delay_setting).getVisibility());

        // Clicking the Home row starts the config activity; Robolectric records the intent, whose
        // key_scene_mode extra names the mode in the same way openConfig sets it.
        host.findViewById(R.id.scenemode_home_setting).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GatewayModeConfigActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Home", started.getStringExtra("key_scene_mode"));
    }

    /**
     * Opens the config page for one mode and returns it only after the list has two rows and every
     * cloud call has been answered and handled; either wait running out fails the test.
     */
    private GatewayModeConfigActivity openConfig(String mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayModeConfigActivity.class);
        intent.putExtra("DEVICE_INFO", hub);
        intent.putExtra("key_scene_mode", mode);
        GatewayModeConfigActivity activity = Robolectric.buildActivity(GatewayModeConfigActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.mode_config_list);
        // Two rows, one for each accessory set in start.
        assertTrue(StandInDevice.waitFor(() -> list.getCount() == 2));
        // the mode's kept choices come after the list: a row checked before they answer would be unchecked again,
        // and a row seen unchecked before them proves nothing
        assertTrue(StandInDevice.waitForCloudAnswers());
        return activity;
    }

    /**
     * Builds an accessory with only its id and display name set.
     */
    private static DHAp ap(String id, String name) {
        DHAp ap = new DHAp();
        ap.setApId(id);
        ap.setApName(name);
        return ap;
    }
}
