/*
 * Opens RecordCalendarFragment in a bare FragmentActivity for a channel of the devices cached
 * after a CloudSession login, then reads which day cells of the month it marks as holding records.
 * open() hands the type, device, channel and month to the fragment in a Bundle and waits for the
 * loading layout to hide. day() maps a day of the month to its grid cell, allowing for the
 * locale's first day of the week. The tests check that cloud and SD card calendars mark different
 * days, that a click on a marked day reaches the date listener, and that paging to an empty month
 * shows a toast.
 */
package com.mm.android.playmodule.liveplaybackmix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The calendar day picker of the playback screens marks the days of a month that hold records of the channel. */
@RunWith(RobolectricTestRunner.class)
public class RecordCalendarFragmentTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            // The fragment finds the device through DeviceCache, so the account's devices are
            // cached first.
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() throws Exception {
        // Cleared before the session stops so the next test rebuilds the cache from its own login.
        DeviceCache.getInstance().clear();
        session.stop();
        // the double-tap guard keeps its last tap time across tests
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static RecordCalendarFragment open(FragmentActivity activity, RecordInfo.RecordType type) throws InterruptedException {
        Calendar december = Calendar.getInstance();
        // clear() resets every field first, so the calendar carries only the date set next, at the
        // start of that day.
        december.clear();
        december.set(2026, Calendar.DECEMBER, 14);
        Bundle args = new Bundle();
        args.putSerializable("TYPE", type);
        args.putString("DEVICE_SNCODE", "4K0000AAA0001");
        // The channel goes as a string here, unlike the int extra the favourite-point screen
        // takes.
        args.putString("CHANNEL_INDEX", "0");
        args.putSerializable("calendar", december);
        RecordCalendarFragment fragment = RecordCalendarFragment.newInstance(args);
        // Added over the activity's content view; idling the looper runs the commit and the
        // fragment's view creation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        View loading = fragment.getView().findViewById(R.id.loading_layout);
        // Up to 100 rounds of 50 ms, about five seconds, for the month's query to answer; the loop
        // ends quietly, so a slow answer shows up as a failed assertion in the test.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    /** The cell of a day of December 2026 (the 1st is a Tuesday). */
    private static TextView day(RecordCalendarFragment fragment, int day) {
        GridView grid = fragment.getView().findViewById(R.id.grid_date);
        // The grid is given a fixed width before its adapter builds a cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // Leading blank cells before the 1st depend on the locale: with Sunday first, (3 - 1 + 7)
        // % 7 gives 2 blanks, so day 13 sits at position 14; with Monday first there is 1 blank.
        int blanks = (Calendar.TUESDAY - Calendar.getInstance().getFirstDayOfWeek() + 7) % 7;
        return (TextView) grid.getAdapter().getView(blanks + day - 1, null, grid);
    }

    @Test
    public void cloudAlarmRecordDaysAreMarkedAndPickingOneReportsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordCalendarFragment fragment = open(activity, RecordInfo.RecordType.PublicCloud);
        final Calendar[] picked = {null};
        // The array keeps the last reported date; it stays null while no marked day is clicked.
        fragment.setDateSelectedListener(date -> picked[0] = date);

        assertEquals("2026/12", ((TextView) fragment.getView().findViewById(R.id.title_center)).getText().toString());
        // isSelected() is how the grid marks a day that holds records.
        assertTrue(day(fragment, 13).isSelected());
        assertFalse(day(fragment, 12).isSelected());

        // A day without records is not reported to the listener.
        day(fragment, 12).performClick();
        assertEquals(null, picked[0]);
        day(fragment, 13).performClick();
        assertEquals(13, picked[0].get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void cloudRecordDaysOfEveryTypeAreMarked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordCalendarFragment fragment = open(activity, RecordInfo.RecordType.PublicCloud);

        // the 14th holds a human-detection record (type 1001), which the day's playback lists
        assertTrue(day(fragment, 14).isSelected());
    }

    @Test
    public void sdCardRecordDaysAreMarked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordCalendarFragment fragment = open(activity, RecordInfo.RecordType.DeviceLocal);

        // The SD card calendar marks a different day from the cloud one: the 12th, not the 13th.
        assertTrue(day(fragment, 12).isSelected());
        assertFalse(day(fragment, 13).isSelected());
    }

    @Test
    public void aMonthWithoutRecordsSaysSo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordCalendarFragment fragment = open(activity, RecordInfo.RecordType.PublicCloud);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));

        fragment.getView().findViewById(R.id.iv_last_month).performClick();
        View loading = fragment.getView().findViewById(R.id.loading_layout);
        // The previous month is queried afresh, so the loading layout is waited out again.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("2026/11", ((TextView) fragment.getView().findViewById(R.id.title_center)).getText().toString());
        // The toast is the only sign that the month came back empty.
        assertEquals("No recordings this month", ShadowToast.getTextOfLatestToast());
    }
}
