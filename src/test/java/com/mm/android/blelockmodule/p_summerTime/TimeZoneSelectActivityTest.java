/*
 * Tests of the summer-time period page: its default start and end, the save button that posts the
 * period on EventBus and finishes the page, and the date dialog that sets the start. The test
 * object subscribes itself to EventBus so the posted ResultEvent lands in a field. The page's
 * static startTime and endTime are zeroed before and after each test, so a period left by one test
 * does not alter the defaults the next one expects.
 */
package com.mm.android.blelockmodule.p_summerTime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.dialog.DateSelectDialog;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** LOCK-7: the summer-time period page starts at 03-01 to 11-01 and hands the saved period back. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneSelectActivityTest {
    /**
     * Last ResultEvent posted while this test was registered; null until the save posts one.
     */
    private ResultEvent<?> received;

    /**
     * No thread mode is given, so EventBus delivers on the posting thread, here the main thread
     * inside performClick. That lets the assertions read the field right after the click.
     */
    @Subscribe
    public void onResult(ResultEvent<?> event) {
        received = event;
    }

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // With both static fields at zero the page is expected to show its default 03-01 00:00 to
        // 11-01 00:00.
        TimeZoneSelectActivity.startTime = 0;
        TimeZoneSelectActivity.endTime = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps a later test's posts from reaching this instance, and the reset
        // keeps this test's period from leaking into it.
        EventBus.getDefault().unregister(this);
        TimeZoneSelectActivity.startTime = 0;
        TimeZoneSelectActivity.endTime = 0;
    }

    @Test
    public void theDefaultPeriodIsSavedForTheCaller() {
        TimeZoneSelectActivity activity = Robolectric.buildActivity(TimeZoneSelectActivity.class).setup().get();
        assertEquals("03-01 00:00", ((TextView) activity.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("11-01 00:00", ((TextView) activity.findViewById(R.id.tvEndTime)).getText().toString());

        activity.findViewById(R.id.btnSave).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(5801, received.key);
        String[] period = (String[]) received.data;
        assertArrayEquals(new String[]{"03-01 00:00", "11-01 00:00"}, new String[]{period[0], period[1]});
    }

    /** In the date style the start row opens the date picker; the picked day becomes the start time. */
    @Test
    public void theStartTimeIsPickedInTheDateDialog() {
        TimeZoneSelectActivity activity = Robolectric.buildActivity(TimeZoneSelectActivity.class).setup().get();
        activity.findViewById(R.id.layoutStartTime).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DateSelectDialog);
        assertTrue(dialog.isShowing());
        // The dialog's content has one child whose first child is the DatePicker and whose second
        // is the confirm button; the test relies on that order.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(2025, Calendar.MARCH, 30);
        picker.getChildAt(1).performClick();

        // In the date style the start row shows year-month-day, not the month-day-time form of the
        // default.
        assertEquals("2025-03-30", ((TextView) activity.findViewById(R.id.tvStartTime)).getText().toString());
    }
}
