package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CustomNumberProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * DEV-55: the spotlight brightness is read from the cloud stand-in as a level, a level tapped and
 * saved is set there and shown when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrightnessConfigActivityTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void aTappedLevelIsSavedAndShownAgain() throws Exception {
        LightBrightnessConfigActivity activity = open(2);
        CustomNumberProgressView levels = activity.findViewById(R.id.custom_progress_view);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((ViewGroup) levels).getChildAt(4).performClick();
        // A changed level is expected to turn the save button on before it is clicked.
        assertTrue(activity.findViewById(R.id.save).isEnabled());
        activity.findViewById(R.id.save).performClick();
        assertTrue(StandInDevice.waitFor(activity::isFinishing));

        open(4);
    }

    private static LightBrightnessConfigActivity open(int level) throws InterruptedException {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.PT_CAMERA_ID);
        channel.setChannelId("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightBrightnessConfigActivity.class);
        intent.putExtra("DHCHANNEL_INFO", channel);
        LightBrightnessConfigActivity activity = Robolectric.buildActivity(LightBrightnessConfigActivity.class, intent).setup().get();
        CustomNumberProgressView levels = activity.findViewById(R.id.custom_progress_view);
        // Both visibility and level must hold at once, so a view still waiting for the read, or
        // showing an old level, keeps the wait going.
        assertTrue(StandInDevice.waitFor(() -> levels.isShown() && levels.getProgressLevel() == level));
        return activity;
    }
}
