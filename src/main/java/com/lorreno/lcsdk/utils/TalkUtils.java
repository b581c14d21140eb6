package com.lorreno.lcsdk.utils;

/**
 * Intercom helpers.
 */
public class TalkUtils {

    /** Protocol of a talk URL request; getRequest is the value sent to the media REST host. */
    public enum TalkProType {
        RTSP("rtsp"),
        DHHTTP("dhhttp");

        private final String request;

        TalkProType(String request) {
            this.request = request;
        }

        public String getRequest() {
            return request;
        }
    }
}
