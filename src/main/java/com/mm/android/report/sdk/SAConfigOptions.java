package com.mm.android.report.sdk;

/**
 * Settings of the event reporter: server URL, the kinds of events tracked automatically, how and when events are sent.
 */
public class SAConfigOptions {
    final String serverUrl;
    int autoTrackEventType;
    int flushBulkSize = 100;
    int flushInterval = 15000;
    long maxCacheSize = 32L * 1024 * 1024;
    boolean randomTimeRequestRemoteConfig = true;
    boolean trackAppCrash;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Adds one kind of event (a value of {@link SensorsDataAPI.AutoTrackEventType}) to the tracked set. */
    public SAConfigOptions setAutoTrackEventType(int eventType) {
        autoTrackEventType |= eventType;
        return this;
    }

    public SAConfigOptions setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
        return this;
    }

    public SAConfigOptions setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
        return this;
    }

    public SAConfigOptions setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
        return this;
    }

    public SAConfigOptions disableRandomTimeRequestRemoteConfig() {
        randomTimeRequestRemoteConfig = false;
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        trackAppCrash = true;
        return this;
    }
}
