/*
 * Lets callers use a listener typed on DownloadTask2 instead of the base type. setListener wraps
 * that listener in a base-type adapter, so the base class's notify methods reach it and onSuccess
 * receives this task as a DownloadTask2.
 */
package com.mm.android.robot.helper.download;

/**
 * The same download as DownloadTask, with a listener that is handed this type.
 */
public class DownloadTask2 extends DownloadTask {

    /** The callers override one name of each pair: onSuccess/onComplete, onFailure/onError. */
    public interface DownloadListener {
        default void onSuccess(DownloadTask2 task) {
            onComplete(task);
        }

        default void onComplete(DownloadTask2 task) {
        }

        default void onFailure(Throwable throwable, String msg) {
            onError(throwable, msg);
        }

        default void onError(Throwable throwable, String msg) {
        }

        default void onProgress(int percentage) {
        }
    }

    public static class DownloadTaskBuilder extends DownloadTask.Builder<DownloadTask2, DownloadTaskBuilder> {
        public DownloadTaskBuilder() {
            super(new DownloadTask2());
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        setListener(listener);
    }

    /**
     * A null listener clears the base listener rather than wrapping null. The adapter overrides
     * onSuccess, onFailure and onProgress, so the caller's own defaults still route to onComplete
     * and onError.
     */
    public void setListener(final DownloadListener listener) {
        super.setListener(listener == null ? null : new DownloadTask.DownloadListener() {
            @Override
            public void onSuccess(DownloadTask task) {
                // Passes DownloadTask2.this instead of the base-typed argument, which avoids a
                // cast; notifySuccess passes this, so both are the same object.
                listener.onSuccess(DownloadTask2.this);
            }

            @Override
            public void onFailure(Throwable throwable, String msg) {
                listener.onFailure(throwable, msg);
            }

            @Override
            public void onProgress(int percentage) {
                listener.onProgress(percentage);
            }
        });
    }
}
