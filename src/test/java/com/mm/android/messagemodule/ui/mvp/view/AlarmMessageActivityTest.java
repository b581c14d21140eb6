package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.usermodule.provider.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import core.global.context.env.AppContextProvider;

/**
 * MSG-2, MSG-3 and MSG-5: the message tab's row of a channel opens its alarm list, which shows that channel's alarms
 * of the day from the cloud stand-in; a low-battery alarm opens its general detail, an alarm that linked cameras
 * recorded too opens their messages; MSG-4: an accessory's alarm opens the accessory alarm page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageActivityTest {
    /**
     * Some tests replace this with a server on edited data, and stop then stops whichever one is
     * current.
     */
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        // the screen opens on today: the stand-in's alarms of 2026-12-14 are moved to today
        File data = File.createTempFile("cloud-data", ".json");
        // The temp copy is removed when the JVM exits.
        data.deleteOnExit();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Every occurrence of the fixed day in the data file is replaced, and the result is
        // written to the temp copy that the server loads.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8).replace("2026-12-14", today).getBytes(StandardCharsets.UTF_8));
        server = new CloudStandInServer(data);
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        // The image loader is process-wide, so it is set up only if it is not already set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
    }

    @After
    public void stop() {
        // Logging out before the server stops means the next test's login starts with no session.
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void theChannelsAlarmsOfTheDayAreListed() throws Exception {
        View root = openAlarms("4K0000AAA0001", "Motion detected").getWindow().getDecorView();
        List<String> shown = texts(root);
        // The device's name and both of its alarm titles must be on screen.
        assertTrue(shown.toString(), shown.contains("Front door"));
        assertTrue(shown.toString(), shown.toString().contains("Person detected") && shown.toString().contains("Motion detected"));
    }

    /** MSG-3: a low-battery alarm of the list opens the general detail, which tells the battery level. */
    @Test
    public void aLowBatteryAlarmShowsItsLevel() throws Exception {
        // Alarm 5007 is the low-battery alarm on the second device's channel 0.
        Intent next = tapAlarm(openAlarms("4K0000BBB0002", "Low battery"), 5007);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());

        DetailActivity<?> detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        // Up to 150 rounds of idle, each 20 ms real and 50 ms looper time, until the level text
        // shows.
        for (int i = 0; i < 150 && !texts(root).contains("Low lithium battery: 15%"); i++) {
            idle();
        }
        assertTrue(texts(root).toString(), texts(root).contains("Low lithium battery: 15%"));
    }

    /** MSG-5: an alarm of the list that linked cameras recorded too lists their messages; a tap plays one back. */
    @Test
    public void theLinkedCamerasMessagesOfAnAlarmArePlayedBack() throws Exception {
        // Alarm 5005 on the front door has linked camera messages, so it opens the linkage page.
        Intent next = tapAlarm(openAlarms("4K0000AAA0001", "Motion detected"), 5005);
        assertEquals(NBIoTLinkageMessageActivity.class.getName(), next.getComponent().getClassName());

        NBIoTLinkageMessageActivity linkage = Robolectric.buildActivity(NBIoTLinkageMessageActivity.class, next).setup().get();
        ListView cameras = linkage.findViewById(R.id.linkage_camera_list);
        for (int i = 0; i < 150 && (cameras.getAdapter() == null || cameras.getAdapter().getCount() == 0); i++) {
            idle();
        }
        // The alarm has exactly one linked camera message, id 5101 from Garage.
        assertEquals(1, cameras.getAdapter().getCount());
        cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        UniAlarmMessageInfo played = (UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO");
        assertEquals(5101, played.getId());
        assertEquals("Garage", played.getName());
    }

    /** MSG-4: an accessory's overdue SOS of the list opens its page: the SOS state, the linked camera, played live. */
    @Test
    public void anAccessorysSosShowsItsStateAndLinkedCameras() throws Exception {
        // The family account's accessory AP0000FAM0204 on device 6F0000FAM0105, and its SOS alarm
        // 5303.
        Intent next = tapAlarm(openAlarms("family@example.com", "family1234", "6F0000FAM0105", "AP0000FAM0204", "SOS"), 5303);
        assertEquals(AlarmPeripheralMessageActivity.class.getName(), next.getComponent().getClassName());
        AlarmPeripheralMessageActivity<?> page = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class, next).setup().get();
        ListView cameras = page.findViewById(R.id.linkage_camera_list);
        TextView sos = page.findViewById(R.id.sos_tip);
        for (int i = 0; i < 150 && (cameras.getAdapter() == null || sos.getText().length() == 0); i++) {
            idle();
        }
        // The tip is the overtime string filled with the accessory's name, Cellar lock.
        assertEquals(page.getString(R.string.message_module_deal_over_time, "Cellar lock"), sos.getText().toString());
        assertEquals(1, cameras.getAdapter().getCount());
        // The row's play button starts live preview, not playback.
        cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.play_btn).performClick();
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(live.getBooleanExtra("IS_LIVE_PREVIEW_FROM_ALARM", false));
        MediaPlayActivity play = Robolectric.buildActivity(MediaPlayActivity.class, live).setup().get();
        idle();
        LCVideoView video = play.findViewById(com.mm.android.playmodule.R.id.play_module_live_video_view);
        // After one idle, the first window of the live video view must be playing.
        assertEquals(PlayState.PLAYING, video.getPlayState(0));
    }

    /** MSG-4: the SOS's linked camera is past the first page of the family's 18 devices; a tap still plays it back. */
    @Test
    public void aLinkedCameraPastTheDevicesFirstPagePlaysBack() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        // The search text must match the data file's linkedTo entry exactly, spacing included, or
        // nothing is replaced and the camera stays Hall cam on FAM0101.
        Files.write(file.toPath(), new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()), StandardCharsets.UTF_8)
                .replace("2026-12-14", today)
                .replace("\"linkedTo\": 5303, \"deviceId\": \"6F0000FAM0101\", \"channelId\": \"0\", \"name\": \"Hall cam\"",
                        "\"linkedTo\": 5303, \"deviceId\": \"6F0000FAM0118\", \"channelId\": \"0\", \"name\": \"Garden cam\"")
                .getBytes(StandardCharsets.UTF_8));
        // The first server is stopped, and the API is pointed at the new one's port before login.
        server.stop();
        server = new CloudStandInServer(file);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));

        Intent next = tapAlarm(openAlarms("family@example.com", "family1234", "6F0000FAM0105", "AP0000FAM0204", "SOS"), 5303);
        AlarmPeripheralMessageActivity<?> page = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class, next).setup().get();
        ListView cameras = page.findViewById(R.id.linkage_camera_list);
        for (int i = 0; i < 150 && (cameras.getAdapter() == null || cameras.getAdapter().getCount() == 0); i++) {
            idle();
        }
        cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No started activity gives null, so the null check keeps this an assertion failure.
        assertTrue(play != null && play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        assertEquals("Garden cam", ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getName());
    }

    /** A pull at the end of a channel's alarms of the day that fill more than one page lists the older ones below. */
    @Test
    public void pullingUpListsTheOlderAlarmsOfTheDay() throws Exception {
        // the front door has 60 more alarms today, one a minute from 12:59 down, over its three: two pages
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The data is parsed only after the date is replaced, so the added alarms and the
        // originals share today.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8).replace("2026-12-14", today)).getAsJsonObject();
        JsonObject collection = data.getAsJsonObject("collections").getAsJsonObject("alarmMessages");
        JsonArray items = new JsonArray();
        // i runs 1 to 60: i 1 gives id 5999 at 12:59:00, and i 60 gives id 5940 at 12:00:00.
        for (int i = 1; i <= 60; i++) {
            JsonObject alarm = new JsonObject();
            alarm.addProperty("alarmId", 6000 - i);
            alarm.addProperty("alarmIdStr", String.valueOf(6000 - i));
            alarm.addProperty("deviceId", "4K0000AAA0001");
            alarm.addProperty("channelId", "0");
            alarm.addProperty("type", "motion");
            alarm.addProperty("typeInt", 0);
            alarm.addProperty("time", String.format(Locale.US, "%s 12:%02d:00", today, 60 - i));
            alarm.addProperty("title", "Motion detected");
            alarm.addProperty("thumbUrl", "");
            alarm.add("picUrl", new JsonArray());
            items.add(alarm);
        }
        // The original alarms follow the 60 new ones in the collection.
        items.addAll(collection.getAsJsonArray("items"));
        collection.add("items", items);
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new CloudStandInServer(file);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", server.start(0));

        try {
            AlarmMessageActivity alarms = openAlarms("4K0000AAA0001", "Motion detected");
            ListView list = MessageTab.listOf(alarms.getWindow().getDecorView());
            // The first page holds 50 alarms.
            for (int i = 0; i < 150 && alarmIds(list).size() < 50; i++) {
                idle();
            }
            assertEquals(50, alarmIds(list).size());

            // the user scrolls to the end of the list and pulls it up
            list.setSelection(list.getAdapter().getCount() - 1);
            // Lets the list settle on its last row before the drag.
            idle();
            PullToRefreshListView pull = StandInDevice.find(alarms.getWindow().getDecorView(), PullToRefreshListView.class, null);
            long t = SystemClock.uptimeMillis();
            // One finger goes down at y 400, moves twice to y 100 and lifts: an upward drag of 300
            // px at the end of the list.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
            assertTrue("the pull asks for more", pull.isRefreshing());
            // Waits until the load of older alarms ends.
            for (int i = 0; i < 150 && pull.isRefreshing(); i++) {
                idle();
            }
            List<Long> shown = alarmIds(list);
            // 60 added plus the front door's 3 gives 63, with no id twice, and the oldest, 5005,
            // last.
            assertEquals(shown.toString(), 63, shown.size());
            assertEquals(shown.toString(), 63, new HashSet<>(shown).size());
            assertEquals(5005L, (long) shown.get(62));
        } finally {
            // the stored alarms of the day are kept by the process: the other cases find the stand-in's own
            MessageManager.getInstance().clearAllMessages();
        }
    }

    /**
     * Only alarm rows are counted, and a list with no adapter yet gives an empty list.
     */
    private static List<Long> alarmIds(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof UniAlarmMessageInfo) {
                ids.add(((UniAlarmMessageInfo) item).getId());
            }
        }
        return ids;
    }

    /**
     * The demo account, on channel child "0".
     */
    private static AlarmMessageActivity openAlarms(String deviceId, String shownTitle) throws Exception {
        return openAlarms("demo@example.com", "demo1234", deviceId, "0", shownTitle);
    }

    /** The alarm list of the device's channel or accessory as the message tab's row opens it, once it shows the alarm title. */
    private static AlarmMessageActivity openAlarms(String account, String password, String deviceId, String childId, String shownTitle) throws Exception {
        // Returns after 150 idle rounds even if the title never shows; the caller's assertions
        // catch that.
        MessageTab.logIn(account, password);
        MessageTab.tapRow(deviceId, childId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmMessageActivity.class.getName(), intent.getComponent().getClassName());
        AlarmMessageActivity activity = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 150 && !texts(root).toString().contains(shownTitle); i++) {
            idle();
        }
        return activity;
    }

    /** Taps the list's row of the alarm; the page it opens. */
    private static Intent tapAlarm(AlarmMessageActivity alarms, long alarmId) {
        ListView list = MessageTab.listOf(alarms.getWindow().getDecorView());
        // The last matching row wins, and -1 stays when the id is not listed.
        int position = -1;
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            position = item instanceof UniAlarmMessageInfo && ((UniAlarmMessageInfo) item).getId() == alarmId ? p : position;
        }
        assertTrue("alarm " + alarmId + " is listed", position >= 0);
        // the list's positions count the pull-to-refresh header, as the fragment does
        ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
        // The first child is passed as the clicked view, together with the position found above.
        list.performItemClick(list.getChildAt(0), position, position);
        return shadowOf(alarms).getNextStartedActivity();
    }

    /**
     * Each call adds 20 ms of real sleep for background work and 50 ms of main-looper time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first over the tree, keeping only TextViews that are shown, so hidden text never
     * matches.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

}
