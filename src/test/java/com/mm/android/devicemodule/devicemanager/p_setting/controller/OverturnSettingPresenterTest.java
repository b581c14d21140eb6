/*
 * Tests the image flip setting against the server StandInDevice starts for the family device
 * PT_CAMERA_ID, in two ways. Directly, it builds OverturnSettingPresenter on a hand-made channel
 * with the Flip ability. Through the UI, it goes from the camera's settings page to More settings.
 * In both, the switch starts unchecked, a tap sets it on the cloud, and a fresh read shows it
 * checked; the UI test also reads the stored VideoDirection value from the server. start marks the
 * cached camera online before each test.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.p_moresetting.DeviceMoreSettingActivity;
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
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-57: the image flip row reads the channel's picture direction from the cloud stand-in, a tap
 * flips it there, and a row made again reads it flipped (the cache follows).
 */
@RunWith(RobolectricTestRunner.class)
public class OverturnSettingPresenterTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        // The camera must be in the device cache after this call, since the next line reads it
        // back and edits it.
        standIn.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.PT_CAMERA_ID);
        camera.setStatus("online");
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void aTapFlipsThePictureOnTheCloud() throws Exception {
        RowView view = new RowView();
        // The presenter is built on a plain view and on a channel from channel(), with no page
        // attached.
        OverturnSettingPresenter<ControlView, ?> row = new OverturnSettingPresenter<>(view, channel());
        assertTrue(row.getItem().isVisible());
        // RowView counts dismissProgressDialog calls, so loads reaching 1 marks the end of the
        // load, and the unchecked state below is the loaded state.
        row.refreshState();
        assertTrue(StandInDevice.waitFor(() -> view.loads == 1));
        assertFalse(row.getItem().isChecked());

        // The click handler is called with a null view, so the presenter is driven without a real
        // switch.
        row.onSwitchClick(null);
        assertTrue(StandInDevice.waitFor(() -> row.getItem().isChecked()));

        // A new presenter over a new channel object shares nothing with the first, so its checked
        // state must come from the cloud or the cache.
        OverturnSettingPresenter<ControlView, ?> again = new OverturnSettingPresenter<>(view, channel());
        again.refreshState();
        assertTrue(StandInDevice.waitFor(() -> again.getItem().isChecked()));
    }

    /** DEV-57, from the camera's settings: More settings shows Image flip with its switch, and a tap flips the picture on the cloud. */
    @Test
    public void theMoreSettingsSwitchFlipsThePicture() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.PT_CAMERA_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        // The settings page is built from the intent the helper started from a bare activity,
        // since Robolectric only records it.
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        row(settings, R.string.device_manager_more_setting).performClick();
        // More settings starts with a plain startActivity and is built the same way.
        DeviceMoreSettingActivity more = Robolectric.buildActivity(DeviceMoreSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        CompoundButton flip = row(more, R.string.image_rotation).findViewById(R.id.setting_item_switch);
        // The switch state is read only after the page's cloud answers have arrived.
        assertTrue(StandInDevice.waitForCloudAnswers());
        assertTrue(flip.isShown() && !flip.isChecked());
        flip.performClick();
        assertTrue(StandInDevice.waitFor(flip::isChecked));
        // Reads the server's stored value for the VideoDirection call under device id and channel
        // "0"; after the tap its direction field must be Reverse.
        assertEquals("Reverse", standIn.server().stored("transfer.media.VideoDirection", StandInDevice.PT_CAMERA_ID + "/0").getAsJsonObject().get("direction").getAsString());
        more.finish();
    }

    private static View row(Activity page, int title) {
        // The title is found inside device_settings_layout, and two parents up is the row view
        // that takes clicks.
        return (View) StandInDevice.find(page.findViewById(R.id.device_settings_layout), TextView.class, page.getString(title)).getParent().getParent();
    }

    private static DHChannel channel() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.PT_CAMERA_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        // Flip is the ability the presenter's row is shown for, which the test asserts before
        // loading.
        channel.setAbility("Flip");
        return channel;
    }

    private static class RowView implements ControlView {
        /**
         * Number of dismissProgressDialog calls, used as the count of finished loads.
         */
        int loads;

        @Override
        public Context getContextInfo() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showProgressDialog() {
        }

        @Override
        public void showText(String text) {
        }

        @Override
        public void dismissProgressDialog() {
            loads++;
        }

        @Override
        public void closePage() {
        }
    }
}
