/*
 * Drives TimeLineListActivity end to end against a local CloudStandInServer. Setup rewrites the
 * stub data's dates to today, starts the server, initialises the libraries, logs in and fills the
 * device cache from a device sync. Each test opens the time line through openTimeLine(), which
 * lets the provider start it from a host activity and then builds the activity from the captured
 * intent. The tests then click rows and title items, and waitFor pumps the main looper until the
 * adapter reflects the cloud replies. stop() finishes both activities before it logs out and
 * clears the cache.
 */
package com.velvara.timeline.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;
import com.velvara.timeline.R;
import com.velvara.timeline.adapter.TimelineAdapter;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * TL-1: the time line of a channel, opened the way the time line provider opens it, lists the channel's
 * records of the last week from the cloud; a tap plays one, and a selected one is deleted on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineListActivityTest {
    private CloudStandInServer server;
    private BaseFragmentActivity host;
    private TimeLineListActivity<?> timeLine;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the records of 2026-12-14 lie in the last week whatever the day of the run
        File data = File.createTempFile("cloud-data", ".json");
        // The rewritten copy is temporary, and deleteOnExit removes it when the JVM ends.
        data.deleteOnExit();
        // Locale.US keeps the date in ASCII digits whatever the default locale is, so it matches
        // the yyyy-MM-dd text being replaced.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8).replace("2026-12-14", today).getBytes(StandardCharsets.UTF_8));
        server = new CloudStandInServer(data);
        int port = server.start(0);
        ARouter.init(app);
        AppContextProvider.init(app);
        Utils.init(app);
        // The ImageLoader singleton stays initialised across tests in one JVM, so it is set up
        // only the first time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // The cache is emptied before the sync so that only the devices of this login are saved
        // into it.
        ProviderLocator.getDeviceCacheManager().clearCache();
        await(h -> ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, h));
        Message devices = await(h -> ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, h));
        // The list from the sync is written into the cache device by device before any test opens
        // the time line.
        for (DHDevice device : (List<DHDevice>) devices.obj) {
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
    }

    @After
    public void stop() {
        if (timeLine != null) {
            timeLine.finish();
        }
        if (host != null) {
            host.finish();
        }
        // Runs whatever the finish calls queued, before the session and the server are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        ProviderLocator.getDeviceCacheManager().clearCache();
        server.stop();
    }

    @Test
    public void theChannelsRecordsAreListedPlayedAndDeleted() throws Exception {
        GridView grid = openTimeLine();
        TimelineAdapter adapter = (TimelineAdapter) grid.getAdapter();
        // Two records, 7001 and 7002, come back once the load finishes, and the first of them is
        // 7001.
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(7001L, adapter.getItem(0).getId());

        // a tap plays the record
        row(grid, 0).findViewById(R.id.time_line_item_content_ly).performClick();
        // Robolectric records the start instead of launching it, so the play intent can be read
        // back with its record extra.
        Intent play = shadowOf(timeLine).getNextStartedActivity();
        assertEquals(7001L, ((RecordInfo) play.getSerializableExtra("MediaPlayBackRecordItem")).getId());

        // select mode (the title's right item), the first record, delete, confirm
        ((ViewGroup) timeLine.findViewById(R.id.common_title)).getChildAt(1).performClick();
        row(grid, 0).findViewById(R.id.time_line_item_content_ly).performClick();
        timeLine.findViewById(R.id.ll_video_record_delete).performClick();
        // Fragment commits are posted, so the looper is idled before the dialog is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        LCAlertDialog confirm = (LCAlertDialog) timeLine.getSupportFragmentManager().findFragmentByTag("DeleteDialog");
        confirm.getDialog().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> adapter.getCount() == 1);
        assertEquals(7002L, adapter.getItem(0).getId());
        // Reads the cloud directly as well, to show that the delete reached the server and not
        // only the adapter.
        List<RecordInfo> left = ProviderLocator.getSaasProvider().queryRecordList("4K0000AAA0001", "0", 0, 0, -1, 10, "", 5000);
        assertEquals(1, left.size());
        assertEquals(7002L, left.get(0).getId());
    }

    @Test
    public void selectAllShowsTheSelectAllIcon() throws Exception {
        GridView grid = openTimeLine();
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // select mode (the title's right item), then the left item selects all
        ViewGroup title = timeLine.findViewById(R.id.common_title);
        title.getChildAt(1).performClick();
        title.getChildAt(0).performClick();
        // getCreatedFromResId tells which drawable resource the icon now shows.
        assertEquals(R.drawable.common_nav_icon_selectall, shadowOf(((ImageView) title.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /** Opens the channel's time line through the provider, as a device's play page does, and gives its record grid. */
    private GridView openTimeLine() {
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", "4K0000AAA0001");
        bundle.putString("channel_id", "0");
        ProviderLocator.getTimeLineProvider().openPlayback(host, bundle);
        // Robolectric does not launch the started activity; the intent is taken from the host, and
        // the time line is built from it by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("the time line was opened", intent);
        timeLine = Robolectric.buildActivity(TimeLineListActivity.class, intent).setup().get();
        // The pull-to-refresh view wraps the GridView that holds the adapter.
        GridView grid = ((com.lorreno.pulltorefreshlistview.PullToRefreshGridView) timeLine.findViewById(R.id.lv_pull_to_refresh)).getRefreshableView();
        return grid;
    }

    private static android.view.View row(GridView grid, int position) {
        // A null convertView makes the adapter build a new row for the position, and the clicks
        // are made on that row.
        return grid.getAdapter().getView(position, null, grid);
    }

    interface Call {
        void run(Handler handler);
    }

    /**
     * Every awaited call here must report what 1; the returned Message is a copy, because the
     * original is recycled after dispatch.
     */
    private static Message await(Call call) throws Exception {
        final Message[] result = new Message[1];
        call.run(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        }));
        waitFor(() -> result[0] != null);
        assertEquals(1, result[0].what);
        return result[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of at most 300 rounds sleeps 20 ms for the server thread and advances the looper
        // clock by 50 ms so that delayed posts run too, which comes to about 6 s of real time at
        // most.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("waited too long", done.getAsBoolean());
    }
}
