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
import androidx.fragment.app.Fragment;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonItem;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DEV-36: the siren row of the camera's settings page opens the siren page; the siren time picked
 * and the alarm linkage switched on are kept by the cloud stand-in and shown again, and the volume
 * row shows the siren's gear and opens the volume page.
 */
@RunWith(RobolectricTestRunner.class)
public class SirenConfigActivityTest {
    private final StandInDevice standIn = new StandInDevice();
    /**
     * Controllers of every page built by open(Class, Intent); the bare home activities are not
     * added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standIn.startFamilyDevice(StandInDevice.PT_CAMERA_ID);
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.PT_CAMERA_ID);
        camera.setStatus("online");
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.PT_CAMERA_ID);
        channel.setChannelId("0");
        channel.setStatus("online");
        channel.setAbility("LinkageSiren");
        camera.setNetChannels(Collections.singletonList(channel));
        // Saving puts the edited camera back into the cache that the settings page reads, so the
        // siren row and the linkage ability are offered.
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.get().finish();
        }
        ShadowLooper.idleMainLooper();
        standIn.stop();
    }

    @Test
    public void theSirenTimeAndLinkageAreKeptAndTheVolumeOpensItsPage() throws Exception {
        SirenConfigActivity page = open();
        CommonItem time = page.findViewById(R.id.single_config_item);
        CommonItem volume = page.findViewById(R.id.ciSirenConfigVolume);
        // Both rows are filled from the asynchronous read, so the page counts as loaded only once
        // the time shows "30S" and the volume row shows "3".
        assertTrue(StandInDevice.waitFor(() -> "30S".equals(time.getName()) && "3".equals(volume.getName())));

        time.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity");
        // The wheel is set by index, not by text: index 2 is expected to be the "60S" entry
        // checked below.
        StandInDevice.find(picker.getView(), NumberPicker.class, null).setValue(2);
        StandInDevice.find(picker.getView(), TextView.class, page.getString(R.string.common_confirm)).performClick();
        assertTrue(StandInDevice.waitFor(() -> "60S".equals(time.getName())));

        CommonItem linkage = page.findViewById(R.id.linkage_siren_switch);
        // The switch handler is called directly with the item; the change still has to pass the
        // confirmation dialog found next.
        page.onCommonSwitchClick(linkage);
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = null;
        // Scans all fragments, and the last LCAlertDialog found is used.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog) {
                confirm = (LCAlertDialog) f;
            }
        }
        assertNotNull(confirm);
        // The dialog's right button confirms turning linkage on, and the switch is then expected
        // to show as selected.
        confirm.getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();
        assertTrue(StandInDevice.waitFor(linkage::isSwitchSelected));

        // The shadow clock is moved on two seconds before the volume tap, as the brightness test
        // does before its level tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        volume.performClick();
        // Only the Intent is checked; the volume page is not built.
        Intent volumePage = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceSirenVolumeActivity.class.getName(), volumePage.getComponent().getClassName());

        SirenConfigActivity again = open();
        CommonItem timeAgain = again.findViewById(R.id.single_config_item);
        CommonItem linkageAgain = again.findViewById(R.id.linkage_siren_switch);
        assertTrue(StandInDevice.waitFor(() -> "60S".equals(timeAgain.getName()) && linkageAgain.isSwitchSelected()));
    }

    private SirenConfigActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHomeHelper.startDeviceSettings(home, StandInDevice.PT_CAMERA_ID, "0", DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        DeviceSettingActivity settings = open(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        TextView title = StandInDevice.find(settings.findViewById(R.id.device_settings_layout), TextView.class, settings.getString(R.string.device_manager_siren_setting));
        ((View) title.getParent().getParent()).performClick();
        return open(SirenConfigActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // Checking the target class before building makes a wrong navigation fail here, with both
        // class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }
}
