/*
 * Walks from a plain home activity through DeviceHomeHelper.startDeviceSettings into
 * DeviceSettingActivity, then through its device header into DeviceBaseInfoActivity, building each
 * page from the intent the previous one recorded. Before any page opens, setup gives the cached
 * device a name, online status, PaaS access and a single online channel 0. open keeps every page
 * it builds in opened, so that stop can finish them and drain the main looper before the
 * StandInDevice stops. Clicking the label row must start DeviceLabelActivity with a
 * DeviceLabelInfo whose code begins with "{SN:" and the device id.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DEV-10: the settings page's device header opens the device info page, whose label row asks the
 * cloud stand-in for the device's label and opens the label page with the code it answered.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBaseInfoActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Holds the controllers of the pages this test built, so they can be finished in stop.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.start();
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setName("Front door");
        camera.setStatus("online");
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        // Pages are finished and the looper is drained before the device stops, so their closing
        // work runs first.
        for (ActivityController<?> controller : opened) {
            controller.get().finish();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theLabelRowOpensTheLabelTheCloudGave() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the settings for channel 0 as a channel child of the device setting type; the
        // helper only records the start on home.
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        DeviceSettingActivity settings = open(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.include_device_info).performClick();
        DeviceBaseInfoActivity info = open(DeviceBaseInfoActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());

        info.findViewById(R.id.device_label_item).performClick();
        // peekNextStartedActivity waits for the label page to start without consuming the intent
        // that is read next.
        assertTrue(StandInDevice.waitFor(() -> Shadows.shadowOf(info).peekNextStartedActivity() != null));
        Intent label = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(DeviceLabelActivity.class.getName(), label.getComponent().getClassName());
        DeviceLabelInfo shown = (DeviceLabelInfo) label.getSerializableExtra("PARAM");
        // Only the prefix is checked: "{SN:", then the device id, then a comma.
        assertTrue(shown.getCode().startsWith("{SN:" + StandInDevice.DEVICE_ID + ","));
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // Fails early when an intent targets a different page from the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
