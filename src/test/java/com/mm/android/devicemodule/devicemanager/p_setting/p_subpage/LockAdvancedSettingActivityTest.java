package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * DEV-46: the "Advanced setting" row of a door lock's channel settings opens the lock's advanced
 * settings; a talk volume picked there is kept by the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAdvancedSettingActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Controllers of the pages built by setup, torn down in stop in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.start();
        DHDevice lock = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        lock.setCatalog("SmartLock");
        lock.setStatus("online");
        lock.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        lock.setNetChannels(Collections.singletonList(channel));
        // saveDevice puts the edited lock back into the cache, so pages reading the device from it
        // see the catalog, status, access type and channel set above.
        ProviderLocator.getDeviceCacheManager().saveDevice(lock);
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theLocksTalkVolumePickedIsKeptByTheCloud() throws Exception {
        // The bare Activity only serves as the context that startDeviceSettings starts from; its
        // started Intent is read through its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.DEVICE_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        DeviceSettingActivity settings = setup(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // The row is found by its visible advanced-setting label inside the settings layout; null
        // would mean the row is not offered for this lock.
        TextView title = StandInDevice.find(settings.findViewById(R.id.device_settings_layout), TextView.class, settings.getString(R.string.device_manager_advanced_setting));
        assertNotNull(title);
        ((View) title.getParent().getParent()).performClick();
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LockAdvancedSettingActivity.class.getName(), started.getComponent().getClassName());

        LockAdvancedSettingActivity<?> page = setup(LockAdvancedSettingActivity.class, started);
        View item = page.findViewById(R.id.single_config_item);
        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(item, TextView.class, "60%") != null));
        item.performClick();
        // Idling the main looper commits the dialog fragment transaction, so the sheet can be
        // found by its "BaseSingleConfigActivity" tag.
        ShadowLooper.idleMainLooper();
        View sheet = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity")).getView();
        NumberPicker wheel = StandInDevice.find(sheet, NumberPicker.class, null);
        // The wheel lists bare numbers without "%", so "80" is looked up by its index among the
        // displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf("80"));
        StandInDevice.find(sheet, TextView.class, page.getString(R.string.common_confirm)).performClick();

        assertTrue(StandInDevice.waitFor(() -> StandInDevice.find(item, TextView.class, "80%") != null));
        // Reading straight from the SaaS provider, with 20000 as its second argument, shows that
        // the cloud kept 80, not only the page.
        assertEquals(80, ProviderLocator.getSaasProvider().getCallVolumeSize(StandInDevice.DEVICE_ID, 20000));
    }

    /**
     * Builds and sets up the activity for the given Intent and records its controller for stop.
     */
    private <A extends Activity> A setup(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
