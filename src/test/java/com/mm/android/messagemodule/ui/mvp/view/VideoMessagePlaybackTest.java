/*
 * Follows the message tab's video entry against a CloudStandInServer: it opens the video list,
 * clicks the message with id 9101 and checks that the player plays a cloud record. start() stores
 * the server address in OemConfig preferences, configures the SDK, logs in through a
 * MessageHandler and copies the account's devices into DeviceCache. It also reports a connected
 * Wi-Fi network. Each activity is kept as its ActivityController, so stop() can take it through
 * pause, stop and destroy before clearing the cache and stopping the server.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MSG-9: the message tab's video entry lists the video messages; one opens the playback of its record, not the live view. */
@RunWith(RobolectricTestRunner.class)
public class VideoMessagePlaybackTest {
    private CloudStandInServer server;
    /**
     * Controllers of the list and player activities, torn down in stop().
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the host and port are stored before
        // configureEasy4ipSdk reads its configuration on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        // Stays 0 until the login handler receives any message; the loop below polls it.
        final int[] what = {0};
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, TestStateReset.keep(new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }));
        // Up to 400 rounds of idle(), about 70 ms each, ending at the first answer.
        for (int i = 0; i < 400 && what[0] == 0; i++) {
            idle();
        }
        // A synchronous call with a 5000 timeout. Its devices go into DeviceCache, so the screens
        // that read the cache find this account's devices.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadow ConnectivityManager report an active, connected Wi-Fi network to any
        // code that checks connectivity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<? extends Activity> controller : started) {
            // Takes each activity through its remaining lifecycle in the order Android would.
            controller.pause().stop().destroy();
        }
        // Ten rounds let work posted during teardown run before the cache and server go away.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        DeviceCache.getInstance().clear();
        server.stop();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        // One round: 20 ms of real time for background threads, then 50 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aVideoMessagePlaysItsRecord() throws Exception {
        // Fully qualified because the imported R is the play module's R.
        MessageTab.tapEntry(com.mm.android.messagemodule.R.id.message_video);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonMessageListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommonMessageListActivity> list = Robolectric.buildActivity(CommonMessageListActivity.class, intent).setup();
        started.add(list);
        ListView listView = null;
        int position = -1;
        // Up to 150 rounds. listOf may return null, and the adapter may be unset, until the list
        // page has loaded; both are checked before reading items.
        for (int i = 0; i < 150 && position < 0; i++) {
            idle();
            listView = MessageTab.listOf(list.get().getWindow().getDecorView());
            for (int p = 0; listView != null && listView.getAdapter() != null && p < listView.getAdapter().getCount(); p++) {
                Object item = listView.getAdapter().getItem(p);
                // Only a VideoMessageInfo with id 9101 counts; other item types and ids are passed
                // over.
                if (item instanceof VideoMessageInfo && ((VideoMessageInfo) item).getId() == 9101) {
                    position = p;
                }
            }
        }
        assertTrue("the video message is listed", position >= 0);

        // the list's positions count the pull-to-refresh header, as the fragment does
        listView.performItemClick(listView.getChildAt(0), position, position);
        // The player Intent is started by the list activity, so it is read from that activity's
        // shadow.
        Intent play = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());

        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup();
        started.add(player);
        // Waits until the player's layout contains the video view, then runs whatever work is
        // still queued.
        for (int i = 0; i < 100 && player.get().findViewById(R.id.video_view) == null; i++) {
            idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        LCVideoView videoView = player.get().findViewById(R.id.video_view);
        // Camera 0 must be a CloudRecordCamera holding record "7001", which shows that playback of
        // a record started and not the live view.
        assertEquals("7001", ((CloudRecordCamera) videoView.getCamera(0)).getRecordId());
        // PLAYING confirms that the record actually started, not just that it was set on the view.
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
    }
}
