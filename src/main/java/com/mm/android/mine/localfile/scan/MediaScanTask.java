/*
 * Runs one load of the manager on a new thread per execute and posts onScanFinished through a
 * Handler bound to the main looper, so the listener may touch views. execute can be called from
 * any thread.
 */
package com.mm.android.mine.localfile.scan;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.mine.localfile.LocalFileManager;

/** Reloads the manager's local pictures ("photo") or videos on a worker thread, then tells the listener on the main thread. */
public class MediaScanTask {

    public interface ScanListener {
        void onScanFinished();
    }

    private final LocalFileManager manager;
    private final String type;
    private final ScanListener listener;

    public MediaScanTask(LocalFileManager manager, String type, ScanListener listener) {
        this.manager = manager;
        this.type = type;
        this.listener = listener;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any type other than "photo", null included, loads videos.
                if ("photo".equals(type)) {
                    manager.loadPictures();
                } else {
                    manager.loadVideos();
                }
                // Posting only after the load returns means the listener sees the manager's
                // reloaded lists.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanFinished();
                    }
                });
            }
        }).start();
    }
}
