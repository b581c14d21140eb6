/*
 * Plays a cloud record through MediaPlayActivity and drives the seek-bar fragment, with a
 * logged-in session, a connected Wi-Fi network and the account's devices cached before each test.
 * Records come from DeviceRecordService through a main-looper handler that stores them in a field,
 * and a polling wait advances the looper until they arrive. The first test checks playback, marks
 * the chosen day's records on the DateSeekBar and seeks 30 s into the record. The second adds the
 * record as a download and waits until the shared manager holds it in state 1 with the full file
 * written.
 */
package com.mm.android.playmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;

/**
 * A cloud record of a stand-in channel plays on its day's time line, a drag on the bar plays from
 * there (PLAY-2), and the record downloads from the cloud into the download list (PLAY-7).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCloudRecordSeekBarFragmentTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own session.
     */
    private CloudSession session;
    /**
     * Written by the query handler on the main looper; it stays null until the reply has been
     * delivered.
     */
    private List<RecordInfo> records;

    @Before
    public void start() throws Exception {
        // Login comes first, because the device list below is fetched through the logged-in
        // session.
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network, so code that checks connectivity before
        // playing or downloading goes ahead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Fills the device cache that the player and the download code look devices up in, by
        // serial.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        // Clears the shared cache before ending the session, so no devices leak into later tests.
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /**
     * Tries up to 100 times, sleeping 50 ms and moving the main looper's clock 60 ms each pass; on
     * timeout it returns quietly and the caller's next assertion fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    /** The channel's cloud records of 2026-12-13, as the record list gets them. */
    private RecordInfo cloudRecordOfTheDay() throws Exception {
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        query.setStartTime(DateUtils.parseTimeMillis("2026-12-13 00:00:00"));
        query.setEndTime(DateUtils.parseTimeMillis("2026-12-13 23:59:59"));
        // The handler is passed through TestStateReset.keep, and its message's obj is taken to be
        // the record list.
        new DeviceRecordService().queryRecordList(query, null, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                records = (List<RecordInfo>) msg.obj;
            }
        }));
        waitFor(() -> records != null);
        // Throws if the day has no records, since the first one is taken without a check.
        return records.get(0);
    }

    @Test
    public void aCloudRecordPlaysAndTheBarSeeksInIt() throws Exception {
        RecordInfo record = cloudRecordOfTheDay();
        // The intent carries the playback flag, the record and the channel's uuid, built from
        // serial, channel index and a 0 third argument.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("CHANNEL_UUID", DeviceUtils.getChannelUuid("4K0000AAA0001", "0", 0));
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        // Idles the looper once so the work posted during setup runs before the play state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        LCVideoView videoView = activity.findViewById(R.id.video_view);
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
        // The camera in window 0 plays the record whose id is "7002".
        assertEquals("7002", ((CloudRecordCamera) videoView.getCamera(0)).getRecordId());

        // The day is picked in the calendar: its records are marked on the bar and the first plays.
        MediaCloudRecordSeekBarFragment fragment = (MediaCloudRecordSeekBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(record.getStartTime());
        // The search is driven directly with the record's own day, as a pick in the calendar
        // would.
        fragment.searchRecordsForDay(day, -2L, RecordInfo.RecordType.PublicCloud, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DateSeekBar bar = (DateSeekBar) ((ViewGroup) activity.findViewById(R.id.ll_record_search_time_bar_layout)).getChildAt(0);
        // The bar is the first child of its layout, and it is ready once exactly one record range
        // is marked.
        waitFor(() -> bar.getRecordRanges().length == 1);
        assertEquals("2026-12-13", ((TextView) fragment.getView().findViewWithTag(1003)).getText().toString());

        // Let go of the bar 30 s into the record: it plays from there.
        bar.setProgress((record.getStartTime() + 30000 - bar.getStartDate().getTime()) / 1000);
        // Calling the release handler directly is what triggers the seek, since setProgress alone
        // does not simulate a touch.
        bar.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();

        CloudRecordCamera camera = (CloudRecordCamera) videoView.getCamera(0);
        // The new camera's start time is the 30 s offset into the record, and the time label shows
        // the record's clock time plus those 30 s.
        assertEquals(30, camera.getStartTime());
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
        assertEquals("19:00:30", ((TextView) activity.findViewById(R.id.tv_record_player_time)).getText().toString());
    }

    @Test
    public void aCloudRecordIsDownloadedIntoTheDownloadList() throws Exception {
        // Storage is mounted and given free blocks, so the download code finds space to write
        // into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        RecordInfo record = cloudRecordOfTheDay();

        // Goes through the play provider, as a download started from the app would.
        ProviderLocator.getPlayProvider().addDownloadTasks(new ArrayList<>(Collections.singletonList(record)));
        DownloadTask[] task = new DownloadTask[1];
        // Polls for up to 300 × 50 ms and rescans loadAll on every pass, keeping the last task
        // whose record id is "7002", until that task reaches state 1.
        for (int i = 0; i < 300 && (task[0] == null || task[0].getState() != 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            // Cleared each pass, so a task that has dropped out of the manager is not still held.
            task[0] = null;
            for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
                if ("7002".equals(t.getStringRecordId())) {
                    task[0] = t;
                }
            }
        }

        assertEquals(1, task[0].getState());
        // The file at the task's path must hold exactly 2097152 bytes.
        assertEquals(2097152L, new File(task[0].getmFilePath()).length());
    }
}
