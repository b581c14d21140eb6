/*
 * Drives the record manager's cloud tab against a local cloud session. Setup logs in, initialises
 * the config, process, context and router singletons, and fills the shared device cache from the
 * account's device list; teardown destroys any opened activity, clears the cache and stops the
 * session. Each test opens the activity through the action the RN page uses, then checks the day's
 * records, tab and day switching, download and delete of a selected record, or the title after
 * leaving select mode. Helpers sleep and idle the main looper in turns because the record lists
 * arrive asynchronously.
 */
package com.mm.android.playmodule.alarmrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;

import core.global.context.env.AppContextProvider;
import lib.common.base.startup.process.ProcessInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * The record manager opened for its cloud tab (as the RN page's deviceVideo with queryType 2 opens it)
 * lists the day's cloud records; its tabs switch to the device list and back on the chosen day, and a
 * selected record is downloaded into the download list and deleted from the cloud and the list (PLAY-6, API-2).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTabTest {
    /**
     * Started before each test and stopped after it; the delete test also reads its server's cloud
     * record collection.
     */
    private CloudSession session;
    /**
     * JUnit makes a new instance for each test, so this stays null until openCloudTab builds the
     * activity, which is why teardown checks it.
     */
    private ActivityController<RecordManagerActivity> controller;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // Every device the query returns goes into the singleton cache, so teardown must clear it
        // to keep one test's devices out of the next.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Idling after destroy runs callbacks posted during teardown while the cache and session
        // still exist.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /** Opens the record manager the way the RN page's deviceVideo with queryType 2 does, on 2026-12-14. */
    private RecordManagerActivity openCloudTab() {
        // A plain activity stands in as the host of the action. The started intent is read back
        // from its shadow instead of being launched, and the callback ignores both outcomes
        // because only that intent matters.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActionHelper.doAction(page, "exampleapp://device/deviceVideo?deviceId=4K0000AAA0001&channelId=0&queryType=2", new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the action started nothing, in which case the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The queryType in the action must arrive as this flag for the manager to open on its
        // cloud tab.
        assertTrue(intent.getBooleanExtra("IS_DEFAULT_SHOW_CLOUD", false));
        Calendar day = Calendar.getInstance();
        // A fixed time of day on a fixed date keeps the expected record times and the date label
        // independent of the real clock.
        day.setTimeInMillis(DateUtils.parseTimeMillis("2026-12-14 12:00:00"));
        // The captured intent is reused with the day added under "calendar", and setup drives the
        // activity through create, start and resume.
        controller = Robolectric.buildActivity(RecordManagerActivity.class, intent.putExtra("calendar", day)).setup();
        return controller.get();
    }

    @Test
    public void theCloudTabListsTheDaysCloudRecordsAndTheTabsSwitchOnTheSameDay() throws Exception {
        RecordManagerActivity activity = openCloudTab();
        // firstRecordTime also asserts that the day holds exactly one cloud record.
        assertEquals("08:00:00", firstRecordTime(activity));

        // the device tab, a day back there, then the cloud tab again: the cloud records of that day
        title(activity).getTitleView(CommonSwitchTitle.ID_TAB_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The device tab shows the same day the cloud tab was opened on, formatted with slashes.
        assertEquals("2026/12/14", ((TextView) activity.findViewById(R.id.tv_choose_date)).getText().toString());
        // Steps one day back on the device tab. The cloud tab must pick up that day, so its single
        // record there starts at a different time and the label shows the previous date.
        activity.findViewById(R.id.tv_last_day).performClick();
        title(activity).getTitleView(CommonSwitchTitle.ID_TAB_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19:00:00", firstRecordTime(activity));
        assertEquals("2026/12/13", ((TextView) activity.findViewById(R.id.tv_choose_date)).getText().toString());
    }

    @Test
    public void aSelectedCloudRecordIsDownloadedThenDeletedFromTheCloud() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi connection and mounted external storage with registered block stats are
        // the conditions this download test runs under.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        RecordManagerActivity activity = openCloudTab();
        assertEquals("08:00:00", firstRecordTime(activity));

        // edit, the day's record, download: the download list gets it
        selectFirstRecord(activity);
        View download = activity.findViewById(R.id.ll_video_record_down_load);
        assertTrue(download.isEnabled());
        download.performClick();
        // A one-slot array lets the lambda store the match, since it can only capture effectively
        // final locals. The loop keeps the last task whose record id matches.
        DownloadTask[] task = new DownloadTask[1];
        StandInDevice.waitFor(() -> {
            for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
                task[0] = "7001".equals(t.getStringRecordId()) ? t : task[0];
            }
            // waitFor's result is ignored here, so the assert below fails if the poll ran out
            // before a matching task reached state 1.
            return task[0] != null && task[0].getState() == 1;
        });
        assertEquals(1, task[0].getState());

        // edit, the record, delete, confirm: the cloud no longer holds it
        selectFirstRecord(activity);
        activity.findViewById(R.id.ll_video_record_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LCAlertDialog confirm = null;
        // Keeps the last LCAlertDialog among the activity's fragments. If none is shown, confirm
        // stays null and the click below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof LCAlertDialog ? (LCAlertDialog) f : confirm;
        }
        confirm.getView().findViewById(R.id.tv_right_btn).performClick();
        // Polls until the string form of the server's cloud record collection no longer contains
        // the record id.
        assertTrue(StandInDevice.waitFor(() -> !session.server().collection("cloudRecords").toString().contains("7001")));
        // and the list no longer shows it (API-2)
        GridView grid = (GridView) activity.findViewById(android.R.id.list);
        // The day had only that one record, so after the delete the grid must be empty.
        assertTrue(StandInDevice.waitFor(() -> grid.getAdapter().getCount() == 0));
    }

    @Test
    public void leavingSelectModeShowsTheBackIconOnTheLeftItemAgain() throws Exception {
        RecordManagerActivity activity = openCloudTab();
        assertEquals("08:00:00", firstRecordTime(activity));

        // edit, then edit again to leave: the left item is the back item again
        title(activity).getTitleView(CommonSwitchTitle.ID_SWITCH_RIGHT).performClick();
        title(activity).getTitleView(CommonSwitchTitle.ID_SWITCH_RIGHT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView left = (ImageView) title(activity).getTitleView(CommonSwitchTitle.ID_LEFT);
        assertEquals(R.drawable.play_module_common_title_back, shadowOf(left.getDrawable()).getCreatedFromResId());
    }

    /**
     * performItemClick takes a null view, position 0 and id 0; the idle runs whatever the
     * selection posted before the caller continues.
     */
    private static void selectFirstRecord(RecordManagerActivity activity) {
        title(activity).getTitleView(CommonSwitchTitle.ID_SWITCH_RIGHT).performClick();
        GridView grid = (GridView) activity.findViewById(android.R.id.list);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CommonSwitchTitle title(Activity activity) {
        return (CommonSwitchTitle) activity.findViewById(R.id.common_switch_title);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), until the grid exists and its adapter is
     * non-empty, finding the grid again each round since it may not exist yet. If the loop runs
     * out while the grid is still null, the count assertion throws a NullPointerException instead
     * of failing cleanly.
     */
    private static String firstRecordTime(Activity activity) throws InterruptedException {
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) activity.findViewById(android.R.id.list);
        }
        assertEquals(1, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, so the label is read without the
        // grid laying itself out.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_record_time);
        return first.getText().toString();
    }
}
