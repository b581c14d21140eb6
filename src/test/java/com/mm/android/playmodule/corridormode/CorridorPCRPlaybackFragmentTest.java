/*
 * Plays a cloud record of a device given the corridor ability through the media player activity.
 * Setup logs in, grants permissions, fakes a Wi-Fi connection and mounted storage, and caches the
 * account's devices with that ability set on one of them. openRecord queries one day's cloud
 * records through the record service and opens the player on the first record, as a tap in the
 * record list would, and playFromCover taps the cover and waits until playback starts. The tests
 * then check the download, the text of the save-and-share popup, and where a seek past the end
 * restarts playback.
 */
package com.mm.android.playmodule.corridormode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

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
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.unifiedapimodule.ProviderLocator;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * PLAY-12, a cloud record in corridor mode: a corridor device's record tapped in the record list
 * opens the one-window corridor playback, plays from its cover and downloads into the download list;
 * a seek never lands in a record's last 3 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class CorridorPCRPlaybackFragmentTest {
    private CloudSession session;
    /**
     * Written by the query's handler on the main looper and read by the polling in openRecord; it
     * stays null until the query answers.
     */
    private List<RecordInfo> records;
    /**
     * Null until openRecord builds the player, which is why teardown checks it.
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
        // Grants the app every permission in PermissionManager's list before the player opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.getPermissions());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            // Only the device with this id gets the "Corridor" ability, and it is set before
            // caching; the first test expects this to bring up the corridor playback fragment.
            if ("4K0000AAA0001".equals(device.getDeviceId())) {
                device.setAbility("Corridor");
            }
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper each round so posted
     * work runs. It returns silently on timeout, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Scans every saved task and returns the first one with a matching record id, or null if there
     * is none.
     */
    private static DownloadTask taskOf(String recordId) {
        for (DownloadTask t : DownloadManager.getInstance().loadAll()) {
            if (recordId.equals(t.getStringRecordId())) {
                return t;
            }
        }
        return null;
    }

    /** A record of the corridor device, opened as the record list's tap opens it (BaseRecordQueryFragment). */
    private RecordInfo openRecord() throws InterruptedException {
        // A query for the whole of one day, every cloud event type, on channel 0 of the device.
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        query.setStartTime(DateUtils.parseTimeMillis("2026-12-13 00:00:00"));
        query.setEndTime(DateUtils.parseTimeMillis("2026-12-13 23:59:59"));
        // The result arrives as a Message whose obj is the record list. The handler is bound to
        // the main looper, so the idling in waitFor is what delivers it.
        new DeviceRecordService().queryRecordList(query, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                records = (List<RecordInfo>) msg.obj;
            }
        });
        waitFor(() -> records != null);
        // If the day has no records, get(0) throws an IndexOutOfBoundsException.
        RecordInfo record = records.get(0);
        // The extras mirror a tap in the list: the playback flag, the record and its position 0,
        // and the channel uuid built from the serial, channel "0" and 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("MediaPlayBackRecordPosition", 0)
                .putExtra("CHANNEL_UUID", DeviceUtils.getChannelUuid("4K0000AAA0001", "0", 0));
        player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    /** The cover's play button starts the record. */
    private LCVideoView playFromCover() throws InterruptedException {
        LCVideoView video = (LCVideoView) player.get().findViewById(R.id.video_view);
        // The cover's click is handled on the parent of the cover picture, so the parent is what
        // is waited on and clicked.
        View cover = (View) video.findViewById(R.id.play_module_cover_picture).getParent();
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        cover.performClick();
        // Index 0 is the player's only window in corridor playback.
        waitFor(() -> video.getPlayState(0) == PlayState.PLAYING);
        return video;
    }

    @Test
    public void aCorridorCloudRecordPlaysFromItsCoverAndDownloads() throws Exception {
        RecordInfo record = openRecord();
        assertTrue(player.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CorridorPCRPlaybackFragment);
        LCVideoView video = playFromCover();
        assertEquals(PlayState.PLAYING, video.getPlayState(0));
        // The camera in window 0 must carry the tapped record's string id.
        assertEquals(record.getStringId(), ((CloudRecordCamera) video.getCamera(0)).getRecordId());
        View toolBar = player.get().findViewById(R.id.play_back_bottom_toolbar_layout);
        assertTrue(toolBar.findViewWithTag("play").isSelected());
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.iv_corridor_play_speed).getVisibility());

        toolBar.findViewWithTag("download").performClick();
        // The same poll as the cloud tab's download: a task for the record whose state is 1. The
        // assert after the wait catches a timeout.
        waitFor(() -> taskOf(record.getStringId()) != null && taskOf(record.getStringId()).getState() == 1);
        assertEquals(1, taskOf(record.getStringId()).getState());
    }

    @Test
    public void theSaveSharePopupDoesNotShowTheDevicesPassword() throws Exception {
        // the password the user gave the device's records before
        ProviderLocator.getDhDeviceNetProvider().savePassword("4K0000AAA0001", "Corr1dor9");
        openRecord();
        playFromCover();
        player.get().findViewById(R.id.play_back_bottom_toolbar_layout).findViewWithTag("record").performClick();

        // Tapping the "record" item opens the popup, which the shadow application reports as the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText collects views whose text contains the saved password, ignoring case;
        // none may match.
        popup.getContentView().findViewsWithText(shown, "Corr1dor9", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
    }

    @Test
    public void aSeekToTheEndOfAFinishedRecordReplaysItsLastThreeSeconds() throws Exception {
        RecordInfo record = openRecord();
        LCVideoView video = playFromCover();
        // Advances the main looper clock 100 ms past RECORD_LENGTH_MS so that playback reaches
        // FINISHED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LCVideoView.RECORD_LENGTH_MS + 100));
        assertEquals(PlayState.FINISHED, video.getPlayState(0));

        RecordProgressBar bar = player.get().findViewById(R.id.play_back_bottom_toolbar_layout).findViewWithTag("progress");
        // The bar's maximum is the record's length in whole seconds; for example, start and end
        // times 60 500 ms apart give 60, because integer division truncates.
        int length = (int) ((record.getEndTime() - record.getStartTime()) / 1000);
        assertEquals(length, bar.getMax());
        // Simulates a drag by starting tracking, moving to the maximum and stopping, so the seek
        // is issued when tracking stops. With a 60 s maximum, playback must restart at 57 in both
        // the camera's start time and the bar.
        bar.onStartTrackingTouch(bar);
        bar.setProgress(length);
        bar.onStopTrackingTouch(bar);
        assertEquals(length - 3, ((CloudRecordCamera) video.getCamera(0)).getStartTime());
        waitFor(() -> video.getPlayState(0) == PlayState.PLAYING);
        assertEquals(PlayState.PLAYING, video.getPlayState(0));
        assertEquals(length - 3, bar.getProgress());
    }
}
