/*
 * Callback handed the list of tasks after they have been written.
 */
package com.mm.android.playmodule.download;

import java.util.List;

public interface DownloadListener<T> {
    void onTasksUpdated(List<T> entities);
}
