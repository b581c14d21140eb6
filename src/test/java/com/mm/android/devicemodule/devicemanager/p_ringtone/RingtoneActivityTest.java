/*
 * Runs the doorbell ring page with StandInDevice supplying the device. open() builds a fresh page
 * for channel "0" of StandInDevice.DEVICE_ID. The first test waits for the ring and volume rows,
 * picks a ring on the dialog's wheel, confirms, and opens a second page to read the ring back. The
 * second test restarts StandInDevice with start("") and expects both rows to be GONE.
 */
package com.mm.android.devicemodule.devicemanager.p_ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * DEV-39: the doorbell ring page shows the ring and volume the device has, and a ring picked on the
 * wheel is set on the device and shown when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {
    /**
     * Shared by setup, teardown and the second test, which restarts it with a different argument.
     */
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aPickedRingIsSetOnTheDeviceAndShownAgain() throws Exception {
        RingtoneActivity<?> page = open();
        CommonItem ring = page.findViewById(R.id.ringtone_config_item);
        CommonItem volume = page.findViewById(R.id.ringtone_volume_item);
        // Both names arrive after the device answers, so each is polled; the row's name holds the
        // current value.
        assertTrue(StandInDevice.waitFor(() -> ring.getName().equals("Ding dong")));
        assertTrue(StandInDevice.waitFor(() -> volume.getName().equals("60%")));

        ring.performClick();
        ShadowLooper.idleMainLooper();
        // The ring row opens a dialog fragment tagged "SelectRingDialog", which exists only after
        // the looper idles.
        View sheet = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SelectRingDialog")).getView();
        // Value 2 on the sheet's first NumberPicker is the ring the next wait expects as
        // "Birdsong".
        StandInDevice.find(sheet, NumberPicker.class, null).setValue(2);
        // The confirm button is found by its text, not by an id.
        StandInDevice.find(sheet, TextView.class, page.getString(R.string.common_confirm)).performClick();
        assertTrue(StandInDevice.waitFor(() -> ring.getName().equals("Birdsong")));

        // A new page must read the ring back from the device, not from the old page's state.
        CommonItem again = open().findViewById(R.id.ringtone_config_item);
        assertTrue(StandInDevice.waitFor(() -> again.getName().equals("Birdsong")));
    }

    @Test
    public void aDeviceWithoutTheRingAbilityHidesBothRows() throws Exception {
        device.stop();
        // The page below is built only after this restart, so it loads from the device as
        // restarted.
        device.start("");
        RingtoneActivity<?> page = open();
        assertEquals(View.GONE, page.findViewById(R.id.ringtone_config_item).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ringtone_volume_item).getVisibility());
    }

    private static RingtoneActivity<?> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        intent.putExtra("channel_id", "0");
        return Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
    }
}
