package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-22: the detection schedule lists the channel's periods by day; a daily period set in the
 * period page is saved on the channel and every day shows it, also when the list opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DefencePeriodListActivityTest {
    private static final int MONDAY = 1;
    private static final int SATURDAY = 6;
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
    public void aDailyPeriodIsSavedForEveryDay() throws Exception {
        DefencePeriodListActivity<?> list = PeriodPages.openList(DefencePeriodListActivity.class, intent());
        assertEquals("00:00-23:59", PeriodPages.dayText(list, MONDAY));

        PeriodPages.setDailyPeriod(list, DefencePeriodSettingActivity.class, MONDAY, 0, 8, 18);
        assertEquals("08:00-18:00", PeriodPages.dayText(list, SATURDAY));
        // the title's back icon hands the periods back and closes the list
        ((CommonTitle) list.findViewById(R.id.period_list_title)).getTitleView(CommonTitle.ID_LEFT).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        DefencePeriodListActivity<?> again = PeriodPages.openList(DefencePeriodListActivity.class, intent());
        assertEquals("08:00-18:00", PeriodPages.dayText(again, MONDAY));
        assertEquals("08:00-18:00", PeriodPages.dayText(again, SATURDAY));
    }

    /** As DefencePeriodListActivity.start sends it. */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), DefencePeriodListActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID).putExtra("channel_id", "0")
                .putExtra("IS_DISABLE_PERIOD_SETTING", false).putExtra("DETECTION_SENSITIVITY_MODE", "");
    }
}
