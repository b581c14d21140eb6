/*
 * Robolectric tests of a device's call-record page against a StandInDevice. open builds the page
 * from a device_id extra. One test waits for two records and checks their order and status through
 * the page's adapter field. The other opens a device with no calls and waits for the empty note.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-45: the call records of a device come from the cloud stand-in, newest first, answered and
 * missed calls told apart; a device without calls shows the empty note.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordActivityTest {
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
    public void theDevicesCallsAreListedNewestFirst() throws Exception {
        CallRecordActivity<?> page = open(StandInDevice.DEVICE_ID);
        // The adapter is read as a field of the page, which this test can reach because it sits in
        // the same package.
        assertTrue(StandInDevice.waitFor(() -> page.adapter.getCount() == 2));
        CallRecordInfo newest = page.adapter.getItem(0);
        // The newest record, id "12", comes first and was answered.
        assertEquals("12", newest.getCallRecordId());
        assertEquals(CallRecordInfo.CallStatus.answer, newest.getStatus());
        // The older record at index 1 has status call, the value used here for a missed call.
        assertEquals(CallRecordInfo.CallStatus.call, page.adapter.getItem(1).getStatus());
        // While records are shown, the empty note is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.call_record_empty).getVisibility());
    }

    @Test
    public void aDeviceWithoutCallsShowsTheEmptyNote() throws Exception {
        // "4K0000BBB0002" is a device with no call records.
        CallRecordActivity<?> page = open("4K0000BBB0002");
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.call_record_empty).getVisibility() == View.VISIBLE));
        // The adapter must hold no rows as well as showing the note.
        assertEquals(0, page.adapter.getCount());
    }

    /**
     * Builds the page for the given id and runs its whole setup lifecycle.
     */
    private static CallRecordActivity<?> open(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallRecordActivity.class);
        intent.putExtra("device_id", deviceId);
        return Robolectric.buildActivity(CallRecordActivity.class, intent).setup().get();
    }
}
