package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodPages;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-58: the smart cruise page (by its route, as the channel's settings open it) turns cruising on,
 * switches to the channel's two collection points with a stay time, and saves a cruise period; the
 * camera's cruise plan in the cloud stand-in shows all of it when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCruiseActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    private final List<Activity> pages = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.start("TimedCruise");
        // The cached camera is changed and saved back, so the page finds an online device whose
        // only channel is the online channel 0.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setStatus("online");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        for (Activity page : pages) {
            page.finish();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theCruiseBetweenCollectionPointsIsKeptOnTheCamera() throws Exception {
        SmartCruiseActivity<?> cruise = open();
        assertFalse(cruise.switchButton.isSelected());
        cruise.switchButton.performClick();
        assertTrue(StandInDevice.waitFor(cruise.switchButton::isSelected));

        cruise.collectionCruiseButton.performClick();
        TextView stay = cruise.findViewById(R.id.stay_time);
        // Mode and stay time are awaited together, because the page shows both only after it has
        // handled the switch to collection points.
        assertTrue(StandInDevice.waitFor(() -> cruise.collectionCruiseButton.isSelected() && "10s".contentEquals(stay.getText())));
        // With no period saved yet, the cruise time row shows the "none" string.
        assertEquals(cruise.getString(R.string.device_manager_none_done), ((TextView) cruise.findViewById(R.id.cruise_time)).getText().toString());

        cruise.findViewById(R.id.cruise_time_layout).performClick();
        // The cruise time row starts the period list for a result; that intent is reused to build
        // the list page directly.
        Intent periods = shadowOf(cruise).getNextStartedActivityForResult().intent;
        CruisePeriodListActivity<?> list = PeriodPages.openList(CruisePeriodListActivity.class, periods);
        pages.add(list);
        PeriodPages.setDailyPeriod(list, CruisePeriodSettingActivity.class, 1, -1, 9, 17);

        SmartCruiseActivity<?> again = open();
        assertTrue(again.switchButton.isSelected() && again.collectionCruiseButton.isSelected());
        assertEquals("10s", ((TextView) again.findViewById(R.id.stay_time)).getText().toString());
        // Once a period is saved, the row no longer shows the "none" string and its text is empty.
        assertEquals("", ((TextView) again.findViewById(R.id.cruise_time)).getText().toString());
    }

    private SmartCruiseActivity<?> open() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", StandInDevice.DEVICE_ID);
        bundle.putString("channel_id", "0");
        ARouter.getInstance().build("/DHDeviceModule/activity/SmartCruiseActivity").with(bundle).navigation(home);
        // ARouter only records the start on the home activity, so the recorded intent is taken and
        // the page is built from it by hand.
        SmartCruiseActivity<?> cruise = Robolectric.buildActivity(SmartCruiseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pages.add(cruise);
        // Advances the looper by 200 ms so that delayed work posted during setup can run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The page counts as loaded once either cruise mode button is selected, which happens only
        // after the mode has been read.
        assertTrue(StandInDevice.waitFor(() -> cruise.findViewById(R.id.panorama_cruise_btn).isSelected() || cruise.collectionCruiseButton.isSelected()));
        return cruise;
    }
}
