package com.mm.android.mobilecommon.jjevent;

import android.app.Application;

/** Sets up the event reports: batch size, upload interval, how long events are kept, the user. */
public class EventReporter {
    public static class Builder {
        private final Application application;
        private boolean debug;
        private int batchSize = 15;
        private long interval = 1L;
        private long cacheTime = 24L * 60 * 60 * 1000;
        private String userId = "";
        private String config = EventConstants.DEFAULT_CONFIG;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setBatchSize(int batchSize) { this.batchSize = batchSize; return this; }
        /** Minutes between uploads. */
        public Builder setInterval(long interval) { this.interval = interval; return this; }
        /** Milliseconds an event waits for upload before it is dropped. */
        public Builder setCacheTime(long cacheTime) { this.cacheTime = cacheTime; return this; }
        public Builder setUserId(String userId) { this.userId = userId; return this; }
        public Builder setConfig(String config) { this.config = config; return this; }

        public EventReporter build() {
            P2pLogger.configure(batchSize, interval * 60 * 1000, cacheTime, userId, debug);
            return new EventReporter();
        }
    }
}
