package com.mm.android.playmodule.bus.event;

import com.mm.android.playmodule.download.DownloadTask;

/**
 * Posted when a task joins the download queue.
 */
public class DownloadTaskEvent {
    private final DownloadTask task;

    public DownloadTaskEvent(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }
}
