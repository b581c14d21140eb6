/*
 * Wrapper holding one DownloadTask reference that cannot be replaced after construction.
 */
package com.mm.android.playmodule.download;

public class DownloadTaskHolder {
    private final DownloadTask task;

    public DownloadTaskHolder(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }
}
