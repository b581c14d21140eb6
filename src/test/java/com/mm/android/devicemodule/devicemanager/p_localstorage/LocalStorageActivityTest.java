/*
 * Tests the memory card page against StandInDevice, opening it by its ARouter route either without
 * a channel (the card view) or for channel "0" (recording rules). Setup marks the cached device's
 * card as normal and gives it one channel with the LocalRecord ability. open builds the page from
 * the recorded intent and keeps its controller for teardown. One test formats the card through the
 * format fragment and its confirm dialog, then checks the page, the fragment and the server's
 * stored capacity. The other test switches normal recording on, checks the stored ability, and
 * checks that the schedule row starts the period list page for a result.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * DEV-51: the memory card page shows the card's use, its format page formats it on the device
 * (the stand-in then keeps no used bytes) and the card page shows the emptied card; a channel's
 * storage rules switch normal recording on and open its schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageActivityTest {
    private final StandInDevice device = new StandInDevice();
    /**
     * Set by open and null when a test fails before opening a page, which is why teardown checks
     * it.
     */
    private ActivityController<LocalStorageActivity> controller;

    @Before
    public void start() throws Exception {
        device.start();
        // Takes the device already in the cache after device.start and overwrites its card status
        // and channels before saving it back.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID);
        camera.setSdcardStatus(DHDevice.SdcardStatus.normal.name());
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        // The channel gets the LocalRecord ability, and the second test relies on the normal
        // recording switch row being visible.
        channel.setAbility("LocalRecord");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Drains a simulated second of posted work before the device stops.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    @Test
    public void theCardIsFormattedAndShownEmpty() throws Exception {
        LocalStorageActivity page = open(null);
        TextView used = page.findViewById(R.id.storage_capacity_text);
        // contentEquals compares against the CharSequence from getText; the page starts with
        // 16.00G of 64.00G used.
        assertTrue(StandInDevice.waitFor(() -> "16.00G / 64.00G".contentEquals(used.getText())));

        // past any click another test made (the page ignores a second tap within a short time)
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        page.findViewById(R.id.storage_status_view).performClick();
        ShadowLooper.idleMainLooper();
        // The format fragment is found by the container id R.id.comment, not by a tag.
        SDCardFormatFragment format = (SDCardFormatFragment) page.getSupportFragmentManager().findFragmentById(R.id.comment);
        TextView sizes = format.getView().findViewById(R.id.current_storage_text);
        // The format fragment shows the same usage figure as the card page before formatting.
        assertEquals("16.00G / 64.00G", sizes.getText().toString());
        format.getView().findViewById(R.id.format_storage_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog is registered under SDCardFormatDialog's simple class name, and here
        // it is only needed as a DialogFragment.
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(SDCardFormatDialog.class.getSimpleName());
        confirm.getView().findViewById(R.id.tv_format).performClick();

        // After the format, the card page and the still-open format fragment must both show zero
        // used.
        assertTrue(StandInDevice.waitFor(() -> "0.00G / 64.00G".contentEquals(used.getText())));
        assertEquals("0.00G / 64.00G", sizes.getText().toString());
        // The server's stored StorageCapacity answer for this device must now report 0 usedBytes.
        assertEquals(0, device.server().stored("transfer.device.StorageCapacity", StandInDevice.DEVICE_ID + "/")
                .getAsJsonObject().get("usedBytes").getAsLong());
    }

    /** A channel's recording rules: the recorded stream the device keeps, normal recording switched on, its schedule. */
    @Test
    public void normalRecordingIsSwitchedOnAndItsScheduleOpens() throws Exception {
        // Passing channel "0" makes the page show that channel's recording rules rather than the
        // card.
        LocalStorageActivity page = open("0");
        CommonItem stream = page.findViewById(R.id.stream_type_config_item);
        assertTrue(StandInDevice.waitFor(() -> "Main stream".equals(stream.getName())));
        CommonItem recording = page.findViewById(R.id.normal_video_storage_switch);
        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_video_storage_switch_ll).getVisibility());
        // Normal recording starts switched off.
        assertFalse(recording.isSwitchSelected());
        // Waits for every pending cloud answer, so a late load cannot overwrite the switch state
        // set next.
        assertTrue(StandInDevice.waitForCloudAnswers());

        ((LocalStorageFragment<?>) page.getSupportFragmentManager().findFragmentById(R.id.comment)).onCommonSwitchClick(recording);
        // The fragment's click handler is called directly with the switch item, and the selected
        // state is polled because the change is confirmed asynchronously.
        assertTrue(StandInDevice.waitFor(recording::isSwitchSelected));
        // The server must have stored localRecord as "on" for this device.
        assertEquals("on", device.server().stored("device.ability.AbilityEnableByType", StandInDevice.DEVICE_ID + "/")
                .getAsJsonObject().get("localRecord").getAsString());
        page.findViewById(R.id.time_schedule_setup).performClick();
        // Only the intent started for a result is checked; the period list page itself is never
        // built.
        assertEquals(LocalStoragePeriodListActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** By its route, as the settings rows and a storage alarm open it. */
    private LocalStorageActivity open(String channelId) {
        // withString puts the key into the extras even when channelId is null.
        ARouter.getInstance().build("/DHDeviceModule/activity/LocalStorageActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", channelId).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (channelId == null) {
            // Removes the key entirely for the card view, so the page sees no channel_id extra
            // rather than a null one.
            intent.removeExtra("channel_id");
        }
        // Stored in the field so teardown can destroy this page.
        controller = Robolectric.buildActivity(LocalStorageActivity.class, intent).setup();
        // Lets delayed posts from the page's setup run before the caller reads views.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return controller.get();
    }
}
