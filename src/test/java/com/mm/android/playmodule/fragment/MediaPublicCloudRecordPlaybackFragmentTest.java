/*
 * Plays a listed cloud record and downloads it from the player, with login, connectivity, granted
 * permissions, mounted storage and the cached device list prepared before each test. The day's
 * records are queried through DeviceRecordService, put into RecordSelectionHolder and the first
 * one is opened in MediaPlayActivity at position 0. Once the video plays that record, clicking the
 * center state view must produce a download task in state 1 whose file is complete.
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
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.service.RecordSelectionHolder;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/**
 * A cloud record tapped in the record list plays on its own, and its download bar downloads it
 * into the download list (PLAY-3).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPublicCloudRecordPlaybackFragmentTest {
    private CloudSession session;
    /**
     * Filled by the query handler on the main looper; it stays null until the reply has arrived.
     */
    private List<RecordInfo> records;
    /**
     * Kept so that tearDown can destroy the player if a test built one.
     */
    private ActivityController<MediaPlayActivity> player;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Grants the permissions PermissionManager lists, so the player and download code are not
        // stopped by permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.getPermissions());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free blocks for external storage, so the space check for a download can pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        if (player != null) {
            // Pausing, stopping and destroying the player before clearing the cache means its
            // callbacks never run against an empty cache.
            player.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /**
     * Tries up to 300 times with a 50 ms sleep and a looper idle each pass, about 15 s, then
     * returns quietly so the caller's assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the first task in loadAll whose record id string matches, or null when there is
     * none.
     */
    private static DownloadTask taskOf(String recordId) {
        for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
            if (recordId.equals(t.getStringRecordId())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void aListedCloudRecordPlaysAndDownloads() throws Exception {
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        query.setStartTime(DateUtils.parseTimeMillis("2026-12-13 00:00:00"));
        query.setEndTime(DateUtils.parseTimeMillis("2026-12-13 23:59:59"));
        // The handler takes the message's obj to be the record list and stores it in the field
        // that the wait polls.
        new DeviceRecordService().queryRecordList(query, null, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                records = (List<RecordInfo>) msg.obj;
            }
        }));
        waitFor(() -> records != null);
        // Throws if the query returned an empty list.
        RecordInfo record = records.get(0);
        // as the record list's tap opens it (BaseRecordQueryFragment)
        RecordSelectionHolder.getInstance().setRecords(records);
        // The position extra is 0, matching records.get(0) in the list just put into the holder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("MediaPlayBackRecordPosition", 0)
                .putExtra("CHANNEL_UUID", DeviceUtils.getChannelUuid("4K0000AAA0001", "0", 0));
        player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        final LCVideoView video = (LCVideoView) player.get().findViewById(R.id.video_view);
        waitFor(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
        assertEquals(PlayState.PLAYING, video.getPlayState(video.getSelectedWinID()));
        // The window's camera must be playing the tapped record, compared by its string id.
        assertEquals(record.getStringId(), ((CloudRecordCamera) video.getCamera(video.getSelectedWinID())).getRecordId());

        // The click on this view starts the download.
        player.get().findViewById(R.id.rl_center_state).performClick();
        // Reads the manager again on every check, because the task first appears and only later
        // reaches state 1.
        waitFor(() -> taskOf(record.getStringId()) != null && taskOf(record.getStringId()).getState() == 1);
        DownloadTask task = taskOf(record.getStringId());
        assertEquals(1, task.getState());
        // The written file must hold exactly 2097152 bytes.
        assertEquals(2097152L, new File(task.getmFilePath()).length());
    }
}
