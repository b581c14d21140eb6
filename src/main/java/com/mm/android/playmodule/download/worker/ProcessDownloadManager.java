/*
 * Runs recorded-video downloads one at a time. Callers turn RecordInfo lists into DownloadTask
 * objects, which go into pendingTasks and are picked up by a single background deliver thread;
 * that thread starts each task as a ProcessDownloadWorker only once no worker is registered in
 * taskRunners and storage has room. Worker callbacks come back through the TaskListener methods,
 * which update the task's state and percent, notify the observers kept per task in listenerQueues,
 * and persist the change through DownloadManager on the main-thread Handler. Clearing a finished
 * task in removeTaskState wakes the deliver thread so the next queued task can start. The instance
 * is a lazily built singleton; destroy stops the thread and nulls the instance, so a later
 * getInstance builds a fresh manager and thread.
 */
package com.mm.android.playmodule.download.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.bus.event.DownloadQueueEvent;
import com.mm.android.playmodule.bus.event.DownloadTaskEvent;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadTaskHolder;
import com.mm.android.playmodule.eventbus.event.DownloadFailedEvent;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.RecordUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import base.global.context.env.AppContextProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ProcessDownloadManager implements ProcessDownloadWorker.TaskListener<DownloadTask> {
    /**
     * Volatile so the unsynchronized first read in getInstance sees only a manager whose deliver
     * thread has already been started.
     */
    private static volatile ProcessDownloadManager instance;
    private Thread processThread;
    /**
     * Observers per task. addListener creates an entry; removeListener drops it once its queue is
     * empty, and removeTaskState and the bulk clears also drop entries.
     */
    private final ConcurrentHashMap<DownloadTask, LinkedBlockingQueue<DownloadObserver>> listenerQueues = new ConcurrentHashMap<>();
    /**
     * Workers currently registered. The deliver loop starts a task only when this map is empty, so
     * it holds at most one entry.
     */
    private final ConcurrentHashMap<DownloadTask, DownloadControl> taskRunners = new ConcurrentHashMap<>();
    /**
     * Tasks waiting to start, with the head at index 0. Compound check-and-change steps lock the
     * list object itself.
     */
    private final List<DownloadTask> pendingTasks = Collections.synchronizedList(new LinkedList());
    /**
     * Monitor for wakePending and for the wait/notify handshake between wakeDeliverThread and
     * waitForTasks.
     */
    private final Object lock = new Object();
    /**
     * Set only by stopThread. The loop, the wait, the wake and the worker start all check it, so
     * nothing new starts after destroy.
     */
    private volatile boolean stopped = false;
    /** Set by wakeDeliverThread and cleared by waitForTasks, both under lock. */
    private boolean wakePending = false;
    /**
     * Persistence calls, toasts and worker starts are all posted here, so they run on the main
     * thread in post order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProcessDownloadManager(Context context) {
    }

    /**
     * Uses double-checked locking. The deliver thread is started before the instance is published,
     * so no caller ever sees a manager without its thread.
     */
    public static ProcessDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessDownloadManager.class) {
                if (instance == null) {
                    ProcessDownloadManager manager = new ProcessDownloadManager(context);
                    manager.startDeliverThread();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * The deliver loop waits until the queue head may start, takes it off the queue, starts it,
     * and then fetches its thumbnail in the background. It exits only when stopped is set.
     */
    private void startDeliverThread() {
        this.processThread = new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                while (!ProcessDownloadManager.this.stopped) {
                    // Block until the head of the queue can be started
                    while (ProcessDownloadManager.this.canStartNext() && !ProcessDownloadManager.this.stopped) {
                        ProcessDownloadManager.this.waitForTasks();
                    }
                    if (ProcessDownloadManager.this.stopped) {
                        break;
                    }
                    // This size check covers a queue emptied between the end of the wait and this
                    // step, for example by the storage-full cancel.
                    if (ProcessDownloadManager.this.pendingTasks.size() > 0) {
                        final DownloadTask task = ProcessDownloadManager.this.pendingTasks.get(0);
                        ProcessDownloadManager.this.pendingTasks.remove(0);
                        ProcessDownloadManager.this.dispatchTask(task);
                        // The thumbnail fetch runs on the executor so this thread goes straight
                        // back to waiting. Only errors from the fetch are acted on, by passing the
                        // code to the task's observers.
                        BackgroundExecutor.submit(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                try {
                                    FileUtils.loadThumbnail(task.getThumbUrl(), task.getThumbPath(), new ThumbnailLoadingListener(PasswordUtils.normalize(task.getPassword()), task.getmDeviceSN(), new PasswordUtils.PlayerLoadCallback() {
                                        @Override // com.mm.android.playmodule.utils.PasswordUtils.PlayerLoadCallback
                                        public void onSuccess(String password) {
                                        }

                                        @Override // com.mm.android.playmodule.utils.PasswordUtils.PlayerLoadCallback
                                        public void onError(int errorCode) {
                                            LogUtils.error("wqehwqewjhejjqeh", "errorCode" + errorCode);
                                            // Observers are looked up when the error arrives. One
                                            // added after dispatch still hears the error, and none
                                            // are called once removeTaskState has dropped the
                                            // entry.
                                            if (ProcessDownloadManager.this.listenerQueues != null && ProcessDownloadManager.this.listenerQueues.get(task) != null) {
                                                for (DownloadObserver listener : ProcessDownloadManager.this.listenerQueues.get(task)) {
                                                    listener.onError(errorCode);
                                                }
                                            }
                                        }
                                    }));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                LogUtils.info("LCProcessDownManager", "Deliver Download Task Thread stop");
            }
        });
        this.processThread.start();
    }

    /**
     * Adds each task that is neither running nor queued, sets it to state 2, posts a
     * DownloadTaskEvent, and returns only the tasks it added. With addToTail false each task is
     * inserted at index 0 in turn, so [A, B] ends up as B, A ahead of the old queue. Holding the
     * list lock across the loop makes check-and-insert one step for other callers that lock the
     * list.
     */
    private List<DownloadTask> enqueueTasks(List<DownloadTask> tasks, boolean addToTail) {
        List<DownloadTask> newQueueTasks = new LinkedList<>();
        synchronized (this.pendingTasks) {
            for (DownloadTask task : tasks) {
                if (!containsTask(task)) {
                    if (addToTail) {
                        this.pendingTasks.add(task);
                    } else {
                        this.pendingTasks.add(0, task);
                    }
                    newQueueTasks.add(task);
                    task.setState(2);
                    EventBus.getDefault().post(new DownloadTaskEvent(task));
                }
            }
        }
        return newQueueTasks;
    }

    /**
     * Locks the manager's own monitor, not the list. The match uses DownloadTask equality as the
     * map and the list apply it.
     */
    public boolean containsTask(DownloadTask downloadInfo) {
        boolean contains;
        synchronized (this) {
            contains = this.taskRunners.containsKey(downloadInfo) || this.pendingTasks.contains(downloadInfo);
        }
        return contains;
    }

    /**
     * Matches by record id instead of equals, so a freshly built task for a record that is already
     * queued or running is still found.
     */
    private boolean containsTaskId(String id) {
        synchronized (this.taskRunners) {
            for (DownloadTask task : this.taskRunners.keySet()) {
                if (task.equalsById(id)) {
                    return true;
                }
            }
        }
        synchronized (this.pendingTasks) {
            for (DownloadTask task : this.pendingTasks) {
                if (task.equalsById(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean containsRunning(DownloadTask downloadInfo) {
        return this.taskRunners.containsKey(downloadInfo);
    }

    /**
     * wakePending is set before notifying, so a wake that lands before the thread reaches wait()
     * makes waitForTasks skip the wait. Does nothing once stopped.
     */
    private void wakeDeliverThread() {
        if (!this.stopped) {
            synchronized (this.lock) {
                this.wakePending = true;
                this.lock.notifyAll();
            }
        }
    }

    /**
     * For a running task, its worker's remove() is called. A queued task is taken off the queue
     * and passed through onCancel, which deletes its stored record and clears its listeners. A
     * task that is neither running nor queued is left alone.
     */
    private void cancelPendingTask(DownloadTask downloadInfo) {
        if (isRunning(downloadInfo)) {
            cancelRunningTask(downloadInfo);
            return;
        }
        synchronized (this.pendingTasks) {
            if (this.pendingTasks.contains(downloadInfo)) {
                this.pendingTasks.remove(downloadInfo);
                onCancel(downloadInfo);
            }
        }
    }

    private void cancelRunningTask(DownloadTask downloadInfo) {
        if (this.taskRunners.containsKey(downloadInfo)) {
            this.taskRunners.get(downloadInfo).remove();
        }
    }

    /**
     * Compares free space with the task's total size. For example, 500 bytes free for a 600-byte
     * task gives false. On false it also schedules the toast and the cancelling of every queued
     * task, and it does this on each call.
     */
    private boolean hasEnoughSpace(DownloadTask task) {
        boolean hasSpace = FileUtils.getAvailableSpace() >= task.getTotalSize();
        if (!hasSpace) {
            showSdcardFullAndCancel();
        }
        return hasSpace;
    }

    /**
     * A task that is already registered is not started twice; the wake only makes the loop look at
     * the queue head again.
     */
    private void dispatchTask(DownloadTask downloadInfo) {
        if (!containsRunning(downloadInfo)) {
            startRunningTask(downloadInfo);
        } else {
            wakeDeliverThread();
        }
    }

    private void startRunningTask(final DownloadTask downloadInfo) {
        // Derives a missing temp path by putting the temp root in place of the storage-root
        // prefix. With root "/r" (length 2) and file "/r/v/a.mp4", substring(2) is "/v/a.mp4", and
        // the path becomes tempRoot + "/" + "/v/a.mp4". Tasks built by the build methods already
        // carry a temp path.
        if (downloadInfo.getTmpFilePath() == null) {
            String fileName = downloadInfo.getmFilePath();
            int rootLength = ProviderLocator.getAppProvider().getStorageRoot().length();
            downloadInfo.setmTmpFilePath(ProviderLocator.getAppProvider().getTempRoot() + File.separator + fileName.substring(rootLength));
        }
        downloadInfo.setState(0);
        final DownloadControl control = new ProcessDownloadWorker(this, downloadInfo, this.mainHandler);
        // The task is registered before start2 is posted, which keeps the loop from starting
        // another task meanwhile. The posted runnable checks stopped again because destroy can run
        // between the post and its execution.
        if (!this.stopped) {
            this.taskRunners.put(downloadInfo, control);
            onStart(downloadInfo);
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (!ProcessDownloadManager.this.stopped) {
                        control.start2();
                    }
                }
            });
        }
    }

    /**
     * For a running task, pauseRunningTask aborts its worker. A queued task is taken off the queue
     * and passed through onStop, which resets its progress, sets state 3 and deletes the temp
     * file.
     */
    private void deleteTask(DownloadTask downloadInfo) {
        if (isRunning(downloadInfo)) {
            pauseRunningTask(downloadInfo);
            return;
        }
        synchronized (this.pendingTasks) {
            if (this.pendingTasks.contains(downloadInfo)) {
                this.pendingTasks.remove(downloadInfo);
                onStop(downloadInfo);
            }
        }
    }

    /**
     * A registered worker is aborted. Otherwise a queued task is dropped from the queue, set to
     * state 3 and saved.
     */
    private void pauseRunningTask(DownloadTask downloadInfo) {
        if (this.taskRunners.containsKey(downloadInfo)) {
            this.taskRunners.get(downloadInfo).abort();
            return;
        }
        synchronized (this.pendingTasks) {
            if (this.pendingTasks.contains(downloadInfo)) {
                this.pendingTasks.remove(downloadInfo);
                downloadInfo.setState(3);
                notifyTaskUpdated(downloadInfo);
            }
        }
    }

    /**
     * Posts DownloadManager.clearAll, empties the queue and the observers, calls remove() on each
     * worker before clearing the map, and cancels the worker timer. The deliver thread keeps
     * running.
     */
    private void clearAll() {
        stopService();
        this.pendingTasks.clear();
        this.listenerQueues.clear();
        for (Map.Entry<DownloadTask, DownloadControl> runner : this.taskRunners.entrySet()) {
            runner.getValue().remove();
        }
        this.taskRunners.clear();
        ProcessDownloadWorker.cancelTimer();
    }

    /**
     * Copies the queued tasks and the tasks that have observers before stopThread and
     * destroyInstance empty those collections. The background cancelTasks then still sets those
     * tasks to state 3 and passes them to updateAllTasks. Finally the download root directory is
     * deleted.
     */
    public void destroy() {
        final List<DownloadTask> tasks = new LinkedList<>();
        tasks.addAll(this.pendingTasks);
        tasks.addAll(this.listenerQueues.keySet());
        BackgroundExecutor.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ProcessDownloadManager.this.cancelTasks(tasks);
            }
        });
        stopThread();
        destroyInstance();
        FileUtils.deleteFile(com.mm.android.playmodule.utils.FileUtils.ROOT_DIR);
    }

    /**
     * Aborts and forgets every worker, empties the queue and the observers, cancels the timer and
     * clears the singleton, so the next getInstance builds a new manager.
     */
    private void destroyInstance() {
        cancelAllRunning();
        ProcessDownloadWorker.cancelTimer();
        instance = null;
    }

    /**
     * The interrupt ends a blocked waitForTasks. Removing the handler callbacks drops posted work
     * that has not run yet, including queued saves and worker starts.
     */
    private void stopThread() {
        this.stopped = true;
        this.processThread.interrupt();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks running tasks before queued ones and matches by record id; returns null when neither
     * holds the record. The list lock does not cover taskRunners, which ConcurrentHashMap iterates
     * in a weakly consistent way.
     */
    public DownloadTask findTask(RecordInfo record) {
        synchronized (this.pendingTasks) {
            for (DownloadTask task : this.taskRunners.keySet()) {
                if (task.equalsById(record.getStringId())) {
                    return task;
                }
            }
            for (DownloadTask queuedTask : this.pendingTasks) {
                if (queuedTask.equalsById(record.getStringId())) {
                    return queuedTask;
                }
            }
            return null;
        }
    }

    /**
     * Returns a copy, so callers can iterate it while workers come and go.
     */
    public List<DownloadTask> getRunningTasks() {
        List<DownloadTask> results = new LinkedList<>();
        results.addAll(this.taskRunners.keySet());
        return results;
    }

    /**
     * A null or empty serial gives an empty list. Otherwise the serial is matched
     * case-insensitively, with running tasks listed before queued ones.
     */
    public List<DownloadTask> getTasksByDevice(String deviceSN) {
        List<DownloadTask> results = new LinkedList<>();
        if (TextUtils.isEmpty(deviceSN)) {
            return results;
        }
        synchronized (this.pendingTasks) {
            for (DownloadTask task : this.taskRunners.keySet()) {
                if (deviceSN.equalsIgnoreCase(task.getmDeviceSN())) {
                    results.add(task);
                }
            }
            for (DownloadTask task : this.pendingTasks) {
                if (deviceSN.equalsIgnoreCase(task.getmDeviceSN())) {
                    results.add(task);
                }
            }
        }
        return results;
    }

    /**
     * For each record in order, adds the matching running tasks and then the matching queued ones.
     * A record that matches nothing adds nothing.
     */
    public List<DownloadTask> findTasksByRecords(List<RecordInfo> records) {
        List<DownloadTask> results = new LinkedList<>();
        synchronized (this.pendingTasks) {
            for (RecordInfo record : records) {
                for (DownloadTask task : this.taskRunners.keySet()) {
                    if (task.equalsById(record.getStringId())) {
                        results.add(task);
                    }
                }
                for (DownloadTask queuedTask : this.pendingTasks) {
                    if (queuedTask.equalsById(record.getStringId())) {
                        results.add(queuedTask);
                    }
                }
            }
        }
        return results;
    }

    public boolean isRunning(DownloadTask downloadInfo) {
        return this.taskRunners.containsKey(downloadInfo);
    }

    public boolean containsRecord(RecordInfo record) {
        return containsTaskId(record.getStringId());
    }

    public boolean hasTasks() {
        return !this.taskRunners.isEmpty() || !this.pendingTasks.isEmpty();
    }

    /**
     * The toast is shown on the main thread. The cancel then runs on the executor: each queued
     * task is set to state 3, one DownloadQueueEvent is posted, updateAllTasks is scheduled, and
     * finally the queued tasks' observers are dropped and the queue is emptied.
     */
    private void showSdcardFullAndCancel() {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Context context = AppContextProvider.getContext();
                Toast.makeText(context, context.getResources().getString(R.string.play_module_download_manager_fail_sdcard_full), Toast.LENGTH_SHORT).show();
                BackgroundExecutor.submit(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ProcessDownloadManager.this.cancelTasks(ProcessDownloadManager.this.pendingTasks);
                        ProcessDownloadManager.this.clearPendingListeners();
                    }
                });
            }
        });
    }

    /**
     * Every save goes through the main handler, so saves run in call order and are lost if
     * stopThread removes callbacks before they run.
     */
    private void notifyTaskUpdated(final DownloadTask downloadInfo) {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadManager.getInstance().save(downloadInfo);
            }
        });
    }

    @Override
    public void onStart(DownloadTask downloadInfo) {
        if (this.listenerQueues.containsKey(downloadInfo)) {
            for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                listener.onFinish();
            }
        }
        // Resets the percent and sets state 0 and saves, so a restarted task shows zero progress
        // until the worker reports.
        downloadInfo.setPercent(0.0f);
        downloadInfo.setState(0);
        notifyTaskUpdated(downloadInfo);
    }

    @Override
    public void onCancel(DownloadTask downloadInfo) {
        // The stored record is deleted on the main thread. The task's observers and runner entry
        // are then dropped by removeTaskState.
        removeFromService(downloadInfo);
        if (this.listenerQueues.containsKey(downloadInfo)) {
            for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                listener.onStart();
            }
        }
        removeTaskState(downloadInfo);
    }

    @Override
    public void onComplete(DownloadTask downloadInfo) {
        // The DownloadTaskHolder event is posted before any file work, so subscribers hear about
        // completion even if the file move below fails.
        EventBus.getDefault().post(new DownloadTaskHolder(downloadInfo));
        if (this.listenerQueues.containsKey(downloadInfo)) {
            for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                listener.onCancel();
            }
        }
        try {
            try {
                // The task is saved as complete at 100 percent and unregistered before the file is
                // moved into place.
                downloadInfo.setPercent(1.0f);
                downloadInfo.setState(1);
                notifyTaskUpdated(downloadInfo);
                removeTaskState(downloadInfo);
                ArrayList<String> results = new ArrayList<>();
                // Deletes every .mp4 in the download directory whose stem equals the final path's
                // stem, so the renamed temp file does not meet an existing file of that name.
                FileUtils.listFiles(com.mm.android.playmodule.utils.FileUtils.getDownloadDir(), results, ".mp4");
                String minorFile = com.mm.android.playmodule.utils.FileUtils.getFileStem(downloadInfo.getmFilePath());
                Iterator<String> it = results.iterator();
                while (it.hasNext()) {
                    String file = it.next();
                    if (com.mm.android.playmodule.utils.FileUtils.getFileStem(file).equals(minorFile)) {
                        FileUtils.removeFile(file);
                    }
                }
                FileUtils.renameFile(downloadInfo.getTmpFilePath(), downloadInfo.getmFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Both media broadcasts are sent whether or not the move succeeded.
            Context context = AppContextProvider.getContext();
            context.getApplicationContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE"));
            context.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
        }
    }

    @Override
    public void onProgress(DownloadTask downloadInfo, long current, long total, int uploadSpeed) {
        // Reports are ignored once the task is in state 3, the state set by stop, pause and
        // cancel. A late report therefore cannot overwrite a reset percent.
        if (downloadInfo.getState() != 3) {
            // Divides in double and then narrows to float: 512 of 2048 gives 0.25. A total of 0
            // gives NaN when current is 0 and Infinity otherwise.
            downloadInfo.setPercent((float) ((double) current / total));
            if (this.listenerQueues.containsKey(downloadInfo)) {
                for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                    listener.onProgress(current, total, uploadSpeed);
                }
            }
        }
    }

    @Override
    public void onStop(DownloadTask downloadInfo) {
        // Clears finished size and percent and sets state 3 before saving. Observers are then
        // told, state is dropped, and the partial temp file is deleted.
        downloadInfo.setFinishSize(0L);
        downloadInfo.setPercent(0.0f);
        downloadInfo.setState(3);
        notifyTaskUpdated(downloadInfo);
        if (this.listenerQueues.containsKey(downloadInfo)) {
            for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                listener.onStop();
            }
        }
        removeTaskState(downloadInfo);
        FileUtils.deleteFile(downloadInfo.getTmpFilePath());
    }

    /**
     * DownloadManager deletions are posted to the main thread like the other persistence calls.
     */
    private void removeFromService(final DownloadTask downloadInfo) {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadManager.getInstance().delete(downloadInfo);
            }
        });
    }

    /**
     * Waits without a timeout until wakeDeliverThread or an interrupt. A wake that came after the
     * caller's queue check and before this wait is not lost: the wait is skipped. An interrupt is
     * only printed; the caller's loop rechecks stopped.
     */
    private void waitForTasks() {
        if (!this.stopped) {
            synchronized (this.lock) {
                try {
                    if (!this.wakePending) {
                        this.lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.wakePending = false;
            }
        }
    }

    /**
     * Drops the task's observers and runner. With no runner left and tasks still queued, it wakes
     * the deliver thread, which is how the next task starts after one ends.
     */
    private void removeTaskState(DownloadTask downloadInfo) {
        if (this.listenerQueues.containsKey(downloadInfo)) {
            this.listenerQueues.remove(downloadInfo);
        }
        if (this.taskRunners.containsKey(downloadInfo)) {
            this.taskRunners.remove(downloadInfo);
        }
        if (this.taskRunners.size() < 1 && !this.pendingTasks.isEmpty() && !this.stopped) {
            wakeDeliverThread();
        }
    }

    /**
     * Cancels by DownloadTask equality through cancelPendingTask.
     */
    public void cancelTaskById(DownloadTask downloadInfo) {
        cancelPendingTask(downloadInfo);
    }

    /**
     * Posts DownloadManager.clearAll to the main thread.
     */
    private void stopService() {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadManager.getInstance().clearAll();
            }
        });
    }

    /**
     * Sets each task to state 3, posts a single DownloadQueueEvent and persists the tasks through
     * updateAllTasks. It neither removes tasks from the queue nor stops workers.
     */
    private void cancelTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            task.setState(3);
        }
        EventBus.getDefault().post(new DownloadQueueEvent());
        dispatchTasksToService(tasks);
    }

    /**
     * Sets state 2 and puts the task at the front of the queue, persisted with updateAllTasks
     * instead of updateTasks. If the task is already queued or running, enqueueTasks skips it, so
     * nothing is woken or posted, though the state is still set to 2.
     */
    public void resumeTask(DownloadTask htChannel) {
        htChannel.setState(2);
        List<DownloadTask> condidates = new LinkedList<>();
        condidates.add(htChannel);
        enqueueAndNotify(condidates, false, true);
    }

    /**
     * Builds one task per record and copies the source file and thumbnail to names that include
     * the duration. A record whose file already exists is marked state 1 and returned. The others
     * are handed to a background step that reconciles with stored tasks and then queues them.
     */
    public List<DownloadTask> buildTasksFromRecords(ArrayList<RecordInfo> recordList) {
        List<DownloadTask> result = new LinkedList<>();
        List<DownloadTask> processTasks = new LinkedList<>();
        // Names of the existing .mp4 files under the storage root. A record whose
        // getFileName(paths[0]) appears in this list is treated as already downloaded.
        ArrayList<String> files = com.mm.android.playmodule.utils.FileUtils.getFilesBySuffix(ProviderLocator.getAppProvider().getStorageRoot(), ".mp4");
        for (RecordInfo record : recordList) {
            String devSn = record.getDeviceSnCode();
            boolean cloudDev = isCloudDevice(devSn);
            // Both branches yield the record's device serial, so the password always equals devSn.
            String password = record.getEncryptMode() == 0 ? record.getDeviceSnCode() : devSn;
            String createTime = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String[] paths = RecordUtils.buildRecordQueryArgs(record, cloudDev);
            // The time difference divided by 1000, truncated to int: for example, 90500 becomes
            // 90. The same value is built into the file and thumbnail names.
            int duration = (int) ((record.getEndTime() - record.getStartTime()) / 1000);
            String fileName = com.mm.android.playmodule.utils.FileUtils.getFileName(paths[0]);
            String filePath = com.mm.android.playmodule.utils.FileUtils.buildNameWithDuration(paths[0], duration);
            String thumbPath = com.mm.android.playmodule.utils.FileUtils.buildNameWithDuration(paths[1], duration);
            FileUtils.copyFile(paths[0], filePath);
            FileUtils.copyFile(paths[1], thumbPath);
            // Random id in the range 0 to Integer.MAX_VALUE - 1, drawn from a new Random for each
            // record and not checked for collisions.
            int taskId = new Random().nextInt(Integer.MAX_VALUE);
            LogUtils.info("29217", "startDownload(ProcessDownloadManager.java:342)------->>" + taskId);
            DownloadTask task = new DownloadTask(fileName, devSn, Integer.valueOf(record.getChannelIndex()), filePath, record.getStringId(), record.getRegion(), record.getCloudUrl(), record.getSize(), 0L, 0.0f, createTime, 2, duration, record.getBackgroudThumbUrl(), thumbPath, password, -1, record.getType(), taskId);
            task.setLoginSuccessHandle(record.getLoginSuccessHandle());
            task.setStartTime(record.getStartTime());
            task.setEndTime(record.getEndTime());
            task.setRemoteFileName(record.getFileName());
            task.setIpRecord(record.isIpRecord());
            int rootLength = ProviderLocator.getAppProvider().getStorageRoot().length();
            task.setmTmpFilePath(ProviderLocator.getAppProvider().getTempRoot() + File.separator + paths[0].substring(rootLength));
            // Tasks already on disk are returned and stored but never queued. All others go to the
            // background step.
            if (files.contains(fileName)) {
                task.setState(1);
                result.add(task);
            } else {
                processTasks.add(task);
            }
        }
        final List<DownloadTask> taskList = processTasks;
        final List<DownloadTask> downloadedList = result;
        // Loads the stored tasks. Already-downloaded tasks whose record id is not stored are sent
        // to updateTasks. Each task still to download takes the password of the first stored task
        // with the same record id. All tasks still to download are then queued at the tail. With a
        // null or empty stored list, every downloaded task is inserted and no password is copied.
        BackgroundExecutor.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                List<DownloadTask> existList = DownloadManager.getInstance().loadAll();
                List<DownloadTask> needToInsert = new LinkedList<>();
                if (existList == null || existList.size() == 0) {
                    needToInsert.addAll(downloadedList);
                    ProcessDownloadManager.this.dispatchToDownloader(needToInsert);
                } else {
                    // The inner loop does not stop at a match; any match clears shouldInsert.
                    for (DownloadTask newTask : downloadedList) {
                        boolean shouldInsert = true;
                        for (DownloadTask existing : existList) {
                            if (newTask.equalsById(existing.getStringRecordId())) {
                                shouldInsert = false;
                            }
                        }
                        if (shouldInsert) {
                            needToInsert.add(newTask);
                        }
                    }
                    for (DownloadTask task3 : taskList) {
                        for (DownloadTask task4 : existList) {
                            if (task3.equalsById(task4.getStringRecordId())) {
                                task3.setPassword(task4.getPassword());
                                break;
                            }
                        }
                    }
                    ProcessDownloadManager.this.dispatchToDownloader(needToInsert);
                }
                ProcessDownloadManager.this.addTasks(taskList);
            }
        });
        // Returns before the background step runs, and only the tasks already on disk.
        return result;
    }

    /**
     * Looks up the cached device for the serial and asks the device helper whether it is
     * cloud-capable.
     */
    private boolean isCloudDevice(String deviceSn) {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceSn);
        return ProviderLocator.getDeviceModuleHelperProvider().isCloudCapable(device);
    }

    public void addTasks(List<DownloadTask> htChannels) {
        enqueueAndNotify(htChannels, true, false);
    }

    /**
     * The device name is passed on as the third argument, which buildDownloadTasks uses as the
     * password.
     */
    public void addDownloadTasks(ArrayList<RecordInfo> recordList, String sn, String devName) {
        addTasks(buildTasksForDevice(recordList, sn, devName));
    }

    public List<DownloadTask> buildTasksForDevice(ArrayList<RecordInfo> recordList, String sn, String devName) {
        return buildDownloadTasks(recordList, sn, devName, isCloudDevice(sn));
    }

    /**
     * Follows the same build, copy and reconcile steps as buildTasksFromRecords, except that the
     * serial, cloud flag and password come from the arguments.
     */
    private List<DownloadTask> buildDownloadTasks(ArrayList<RecordInfo> recordList, String sn, String password, boolean cloudDevice) {
        List<DownloadTask> result = new LinkedList<>();
        List<DownloadTask> processTasks = new LinkedList<>();
        ArrayList<String> files = com.mm.android.playmodule.utils.FileUtils.getFilesBySuffix(ProviderLocator.getAppProvider().getStorageRoot(), ".mp4");
        for (RecordInfo record : recordList) {
            // A null serial is taken from the first record and then kept for all later records,
            // because the parameter itself is reassigned. The cloud flag is recomputed only then,
            // and a null password is filled the same way.
            if (sn == null) {
                sn = record.getDeviceSnCode();
                cloudDevice = isCloudDevice(sn);
            }
            if (password == null) {
                password = record.getDeviceSnCode();
            }
            String createTime = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String[] paths = RecordUtils.buildRecordQueryArgs(record, cloudDevice);
            int duration = (int) ((record.getEndTime() - record.getStartTime()) / 1000);
            String fileName = com.mm.android.playmodule.utils.FileUtils.getFileName(paths[0]);
            String filePath = com.mm.android.playmodule.utils.FileUtils.buildNameWithDuration(paths[0], duration);
            String thumbPath = com.mm.android.playmodule.utils.FileUtils.buildNameWithDuration(paths[1], duration);
            FileUtils.copyFile(paths[0], filePath);
            FileUtils.copyFile(paths[1], thumbPath);
            int taskId = new Random().nextInt(Integer.MAX_VALUE);
            LogUtils.info("29217", "startDownload(ProcessDownloadManager.java:448)------->>" + taskId);
            DownloadTask task = new DownloadTask(fileName, sn, Integer.valueOf(record.getChannelIndex()), filePath, record.getStringId(), record.getRegion(), record.getCloudUrl(), record.getSize(), 0L, 0.0f, createTime, 2, duration, record.getBackgroudThumbUrl(), thumbPath, password, -1, record.getType(), taskId);
            task.setLoginSuccessHandle(record.getLoginSuccessHandle());
            task.setStartTime(record.getStartTime());
            task.setEndTime(record.getEndTime());
            task.setRemoteFileName(record.getFileName());
            task.setIpRecord(record.isIpRecord());
            int rootLength = ProviderLocator.getAppProvider().getStorageRoot().length();
            task.setmTmpFilePath(ProviderLocator.getAppProvider().getTempRoot() + File.separator + paths[0].substring(rootLength));
            if (files.contains(fileName)) {
                task.setState(1);
                result.add(task);
            } else {
                processTasks.add(task);
            }
        }
        final List<DownloadTask> taskList = processTasks;
        final List<DownloadTask> downloadedList = result;
        // The same background reconcile as in buildTasksFromRecords: already-downloaded tasks that
        // are not stored are inserted, stored passwords are copied by record id, and the rest are
        // queued.
        BackgroundExecutor.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                List<DownloadTask> existList = DownloadManager.getInstance().loadAll();
                List<DownloadTask> needToInsert = new LinkedList<>();
                if (existList == null || existList.size() == 0) {
                    needToInsert.addAll(downloadedList);
                    ProcessDownloadManager.this.dispatchToDownloader(needToInsert);
                } else {
                    for (DownloadTask newTask : downloadedList) {
                        boolean shouldInsert = true;
                        for (DownloadTask existing : existList) {
                            if (newTask.equalsById(existing.getStringRecordId())) {
                                shouldInsert = false;
                            }
                        }
                        if (shouldInsert) {
                            needToInsert.add(newTask);
                        }
                    }
                    for (DownloadTask task3 : taskList) {
                        for (DownloadTask task4 : existList) {
                            if (task3.equalsById(task4.getStringRecordId())) {
                                task3.setPassword(task4.getPassword());
                                break;
                            }
                        }
                    }
                    ProcessDownloadManager.this.dispatchToDownloader(needToInsert);
                }
                ProcessDownloadManager.this.addTasks(taskList);
            }
        });
        return result;
    }

    /**
     * Only tasks that were actually added cause a wake and a persistence call. The updated flag
     * picks updateAllTasks for a resume and updateTasks for new tasks.
     */
    private void enqueueAndNotify(List<DownloadTask> downloadInfoList, boolean addToTail, final boolean updated) {
        final List<DownloadTask> queueTasks = enqueueTasks(downloadInfoList, addToTail);
        if (!queueTasks.isEmpty()) {
            wakeDeliverThread();
            BackgroundExecutor.submit(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (!updated) {
                        ProcessDownloadManager.this.dispatchToDownloader(queueTasks);
                    } else {
                        ProcessDownloadManager.this.dispatchTasksToService(queueTasks);
                    }
                }
            });
        }
    }

    /**
     * Posts DownloadManager.updateTasks to the main thread with the same list object.
     */
    private void dispatchToDownloader(final List<DownloadTask> downloadInfoList) {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadManager.getInstance().updateTasks(downloadInfoList);
            }
        });
    }

    public void removeTask(DownloadTask downloadInfo) {
        deleteTask(downloadInfo);
    }

    /**
     * Locking the map makes the check and the queue creation one step with respect to
     * removeListener. An observer added twice is held twice, because the queue allows duplicates.
     */
    public void addListener(DownloadTask downloadInfo, DownloadObserver listener) {
        synchronized (this.listenerQueues) {
            if (this.listenerQueues.containsKey(downloadInfo)) {
                this.listenerQueues.get(downloadInfo).add(listener);
            } else {
                LinkedBlockingQueue<DownloadObserver> listeners = new LinkedBlockingQueue<>();
                listeners.add(listener);
                this.listenerQueues.put(downloadInfo, listeners);
            }
        }
    }

    /**
     * Removes one occurrence of the observer and drops an emptied queue, so later containsKey
     * checks skip the task.
     */
    public void removeListener(DownloadTask downloadInfo, DownloadObserver listener) {
        synchronized (this.listenerQueues) {
            if (this.listenerQueues.containsKey(downloadInfo)) {
                LinkedBlockingQueue<DownloadObserver> listeners = this.listenerQueues.get(downloadInfo);
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    this.listenerQueues.remove(downloadInfo);
                }
            }
        }
    }

    /**
     * Aborts running workers of the given type, rebuilds the queue with only tasks of other types,
     * and drops the observers of tasks of the given type.
     */
    public void removeTasksByType(RecordInfo.RecordType type) {
        synchronized (this.taskRunners) {
            for (Map.Entry<DownloadTask, DownloadControl> entry : this.taskRunners.entrySet()) {
                DownloadControl control = entry.getValue();
                DownloadTask task = entry.getKey();
                if (task.getRecordType() == type) {
                    control.abort();
                }
            }
        }
        List<DownloadTask> timerList = new ArrayList<>();
        for (DownloadTask pendingTask : this.pendingTasks) {
            if (pendingTask.getRecordType() != type) {
                timerList.add(pendingTask);
            }
        }
        this.pendingTasks.clear();
        this.pendingTasks.addAll(timerList);
        List<DownloadTask> listenerList = new ArrayList<>();
        for (Map.Entry<DownloadTask, LinkedBlockingQueue<DownloadObserver>> entry : this.listenerQueues.entrySet()) {
            DownloadTask task = entry.getKey();
            if (task.getRecordType() == type) {
                listenerList.add(task);
            }
        }
        for (DownloadTask task3 : listenerList) {
            this.listenerQueues.remove(task3);
        }
    }

    @Override
    public void onError(DownloadTask downloadInfo, int errorCode) {
        // Posts DownloadFailedEvent and then tells the observers. The task's state and runner
        // entry are left as they are.
        EventBus.getDefault().post(new DownloadFailedEvent(errorCode));
        if (this.listenerQueues.containsKey(downloadInfo)) {
            for (DownloadObserver listener : this.listenerQueues.get(downloadInfo)) {
                listener.onError(errorCode);
            }
        }
    }

    /**
     * True means the deliver loop must wait. For example, with queue [A], no runner and enough
     * space, canStartTask(A) is false, so this returns false and the loop takes A.
     */
    private boolean canStartNext() {
        return this.pendingTasks.isEmpty() || (this.pendingTasks.size() > 0 && canStartTask(this.pendingTasks.get(0)));
    }

    private boolean canStartTask(DownloadTask htChannel) {
        // True when a worker is already registered. The space check that follows runs on every
        // call, with the side effects of hasEnoughSpace.
        boolean emptySlots = this.taskRunners.size() >= 1;
        boolean noSpace = !hasEnoughSpace(htChannel);
        return this.pendingTasks.isEmpty() || emptySlots || noSpace;
    }

    /**
     * Delegates to clearAll; the singleton and its deliver thread stay alive.
     */
    public void releaseAll() {
        clearAll();
    }

    /**
     * Posts DownloadManager.updateAllTasks to the main thread with the same list object.
     */
    private void dispatchTasksToService(final List<DownloadTask> tasks) {
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DownloadManager.getInstance().updateAllTasks(tasks);
            }
        });
    }

    /**
     * Aborts every worker and clears the map under its lock, then empties the queue and the
     * observers.
     */
    private void cancelAllRunning() {
        synchronized (this.taskRunners) {
            for (Map.Entry<DownloadTask, DownloadControl> runner : this.taskRunners.entrySet()) {
                runner.getValue().abort();
            }
            this.taskRunners.clear();
        }
        this.pendingTasks.clear();
        this.listenerQueues.clear();
    }

    /**
     * Drops the observers of every queued task and then empties the queue, all under the list
     * lock.
     */
    private void clearPendingListeners() {
        synchronized (this.pendingTasks) {
            for (DownloadTask task : this.pendingTasks) {
                if (this.listenerQueues.containsKey(task)) {
                    this.listenerQueues.remove(task);
                }
            }
            this.pendingTasks.clear();
        }
    }
}
