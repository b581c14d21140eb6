package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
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
 * DEV-18: the motion sensitivity page starts at the channel's level, offers a sixth level only to
 * devices with mobile detection, and hands back the level it set on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionSensitivityActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aPickedLevelIsSetAndHandedBack() throws Exception {
        DetectionSensitivityActivity<?> page = open(false);
        assertTrue(page.findViewById(R.id.device_manager_sensitivity_2).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.device_manager_sensitivity_6_layout).getVisibility());
        assertEquals("5(MAX)", ((TextView) page.findViewById(R.id.device_manager_sensitivity_text_5)).getText().toString());

        page.findViewById(R.id.device_manager_sensitivity_4).performClick();
        ((CommonTitle) page.findViewById(R.id.title)).getTitleView(2).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1));

        assertEquals(View.VISIBLE, open(true).findViewById(R.id.device_manager_sensitivity_6_layout).getVisibility());
    }

    private static DetectionSensitivityActivity<?> open(boolean sixLevels) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionSensitivityActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("channel_id", "0");
        intent.putExtra("DETECTION_SENSITIVITY_LEVEL", 2);
        intent.putExtra("HAS_MOBILE_DETECT_ABILITY", sixLevels);
        DetectionSensitivityActivity<?> page = Robolectric.buildActivity(DetectionSensitivityActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.parent_layout).getVisibility());
        return page;
    }
}
