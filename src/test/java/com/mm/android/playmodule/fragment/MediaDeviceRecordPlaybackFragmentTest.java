/*
 * Opens the record manager on one day of a cloud device's SD card, waits for its grid to hold two
 * records and taps the first. The started intent is then used to open the player, which must play
 * that record's start time, and the next button over the video must switch to a later record that
 * also plays. Activities are torn down player first, then the manager, before the cache is cleared
 * and the session stopped.
 */
package com.mm.android.playmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.RecordManagerActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

/**
 * A record tapped in the record manager's SD-card list plays in its own playback, and the next
 * button over the video steps to the following record of the list (PLAY-4).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeviceRecordPlaybackFragmentTest {
    private CloudSession session;
    /**
     * Both controllers are fields so that tearDown can destroy whichever activities a test
     * created.
     */
    private ActivityController<RecordManagerActivity> manager;
    private ActivityController<MediaPlayActivity> player;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        if (player != null) {
            // The player is destroyed before the manager it was started from, and the idle
            // afterwards runs whatever the destruction posted.
            player.pause().stop().destroy();
        }
        if (manager != null) {
            manager.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /**
     * Unlike the fixed-step wait in the other tests, this one idles the looper at its current
     * time, so only tasks already due run between sleeps.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTappedSdCardRecordPlaysAndNextPlaysTheFollowingOne() throws Exception {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtils.parseTimeMillis("2026-12-12 12:00:00"));
        // The serial, a channel index given as the string "0" and the day as a Calendar select
        // which SD-card records are listed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", "4K0000AAA0001")
                .putExtra("CHANNEL_INDEX", "0")
                .putExtra("calendar", day);
        manager = Robolectric.buildActivity(RecordManagerActivity.class, open).setup();
        final GridView grid = (GridView) manager.get().findViewById(android.R.id.list);
        // Waits for exactly two items, so the next button has a following record to move to.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // An item click on child 0 and position 0 starts the player, and the started intent is
        // read back from the shadow.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(manager.get()).getNextStartedActivity();
        RecordInfo first = (RecordInfo) play.getSerializableExtra("MediaPlayBackRecordItem");
        assertEquals(RecordInfo.RecordType.DeviceLocal, first.getType());

        // Built from the captured intent, so the player receives the same record and extras the
        // manager sent.
        player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup();
        final LCVideoView video = (LCVideoView) player.get().findViewById(R.id.video_view);
        waitFor(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
        DevRecordCamera source = (DevRecordCamera) video.getCamera(video.getSelectedWinID());
        // The playing camera's record start time must match the tapped record's.
        assertEquals(first.getStartTime(), source.getRecordStartTime());

        video.findViewById(R.id.play_module_record_next).performClick();
        // Waits on both conditions, because the camera can change before the new record reaches
        // the playing state.
        waitFor(() -> ((DevRecordCamera) video.getCamera(video.getSelectedWinID())).getRecordStartTime() != first.getStartTime()
                && video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
        DevRecordCamera next = (DevRecordCamera) video.getCamera(video.getSelectedWinID());
        // The following record starts later than the first one.
        assertTrue(next.getRecordStartTime() > first.getStartTime());
        assertEquals(PlayState.PLAYING, video.getPlayState(video.getSelectedWinID()));
    }
}
