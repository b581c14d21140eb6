/*
 * Reaches the sensitivity level page the way a user does. open rewrites channel 0 of the cached
 * device, opens DefenceSettingActivity by route, waits for its sensitivity row and for the cloud
 * answers, clicks the row, and builds the page from the intent it started for a result. The test
 * checks that level 3 is preselected, the sixth level is hidden and level 5 is labelled as the
 * maximum. It then picks level 4, saves from the title and expects RESULT_OK with level 4 handed
 * back. Reopening with the MobileDetect ability must show the sixth level.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * DEV-18: the detection page's motion sensitivity row opens the level page at the level the device
 * reports; the page offers a sixth level only to devices with mobile detection, and hands back the
 * level it set on the device.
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
        // open(false) gives channel 0 an empty ability string, and with it the sixth level row is
        // expected to be hidden.
        DetectionSensitivityActivity<?> page = open(false);
        assertTrue(page.findViewById(R.id.device_manager_sensitivity_3).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.device_manager_sensitivity_6_layout).getVisibility());
        assertEquals("5(MAX)", ((TextView) page.findViewById(R.id.device_manager_sensitivity_text_5)).getText().toString());

        // Clicking level 4 only selects it; nothing is handed back until the title view at index 2
        // is clicked.
        page.findViewById(R.id.device_manager_sensitivity_4).performClick();
        ((CommonTitle) page.findViewById(R.id.title)).getTitleView(2).performClick();
        // Finishing happens after the set request, so it is polled rather than asserted at once.
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The level comes back under DETECTION_SENSITIVITY_LEVEL; the default of -1 makes a
        // missing extra fail the comparison instead of matching.
        assertEquals(4, shadowOf(page).getResultIntent().getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1));

        // A second open with sixLevels true gives the channel MobileDetect, and the same page must
        // now show the sixth level row.
        assertEquals(View.VISIBLE, open(true).findViewById(R.id.device_manager_sensitivity_6_layout).getVisibility());
    }

    /** From the detection page's motion sensitivity row, once the page has read the device. */
    private static DetectionSensitivityActivity<?> open(boolean sixLevels) throws Exception {
        // The channel list is replaced by a single channel 0 and the device is saved back before
        // navigating, so the detection page reads this ability when it loads.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setAbility(sixLevels ? "MobileDetect" : "");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        ARouter.getInstance().build("/DHDeviceModule/activity/DefenceSettingActivity")
                .withString("device_id", StandInDevice.DEVICE_ID).withString("channel_id", "0")
                .navigation(RuntimeEnvironment.getApplication());
        // The intent the route recorded on the application is built into a live detection page.
        DefenceSettingActivity detection = Robolectric.buildActivity(DefenceSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(StandInDevice.waitFor(() -> detection.findViewById(R.id.defence_detection_sensitivity_item) != null));
        // The row is clicked only after the cloud answers are in, so the level page starts with
        // the level the detection page read from the device.
        assertTrue(StandInDevice.waitForCloudAnswers());
        detection.findViewById(R.id.defence_detection_sensitivity_item).performClick();
        Intent intent = shadowOf(detection).getNextStartedActivityForResult().intent;
        DetectionSensitivityActivity<?> page = Robolectric.buildActivity(DetectionSensitivityActivity.class, intent).setup().get();
        // Lets main-looper work that the new page queued within 200 ms run before its content
        // layout is checked for visibility.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.parent_layout).getVisibility());
        return page;
    }
}
