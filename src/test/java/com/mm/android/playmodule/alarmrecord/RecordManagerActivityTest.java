/*
 * Opens the record manager for one device's channel directly by intent on a fixed day, and waits
 * until the grid has records. Each test then checks one thing: the date label and the listed
 * records, the title after entering edit mode, or the calendar opened from the date label. Setup
 * logs into a local cloud session and caches the account's devices, teardown clears both, and each
 * test destroys its own activity.
 */
package com.mm.android.playmodule.alarmrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The record manager of a stand-in device lists the SD card records of the day it is opened on. */
@RunWith(RobolectricTestRunner.class)
public class RecordManagerActivityTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        // The cache is a singleton, so teardown clears it to keep tests independent.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        DeviceCache.getInstance().clear();
        session.stop();
    }

    @Test
    public void theDeviceRecordsOfTheChosenDayAreListed() throws Exception {
        ActivityController<RecordManagerActivity> controller = openTheTwelfthsRecords();
        RecordManagerActivity activity = controller.get();
        GridView grid = (GridView) activity.findViewById(android.R.id.list);
        // The label shows the day passed in the "calendar" extra, formatted with slashes.
        assertEquals("2026/12/12", ((TextView) activity.findViewById(R.id.tv_choose_date)).getText().toString());
        // That day holds two device records; the first row's time label is read from a freshly
        // built row view.
        assertEquals(2, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_record_time);
        assertEquals("06:00:00", first.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void editingTheRecordsShowsTheSelectIconInTheTitle() throws Exception {
        ActivityController<RecordManagerActivity> controller = openTheTwelfthsRecords();

        CommonSwitchTitle title = (CommonSwitchTitle) controller.get().findViewById(R.id.common_switch_title);
        // Entering edit mode swaps the left item to the select icon and hides the second right
        // text view.
        title.getTitleView(CommonSwitchTitle.ID_SWITCH_RIGHT).performClick();
        ImageView left = (ImageView) title.getTitleView(CommonSwitchTitle.ID_LEFT);
        assertEquals(R.drawable.common_nav_icon_select, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, title.getTextViewRight2().getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void theChosenDayOpensTheCalendarOfItsMonth() throws Exception {
        ActivityController<RecordManagerActivity> controller = openTheTwelfthsRecords();

        // Tapping the date label opens the calendar as a child of the list fragment in
        // content_fragment. It is found by the calendar class's simple name used as its tag, and
        // its title shows the chosen day's year and month.
        controller.get().findViewById(R.id.tv_choose_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = controller.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        Fragment calendar = list.getChildFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        assertEquals("2026/12", ((TextView) calendar.getView().findViewById(R.id.title_center)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** The record list of the camera's 12 December 2026, once its records are shown. */
    private static ActivityController<RecordManagerActivity> openTheTwelfthsRecords() throws Exception {
        Calendar day = Calendar.getInstance();
        // A fixed time on the chosen day goes into the intent as the Calendar extra "calendar",
        // beside the device serial and the channel index given as the string "0".
        day.setTimeInMillis(DateUtils.parseTimeMillis("2026-12-12 12:00:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", "4K0000AAA0001").putExtra("CHANNEL_INDEX", "0").putExtra("calendar", day);
        ActivityController<RecordManagerActivity> controller = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup();
        // The grid is looked up only once, so it must already exist after setup or the lambda
        // throws.
        GridView grid = (GridView) controller.get().findViewById(android.R.id.list);
        // The result of the wait is ignored; the tests' own count assertions fail if it ran out.
        StandInDevice.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return controller;
    }
}
