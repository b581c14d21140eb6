/*
 * Covers the download manager screen from two sides: its router path must start the activity,
 * whose layout holds the refresh list and the download-list title. A second test feeds tasks
 * through the shared DownloadManager and a delete event posted on EventBus, then checks that the
 * list reloads and still picks up a download added afterwards. The last test renders rows straight
 * from the adapter and checks each state's progress bar, state icon and action button, comparing
 * drawables by the resource id each was created from.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PLAY-7, the download manager screen: the Me tab's route opens it with the download list, and
 * each row shows its task's state.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string;
     * contentEquals also accepts styled CharSequence text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theRouteOpensTheDownloadListScreen() {
        // ARouter must be initialised before build, or navigation has no route table.
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        ARouter.getInstance().build("/playModule/activity/DownloadManagerActivity").navigation(app);
        // Navigation from the application only records the started intent, so the activity is then
        // built from that same intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), started.getComponent().getClassName());

        // Built with the routed intent so that any extras the route adds reach onCreate.
        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class, started).setup();
        View root = controller.get().findViewById(R.id.container);
        assertNotNull(root.findViewById(R.id.refresh_layout));
        // The title is searched by its text rather than by an id.
        assertTrue(hasText(root, app.getString(R.string.common_download_list)));
    }

    /** A file deleted elsewhere reloads the list; a download added after that still appears in it. */
    @Test
    public void aDownloadAddedAfterADeleteReloadIsListed() throws Exception {
        // The row adapter loads thumbnails through ImageLoader, which must be initialised before
        // any row is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // Seeds the shared manager before the activity is created, so the first load contains this
        // task.
        DownloadManager.getInstance().updateTasks(Collections.singletonList(task("deleted.mp4", 1, 1f, -1)));
        DownloadManagerActivity page = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.refresh_layout)).getRefreshableView();
        // The list fills asynchronously, so the adapter may still be null on the first checks; the
        // result of the wait is asserted.
        assertTrue(StandInDevice.waitFor(() -> list.getAdapter() != null && lists(list, "deleted.mp4")));
        // The task is removed from the manager first and the event is posted after it, so the
        // reload triggered by the event no longer finds it.
        DownloadManager.getInstance().delete(task("deleted.mp4", 1, 1f, -1));
        EventBus.getDefault().post(new Event(R.id.mobile_common_file_delete_success));
        assertTrue(StandInDevice.waitFor(() -> !lists(list, "deleted.mp4")));

        // A task added after the delete reload must still reach the already-open list without
        // another event.
        DownloadManager.getInstance().updateTasks(Collections.singletonList(task("added.mp4", 2, 0f, -1)));
        assertTrue(StandInDevice.waitFor(() -> lists(list, "added.mp4")));
    }

    /**
     * Scans the adapter items in order, ignoring any that are not tasks, and matches on the file
     * name.
     */
    private static boolean lists(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DownloadTask && name.equals(((DownloadTask) list.getAdapter().getItem(i)).getmFileName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the name, state, percent and error code vary; the name is reused for the file path
     * under /s/ and for a .jpg path beside it.
     */
    private static DownloadTask task(String name, int state, float percent, int errorCode) {
        return new DownloadTask(name, "SN1", 0, "/s/" + name, name, "", "", 100L, 0L, percent,
                "24/01/01 10:00:00", state, 30, "", "/s/" + name + ".jpg", "", errorCode, RecordInfo.RecordType.PublicCloud, 1);
    }

    @Test
    public void eachRowShowsItsTaskState() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        List<DownloadTask> tasks = new ArrayList<>();
        tasks.add(task("running.mp4", 0, 0.25f, -1));
        tasks.add(task("done.mp4", 1, 1f, -1));
        tasks.add(task("queued.mp4", 2, 0f, -1));
        tasks.add(task("failed.mp4", 3, 0f, 5001));
        tasks.add(task("locked.mp4", 3, 0f, 14));
        // The three trailing nulls are not needed to bind a row in getView.
        DownloadListAdapter adapter = new DownloadListAdapter(R.layout.play_module_listitem_download_manager, tasks, app, null, null, null);
        FrameLayout parent = new FrameLayout(app);

        // Passing null as convertView makes every row a freshly inflated view, so no state carries
        // over from another row.
        View running = adapter.getView(0, null, parent);
        ProgressBar bar = running.findViewById(R.id.pbr_downloadmanager);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A percent of 0.25 is shown as progress 25 on the bar.
        assertEquals(25, bar.getProgress());
        assertEquals(R.drawable.play_module_download_list_cancel, shadowOf(((ImageView) running.findViewById(R.id.btn_download_manager_listitem_iv)).getDrawable()).getCreatedFromResId());

        View done = adapter.getView(1, null, parent);
        // A row in state 1 hides the bar and offers open instead of cancel.
        assertEquals(View.GONE, done.findViewById(R.id.pbr_downloadmanager).getVisibility());
        assertEquals(R.drawable.play_module_download_list_open, shadowOf(((ImageView) done.findViewById(R.id.btn_download_manager_listitem_iv)).getDrawable()).getCreatedFromResId());

        View queued = adapter.getView(2, null, parent);
        assertEquals(R.drawable.play_module_download_list_waiting, shadowOf(((ImageView) queued.findViewById(R.id.iv_download_manager_state)).getDrawable()).getCreatedFromResId());

        View failed = adapter.getView(3, null, parent);
        // State 3 with error 5001 shows a warning icon and a refresh action.
        assertEquals(R.drawable.play_module_download_list_warning, shadowOf(((ImageView) failed.findViewById(R.id.iv_download_manager_state)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play_module_download_list_refresh, shadowOf(((ImageView) failed.findViewById(R.id.btn_download_manager_listitem_iv)).getDrawable()).getCreatedFromResId());

        View locked = adapter.getView(4, null, parent);
        // Error code 14 in state 3 shows a lock icon instead of the warning, and hides the action
        // button altogether.
        assertEquals(R.drawable.play_module_icon_lock_small, shadowOf(((ImageView) locked.findViewById(R.id.iv_download_manager_state)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, ((Button) locked.findViewById(R.id.btn_download_manager_listitem)).getVisibility());
    }
}
