package com.mm.android.devicemodule.devicemainpage.p_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_detail.nvr.NvrDetailFragment;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * DEV-14: the home list's detail route opens the detail page of a recorder, which lists its
 * channels under their group.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.start();
        // start() has already waited until the device list loaded this id and throws otherwise, so
        // getDevice returns a device here, not null.
        DHDevice nvr = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        // The catalog, name and two channels set here are what the assertions below look for: the
        // NVR fragment, the name text and a count of 2.
        nvr.setCatalog("NVR");
        nvr.setName("Shop recorder");
        nvr.setNetChannels(Arrays.asList(channel("0", "Till"), channel("1", "Back door")));
        // Saving writes the edited device back, so a page that looks the device up by id sees
        // these values rather than the loaded ones.
        ProviderLocator.getDeviceCacheManager().saveDevice(nvr);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theDetailRouteShowsTheRecordersChannels() {
        // A plain host activity is enough: navigation(home) starts the target through it, and
        // Robolectric records the intent instead of launching it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withString("device_id", StandInDevice.DEVICE_ID).navigation(home);
        // The recorded intent carries the device_id extra on to the page built below.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), started.getComponent().getClassName());

        // Building from the started intent makes the page read the same extras the router put
        // there.
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, started).setup().get();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NvrDetailFragment);
        assertEquals("Shop recorder", ((TextView) detail.findViewById(R.id.mid_device_name)).getText().toString());
        ExpandableListView list = detail.findViewById(R.id.mid_child_list);
        // An ExpandableListView creates its rows only during layout, so it is measured and laid
        // out at 1080 by 1920 before find can reach the group and child text views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The group header text is the format string filled with 2, one for each channel set in
        // start.
        assertNotNull(StandInDevice.find(list, TextView.class, String.format(detail.getString(R.string.device_mid_page_channels_count), 2)));
        assertNotNull(StandInDevice.find(list, TextView.class, "Back door"));
        // find walks the view tree depth first and returns the first TextView whose text matches,
        // or null, which fails assertNotNull.
        assertNotNull(StandInDevice.find(detail.findViewById(R.id.mid_feature_layout), TextView.class, detail.getString(R.string.device_mid_page_talk)));
    }

    private static DHChannel channel(String id, String name) {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId(id);
        channel.setChannelName(name);
        channel.setStatus("online");
        return channel;
    }
}
