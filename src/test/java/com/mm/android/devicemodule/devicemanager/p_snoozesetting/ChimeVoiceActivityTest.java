package com.mm.android.devicemodule.devicemanager.p_snoozesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodPages;
import com.mm.android.mobilecommon.widget.CommonItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-42: the chime voice page (by its route, as the chime's settings open it) switches the chime's
 * tip voice and snooze on the cloud stand-in; with snooze on, its schedule row opens the snooze
 * periods, whose daily period is saved on the chime and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChimeVoiceActivityTest {
    /**
     * Day index passed to PeriodPages.dayText when the saved period is read back.
     */
    private static final int SATURDAY = 6;
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Kept so stop can take the page through pause, stop and destroy.
     */
    private ActivityController<ChimeVoiceActivity> page;

    @Before
    public void start() throws Exception {
        standIn.startFamilyDevice(StandInDevice.CHIME_ID);
    }

    @After
    public void stop() {
        // Null when the test failed before the page was built.
        if (page != null) {
            page.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theChimesSwitchesAndSnoozeScheduleAreKept() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", StandInDevice.CHIME_ID);
        ARouter.getInstance().build("/DHDeviceModule/activity/ChimeVoiceActivity").with(bundle).navigation(home);
        page = Robolectric.buildActivity(ChimeVoiceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChimeVoiceActivity<?> chime = page.get();
        // Advances the looper by 700 ms so that delayed loads posted by the page can run.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);

        CommonItem tipVoice = chime.findViewById(R.id.device_tip_voice_item);
        CommonItem snooze = chime.findViewById(R.id.snooze_time_schedule_item);
        View wander = chime.findViewById(R.id.wander_detection_voice_item);
        View schedule = chime.findViewById(R.id.snooze_schedule_setting_item);
        // the page's own load of the switches has answered (their spinners are gone)
        assertTrue(StandInDevice.waitFor(() -> !StandInDevice.find(tipVoice, android.widget.ProgressBar.class, null).isShown()
                && !StandInDevice.find(snooze, android.widget.ProgressBar.class, null).isShown()));
        // Tip voice starts off, and the schedule row stays hidden while snooze is off.
        assertFalse(tipVoice.isSwitchSelected());
        assertEquals(View.GONE, schedule.getVisibility());

        // The switch of a CommonItem is the ImageView found inside it.
        StandInDevice.find(tipVoice, ImageView.class, null).performClick();
        assertTrue(StandInDevice.waitFor(tipVoice::isSwitchSelected));
        // The wander detection row is visible once tip voice is on.
        assertEquals(View.VISIBLE, wander.getVisibility());
        StandInDevice.find(snooze, ImageView.class, null).performClick();
        // Turning snooze on is what makes the schedule row visible.
        assertTrue(StandInDevice.waitFor(() -> schedule.getVisibility() == View.VISIBLE));

        schedule.performClick();
        // The schedule row starts the period list for a result; its intent is used again below to
        // open the list a second time.
        Intent periods = shadowOf(chime).getNextStartedActivityForResult().intent;
        SnoozePeriodListActivity<?> list = PeriodPages.openList(SnoozePeriodListActivity.class, periods);
        PeriodPages.setDailyPeriod(list, SnoozePeriodSettingActivity.class, 1, -1, 22, 23);
        // A new list page built from the same intent, so the period shown comes from the chime's
        // stored data.
        SnoozePeriodListActivity<?> again = PeriodPages.openList(SnoozePeriodListActivity.class, periods);
        // The hours 22 and 23 given above show as this day's text.
        assertEquals("22:00-23:00", PeriodPages.dayText(again, SATURDAY));

        ChimeVoiceActivity<?> reopened = Robolectric.buildActivity(ChimeVoiceActivity.class, chime.getIntent()).setup().get();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        CommonItem snoozeAgain = reopened.findViewById(R.id.snooze_time_schedule_item);
        assertTrue(StandInDevice.waitFor(snoozeAgain::isSwitchSelected));
        // This page is not held by the controller, so it is finished here.
        reopened.finish();
    }
}
