/*
 * Tests the channel more-settings page through two entry paths. The first test opens it by route
 * with the setup channel serialized in the bundle. It then switches the status light on, opens the
 * time format page and confirms a reboot, checking the server for the restart call. The second
 * test starts its own camera under the PT camera id and walks device settings, then the More row,
 * the TLS row and the TLS page, where the switch must store TLSEncrypt "on". Rows are found by
 * their title text through row, and every started intent is built by hand from the previous page's
 * shadow.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_tls.DeviceTlsActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * DEV-64: the more-settings page of a channel (by its route, as the settings page's "More" row
 * opens it) keeps the status light it switches, opens the time format page, and restarts the camera
 * once the user confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMoreSettingActivityTest {
    /**
     * Device for the first test; the second test starts and stops its own camera.
     */
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Assigned by both tests so teardown can destroy whichever page was built last.
     */
    private ActivityController<DeviceMoreSettingActivity> page;
    /**
     * Kept as a field because the first test passes this same channel object through the route's
     * bundle.
     */
    private DHChannel channel;

    @Before
    public void start() throws Exception {
        standIn.start();
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setStatus("online");
        channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        // The comma-separated ability string lists the two features the first test then finds rows
        // for.
        channel.setAbility("StatusLight,TimeFormat");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theRowsKeepTheLightOpenTheTimeFormatAndRestartTheCamera() throws Exception {
        // A bare Activity is enough to navigate from, and its shadow records the started intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The channel travels as a Serializable under DHCHANNEL_INFO.
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        ARouter.getInstance().build("/DHDeviceModule/activity/DeviceMoreSettingActivity").with(bundle).navigation(home);
        page = Robolectric.buildActivity(DeviceMoreSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DeviceMoreSettingActivity more = page.get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = more.getSupportFragmentManager().findFragmentById(R.id.comment);
        // All rows are searched inside this layout by their title text.
        View rows = fragment.getView().findViewById(R.id.device_settings_layout);

        View light = row(rows, more.getString(R.string.device_manager_status_light));
        CompoundButton lightSwitch = light.findViewById(R.id.setting_item_switch);
        // The switch must be both shown and enabled before the test interacts with it.
        assertTrue(StandInDevice.waitFor(() -> lightSwitch.isShown() && lightSwitch.isEnabled()));
        // the switch's state loads unseen ("off" looks as before): a tap before its answer races it
        assertTrue(StandInDevice.waitForCloudAnswers());
        lightSwitch.performClick();
        assertTrue(StandInDevice.waitFor(lightSwitch::isChecked));

        // The time format row starts TimeFormatActivity directly, and the test checks only the
        // started intent.
        row(rows, more.getString(R.string.device_manager_time_format)).performClick();
        Intent format = shadowOf(more).getNextStartedActivity();
        assertEquals(TimeFormatActivity.class.getName(), format.getComponent().getClassName());

        row(rows, more.getString(R.string.device_manager_reboot)).performClick();
        ShadowLooper.idleMainLooper();
        // The reboot confirmation is tagged "SettingAlert", and its right button confirms.
        DialogFragment confirm = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("SettingAlert");
        confirm.getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();
        // The reboot counts as done once the server has stored a RestartDevice call under this
        // device's key.
        assertTrue(StandInDevice.waitFor(() -> standIn.server().stored("transfer.device.RestartDevice", StandInDevice.DEVICE_ID + "/") != null));
    }

    /** DEV-68: a camera whose TLS is off shows the TLS row (from its settings' More row); its switch turns TLS on on the cloud. */
    @Test
    public void theTlsRowTurnsTlsOn() throws Exception {
        // This camera is separate from standIn, and the finally block stops it even when an
        // assertion fails.
        StandInDevice camera = new StandInDevice().startFamilyDevice(StandInDevice.PT_CAMERA_ID);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // Opens channel "0" settings the way the device home does, and each page after it is
            // built from the intent its predecessor started.
            DeviceHomeHelper.startDeviceSettings(home, StandInDevice.PT_CAMERA_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
            DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            row(settings.findViewById(R.id.device_settings_layout), settings.getString(R.string.device_manager_more_setting)).performClick();
            page = Robolectric.buildActivity(DeviceMoreSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
            View tlsRow = row(page.get().findViewById(R.id.device_settings_layout), page.get().getString(R.string.device_manager_tls_enable));
            // The TLS row must be visible for this camera.
            assertTrue(tlsRow.isShown());
            tlsRow.performClick();
            DeviceTlsActivity<?> tls = Robolectric.buildActivity(DeviceTlsActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup().get();
            tls.findViewById(R.id.tls_switch).performClick();
            // Polls until any AbilityEnableByType call is stored for the PT camera, then reads its
            // TLSEncrypt value.
            assertTrue(StandInDevice.waitFor(() -> camera.server().stored("device.ability.AbilityEnableByType", StandInDevice.PT_CAMERA_ID + "/") != null));
            assertEquals("on", camera.server().stored("device.ability.AbilityEnableByType", StandInDevice.PT_CAMERA_ID + "/").getAsJsonObject().get("TLSEncrypt").getAsString());
        } finally {
            camera.stop();
        }
    }

    private static View row(View rows, String title) {
        TextView found = StandInDevice.find(rows, TextView.class, title);
        // Passing the title as the message names the missing row when a lookup fails.
        assertNotNull(title, found);
        // The title TextView sits two levels below the clickable row, so the row is its
        // grandparent; a change to the row layout breaks every lookup here.
        return (View) found.getParent().getParent();
    }
}
