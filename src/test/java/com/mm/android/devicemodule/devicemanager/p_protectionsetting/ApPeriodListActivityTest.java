/*
 * Opens an accessory's protection-plan list with StandInDevice running and checks it through
 * PeriodPages. The test turns on the list's enable button and adds a 22:00-23:00 period on Sunday.
 * It then builds a second list from the same intent to check that both the switch and the period
 * were kept by the cloud. intent() supplies the device id, accessory id "AP1" and period flag the
 * list is sent with.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-48: an accessory's protection plan is switched on and given a period; both are kept by the
 * cloud and shown when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ApPeriodListActivityTest {
    /**
     * Adapter position of Sunday's row, both read and clicked.
     */
    private static final int SUNDAY = 0;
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
    public void thePlanIsSwitchedOnAndGivenAPeriod() throws Exception {
        ApPeriodListActivity<?> list = PeriodPages.openList(ApPeriodListActivity.class, intent());
        View enable = list.findViewById(R.id.ap_enable_btn);
        // A fresh plan starts switched off with no Sunday period.
        assertFalse(enable.isSelected());
        assertEquals("", PeriodPages.dayText(list, SUNDAY));

        enable.performClick();
        // The selected state changes only after the request answers, so it is polled.
        assertTrue(StandInDevice.waitFor(enable::isSelected));
        PeriodPages.setDailyPeriod(list, ApPeriodSettingActivity.class, SUNDAY, -1, 22, 23);
        // setDailyPeriod passes the setting page's result to this list, so the first list shows
        // the period without reopening.
        assertEquals("22:00-23:00", PeriodPages.dayText(list, SUNDAY));

        ApPeriodListActivity<?> again = PeriodPages.openList(ApPeriodListActivity.class, intent());
        // The reopened list loads its switch state after opening, so it is polled too.
        assertTrue(StandInDevice.waitFor(again.findViewById(R.id.ap_enable_btn)::isSelected));
        assertEquals("22:00-23:00", PeriodPages.dayText(again, SUNDAY));
    }

    /** As the accessory settings row sends it. */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ApPeriodListActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("ap_id", "AP1")
                .putExtra("IS_DISABLE_PERIOD_SETTING", false);
    }
}
