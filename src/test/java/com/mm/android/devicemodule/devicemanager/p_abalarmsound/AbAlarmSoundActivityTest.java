package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-35: the abnormal-sound page switches the alarm on for the device; its loudness page saves a
 * threshold, which the page shows again when it opens the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class AbAlarmSoundActivityTest {
    /**
     * Signs in to the family account and loads its PT camera, the device every page here is opened
     * for.
     */
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void theAlarmIsSwitchedOnAndAPickedThresholdIsKept() throws Exception {
        AbAlarmSoundActivity<?> page = open(AbAlarmSoundActivity.class, null);
        CommonItem alarm = page.findViewById(R.id.ab_alarm_sound_switch);
        CommonItem volume = page.findViewById(R.id.sound_volume);
        // the page's own load of the switch has answered (its spinner is gone)
        assertTrue(StandInDevice.waitFor(() -> !StandInDevice.find(alarm, android.widget.ProgressBar.class, null).isShown()));
        assertFalse(alarm.isSwitchSelected());
        assertEquals(View.GONE, volume.getVisibility());

        // Calling the switch handler directly sends the change; the volume row then shows 60 dB
        // once the reply has been handled.
        page.onCommonSwitchClick(alarm);
        assertTrue(StandInDevice.waitFor(() -> "60 dB".equals(volume.getName())));
        assertTrue(alarm.isSwitchSelected());

        SoundVolumeActivity<?> levels = open(SoundVolumeActivity.class, "60");
        CommonTitle title = levels.findViewById(R.id.title);
        // Title button 2 saves, and it starts disabled before any level is picked.
        assertFalse(title.getTitleView(2).isEnabled());
        // Index 3 gives 80 here, as the result extra below shows.
        levels.onVolumeIndexSelected(3);
        title.getTitleView(2).performClick();
        // The page finishes after saving and returns RESULT_OK with the chosen value as a string.
        assertTrue(StandInDevice.waitFor(levels::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(levels).getResultCode());
        assertEquals("80", shadowOf(levels).getResultIntent().getStringExtra("SOUND_VOLUME"));

        AbAlarmSoundActivity<?> again = open(AbAlarmSoundActivity.class, null);
        CommonItem volumeAgain = again.findViewById(R.id.sound_volume);
        assertTrue(StandInDevice.waitFor(() -> "80 dB".equals(volumeAgain.getName())));
        assertTrue(((CommonItem) again.findViewById(R.id.ab_alarm_sound_switch)).isSwitchSelected());
    }

    /**
     * Builds the page for the PT camera's channel 0, adds SOUND_VOLUME only when a volume is
     * given, then runs the main looper for 300 ms so the page's first posted work has run.
     */
    private static <A extends Activity> A open(Class<A> type, String volume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("device_id", StandInDevice.PT_CAMERA_ID).putExtra("channel_id", "0");
        if (volume != null) {
            intent.putExtra("SOUND_VOLUME", volume);
        }
        A page = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return page;
    }
}
