package com.mm.android.lc.ipDevice.record;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mm.android.lc.ipDevice.IPDeviceSearchActivity;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.lc.ipDevice.play.IPDevicePlayActivity;
import com.mm.android.lc.ipDevice.play.IPDevicePlayActivityTest;
import com.mm.android.lc.ipDevice.play.MediaIPDeviceRecordSeekBarFragment;
import com.mm.android.lc.ipDevice.play.MediaIPDeviceRecordSeekBarFragmentTest;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * IPDEV-5: the record list the LAN record time line opens lists the records on the logged-in device's SD card for
 * a day (stubs/device/lan-devices.json), and a selected one is downloaded over the LAN into the download list.
 */
@RunWith(RobolectricTestRunner.class)
public class IPRecordManagerActivityTest {
    private ActivityController<IPDeviceSearchActivity> search;
    private ActivityController<IPDevicePlayActivity> play;
    private ActivityController<IPRecordManagerActivity> controller;

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * The record queries run on the shared request pool (RequestDispatcher, two threads). In full runs an earlier
     * screen's tasks may still hold both threads (the message center waits up to 20 s for its queries), which
     * kept the day's query from running in time: the tests wait until the pool has a free thread.
     */
    public static void waitForFreeRequestPool() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) com.mm.android.mobilecommon.task.RequestDispatcher.executor;
        for (int i = 0; i < 3000 && (pool.getActiveCount() >= pool.getCorePoolSize() || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : new ActivityController<?>[]{controller, play, search}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the download list and queue are left as they were found
        ProcessDownloadManager.getInstance(RuntimeEnvironment.getApplication()).removeTasksByType(RecordInfo.RecordType.DeviceLocal);
        for (DownloadTask task : DownloadManager.getInstance().loadAll()) {
            if (task.isIpRecord()) {
                DownloadManager.getInstance().delete(task);
            }
        }
        IPDevicePlayActivityTest.later();
    }

    @Test
    public void theDaysRecordsAreListedAndOneIsDownloaded() throws Exception {
        waitForFreeRequestPool();
        @SuppressWarnings("unchecked")
        ActivityController<IPDeviceSearchActivity>[] holder = new ActivityController[1];
        Intent intent = IPDevicePlayActivityTest.logIn(holder);
        search = holder[0];
        play = Robolectric.buildActivity(IPDevicePlayActivity.class, intent).setup();
        MediaIPDeviceRecordSeekBarFragment records = MediaIPDeviceRecordSeekBarFragmentTest.openRecords(play.get());
        records.getView().findViewById(R.id.record_list).performClick();
        controller = Robolectric.buildActivity(IPRecordManagerActivity.class, shadowOf(play.get()).getNextStartedActivity()).setup();
        IPRecordManagerActivity activity = controller.get();
        IPDeviceRecordListFragment list = (IPDeviceRecordListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);

        // the day after the records, then the previous-day button
        list.calendar.set(2026, Calendar.DECEMBER, 15);
        IPDevicePlayActivityTest.later();
        activity.findViewById(R.id.tv_last_day).performClick();
        waitFor(() -> list.recordAdapter.getRecordCount() == 2);
        List<RecordInfo> found = list.recordAdapter.getRecords();
        assertTrue(found.get(0).isIpRecord());

        // the phone is on the device's Wi-Fi, so the download starts without the cellular question
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        list.onTitleAction(3);
        list.recordAdapter.toggleSelected(1);
        activity.findViewById(R.id.ll_video_record_down_load).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the device sends the whole record (16 KB) over the LAN into the download list's file
        DownloadTask[] task = new DownloadTask[1];
        waitFor(() -> {
            for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
                task[0] = t.equalsById(found.get(1).getStringId()) ? t : task[0];
            }
            return task[0] != null && new File(task[0].getmFilePath()).length() >= 16 * 1024;
        });
        assertTrue(new String(Files.readAllBytes(new File(task[0].getmFilePath()).toPath())).startsWith("/mnt/sd/2026-12-14/001/dav/12/12.30.00"));
    }
}
