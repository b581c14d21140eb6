/*
 * Tests the record-file service reached through ProviderLocator. One test needs no cloud session
 * and checks clip renaming, the storage check and closing a picture-in-picture screen. The other
 * logs in and caches the account's devices, then fetches a channel's cloud records through
 * DeviceRecordService on the main looper. It hands one record to the service and follows the
 * download until the download list shows it done. The download queue and device cache are
 * process-wide, so stop() empties them after any test that opened a session, and waitFor polls
 * conditions while draining the main looper so handler callbacks can run.
 */
package com.mm.android.playmodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PiPControler;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.record.RecordFileService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PLAY-15, the record-file service other modules reach by route: a finished clip gets its length in
 * its name, the download check tells that nothing is queued, and it closes a play screen left in
 * picture-in-picture; a record handed to it is downloaded to its file and listed as done.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceImplTest {
    /**
     * Set only by the download test; stop() cleans up only when it is non-null, so the rename test
     * leaves nothing to undo.
     */
    private CloudSession session;
    /**
     * Kept so stop() can finish the download list before the queue it shows is released.
     */
    private DownloadManagerActivity list;

    @After
    public void stop() {
        if (session != null) {
            if (list != null) {
                list.finish();
            }
            // the download queue is one for the process: the next test starts with none
            ProviderLocator.getPlayService().releaseRecords();
            // Runs the work posted to the main looper by the release before the device cache is
            // cleared and the session stops.
            ShadowLooper.idleMainLooper();
            DeviceCache.getInstance().clear();
            session.stop();
        }
    }

    @Test
    public void theRouteGivesTheServiceThatNamesClipsByLength() {
        // ARouter is initialised before any ProviderLocator lookup in this test.
        ARouter.init(RuntimeEnvironment.getApplication());
        RecordFileService service = ProviderLocator.getPlayService();
        assertTrue(service instanceof PlaybackServiceImpl);

        // The duration in seconds goes between the name and the extension, with the directory
        // kept: 65 turns SN1_clip_5.mp4 into SN1_clip_5_d65.mp4.
        String renamed = service.renameRecordFile("/s/SN1_clip_5.mp4", 65);
        assertEquals("/s/SN1_clip_5_d65.mp4", renamed);
        // the downloaded copy is found again under the record's own name
        assertEquals("SN1_clip_5", FileUtils.getFileStem(renamed));
        // A null path gives an empty string rather than an exception.
        assertEquals("", service.renameRecordFile(null, 65));
        // This test never mounts external storage and the service reports it not ready; the
        // download test sets the mounted state first.
        assertFalse(service.isStorageReady());

        // the other modules close the play screen left in picture-in-picture through the service
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PiPControler controler = new PiPControler(screen);
        assertTrue(controler.enterPictureInPicture(16, 9));
        // Called while the controller still holds the screen, before release(); the finishing
        // screen asserted below is what this call leaves.
        service.clearRecordFiles();
        controler.release();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSavedRecordIsDownloadedToItsFileAndListedAsDone() throws Exception {
        // Setting the session also arms the clean-up in stop().
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // Storage is mounted and given free blocks so the service's storage check passes and the
        // download can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Every device of the account goes into DeviceCache so the record query can find the
        // device by its serial.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
        RecordFileService service = ProviderLocator.getPlayService();
        // Empties whatever an earlier test left in the shared queue, then lets the work that posts
        // run.
        service.releaseRecords();
        ShadowLooper.idleMainLooper();

        // the channel's cloud record of 2026-12-13, as the record list gets it
        List<RecordInfo>[] records = new List[1];
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        // Start and end of the same day bound the query to that whole day.
        query.setStartTime(DateUtils.parseTimeMillis("2026-12-13 00:00:00"));
        query.setEndTime(DateUtils.parseTimeMillis("2026-12-13 23:59:59"));
        new DeviceRecordService().queryRecordList(query, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The record list arrives in msg.obj on the main looper, so it is only seen once
                // waitFor idles the looper.
                records[0] = (List<RecordInfo>) msg.obj;
            }
        });
        waitFor(() -> records[0] != null);
        RecordInfo record = records[0].get(0);

        // Only this one record is queued; the count below is asked about its string id.
        service.saveRecordList(new ArrayList<>(Collections.singletonList(record)));
        // the service tells the record's download state: 1, done
        waitFor(() -> service.getRecordCount(record.getStringId()) == 1);
        // The downloaded entry is looked up by the same string id, and its file length must match
        // the expected byte count.
        assertEquals(2097152L, new File(DownloadManager.getInstance().findById(record.getStringId()).getmFilePath()).length());

        // the Me tab's route opens the download list, which shows the record done (its open button)
        ARouter.getInstance().build("/playModule/activity/DownloadManagerActivity").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        list = Robolectric.buildActivity(DownloadManagerActivity.class, started).setup().get();
        ImageView[] button = {null};
        // The assignment inside the condition keeps the found button for the assertion; null means
        // the row has not shown yet.
        waitFor(() -> (button[0] = openButton(list.findViewById(R.id.container))) != null);
        // The drawable's resource id tells the done state, the open icon.
        assertEquals(R.drawable.play_module_download_list_open, shadowOf(button[0].getDrawable()).getCreatedFromResId());
    }

    /** The button of the list's one row, once the row shows. */
    private static ImageView openButton(View view) {
        // isShown() also requires every ancestor to be visible, so a row still hidden is passed
        // over.
        if (view.getId() == R.id.btn_download_manager_listitem_iv && view.isShown()) {
            return (ImageView) view;
        }
        // Depth-first: children are searched in order and the first match wins; a leaf without the
        // id gives null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = openButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so
        // posted callbacks and handler messages run between checks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a condition met on the last round still passes.
        assertTrue("waited too long", done.getAsBoolean());
    }
}
