/*
 * Drives the night-vision settings page under Robolectric against a camera prepared through
 * StandInDevice. start() gives the cached camera one online channel "0" with the abilities
 * "NVM,LEDS,InfraredLight" and saves it back. Each test then opens its own page. The first test
 * reaches the page through its router path and checks the mode and fill-light rows, the picker
 * intent and the infrared switch. The second launches the spotlight schedule list and writes a
 * period through PeriodPages. stop() destroys any built page and idles the looper before
 * StandInDevice stops.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodPages;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/**
 * DEV-53: the night-vision page (by its route, as the settings row opens it) shows the camera's
 * night mode and fill-light level from the cloud, opens the mode picker with the camera's modes,
 * and keeps the infrared light it switches; the spotlight's schedule is saved and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class NightVisionSettingActivityTest {
    /**
     * Adapter positions of day rows, counted from Sunday at 0 as in the accessory plan test,
     * passed to PeriodPages.dayText.
     */
    private static final int MONDAY = 1;
    private static final int SATURDAY = 6;
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Kept as a field so stop() can destroy the page; it stays null in the schedule test, which
     * never assigns it.
     */
    private ActivityController<NightVisionSettingActivity> page;

    @Before
    public void start() throws Exception {
        standIn.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
        // The cached device is edited and saved back, so the page reads these values when it
        // opens.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.PT_CAMERA_ID);
        camera.setStatus("online");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.PT_CAMERA_ID);
        // Channel "0" matches the channel_id extra that both tests pass to their pages.
        channel.setChannelId("0");
        channel.setStatus("online");
        channel.setAbility("NVM,LEDS,InfraredLight");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        // Guards the schedule test, where no controller was built.
        if (page != null) {
            page.pause().stop().destroy();
        }
        // Lets work still posted to the main looper run before StandInDevice is stopped under it.
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void thePageShowsTheCamerasNightModeAndKeepsItsInfraredLight() throws Exception {
        // A plain host activity gives navigation a context whose started intents Robolectric
        // records.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", StandInDevice.PT_CAMERA_ID);
        bundle.putString("channel_id", "0");
        ARouter.getInstance().build("/DHDeviceModule/activity/NightVisionSettingActivity").with(bundle).navigation(home);
        // The routed intent is taken from the host rather than built by hand, so the test also
        // proves that the route and the bundle's extras reach this activity.
        Intent started = shadowOf(home).getNextStartedActivity();
        page = Robolectric.buildActivity(NightVisionSettingActivity.class, started).setup();
        NightVisionSettingActivity activity = page.get();

        CommonItem mode = activity.findViewById(R.id.night_light_item);
        CommonItem fill = activity.findViewById(R.id.fill_light_item);
        // The texts arrive only after the cloud answers, so they are polled rather than read once.
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(mode, TextView.class, "Smart night vision") != null));
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(fill, TextView.class, "3") != null));
        assertTrue(mode.isShown() && fill.isShown());

        mode.performClick();
        // The mode row starts the picker for a result; its intent must carry the camera's four
        // modes in this order.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NightModeChangeActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList("Intelligent", "Infrared", "FullColor", "Off"), picker.getStringArrayListExtra("NIGHT_VISION_MODES"));

        CompoundButton infrared = activity.findViewById(R.id.infrared_light_item).findViewById(R.id.setting_item_switch);
        assertTrue(StandInDevice.waitFor(() -> infrared.isShown() && infrared.isEnabled()));
        // the switch's state loads unseen ("off" looks as before): a tap before its answer races it
        assertTrue(StandInDevice.waitForCloudAnswers());
        infrared.performClick();
        // The checked state is polled because it can show late after the click.
        assertTrue(StandInDevice.waitFor(infrared::isChecked));
    }

    @Test
    public void theSpotlightScheduleIsSavedOnTheCamera() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SpotlightPeriodListActivity.launch(home, StandInDevice.PT_CAMERA_ID, "0", false);
        // launch starts the list for a result, so its intent is read from the result queue.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        SpotlightPeriodListActivity<?> list = PeriodPages.openList(SpotlightPeriodListActivity.class, started);
        // Before any save, Monday's row shows an empty period text.
        assertEquals("", PeriodPages.dayText(list, MONDAY));

        // Row -1 adds a new period from 20:00 to 23:00 on Monday's setting page.
        PeriodPages.setDailyPeriod(list, SpotlightPeriodSettingActivity.class, MONDAY, -1, 20, 23);
        // A second list built from the same intent must read the schedule back from the camera.
        SpotlightPeriodListActivity<?> again = PeriodPages.openList(SpotlightPeriodListActivity.class, started);
        // Saturday shows the same text, so a period saved from Monday's page reaches the other
        // days too.
        assertEquals("20:00-23:00", PeriodPages.dayText(again, SATURDAY));
    }
}
