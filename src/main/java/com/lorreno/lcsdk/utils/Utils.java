package com.lorreno.lcsdk.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers of the play windows: request ids, parameter checks and the local P2P play URLs.
 */
public class Utils {
    private static final AtomicLong UUID_SEED = new AtomicLong(System.currentTimeMillis());

    private Utils() {
    }

    /** A new id for one play request; every call gives a different value. */
    public static long generateUUID() {
        return UUID_SEED.incrementAndGet();
    }

    /** True when any of the values is null or an empty string. */
    public static boolean checkNUll(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null || (value instanceof String && ((String) value).length() == 0)) {
                return true;
            }
        }
        return false;
    }

    /** Path prefix of a cloud record of the given slice type: the URL up to its last '/'. */
    public static String generateSlicePrefix(int sliceType, String url) {
        int end = url.lastIndexOf('/');
        String base = end > 0 ? url.substring(0, end + 1) : url;
        return sliceType == 0 ? base : base + "slice" + sliceType + "/";
    }

    public static String buildP2pUrl(int port, int channelId, int streamMode, int encryptMode, int isAssistFrame) {
        return "rtsp://127.0.0.1:" + port + "/cam/realmonitor?channel=" + channelId
                + "&subtype=" + streamMode + "&encrypt=" + encryptMode + "&assist=" + isAssistFrame;
    }

    public static String buildDHHTTPP2pUrl(int port, int channelId, int streamMode, int encryptMode,
                                           boolean isSharedLink, int isAssistFrame, int imageSize) {
        return "http://127.0.0.1:" + port + "/cam/realmonitor?channel=" + channelId
                + "&subtype=" + streamMode + "&encrypt=" + encryptMode + "&sharedLink=" + (isSharedLink ? 1 : 0)
                + "&assist=" + isAssistFrame + "&imageSize=" + imageSize;
    }

    public static String buildDevRecordUrl(int port, int channelId, String subtype, long startTime, long endTime, int encryptMode) {
        return "rtsp://127.0.0.1:" + port + "/cam/playback?channel=" + channelId + "&subtype=" + subtype
                + "&starttime=" + startTime + "&endtime=" + endTime + "&encrypt=" + encryptMode;
    }

    public static String buildDHHTTPDevRecordUrl(int port, int channelId, String subtype, long startTime, long endTime, int encryptMode) {
        return "http://127.0.0.1:" + port + "/cam/playback?channel=" + channelId + "&subtype=" + subtype
                + "&starttime=" + startTime + "&endtime=" + endTime + "&encrypt=" + encryptMode;
    }

    public static String buildDevRecordUrlEx(int port, String fileId, int encryptMode) {
        return "rtsp://127.0.0.1:" + port + "/cam/playback?filename=" + fileId + "&encrypt=" + encryptMode;
    }

    public static String buildDHHTTPDevRecordUrlEx(int port, String fileId, int encryptMode) {
        return "http://127.0.0.1:" + port + "/cam/playback?filename=" + fileId + "&encrypt=" + encryptMode;
    }
}
