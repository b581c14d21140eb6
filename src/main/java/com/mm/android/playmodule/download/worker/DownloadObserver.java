/*
 * Receives a download's lifecycle events, error codes, and progress with sizes and speed.
 */
package com.mm.android.playmodule.download.worker;

public interface DownloadObserver {
    void onStart();

    void onStop();

    void onCancel();

    void onFinish();

    void onError(int errCode);

    void onProgress(long totalSize, long finishSize, int speed);
}
