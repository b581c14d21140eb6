/*
 * Mutable holder of a play URL with three timing values, filled through the four-argument
 * constructor or the setters. The no-argument constructor leaves the URL null and the times 0.
 */
package com.lorreno.lcsdk.Data;

/**
 * Reply of a play URL request: the URL and how long the request took.
 */
public class URLData {
    private String url;
    private long currentTime;
    private long sslTime;
    private long totalTime;

    public URLData() {
    }

    /**
     * Stores the values exactly as given, with no conversion or checks.
     */
    public URLData(String url, long currentTime, long sslTime, long totalTime) {
        this.url = url;
        this.currentTime = currentTime;
        this.sslTime = sslTime;
        this.totalTime = totalTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getSslTime() {
        return sslTime;
    }

    public void setSslTime(long sslTime) {
        this.sslTime = sslTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
