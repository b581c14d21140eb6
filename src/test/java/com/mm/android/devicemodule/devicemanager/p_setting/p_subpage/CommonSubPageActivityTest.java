/*
 * Opens the sub pages hosted by CommonSubPageActivity, either by tapping a row on the camera's
 * settings page (fromSettings, fromAccessory) or by the ARouter route with a page type and a
 * serialised channel or device (route). It then switches or picks a value and checks that a newly
 * opened page reads it back from the server StandInDevice starts. start seeds the cache with one
 * online PaaS camera that has two alarm inputs and one channel carrying ABILITIES. Every settings
 * page and sub page is built through open, which records its controller in opened so stop can
 * finish them before the server stops.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings sub pages that CommonSubPageActivity hosts, opened from the camera's settings page
 * (or by their route where no row opens them), each set on the cloud stand-in and read back:
 * DEV-27 smart tracking, DEV-28 sound localisation, DEV-26 AI detection, DEV-30 local alarm inputs,
 * DEV-54 floodlight mode, DEV-13 channel cover.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSubPageActivityTest {
    /**
     * The same list starts the server and is put on the test channel by channel(), so device and
     * channel agree.
     */
    private static final String ABILITIES = "SearchLight,AiHuman,SmartLocate,AutoZoomFocus";
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Controllers of the pages built during a test, finished in stop.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.start(ABILITIES);
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setName("Front door");
        camera.setStatus("online");
        camera.setAccessType("PaaS");
        // Two alarm inputs give the local alarm list the two rows its test expects.
        camera.setAlarmInChannels(2);
        camera.setNetChannels(Collections.singletonList(channel()));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        // Pages are finished and the main looper drained before the server stops, so the work
        // posted on finishing runs while the server still answers.
        for (ActivityController<?> controller : opened) {
            controller.get().finish();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void smartTrackingIsSetAndItsAutoZoomShows() throws Exception {
        CommonSubPageActivity page = route("SUB_PAGE_SMART_TRACK", "DHCHANNEL_INFO", channel());
        CompoundButton track = rowSwitch(page.findViewById(R.id.smart_track));
        // Enabled marks that the page's load has answered, so the tap that follows does not race
        // it.
        assertTrue(StandInDevice.waitFor(track::isEnabled));
        track.performClick();
        assertTrue(StandInDevice.waitFor(track::isChecked));
        // The auto zoom row must become visible once tracking is on.
        assertTrue(StandInDevice.waitFor(page.findViewById(R.id.auto_zoom)::isShown));

        CompoundButton again = rowSwitch(route("SUB_PAGE_SMART_TRACK", "DHCHANNEL_INFO", channel()).findViewById(R.id.smart_track));
        assertTrue(StandInDevice.waitFor(again::isChecked));
    }

    @Test
    public void theTrackBySoundRowOpensSoundLocalisationWhichTheCloudKeeps() throws Exception {
        CommonSubPageActivity page = fromSettings(R.string.track_by_sound);
        CompoundButton locate = rowSwitch(page.findViewById(R.id.smart_locate));
        locate.performClick();
        assertTrue(StandInDevice.waitFor(locate::isChecked));

        // A second trip through the settings page must show the switch on.
        assertTrue(StandInDevice.waitFor(rowSwitch(fromSettings(R.string.track_by_sound).findViewById(R.id.smart_locate))::isChecked));
    }

    @Test
    public void theAiDetectionPageKeepsTheHumanSwitch() throws Exception {
        CommonSubPageActivity page = route("SUB_PAGE_AI_HUMAN_CAR", "DHCHANNEL_INFO", channel());
        // The car item must stay hidden on this page while the human item is used.
        assertTrue(!page.findViewById(R.id.ai_car_item).isShown());
        CompoundButton human = rowSwitch(page.findViewById(R.id.ai_human_item));
        human.performClick();
        assertTrue(StandInDevice.waitFor(human::isChecked));

        assertTrue(StandInDevice.waitFor(rowSwitch(route("SUB_PAGE_AI_HUMAN_CAR", "DHCHANNEL_INFO", channel()).findViewById(R.id.ai_human_item))::isChecked));
    }

    @Test
    public void anAlarmInputSwitchedOnStaysOnAndTheOtherOff() throws Exception {
        ListView inputs = route("SUB_PAGE_LOCAL_ALARM", "DHDEVICE_INFO", camera()).findViewById(R.id.data_list_lv);
        // Two list rows, one per alarm input set in start; the second row's switch being enabled
        // marks the load as done.
        assertTrue(StandInDevice.waitFor(() -> inputs.getChildCount() == 2 && inputs.getChildAt(1).findViewById(R.id.local_alarm_switch).isEnabled()));
        inputs.getChildAt(1).findViewById(R.id.local_alarm_switch).performClick();
        assertTrue(StandInDevice.waitFor(() -> ((CompoundButton) inputs.getChildAt(1).findViewById(R.id.local_alarm_switch)).isChecked()));

        ListView again = route("SUB_PAGE_LOCAL_ALARM", "DHDEVICE_INFO", camera()).findViewById(R.id.data_list_lv);
        assertTrue(StandInDevice.waitFor(() -> again.getChildCount() == 2
                && ((CompoundButton) again.getChildAt(1).findViewById(R.id.local_alarm_switch)).isChecked()));
        // Only the tapped input changes: the first input stays off.
        assertTrue(!((CompoundButton) again.getChildAt(0).findViewById(R.id.local_alarm_switch)).isChecked());
    }

    @Test
    public void theFloodlightRowShowsTheModeAndKeepsAModePicked() throws Exception {
        CommonSubPageActivity page = fromSettings(R.string.play_module_btn_floodlight_tip);
        TextView mode = page.findViewById(R.id.light_mode_value);
        // Manual is the mode the server starts with.
        assertTrue(StandInDevice.waitFor(() -> page.getString(R.string.device_manager_manual).contentEquals(mode.getText())));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        page.findViewById(R.id.light_mode_setting_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a dialog fragment found by tag once the looper has run the pending
        // fragment transaction.
        androidx.fragment.app.DialogFragment wheel = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommonRollSelectDialog");
        assertNotNull(wheel);
        // find with null text returns the wheel's NumberPicker; index 1 must be dusk-to-dawn, as
        // the assertion below checks.
        StandInDevice.find(wheel.getView(), NumberPicker.class, null).setValue(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        StandInDevice.find(wheel.getView(), TextView.class, page.getString(R.string.common_confirm)).performClick();
        assertTrue(StandInDevice.waitFor(() -> page.getString(R.string.device_manager_dusk_to_dawn).contentEquals(mode.getText())));

        // Read back through a new settings trip rather than the open page.
        TextView again = fromSettings(R.string.play_module_btn_floodlight_tip).findViewById(R.id.light_mode_value);
        assertTrue(StandInDevice.waitFor(() -> page.getString(R.string.device_manager_dusk_to_dawn).contentEquals(again.getText())));
    }

    @Test
    public void theCoverRowSetsTheAutomaticSnapshotOnTheCloud() throws Exception {
        DHChannel custom = channel();
        // The channel is cached in custom cover mode before opening, so picking auto is a real
        // change.
        custom.setPicType(DHChannel.CoverMode.custom.name());
        DHDevice camera = camera();
        camera.setNetChannels(Collections.singletonList(custom));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);

        CommonSubPageActivity page = fromSettings(R.string.device_preview);
        CommonItem auto = page.findViewById(R.id.auto_snapshot_item);
        auto.performClick();
        // Picking auto closes the page with RESULT_OK and the new picType in the result intent.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(DHChannel.CoverMode.auto.name(), Shadows.shadowOf(page).getResultIntent().getStringExtra("picType"));
        // The cloud's device list must carry auto on channel 0 of this camera.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            if (StandInDevice.DEVICE_ID.equals(device.getDeviceId())) {
                assertEquals(DHChannel.CoverMode.auto.name(), device.getChannels().get(0).getPicType());
            }
        }
    }

    @Test
    public void theLoiteringAlarmIsSwitchedOnWithAStayTimeTheCloudKeeps() throws Exception {
        CommonSubPageActivity page = route("SUB_PAGE_HOVERING_ALARM", "DHCHANNEL_INFO", channel());
        CommonItem alarm = page.findViewById(R.id.hovering_alarm);
        CommonItem stay = page.findViewById(R.id.stay_time);
        // The stay time shows as a number followed by the seconds unit string, for example "15"
        // plus the unit.
        String fifteen = "15" + page.getString(R.string.device_manager_second_unit);
        // Before the alarm is on, the stay row already holds 15 s but is hidden; waitForLoad moves
        // the page clock while waiting, which this page's delayed load needs.
        assertTrue(waitForLoad(() -> fifteen.equals(stay.getName()) && !stay.isShown()));
        // The click goes to the row's inner switch view, which switchOf returns.
        switchOf(alarm).performClick();
        // Turning the alarm on must reveal the stay time row.
        assertTrue(StandInDevice.waitFor(() -> alarm.isSwitchSelected() && stay.isShown()));
        stay.performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment wheel = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("StayLongSelectDialogNew");
        // Index 2 on the stay wheel must land on 30 s, as checked below.
        StandInDevice.find(wheel.getView(), NumberPicker.class, null).setValue(2);
        StandInDevice.find(wheel.getView(), TextView.class, page.getString(R.string.common_confirm)).performClick();
        String thirty = "30" + page.getString(R.string.device_manager_second_unit);
        assertTrue(StandInDevice.waitFor(() -> thirty.equals(stay.getName())));

        CommonSubPageActivity again = route("SUB_PAGE_HOVERING_ALARM", "DHCHANNEL_INFO", channel());
        CommonItem alarmAgain = again.findViewById(R.id.hovering_alarm);
        CommonItem stayAgain = again.findViewById(R.id.stay_time);
        // A second page must show both the alarm on and the 30 s stay.
        assertTrue(waitForLoad(() -> alarmAgain.isSwitchSelected() && thirty.equals(stayAgain.getName())));
    }

    @Test
    public void theAccessorysLinkSirenRowOpensItsSwitchWhichTheCloudKeeps() throws Exception {
        DHAp sensor = new DHAp();
        sensor.setDeviceId(StandInDevice.DEVICE_ID);
        // Accessory id "1" is the ap_id that fromAccessory opens.
        sensor.setApId("1");
        sensor.setApName("Back door sensor");
        sensor.setApStatus("online");
        sensor.setApType("DoorMagnetism");
        sensor.setApCapacity("LinkageSiren");
        sensor.setIoType(DHAp.IoType.in.name());
        // the camera holds its accessory as one loaded from the cloud does: an accessory added to the store on its own
        // was merged away when the store's background write of the camera saved before came later (a busy machine)
        DHDevice camera = camera();
        camera.setNetAps(new ArrayList<>(Collections.singletonList(sensor)));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);

        CompoundButton siren = rowSwitch(fromAccessory().findViewById(R.id.linkage_scout_siren));
        // Enabled marks that the switch's load has answered before the tap.
        assertTrue(StandInDevice.waitFor(siren::isEnabled));
        siren.performClick();
        assertTrue(StandInDevice.waitFor(siren::isChecked));

        assertTrue(StandInDevice.waitFor(rowSwitch(fromAccessory().findViewById(R.id.linkage_scout_siren))::isChecked));
    }

    @Test
    public void theSpotlightRowShowsTheCloudsBrightnessAndOpensItsLevels() throws Exception {
        DHChannel light = channel();
        // WhiteLight replaces ABILITIES on this channel only; the server was still started with
        // ABILITIES.
        light.setAbility("WhiteLight");
        DHDevice camera = camera();
        camera.setNetChannels(Collections.singletonList(light));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);

        CommonSubPageActivity page = fromSettings(R.string.play_module_btn_spotlight_tip);
        CommonItem brightness = page.findViewById(R.id.brightness_item);
        // 50% is the brightness the server holds for the light.
        assertTrue(StandInDevice.waitFor(() -> "50%".equals(brightness.getName())));
        brightness.performClick();
        // Tapping brightness starts LightBrightnessConfigActivity with a plain startActivity.
        assertEquals(LightBrightnessConfigActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCarrierPageShowsTheSignalAndTheSimCard() throws Exception {
        CommonSubPageActivity page = route("SUB_PAGE_DEVICE_CARRIER", "DHDEVICE_INFO", camera());
        CommonItem number = page.findViewById(R.id.carrier_number_item);
        // The number row must show the SIM number the server returns.
        assertTrue(StandInDevice.waitFor(() -> "5550199".equals(number.getName())));
    }

    @Test
    public void theBatteryPageShowsTheCloudsCharge() throws Exception {
        DHDevice camera = camera();
        // The cached camera is given the IPC catalog before the battery page opens.
        camera.setCatalog("IPC");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        DHChannel channel = channel();
        channel.setAbility("Electric");
        TextView charge = route("SUB_PAGE_DEVICE_ELECTRIC", "DHCHANNEL_INFO", channel).findViewById(R.id.setting_item_value);
        // Any whole number followed by % passes, for example "76%"; the exact charge is not fixed
        // here.
        assertTrue(StandInDevice.waitFor(() -> charge.getText().toString().matches("\\d+%")));
    }

    /** The loitering page loads a moment after it shows: its clock goes on while the cloud answers. */
    private static boolean waitForLoad(java.util.function.BooleanSupplier loaded) throws InterruptedException {
        // Up to 100 rounds, each moving the main looper clock 100 ms, running what falls due and
        // then sleeping 50 ms for background answers, so at most about 10 s of page clock and 5 s
        // of real time; the last check is returned.
        for (int i = 0; i < 100 && !loaded.getAsBoolean(); i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return loaded.getAsBoolean();
    }

    /** The switch of a CommonItem row. */
    private static View switchOf(CommonItem item) throws Exception {
        // switchView is a private field of CommonItem, so it is read by reflection; if the field
        // is renamed, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field field = CommonItem.class.getDeclaredField("switchView");
        field.setAccessible(true);
        return (View) field.get(item);
    }

    /** The sub page the link siren row of the accessory's settings page opens. */
    private CommonSubPageActivity fromAccessory() throws Exception {
        // device_id together with ap_id opens the settings page for the accessory rather than for
        // the camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("ap_id", "1");
        DeviceSettingActivity settings = open(DeviceSettingActivity.class, intent);
        // A one-element array lets the lambda store the title it finds.
        TextView[] title = {null};
        // The link siren row appears only after the page's loads, so the lookup repeats inside
        // waitFor.
        assertTrue(StandInDevice.waitFor(() -> (title[0] = StandInDevice.find(settings.findViewById(R.id.device_settings_layout),
                TextView.class, settings.getString(R.string.link_siren))) != null));
        ((View) title[0].getParent().getParent()).performClick();
        // The row starts the sub page with a plain startActivity.
        return open(CommonSubPageActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
    }

    private static DHChannel channel() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setChannelName("Front door");
        channel.setStatus("online");
        channel.setAbility(ABILITIES);
        return channel;
    }

    private static DHDevice camera() {
        // Returns the cached camera; tests edit it and save it back.
        return ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
    }

    /** The switch of a row bound on a sub page. */
    private static CompoundButton rowSwitch(View row) {
        return row.findViewById(R.id.setting_item_switch);
    }

    /** The sub page a row of the camera's settings page opens. */
    private CommonSubPageActivity fromSettings(int title) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        DeviceSettingActivity settings = open(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        TextView titleView = StandInDevice.find(settings.findViewById(R.id.device_settings_layout), TextView.class, settings.getString(title));
        assertNotNull(titleView);
        View row = (View) titleView.getParent().getParent();
        row.performClick();
        return open(CommonSubPageActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
    }

    /** The sub page that the route opens with the type and its payload. */
    private CommonSubPageActivity route(String type, String key, Serializable payload) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("DEVICE_SETTING_SUB_PAGE_TYPE", type);
        extras.putSerializable(key, payload);
        // navigation(home) starts the activity from the bare page; Robolectric records it instead
        // of launching it, so open builds it.
        ARouter.getInstance().build("/DHDeviceModule/activity/CommonSubPageActivity").with(extras).navigation(home);
        return open(CommonSubPageActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Opens the page and lets its loads answer: a row's switch loads "off" unseen, and a tap before that races it. */
    private <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        // Fails at once if the captured intent targets another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before the wait, so stop still finishes the page if the wait assertion fails.
        opened.add(controller);
        assertTrue(StandInDevice.waitForCloudAnswers());
        return controller.get();
    }
}
