/*
 * Keeps one process-wide queue of map file downloads. submit records a task and queues it on a
 * single worker thread. download then fetches the task's URL into the save path one of the build
 * methods gave it, and posts the outcome to the main thread. The shared task list lets remove or
 * stopAll keep a task that has not started from running. Listeners registered here receive both
 * the progress relayed through bindProgress and the polling ticks.
 */
package com.mm.android.robot.helper.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the robot's map downloads one after another off the main thread (from the URL the cloud hands out) and tells each task's
 * listener on the main thread; a file goes to the app's cache (robot_map/<device>/<type>). It also
 * keeps the map page's polling tick: every 5 s while the robot works, every 30 s otherwise.
 */
public class DownloadManager {
    /** Download progress (onProgress) and the polling tick (onTick, counted from 1). */
    public abstract static class ProgressListener {
        public void onProgress(int progress) {
        }

        public void onTick(int progress) {
        }
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * One worker thread, so downloads run strictly in submission order, one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every task callback and the polling timer run through this main-thread handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The tasks still wanted. download skips a task that is no longer listed, and a finished task
     * stays listed unless it is removed.
     */
    private final List<DownloadTask> tasks = new ArrayList<>();
    /**
     * Iterated through a copy in onProgress and in the polling tick, so a listener added during a
     * notification does not disturb the loop.
     */
    private final List<ProgressListener> listeners = new ArrayList<>();
    private Runnable polling;
    /**
     * Reset to 0 by startPolling and raised before each tick, so the first onTick receives 1.
     */
    private int ticks;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public String getSavePath(Context context, DownloadTask task) {
        // Creates the device's folder under the cache if needed; a null device id becomes the
        // folder name "null".
        File dir = new File(context.getCacheDir(), "robot_map/" + task.getDeviceId());
        dir.mkdirs();
        // Without a file name, the name is built from type and ref id: type "map" with ref id "7"
        // gives map_7, and with neither it is "file".
        String name = !TextUtils.isEmpty(task.getFileName()) ? task.getFileName()
                : (task.getType() == null ? "file" : task.getType()) + (task.getRefId() == null ? "" : "_" + task.getRefId());
        return new File(dir, name).getPath();
    }

    public String buildSavePath(Context context, DownloadTask task) {
        // Stores the path on the task, which download requires: a task submitted without a path
        // fails with an IOException.
        task.setSavePath(getSavePath(context, task));
        return task.getSavePath();
    }

    public String buildFilePath(Context context, DownloadTask task) {
        return buildSavePath(context, task);
    }

    public String createFilePath(Context context, DownloadTask task) {
        return buildSavePath(context, task);
    }

    /** Gives the task its place in the cache; what it returns is the task's callback. */
    public Object createCallback(Context context, DownloadTask task) {
        buildSavePath(context, task);
        // Returns the manager's single main-thread Handler, the same object for every task.
        return main;
    }

    public ProgressListener bindProgress(Context context, final DownloadTask task) {
        buildSavePath(context, task);
        // Forwards each progress value to every listener registered at that moment; the task is
        // used only to build its save path.
        return new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                for (ProgressListener l : new ArrayList<>(listeners)) {
                    l.onProgress(progress);
                }
            }
        };
    }

    public synchronized void submit(final DownloadTask task) {
        // A task already listed is not added twice, but it is still queued again, so submitting a
        // running or finished task downloads it once more.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        // Status returns to waiting even for a task that was done or failed.
        task.setStatus(DownloadTask.STATUS_WAITING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * This method and the start, retry and restart methods below all go straight to submit and
     * behave the same.
     */
    public void add(DownloadTask task) {
        submit(task);
    }

    public void addTask(DownloadTask task) {
        submit(task);
    }

    public void start(DownloadTask task) {
        submit(task);
    }

    public void startTask(DownloadTask task) {
        submit(task);
    }

    public void retry(DownloadTask task) {
        submit(task);
    }

    public void retryTask(DownloadTask task) {
        submit(task);
    }

    public void restart(DownloadTask task) {
        submit(task);
    }

    public synchronized void remove(DownloadTask task) {
        // Keeps a queued task from starting; a download already running finishes and still
        // notifies its listeners.
        tasks.remove(task);
    }

    public void removeTask(DownloadTask task) {
        remove(task);
    }

    public synchronized void stopAll() {
        tasks.clear();
    }

    private void download(final DownloadTask task) {
        // Checked under the lock when the task runs, not when it is submitted, so a task removed
        // in between is skipped with no callback at all.
        synchronized (this) {
            if (!tasks.contains(task)) {
                return;
            }
        }
        try {
            // An empty save path counts as a failure, like a network error, so the task is told
            // through notifyFailure.
            if (TextUtils.isEmpty(task.getSavePath())) {
                throw new IOException("no place to save " + task.getType());
            }
            URLConnection connection = new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Only status 200 passes; any other code, 204 or 206 included, fails the task. URLs
            // that are not HTTP skip this check.
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code);
            }
            // A missing ETag header keeps the task's earlier ETag instead of clearing it.
            task.setETag(connection.getHeaderField("ETag") == null ? task.getETag() : connection.getHeaderField("ETag"));
            File file = new File(task.getSavePath());
            // The folder is created again in case it was removed after the path was built.
            file.getParentFile().mkdirs();
            // Both streams close even when copying fails; a partial file then stays at the save
            // path.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The size counts the bytes actually written, not any length the server declared.
            task.fileSize = file.length();
            task.setStatus(DownloadTask.STATUS_DONE);
            main.post(new Runnable() {
                @Override
                public void run() {
                    // 100 is the only progress value a download reports, and it reaches the task
                    // just before success, on the main thread.
                    task.notifyProgress(100);
                    task.notifySuccess();
                }
            });
        } catch (final IOException | RuntimeException e) {
            // Runtime errors are caught as well, so the listener hears a failure instead of
            // nothing.
            task.setStatus(DownloadTask.STATUS_FAILED);
            main.post(new Runnable() {
                @Override
                public void run() {
                    task.notifyFailure(e);
                }
            });
        }
    }

    public void addProgressListener(ProgressListener listener) {
        // Listeners stay until setProgressListener replaces them; nothing here removes a single
        // one.
        listeners.add(listener);
    }

    public void setProgressListener(ProgressListener listener) {
        // Drops every earlier listener, so the one given here is the only one left.
        listeners.clear();
        listeners.add(listener);
    }

    public void startPolling(final boolean working) {
        // Cancels any earlier timer first so only one polling loop runs, and the count starts
        // again from 1.
        stopPolling();
        ticks = 0;
        polling = new Runnable() {
            @Override
            public void run() {
                ticks++;
                for (ProgressListener l : new ArrayList<>(listeners)) {
                    l.onTick(ticks);
                }
                // Reposts itself at the same interval; switching between 5 s and 30 s needs
                // another startPolling call with the new flag.
                main.postDelayed(this, working ? 5000 : 30000);
            }
        };
        // The first tick comes after one full interval, not at once.
        main.postDelayed(polling, working ? 5000 : 30000);
    }

    public void stopPolling() {
        if (polling != null) {
            // Drops the pending tick; when no timer is set the method does nothing.
            main.removeCallbacks(polling);
            polling = null;
        }
    }
}
