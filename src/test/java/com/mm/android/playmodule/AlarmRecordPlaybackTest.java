/*
 * Checks that tapping an alarm in a channel's alarm list opens the play screen with the recorded
 * clip around the alarm, and that an alarm with no record around it plays nothing. setUp copies
 * the cloud data file with its fixed date moved to today and starts a local cloud server on it. It
 * then points the OEM preferences and SDK at that port, logs in, caches the account's devices, and
 * makes Robolectric report a connected Wi-Fi network. Every activity started through a controller
 * is kept in started so the @After step can tear it down before the server stops.
 */
package com.mm.android.playmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageFragment;
import com.mm.android.playmodule.fragment.MediaAlarmMessagePlaybackFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** MSG-2's "play": tapping an alarm of the channel's list opens its playback, which plays the record that holds the alarm (PLAY-5). */
@RunWith(RobolectricTestRunner.class)
public class AlarmRecordPlaybackTest {
    private CloudStandInServer server;
    /**
     * Controllers of the activities the tests started, in order; stop pauses, stops and destroys
     * each one.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // the alarm list opens on today: the stand-in's alarms and records of 2026-12-14 are moved to today
        File data = File.createTempFile("cloud-data", ".json");
        // The copy is a temporary file removed when the JVM exits.
        data.deleteOnExit();
        // Today is formatted in the JVM's default time zone, so every occurrence of the fixed date
        // in the data becomes the day the alarm list opens on.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8).replace("2026-12-14", today).getBytes(StandardCharsets.UTF_8));
        server = new CloudStandInServer(data);
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        // commit writes the host and port synchronously, so the SDK configuration and
        // OemConfigManager.init below read the new server; the port is stored as a string here.
        RuntimeEnvironment.getApplication().getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        final int[] what = {0};
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, TestStateReset.keep(new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }));
        // Waits up to 400 idle rounds for the login answer, which arrives with a non-zero what; no
        // assertion follows if it never comes.
        for (int i = 0; i < 400 && what[0] == 0; i++) {
            idle();
        }
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that checks the active network sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        // A few more idle rounds let work posted during teardown run before the cache is cleared
        // and the server stops.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        DeviceCache.getInstance().clear();
        server.stop();
    }

    private static ListView listOf(View view) {
        // openAlarm treats a null result as the list not being shown yet and keeps polling.
        return StandInDevice.find(view, ListView.class, null);
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives background threads time to answer; idleFor then advances the main
        // looper's clock by 50 ms so delayed messages due in that time run too.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the channel's alarm of that title in the alarm list; the play screen it starts. */
    private MediaPlayActivity openAlarm(String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMessageActivity.class)
                .putExtra(AlarmMessageFragment.deviceIdKey, "4K0000AAA0001")
                .putExtra(AlarmMessageFragment.childIdKey, "0")
                .putExtra("CHANNEL_NAME", "Front door");
        ActivityController<AlarmMessageActivity> alarms = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup();
        started.add(alarms);
        ListView list = null;
        int position = -1;
        // Polls up to 150 rounds until an item with the title appears, looking the list up again
        // each round; if several items have the title, the last one found is used.
        for (int i = 0; i < 150 && position < 0; i++) {
            idle();
            list = listOf(alarms.get().getWindow().getDecorView());
            for (int p = 0; list != null && list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
                Object item = list.getAdapter().getItem(p);
                if (item instanceof UniAlarmMessageInfo && title.equals(((UniAlarmMessageInfo) item).getTitle())) {
                    position = p;
                }
            }
        }
        assertTrue("the alarm is listed", position >= 0);

        // the list's positions count the pull-to-refresh header, as the fragment does
        ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
        // The adapter position is passed both as position and as id, and the first child is passed
        // as the clicked view.
        list.performItemClick(list.getChildAt(0), position, position);
        Intent play = shadowOf(alarms.get()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric only records the started intent, so the play screen is built from it by hand
        // and kept for teardown.
        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup();
        started.add(player);
        assertTrue(player.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof MediaAlarmMessagePlaybackFragment);
        return player.get();
    }

    @Test
    public void anAlarmsPlayOpensItsRecord() throws Exception {
        MediaPlayActivity activity = openAlarm("Person detected");
        LCVideoView videoView = activity.findViewById(R.id.video_view);
        // Playback starts asynchronously, so the test idles until channel 0 reports PLAYING or 150
        // rounds pass.
        for (int i = 0; i < 150 && videoView.getPlayState(0) != PlayState.PLAYING; i++) {
            idle();
        }
        // The camera set on channel 0 is expected to be a cloud record camera for record 7001, the
        // record that holds this alarm.
        assertEquals("7001", ((CloudRecordCamera) videoView.getCamera(0)).getRecordId());
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
    }

    @Test
    public void anAlarmWithoutARecordAroundItPlaysNothing() throws Exception {
        // an alarm of the Front door two hours after its only record, as the alarm list hands it on
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The time of day is read in UTC while the date comes from the default time zone, so the
        // alarm falls at 10:00 UTC on today's local date.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The alarm is built by hand with the fields the list would pass on and handed straight to
        // the play screen through its extras.
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        alarm.setDeviceId("4K0000AAA0001");
        alarm.setChildId("0");
        alarm.setAlarmMessageType("human");
        alarm.setName("Front door");
        alarm.setTime(format.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 10:00:00").getTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayActivity.class)
                .putExtra("MESSAGE_INFO", alarm).putExtra("IS_MESSAGE_PLAY_BACK", true).putExtra("is_message_switch_support", true);
        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();
        started.add(player);
        TextView tip = null;
        // Waits until the cover tip is shown with the no-record text, looking the view up again
        // each round.
        for (int i = 0; i < 150 && (tip == null || !tip.isShown() || !tip.getText().toString().equals(player.get().getString(R.string.play_module_record_no_record))); i++) {
            idle();
            tip = player.get().findViewById(R.id.play_module_cover_tip);
        }
        assertEquals(player.get().getString(R.string.play_module_record_no_record), tip.getText().toString());
        // No camera is set on channel 0, so nothing is played.
        assertNull(((LCVideoView) player.get().findViewById(R.id.video_view)).getCamera(0));
    }

    @Test
    public void aTappedPlayableAlarmPushOpensThePlayScreen() {
        UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MESSAGE_INFO", alarm);
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        // Navigates by route with the application context, as a tapped push would; the route is
        // expected to resolve to MediaPlayActivity with the playback flag kept.
        ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(bundle).navigation(RuntimeEnvironment.getApplication());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
    }
}
