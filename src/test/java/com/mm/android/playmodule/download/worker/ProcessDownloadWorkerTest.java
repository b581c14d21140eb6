/*
 * Exercises the download worker and its callback mapping. Each worker gets a shared listener that
 * writes one string per event into an ordered list, so whole event sequences can be compared by
 * index. Tests cover a LAN task started without a login, a cloud device's SD-card record fetched
 * into a temp file through a logged-in session, abort followed by remove, and the raw callback
 * entry points. The worker keeps a static timer, and the teardown cancels it so nothing carries
 * over between tests.
 */
package com.mm.android.playmodule.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.download.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PLAY-7, the download engine: a worker runs one task and reports to the queue manager; the SDK
 * callbacks are mapped onto progress, completion and error codes; an SD-card record of a cloud device
 * is fetched into the task's file.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessDownloadWorkerTest {
    /**
     * Each test gets a fresh instance, so this list starts empty and indexes are exact.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Progress entries record only finished and total sizes; speed is dropped so the strings stay
     * predictable.
     */
    private final ProcessDownloadWorker.TaskListener<DownloadTask> listener = new ProcessDownloadWorker.TaskListener<DownloadTask>() {
        public void onStart(DownloadTask task) { events.add("start"); }
        public void onComplete(DownloadTask task) { events.add("complete"); }
        public void onCancel(DownloadTask task) { events.add("cancel"); }
        public void onError(DownloadTask task, int errCode) { events.add("error " + errCode); }
        public void onStop(DownloadTask task) { events.add("stop"); }
        public void onProgress(DownloadTask task, long finishSize, long totalSize, int speed) { events.add("progress " + finishSize + "/" + totalSize); }
    };

    /**
     * A device-local task flagged as an IP record, with a 30,000 ms window and a temp path set,
     * which is what the LAN path and abort/remove read.
     */
    private static DownloadTask lanTask() {
        DownloadTask task = new DownloadTask("a.mp4", "SN1", 0, "/s/a.mp4", "r1", "", "", 0L, 0L, 0f,
                "", 2, 30, "", "/s/a.jpg", "", -1, RecordInfo.RecordType.DeviceLocal, 1);
        task.setIpRecord(true);
        task.setStartTime(1_000_000L);
        task.setEndTime(1_030_000L);
        task.setmTmpFilePath("/tmp/a.mp4");
        return task;
    }

    @After
    public void tearDown() {
        // The timer is static, so without this a timer started by one test could still fire during
        // the next.
        ProcessDownloadWorker.cancelTimer();
    }

    @Test
    public void lanDownloadWithoutLoginReportsOnlyTheSdkError() {
        DownloadTask task = lanTask();
        // start2 is called on the calling thread with a main-looper handler, so events that are
        // delivered synchronously are already in the list by the next line.
        new ProcessDownloadWorker(listener, task, new Handler(Looper.getMainLooper())).start2();

        // No SDK login was made, so the SDK has a nonzero last error, and that same code must be
        // the only event reported.
        assertNotEquals(0, INetSDK.GetLastError());
        assertEquals(1, events.size());
        assertEquals("error " + INetSDK.GetLastError(), events.get(0));
    }

    @Test
    public void aCloudDevicesSdCardRecordIsFetchedIntoTheFile() throws Exception {
        // A logged-in session and a filled device cache are needed for the worker to resolve the
        // device by serial.
        CloudSession session = new CloudSession().start().login("demo@example.com", "demo1234");
        try {
            for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
                DeviceCache.getInstance().addDevice(device);
            }
            // A real temp file, so the final length check reads what the worker actually wrote.
            File file = File.createTempFile("record", ".dav");
            DownloadTask task = new DownloadTask("Front door", "4K0000AAA0001", 0, file.getPath(), "", "", "", 0L, 0L, 0f,
                    "", 2, 40, "", "", "", -1, RecordInfo.RecordType.DeviceLocal, 7);
            // The remote name is the device path of the SD-card record to fetch.
            task.setRemoteFileName("/mnt/sd/2026-12-12/001/dav/09/09.30.00-09.30.40[M][0@0][0].dav");
            task.setmTmpFilePath(file.getPath());
            new ProcessDownloadWorker(listener, task, new Handler(Looper.getMainLooper())).start2();

            // Polls for up to 200 × 50 ms, about 10 s, idling the main looper each time so posted
            // events reach the listener.
            for (int i = 0; i < 200 && !events.contains("complete"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Completion must be the last event, with no error or stop after it, and the file must
            // hold exactly 524288 bytes.
            assertEquals("complete", events.get(events.size() - 1));
            assertEquals(524288L, file.length());
        } finally {
            // The finally block clears the shared device cache and ends the session even when an
            // assertion fails.
            DeviceCache.getInstance().clear();
            session.stop();
        }
    }

    @Test
    public void abortReportsStopAndRemoveReportsCancel() {
        DownloadTask task = lanTask();
        ProcessDownloadWorker worker = new ProcessDownloadWorker(listener, task, new Handler(Looper.getMainLooper()));
        // Abort on a worker that was never started still reports stop, and remove then reports
        // cancel.
        worker.abort();
        worker.remove();

        assertEquals("stop", events.get(0));
        assertEquals("cancel", events.get(1));
        // Remove leaves the task in state 3.
        assertEquals(3, task.getState());
    }

    @Test
    public void sdkCallbacksMapOntoProgressCompletionAndErrors() {
        // Only the four typed hooks are overridden; invoke, onDownloadState and
        // onDownloadReceiveData keep their own mapping onto them.
        DownloadCallback callback = new DownloadCallback() {
            public void onProgress(long delta, long finishSize, long totalSize) { events.add("progress " + delta + " " + finishSize + "/" + totalSize); }
            public void onComplete() { events.add("complete"); }
            public void onFailure() { events.add("failure"); }
            public void onErrorCode(int nErrCode) { events.add("error " + nErrCode); }
        };
        // The third argument is in KB: 300 × 1024 = 307200 finished of 1200 × 1024 = 1228800
        // total, and the delta is reported as -1.
        callback.invoke(0, 1200, 300, 0, null);
        // A third argument of -1 means completion and -2 means failure, not progress.
        callback.invoke(0, 1200, -1, 0, null);
        callback.invoke(0, 1200, -2, 0, null);
        // State "2" with a last argument of 1 completes, while the next call with 0 adds no event,
        // so seven calls give six events.
        callback.onDownloadState(0, "2", 1);
        callback.onDownloadState(0, "2", 0);
        // State "3" is passed on as error code 3.
        callback.onDownloadState(0, "3", 0);
        // Received data reports its byte count as the delta, with -1 for both sizes because the
        // totals are unknown here.
        callback.onDownloadReceiveData(0, 512);

        assertEquals("progress -1 307200/1228800", events.get(0));
        assertEquals("complete", events.get(1));
        assertEquals("failure", events.get(2));
        assertEquals("complete", events.get(3));
        assertEquals("error 3", events.get(4));
        assertEquals("progress 512 -1/-1", events.get(5));
        assertEquals(6, events.size());
    }
}
