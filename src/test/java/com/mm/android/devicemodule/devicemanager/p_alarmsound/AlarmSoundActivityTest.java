package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-32: the alert tone page switches the device's alarm sound on (the stand-in keeps "on") and
 * its ringtone row opens the ring list, where a picked ring is saved and named back on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundActivityTest {
    private final StandInDevice device = new StandInDevice();
    /**
     * Controllers of the pages opened during the test, kept so stop() can tear each one down.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void start() throws Exception {
        device.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
    }

    @After
    public void stop() {
        // Pages are torn down before the device is removed and the server stops, and the looper
        // then runs for a second so work posted during teardown is handled first.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    @Test
    public void theSoundIsSwitchedOnAndAPickedRingIsSaved() throws Exception {
        // Navigating from the application context records the started intent on the application's
        // shadow, where the next line picks it up.
        ARouter.getInstance().build("/DHDeviceModule/activity/AlarmSoundActivity").withString("device_id", StandInDevice.PT_CAMERA_ID)
                .withString("channel_id", "0").navigation(RuntimeEnvironment.getApplication());
        AlarmSoundActivity<?> page = open(AlarmSoundActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CommonItem sound = page.findViewById(R.id.alarm_link_device_switch);
        CommonItem ring = page.findViewById(R.id.alarm_link_device_ringtone);
        assertTrue(StandInDevice.waitFor(() -> "Ding dong".equals(ring.getName())));
        // The switch shows once its state has loaded; a tap before that would race the load.
        ProgressBar loading = StandInDevice.find(sound, ProgressBar.class, null);
        assertTrue(StandInDevice.waitFor(() -> loading.getVisibility() == View.GONE));
        assertFalse(sound.isSwitchChecked());

        page.onCommonSwitchClick(sound);
        assertTrue(StandInDevice.waitFor(sound::isSwitchChecked));
        // The server's stored record for the device is read directly, to show the switch change
        // reached the cloud with sound set to on.
        assertEquals("on", device.server().stored("transfer.alarm.AlarmSound", StandInDevice.PT_CAMERA_ID + "/")
                .getAsJsonObject().get("sound").getAsString());

        ring.performClick();
        // The ringtone row starts the list for a result; its intent is kept so the result can be
        // delivered against it later.
        Intent toList = shadowOf(page).getNextStartedActivityForResult().intent;
        CustomRingConfigActivity<?> list = open(CustomRingConfigActivity.class, toList);
        ListView rings = list.findViewById(R.id.ringtone_listview);
        assertTrue(StandInDevice.waitFor(() -> rings.getAdapter().getCount() == 3));
        // Picking position 1 and then title button 2 saves ring index 1, named Chime.
        list.onItemClick(rings, null, 1, 1);
        list.onTitleClick(2);
        // The result intent is set first; the extra 600 ms of looper time lets the page finish
        // afterwards.
        assertTrue(StandInDevice.waitFor(() -> shadowOf(list).getResultIntent() != null));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("Chime", result.getStringExtra("RINGTONE_NAME"));
        assertEquals(1, device.server().stored("transfer.doorbell.BellMusic", StandInDevice.PT_CAMERA_ID + "/")
                .getAsJsonObject().get("ringIndex").getAsInt());

        // Robolectric does not return results by itself, so the first page is handed the list's
        // result, after which the row must show Chime.
        shadowOf(page).receiveResult(toList, Activity.RESULT_OK, result);
        assertEquals("Chime", ring.getName());
    }

    /**
     * Keeps the controller for teardown and gives the page 300 ms of looper time for its first
     * posted work.
     */
    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        pages.add(controller);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return controller.get();
    }
}
