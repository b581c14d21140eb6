/*
 * Tests the local files screen on real files written into the app provider's picture and video
 * folders. open builds LocalFileActivity with the folder choice in its intent and drains the main
 * looper. The tests then enter edit mode, select the first grid item and press delete or export.
 * The export tests destroy the activity while a delayed task from the export is still pending,
 * then run the pending tasks. They pass as long as nothing throws.
 */
package com.mm.android.mine.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import core.global.context.env.AppContextProvider;

/** MINE-6: a snapshot in the local picture folder is listed, and deleting it in edit mode removes the file. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Before
    public void setUp() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The image loader is one shared instance for the whole run, so it is set up only if an
        // earlier test has not done so already.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void aSnapshotIsListedAndDeletedInEditMode() throws Exception {
        File picture = write(ProviderLocator.getAppProvider().getLocalPictureDirectory(), "20240101120000000_SN0001_0.jpg");
        LocalFileActivity activity = open(true).get();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());

        // The manage button switches the grid into edit mode, where the click on position 0
        // selects that file for the delete button.
        activity.findViewById(R.id.settings_localfile_manage).performClick();
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.localfile_action_delete).performClick();

        assertFalse(picture.exists());
        // The adapter count drops to zero too, so the grid is refreshed after the file is removed.
        assertTrue(grid.getAdapter().getCount() == 0);
    }

    @Test
    public void leavingThePicturesBeforeAFailedExportIsSummedUpDoesNotCrash() throws Exception {
        File picture = write(ProviderLocator.getAppProvider().getLocalPictureDirectory(), "20240101120000000_SN0001_0.jpg");
        ActivityController<LocalFileActivity> controller = open(true);
        // The file is listed first and removed from disk only afterwards, so the export that
        // follows works on a file that no longer exists.
        assertTrue(picture.delete());
        exportTheFirstFileAndLeave(controller);
    }

    @Test
    public void leavingTheVideosBeforeAFailedExportIsSummedUpDoesNotCrash() throws Exception {
        String videos = ProviderLocator.getAppProvider().getLocalVideoDirectory();
        // A .dav file and a .jpg with the same name stem are written together into the video
        // folder.
        write(videos, "20240101120000_SN0001_0_1_0.dav");
        write(videos, "20240101120000_SN0001_0_1_0.jpg");
        exportTheFirstFileAndLeave(open(false));
    }

    private static File write(String folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static ActivityController<LocalFileActivity> open(boolean pictures) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFileActivity.class)
                .putExtra("isLocalPic", pictures).putExtra("isFromPlay", true);
        ActivityController<LocalFileActivity> controller = Robolectric.buildActivity(LocalFileActivity.class, intent).setup();
        // Draining the looper after setup runs the work posted during start-up before the caller
        // reads the grid.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Exports the grid's first file, then leaves the screen once the export's summary is waiting to show. */
    private static void exportTheFirstFileAndLeave(ActivityController<LocalFileActivity> controller) throws Exception {
        LocalFileActivity activity = controller.get();
        activity.findViewById(R.id.settings_localfile_manage).performClick();
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.localfile_action_convert).performClick();
        // This waits until the main looper's next task is due later than the current uptime, which
        // means a delayed task has been posted. A task that is due now does not count.
        assertTrue(StandInDevice.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis()));
        // The activity is torn down while that task is still waiting. Only then are all UI tasks,
        // delayed ones included, run against the destroyed screen.
        controller.pause().stop().destroy();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }
}
