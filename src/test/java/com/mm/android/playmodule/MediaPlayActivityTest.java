/*
 * Opens the play screen with route extras under Robolectric against a local cloud server whose
 * device list is cached in setUp. It checks live view, snapshots, clip recording, local file
 * playback, the talk prompt and the PTZ failure path. openLive and openLocalFile build the intent,
 * start the activity and drain the main looper. Assertions then read channel 0's state in the
 * video view, the state labels, the toasts and the files under the app's storage root. Free space
 * for saving comes from the ShadowStatFs stats a test registers.
 */
package com.mm.android.playmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The play screen opened by its route extras: the live view of a channel of the cloud stand-in's
 * account starts the engine, and its snapshot and clip buttons write files.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        // Initializes the global context provider with the application before the play screen's
        // code runs.
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // Loads the account's devices from the server and caches them, so the play screen can look
        // them up by id.
        for (DHDevice device : api.getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        DeviceCache.getInstance().clear();
        server.stop();
    }

    private MediaPlayActivity openLive(String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class);
        // The channel is named by the UUID DeviceUtils builds from the device id with child 0 and
        // index 0; IS_VIDEO_ONLINE selects live view.
        intent.putExtra("CHANNEL_UUID", DeviceUtils.getChannelUuid(deviceId, "0", 0));
        intent.putExtra("IS_VIDEO_ONLINE", true);
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        // Drains posted work so the engine has started or refused before the test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String state(MediaPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.play_module_live_state)).getText().toString();
    }

    @Test
    public void liveViewOfAChannelStartsTheEngine() {
        MediaPlayActivity activity = openLive("4K0000AAA0001");

        LCVideoView videoView = activity.findViewById(R.id.play_module_live_video_view);
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
        assertEquals("Live", state(activity));
    }

    @Test
    public void anOfflineDeviceIsNotPlayed() {
        MediaPlayActivity activity = openLive("4K0000BBB0002");

        LCVideoView videoView = activity.findViewById(R.id.play_module_live_video_view);
        // For this device the engine is not started: channel 0 stays STOPPED and the label reports
        // it offline.
        assertEquals(PlayState.STOPPED, videoView.getPlayState(0));
        assertEquals("The device is offline", state(activity));
    }

    @Test
    public void snapshotSavesAPicture() {
        // Registers block counts for the external storage path so the free space check has room;
        // withoutFreeSpaceNothingIsSaved registers none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        MediaPlayActivity activity = openLive("4K0000AAA0001");

        activity.findViewById(R.id.play_module_live_snapshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] shots = new File(ProviderLocator.getAppProvider().getStorageRoot(), "snapshot").listFiles();
        assertEquals(1, shots.length);
        // Snapshot names begin with the device id and an underscore, and the file must not be
        // empty.
        assertTrue(shots[0].getName().startsWith("4K0000AAA0001_") && shots[0].length() > 0);
        assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordWritesAClipAndItsThumbnailWhenStopped() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        MediaPlayActivity activity = openLive("4K0000AAA0001");
        LCVideoView videoView = activity.findViewById(R.id.play_module_live_video_view);

        // The record button toggles: the first click starts recording on channel 0, the second
        // stops it and writes the clip.
        activity.findViewById(R.id.play_module_live_record).performClick();
        assertTrue(videoView.isRecording(0));
        activity.findViewById(R.id.play_module_live_record).performClick();

        assertFalse(videoView.isRecording(0));
        File root = new File(ProviderLocator.getAppProvider().getStorageRoot());
        // The clip goes straight under the storage root as an mp4 named after the device, with one
        // thumbnail in the thumb folder.
        assertEquals(1, root.listFiles((dir, name) -> name.startsWith("4K0000AAA0001_clip_") && name.endsWith(".mp4")).length);
        assertEquals(1, new File(root, "thumb").listFiles().length);
    }

    @Test
    public void withoutFreeSpaceNothingIsSaved() {
        MediaPlayActivity activity = openLive("4K0000AAA0001");

        activity.findViewById(R.id.play_module_live_snapshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Not even the snapshot folder is created when space is lacking.
        assertFalse(new File(ProviderLocator.getAppProvider().getStorageRoot(), "snapshot").exists());
        assertEquals("Not enough storage space", ShadowToast.getTextOfLatestToast());
    }

    private static MediaPlayActivity openLocalFile(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class);
        intent.putExtra("IS_LOCAL_FILE_PLAY_BACK", true);
        intent.putExtra("file_path", path);
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String localState(MediaPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.play_module_local_state)).getText().toString();
    }

    @Test
    public void aSavedClipPlaysPausesAndEnds() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // An empty file is created so the path exists; a missing path gives the error checked in
        // aMissingClipIsReported.
        clip.createNewFile();
        MediaPlayActivity activity = openLocalFile(clip.getPath());
        assertEquals("Playing", localState(activity));

        activity.findViewById(R.id.play_module_local_pause).performClick();
        assertEquals("Paused", localState(activity));
        // The second click resumes; advancing the looper clock by one record length lets playback
        // reach its end.
        activity.findViewById(R.id.play_module_local_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(LCVideoView.RECORD_LENGTH_MS));

        assertEquals("Finished", localState(activity));
    }

    @Test
    public void aMissingClipIsReported() {
        MediaPlayActivity activity = openLocalFile("/no/such/clip.mp4");

        assertEquals(activity.getString(R.string.play_file_unexist), localState(activity));
    }

    /** Polls the main looper until the condition holds, for results that come back from the cloud on another thread. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs up to 50 rounds of a 100 ms sleep and a looper drain, about five seconds, and
        // returns the last result so the caller asserts.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void talkWithTheDeviceAudioOffAsksFirstAndStartsOnConfirm() throws Exception {
        MediaPlayActivity activity = openLive("4K0000AAA0001");
        LCVideoView videoView = activity.findViewById(R.id.play_module_live_video_view);

        // With the device's audio off, talk first shows a tip dialog tagged deviceAudioTipDialog,
        // and talking does not start yet.
        activity.findViewById(R.id.play_module_live_talk).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("deviceAudioTipDialog") != null));
        assertFalse(videoView.isTalking(0));

        LCAlertDialog tip = (LCAlertDialog) activity.getSupportFragmentManager().findFragmentByTag("deviceAudioTipDialog");
        // Pressing the dialog's right button confirms and starts talking on channel 0.
        tip.getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();

        assertTrue(videoView.isTalking(0));
    }

    @Test
    public void ptzWithoutTheCloudShowsTheFailure() throws Exception {
        MediaPlayActivity activity = openLive("4K0000AAA0001");
        // Stopping the server after the screen opened makes the PTZ request fail, and the failure
        // comes back as a toast on another thread.
        server.stop();

        activity.findViewById(R.id.play_module_live_ptz_up).performClick();

        assertTrue(waitFor(() -> "The camera could not be turned".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Hex form of the SHA-256 digest: two lowercase digits per byte, 64 characters in all.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
