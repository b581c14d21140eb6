/*
 * Persistence and change-notification contract for DownloadTask objects; DownloadManager routes
 * every call to an implementation, and lookups take a login handle for the returned task.
 */
package com.mm.android.playmodule.download;

import java.util.List;

public interface DownloadStore {
    void onTasksUpdated(List<DownloadTask> task);
    void clearAll();
    List<DownloadTask> loadAll();
    void delete(DownloadTask task);
    void addListener(DownloadListener<DownloadTask> listener);
    void updateAll(List<DownloadTask> tasks);
    DownloadTask findByIdWithHandle(String id,long handle);
    void removeListener(DownloadListener<DownloadTask> listener);
    void save(DownloadTask task);
}
