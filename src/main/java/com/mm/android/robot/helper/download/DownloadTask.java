/*
 * Holds one download's state as plain fields and relays its outcome to a listener. The fluent
 * builder fills the identifying fields and returns the same instance it wrapped. Getters and
 * setters expose the state afterwards, with some fields reachable under two names: savePath
 * through savePath and filePath, and status through status and state. The package-private notify
 * methods pass events to the single listener set with setListener, and progress also goes to a
 * separate progress listener. Each notify call does nothing for a listener that is null.
 */
package com.mm.android.robot.helper.download;

/**
 * One file of a robot to fetch: where from (url), what it is (type "map", "area", "path"; refId its
 * file ref) and where it goes (savePath, the same as filePath). status: 74381 waiting or running,
 * 74382 done, 74383 failed. DownloadManager runs it and tells its listener.
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 74381;
    public static final int STATUS_DONE = 74382;
    public static final int STATUS_FAILED = 74383;

    /** The callers override one name of each pair: onSuccess/onComplete, onFailure/onError. */
    public interface DownloadListener {
        default void onSuccess(DownloadTask task) {
            onComplete(task);
        }

        default void onComplete(DownloadTask task) {
        }

        default void onFailure(Throwable throwable, String msg) {
            onError(throwable, msg);
        }

        default void onError(Throwable throwable, String msg) {
        }

        default void onProgress(int percentage) {
        }
    }

    protected String deviceId;
    protected String productId;
    protected String channelId;
    protected String url;
    protected String fileName;
    protected String type;
    protected String refId;
    protected String eTag;
    protected long mapId;
    protected String savePath;
    /**
     * Every new task starts as STATUS_WAITING, whether it was made through the builder or
     * directly.
     */
    protected int status = STATUS_WAITING;
    protected int retryCount;
    protected int errorCode;
    protected long fileSize;
    protected Object callback;
    protected Object cachedData;
    protected DownloadManager.ProgressListener progressListener;
    /**
     * Private, so subclasses reach it only through setListener; DownloadTask2 uses that to install
     * an adapter around its own listener type.
     */
    private DownloadListener listener;

    /** The task's fields, each under its plain name and (some) under a set- name. */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends DownloadTask, B extends Builder<T, B>> {
        /**
         * The one task instance that every builder call writes into; build() hands back this same
         * object, so setting fields after build() changes the task already returned.
         */
        protected final T task;

        protected Builder(T task) {
            this.task = task;
        }

        /**
         * The unchecked cast holds only while B is the concrete builder's own type, as it is in
         * both DownloadTaskBuilder classes, so chained calls keep the subclass builder type.
         */
        private B self() {
            return (B) this;
        }

        public B deviceId(String deviceId) {
            task.deviceId = deviceId;
            return self();
        }

        public B productId(String productId) {
            task.productId = productId;
            return self();
        }

        public B channelId(String channelId) {
            task.channelId = channelId;
            return self();
        }

        public B url(String url) {
            task.url = url;
            return self();
        }

        public B fileName(String fileName) {
            task.fileName = fileName;
            return self();
        }

        public B type(String type) {
            task.type = type;
            return self();
        }

        public B refId(String refId) {
            task.refId = refId;
            return self();
        }

        public B setDeviceId(String deviceId) {
            return deviceId(deviceId);
        }

        public B setProductId(String productId) {
            return productId(productId);
        }

        public B setType(String type) {
            return type(type);
        }

        public B setUrl(String url) {
            return url(url);
        }

        /** The ref of the file the task fetches. */
        public B setCachedData(String refId) {
            return refId(refId);
        }

        public B setETag(String eTag) {
            task.eTag = eTag;
            return self();
        }

        public B mapId(long mapId) {
            task.mapId = mapId;
            return self();
        }

        /**
         * No copy is made: the wrapped task itself is returned.
         */
        public T build() {
            return task;
        }
    }

    public static class DownloadTaskBuilder extends Builder<DownloadTask, DownloadTaskBuilder> {
        public DownloadTaskBuilder() {
            super(new DownloadTask());
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only code in this package reports outcomes; with no listener set the
     * event is dropped.
     */
    void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    void notifyFailure(Throwable e) {
        if (listener != null) {
            // A null throwable gives the message "", while an exception whose getMessage() is null
            // gives the four-letter text "null" through String.valueOf.
            listener.onFailure(e, e == null ? "" : String.valueOf(e.getMessage()));
        }
    }

    /**
     * Progress goes first to the task listener and then to the progress listener; either may be
     * absent.
     */
    void notifyProgress(int percent) {
        if (listener != null) {
            listener.onProgress(percent);
        }
        if (progressListener != null) {
            progressListener.onProgress(percent);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Same value as getUrl; both read url.
     */
    public String getDownloadUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public long getMapId() {
        return mapId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Shares savePath with getSavePath/setSavePath, so a write through either pair is seen through
     * the other.
     */
    public String getFilePath() {
        return savePath;
    }

    public void setFilePath(String filePath) {
        this.savePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * getState/setState and getStatus/setStatus read and write the one status field.
     */
    public int getState() {
        return status;
    }

    public void setState(int state) {
        this.status = state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    /**
     * Set only by setCachedData(Object); the builder's setCachedData(String) never reaches this
     * field.
     */
    public Object getCachedData() {
        return cachedData;
    }

    public void setCachedData(Object cachedData) {
        this.cachedData = cachedData;
    }

    public void setProgressListener(DownloadManager.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
