/*
 * Record time-line tests for a logged-in LAN device, reusing logIn from the play test. openRecords
 * waits for live playback, taps the main-stream record entry, and waits for the day query's
 * loading view to go. The first test steps back one day to the records' day, where there are two
 * clips, then drives a drag by calling the bar's stop-tracking callback. It waits for the camera
 * to play the second record. The second test drives the bar's progress callback directly and reads
 * the time label.
 */
package com.mm.android.lc.ipDevice.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cpplusworld.eezo.R;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.lc.ipDevice.IPDeviceSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * IPDEV-4: from the LAN live view the main stream's records open on the day's time line; the day before holds
 * the device's two SD-card records (stubs/device/lan-devices.json): the first plays, and a drag of the bar into
 * the second plays it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaIPDeviceRecordSeekBarFragmentTest {
    /**
     * Controllers kept so tearDown can destroy the play screen before the search screen.
     */
    private ActivityController<IPDeviceSearchActivity> search;
    private ActivityController<IPDevicePlayActivity> play;

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Idle, sleep 100 ms and idle again, so work posted from background threads during destroy
     * still runs before the next test.
     */
    @After
    public void tearDown() throws Exception {
        if (play != null) {
            play.pause().stop().destroy();
        }
        if (search != null) {
            search.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seek bar of the main stream's records, opened from the live view of the logged-in device. */
    public static MediaIPDeviceRecordSeekBarFragment openRecords(IPDevicePlayActivity activity) throws Exception {
        MediaIPLivePreviewFragment live = (MediaIPLivePreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment);
        waitFor(() -> live.getVideoView().getPlayState(0) == PlayState.PLAYING);
        activity.findViewById(R.id.main_stream_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaIPDeviceRecordSeekBarFragment records = (MediaIPDeviceRecordSeekBarFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MediaIPDeviceRecordSeekBarFragment.class.getSimpleName());
        View loading = records.getView().findViewById(R.id.record_query_loading);
        waitFor(() -> loading.getVisibility() == View.GONE);
        return records;
    }

    @Test
    public void theDaysRecordsPlayOnTheTimeLineAndADragSeeks() throws Exception {
        // The day query needs a free thread in the shared request pool.
        com.mm.android.lc.ipDevice.record.IPRecordManagerActivityTest.waitForFreeRequestPool();
        @SuppressWarnings("unchecked")
        ActivityController<IPDeviceSearchActivity>[] holder = new ActivityController[1];
        Intent intent = IPDevicePlayActivityTest.logIn(holder);
        search = holder[0];
        play = Robolectric.buildActivity(IPDevicePlayActivity.class, intent).setup();
        MediaIPDeviceRecordSeekBarFragment records = openRecords(play.get());
        View view = records.getView();
        LCVideoView videoView = records.getVideoView();

        // the day after the records, then the previous-day button
        records.calendar.set(2026, Calendar.DECEMBER, 15);
        IPDevicePlayActivityTest.later();
        view.findViewById(R.id.iv_last_day_record_video).performClick();
        waitFor(() -> videoView.getPlayState(0) == PlayState.PLAYING);
        // One clip rectangle per record found that day.
        assertEquals(2, records.dateSeekBar.getClipRectCounts());
        assertEquals("2026/12/14", ((TextView) view.findViewById(R.id.tv_my_date)).getText().toString());
        // Playback starts at the first record, whose start time the label shows.
        assertEquals("08:00:00", ((TextView) view.findViewById(R.id.tv_record_player_time)).getText().toString());

        // dragged to 12:30:30, inside the second record
        records.dateSeekBar.setProgress(12 * 3600 + 30 * 60 + 30L);
        // Calling the stop-tracking callback stands for the end of a drag, which seeks to the
        // bar's position.
        records.dateSeekBar.onStopTrackingTouch(records.dateSeekBar);
        // The wait also requires the camera's record start to equal currentRecord's. That shows
        // the seek picked the record holding 12:30:30 rather than restarting the first.
        waitFor(() -> videoView.getPlayState(0) == PlayState.PLAYING
                && ((DevRecordCamera) videoView.getCamera(0)).getRecordStartTime() == records.currentRecord.getStartTime()
                && "12:30:30".equals(((TextView) view.findViewById(R.id.tv_record_player_time)).getText().toString()));
        // The camera's record start falls at 12:30, the start of the second record.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(((DevRecordCamera) videoView.getCamera(0)).getRecordStartTime());
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
    }

    /** While the time line is dragged, the time label shows the time the bar points at. */
    @Test
    public void aDragOfTheBarShowsItsTime() throws Exception {
        com.mm.android.lc.ipDevice.record.IPRecordManagerActivityTest.waitForFreeRequestPool();
        @SuppressWarnings("unchecked")
        ActivityController<IPDeviceSearchActivity>[] holder = new ActivityController[1];
        Intent intent = IPDevicePlayActivityTest.logIn(holder);
        search = holder[0];
        play = Robolectric.buildActivity(IPDevicePlayActivity.class, intent).setup();
        MediaIPDeviceRecordSeekBarFragment records = openRecords(play.get());

        // Same 45030-second progress as above.
        records.dateSeekBar.setProgress(12 * 3600 + 30 * 60 + 30L);
        // fromUser true is the drag path; the label updates synchronously, so no wait is needed.
        records.dateSeekBar.onProgressChanged(records.dateSeekBar, records.dateSeekBar.getProgress(), true);

        assertEquals("12:30:30", ((TextView) records.getView().findViewById(R.id.tv_record_player_time)).getText().toString());
    }
}
