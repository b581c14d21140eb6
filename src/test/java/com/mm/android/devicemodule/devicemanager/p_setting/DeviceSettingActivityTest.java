/*
 * Drives the camera settings page under Robolectric against a cloud server started through
 * StandInDevice. Every test opens the page the way the home card does, through
 * DeviceHomeHelper.startDeviceSettings, and then checks one or two rows (cover, night vision,
 * Wi-Fi, work mode, AI detection, cloud storage, delete) against what the server holds. start
 * seeds the device cache with one online PaaS camera that has a single VCM channel "0", and stop
 * shuts the server. open waits for the page's cloud answers before returning. A second open reads
 * back what a first one wrote, so server state carries across pages within a test.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiListActivity;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiPasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.DeviceWorkModeActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * DEV-1, DEV-72, HOME-3: the home card's channel settings open the settings page of the stand-in's
 * camera; its camera cover switch is set on the cloud and read back when the page opens again.
 * DEV-53: the night vision row of a VCM camera switches its image mode the same way. DEV-60: the
 * Wi-Fi row shows the network the camera is on and opens the device's Wi-Fi list; a network picked
 * there comes back to the row. DEV-59: the work mode row shows the camera's mode from the cloud and
 * opens the work mode page. DEV-4: a confirmed delete takes the camera off the account and closes
 * its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    /**
     * JUnit makes a new instance for every test, so start and stop always work on the same server
     * object.
     */
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        // Starts the server with three comma-separated abilities, matching the cover, Wi-Fi and
        // work mode rows the tests below look for.
        standIn.start("CloseCamera,WLAN,WORKM");
        // The camera is read back from the cache, edited and saved, so start must already have
        // cached it under DEVICE_ID.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setName("Front door");
        camera.setStatus("online");
        // PaaS is the default here; theSettingsOfANonPaasCameraOpenItsPage overwrites it before
        // opening.
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setChannelName("Front door");
        channel.setStatus("online");
        // The night vision test relies on VCM, and the AI detection and cloud storage tests append
        // a second ability to this same channel object.
        channel.setAbility("VCM");
        // Exactly one channel, id "0", which is the channel every open() call addresses.
        camera.setNetChannels(Collections.singletonList(channel));
        // The page receives only the device id and channel id, not this object, so the edits must
        // be saved to reach it.
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theCardsSettingsOpenTheCameraPageWhoseCoverIsKeptByTheCloud() throws Exception {
        DeviceSettingActivity page = open();
        // R.id.comment holds the page's fragment; a channel opened with ChildType.CHANNEL must get
        // ChannelSettingFragment.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof ChannelSettingFragment);
        // The header shows the cached name "Front door" set in start.
        assertNotNull(StandInDevice.find(page.findViewById(R.id.include_device_info), TextView.class, "Front door"));

        CompoundButton cover = coverSwitch(page);
        // A hidden or disabled switch would make the tap below meaningless, so both are asserted
        // first.
        assertTrue(cover.isShown() && cover.isEnabled());
        // Off before the tap, so a checked switch afterwards can only come from the tap.
        assertFalse(cover.isChecked());
        cover.performClick();
        // The set answers asynchronously, so the check polls through waitFor instead of asserting
        // straight after the click.
        assertTrue(StandInDevice.waitFor(cover::isChecked));

        // A freshly built page keeps no state from the first one, so its switch turning on shows
        // the value was kept outside that page.
        CompoundButton again = coverSwitch(open());
        assertTrue(StandInDevice.waitFor(again::isChecked));
    }

    @Test
    public void theNightVisionRowOfAVcmCameraKeepsItsImageMode() throws Exception {
        CompoundButton mode = rowSwitch(open(), R.string.device_manager_night_setting);
        assertTrue(mode.isShown() && mode.isEnabled());
        assertFalse(mode.isChecked());
        mode.performClick();
        assertTrue(StandInDevice.waitFor(mode::isChecked));

        // Same read-back as the cover switch, through a new page.
        CompoundButton again = rowSwitch(open(), R.string.device_manager_night_setting);
        assertTrue(StandInDevice.waitFor(again::isChecked));
    }

    @Test
    public void theWifiRowShowsTheCamerasNetworkAndOpensItsWifiList() throws Exception {
        DeviceSettingActivity page = open();
        // The row is found by its title text; two getParent() steps climb from the title to the
        // row view that takes the click, the layout rowSwitch also assumes.
        TextView title = StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(R.string.wlan));
        View row = (View) title.getParent().getParent();
        // porch-ap is the network the server reports for the camera; the row fills it in only
        // after its load answers.
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(row, TextView.class, "porch-ap") != null));
        row.performClick();
        // The row starts the Wi-Fi list for a result, so the intent comes from the for-result
        // queue and is kept to hand the result back at the end.
        Intent opened = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(DeviceWifiListActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the list page is built
        // by hand from the captured intent.
        DeviceWifiListActivity<?> list = Robolectric.buildActivity(DeviceWifiListActivity.class, opened).setup().get();
        // Advances the main looper 200 ms and runs the work that falls due, letting the list's
        // first load post.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecyclerView networks = list.findViewById(R.id.recycler_view);
        // Waits for more than one item, so the list holds networks besides the current one before
        // layout.
        assertTrue(StandInDevice.waitFor(() -> networks.getAdapter().getItemCount() > 1));
        // A RecyclerView creates item views only during layout, and Robolectric lays nothing out
        // here on its own, so the list is measured and laid out at 1080x1920 to make its rows
        // findable.
        networks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        networks.layout(0, 0, 1080, 1920);
        View garden = StandInDevice.find(networks, TextView.class, "garden");
        // find returns a text view deep inside an item; the loop climbs to the RecyclerView's
        // direct child, the item view whose click picks the network.
        while (garden.getParent() != networks) {
            garden = (View) garden.getParent();
        }
        garden.performClick();
        // Picking a network starts the password page for a result.
        Intent pick = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        DeviceWifiPasswordActivity<?> password = Robolectric.buildActivity(DeviceWifiPasswordActivity.class, pick).setup().get();
        ((TextView) password.findViewById(R.id.device_wifi_password)).setText("garden-pass");
        // Done submits the password; the next 200 ms of looper time lets that run until the page
        // finishes.
        password.findViewById(R.id.device_wifi_password_done_btn).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(StandInDevice.waitFor(password::isFinishing));
        // Results are delivered by hand in reverse order, password page to list and then list to
        // settings page, each matched with the intent that started it; without both steps the row
        // would never see the new network.
        Shadows.shadowOf(list).receiveResult(pick, Shadows.shadowOf(password).getResultCode(), Shadows.shadowOf(password).getResultIntent());
        Shadows.shadowOf(page).receiveResult(opened, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        // The row now names garden, carried back through both results.
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(row, TextView.class, "garden") != null));
    }

    @Test
    public void theWorkModeRowShowsTheCamerasModeAndOpensTheModes() throws Exception {
        DeviceSettingActivity page = open();
        TextView title = StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(R.string.device_manager_work));
        View row = (View) title.getParent().getParent();
        // The expected text is the mobile_common_work_mode_n format filled with 1, the mode the
        // server reports, so the row must format the cloud's value.
        String mode = page.getString(R.string.mobile_common_work_mode_n, 1);
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(row, TextView.class, mode) != null));
        row.performClick();
        // Work mode starts with a plain startActivity, so it sits in the ordinary started-activity
        // queue rather than the for-result one.
        Intent modes = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceWorkModeActivity.class.getName(), modes.getComponent().getClassName());
    }

    @Test
    public void aConfirmedDeleteTakesTheCameraOffTheAccount() throws Exception {
        DeviceSettingActivity page = open();
        page.findViewById(R.id.device_setting_delete_btn).performClick();
        // Delete first adds a dialog fragment tagged DeleteDeviceDialog; the wait covers both the
        // fragment appearing and its view being created, since the confirm button lives in that
        // view.
        assertTrue(StandInDevice.waitFor(() -> confirm(page) != null && confirm(page).getView() != null));
        confirm(page).getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();

        // The page finishing is the sign that the delete answered.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // The account's device list is fetched from the cloud API again, and no entry may carry
        // the deleted camera's id; an empty list passes as well.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            assertFalse(StandInDevice.DEVICE_ID.equals(device.getDeviceId()));
        }
    }

    /** OLD-5: a device whose access is not PaaS has its settings opened by the old module's route, on the same page. */
    @Test
    public void theSettingsOfANonPaasCameraOpenItsPage() throws Exception {
        // Switching the cached access type away from PaaS before opening sends the settings
        // request down the other route; the assertions are the same as in the PaaS test.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setAccessType("Easy4IP");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        DeviceSettingActivity page = open();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof ChannelSettingFragment);
        assertNotNull(StandInDevice.find(page.findViewById(R.id.include_device_info), TextView.class, "Front door"));
    }

    /** DEV-52: the AI detection row shows the channel's plan as the cloud has it (none) and opens the service's page for the channel. */
    @Test
    public void theAiDetectionRowShowsThePlanAndOpensTheServicePage() throws Exception {
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        // TimingGraphics is appended to the one channel and saved before open, so the page reads
        // it when it loads.
        camera.getNetChannels().get(0).setAbility("VCM,TimingGraphics");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        DeviceSettingActivity page = open();
        // rowTitle takes the last match outside any AdapterView, because the same title can also
        // appear in the shortcut grid above the rows.
        View row = rowTitle(page.findViewById(R.id.device_settings_layout), page.getString(R.string.device_setting_ai_detection));
        // The clickable view is not a fixed two levels above this title, so the loop climbs until
        // it meets a view with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // row is reassigned in the loop, so an effectively final copy is needed for the lambda.
        View shown = row;
        // cloud_storage_deactivated is the text the row shows when the cloud reports no plan for
        // the channel.
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(shown, TextView.class, page.getString(R.string.cloud_storage_deactivated)) != null));
        row.performClick();
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        // The web page activity is in another package and is compared by its class name string.
        assertEquals("com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity", web.getComponent().getClassName());
        // The url extra must equal what the URL provider builds for this device and channel "0".
        assertEquals(ProviderLocator.getUrlProvider().getAiDetectionUrl(StandInDevice.DEVICE_ID, "0"), web.getStringExtra("url"));
    }

    /** DEV-52: the Cloud storage row opens the channel's cloud storage page. */
    @Test
    public void theCloudStorageRowOpensTheChannelsStoragePage() throws Exception {
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.getNetChannels().get(0).setAbility("VCM,CloudStorage");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        DeviceSettingActivity page = open();
        View row = rowTitle(page.findViewById(R.id.device_settings_layout), page.getString(R.string.device_setting_cloud_storage));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        // Same check for the cloud storage URL, with the row brought in by the CloudStorage
        // ability.
        assertEquals(ProviderLocator.getUrlProvider().getCloudStorageUrl(StandInDevice.DEVICE_ID, "0"), web.getStringExtra("url"));
    }

    /** The title of the last settings row so titled (the shortcut grid above the rows left out). */
    private static TextView rowTitle(View root, String text) {
        // Whole AdapterView subtrees are skipped, which keeps grid labels out of the search.
        if (root instanceof android.widget.AdapterView) {
            return null;
        }
        // A node is checked before its children, and a later match overwrites an earlier one; with
        // matching titles in a header and in a row, the row's deeper or later match is returned,
        // and null means no match.
        TextView found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? (TextView) root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView inner = rowTitle(((ViewGroup) root).getChildAt(i), text);
            found = inner != null ? inner : found;
        }
        return found;
    }

    private static androidx.fragment.app.DialogFragment confirm(DeviceSettingActivity page) {
        // Null until the delete tap has added the dialog, which is why callers check for null
        // before getView.
        return (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DeleteDeviceDialog");
    }

    /** Opens the page and lets its loads answer: a row's switch loads "off" unseen, and a tap before that races it. */
    private static DeviceSettingActivity open() throws Exception {
        // A bare Activity acts as the starting screen, and the intent it starts is captured rather
        // than launched.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // The helper must route a channel's DEV_SETTING request to DeviceSettingActivity.
        assertEquals(DeviceSettingActivity.class.getName(), started.getComponent().getClassName());
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, started).setup().get();
        assertTrue(StandInDevice.waitForCloudAnswers());
        return page;
    }

    private static CompoundButton coverSwitch(DeviceSettingActivity page) {
        return rowSwitch(page, R.string.device_manager_camera_cover);
    }

    /** The switch of the row with the title. */
    private static CompoundButton rowSwitch(DeviceSettingActivity page, int title) {
        TextView titleView = StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(title));
        assertNotNull(titleView);
        // Assumes the title sits two levels below the row view; the switch is looked up by
        // setting_item_switch inside that row.
        View row = (View) titleView.getParent().getParent();
        return row.findViewById(R.id.setting_item_switch);
    }
}
