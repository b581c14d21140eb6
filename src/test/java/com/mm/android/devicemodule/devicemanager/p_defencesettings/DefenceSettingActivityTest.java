/*
 * Drives the detection settings page for channel 0 through its router route, with a StandInDevice
 * started and stopped around each test. Setup marks the cached device as PaaS access before any
 * page opens. The test turns motion detection on through the fragment's switch handler, then
 * checks that the human detection row appears and that the schedule row launches
 * DefencePeriodListActivity for a result. Finally it opens a fresh page to see that the switch is
 * still on. open waits until the switch image found by switchOf is visible, so every page it
 * returns has finished its first load.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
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

/**
 * DEV-17: the detection settings of a channel, opened by /DHDeviceModule/activity/DefenceSettingActivity:
 * motion detection switched on is kept for the channel, and the schedule row opens the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenceSettingActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
        // The device is read from the cache, changed and written back before any page opens, so
        // the page reads the PaaS access type when it loads.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setAccessType("PaaS");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void motionDetectionSwitchedOnIsKeptAndTheScheduleOpens() throws Exception {
        DefenceSettingActivity page = open();
        CommonItem motion = page.findViewById(R.id.defence_motion_detect_switch);
        assertFalse(motion.isSwitchSelected());

        // The switch is toggled by calling the fragment's handler directly, and its new state is
        // polled with waitFor rather than asserted at once.
        page.fragment.onCommonSwitchClick(motion);
        assertTrue(StandInDevice.waitFor(motion::isSwitchSelected));
        // Once motion detection is on, the human detection row is expected to be shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.defence_human_detect_switch).getVisibility());

        page.findViewById(R.id.defence_period_setting_item).performClick();
        // The schedule row must start its page for a result; getNextStartedActivityForResult
        // consumes the recorded start, so it can be checked only once.
        assertEquals(DefencePeriodListActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A second page built from scratch must read the switch as on, which shows the state was
        // kept for the channel and not only in the first page's view.
        assertTrue(((CommonItem) open().findViewById(R.id.defence_motion_detect_switch)).isSwitchSelected());
    }

    /** By its route, as the channel settings row opens it. */
    private static DefenceSettingActivity open() throws InterruptedException {
        // ARouter navigation only records the started intent on the application; Robolectric then
        // builds that intent into a live activity, and setup runs create, start and resume.
        ARouter.getInstance().build("/DHDeviceModule/activity/DefenceSettingActivity")
                .withString("device_id", StandInDevice.DEVICE_ID).withString("channel_id", "0")
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DefenceSettingActivity page = Robolectric.buildActivity(DefenceSettingActivity.class, intent).setup().get();
        CommonItem motion = page.findViewById(R.id.defence_motion_detect_switch);
        // switchOf returns null until the item has built its switch image, so the null check has
        // to come before the visibility check.
        assertTrue(StandInDevice.waitFor(() -> switchOf(motion) != null && switchOf(motion).getVisibility() == View.VISIBLE));
        return page;
    }

    /**
     * Depth-first search: returns the view itself if it is an ImageView with a click listener,
     * otherwise the first match among its children in order, or null when nothing matches.
     */
    private static View switchOf(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = switchOf(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
