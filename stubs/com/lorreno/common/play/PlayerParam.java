// Stand-in for the media engine's play parameters (the native player SDK); see GUIDE.md.
// Each constructor describes one kind of stream; toJsonString hands it to PlayWindow.playAsync.
package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerParam {
    public static final String MODE_LIVE = "live";
    public static final String MODE_RECORD = "record";
    public static final String MODE_CLOUD = "cloud";
    public static final String MODE_FILE = "file";
    public static final String MODE_HANDLE = "handle";

    private final JSONObject json = new JSONObject();

    private PlayerParam put(String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    /** Local file. */
    public PlayerParam(String filePath) {
        put("mode", MODE_FILE).put("url", filePath);
    }

    /** Cloud record (HLS). */
    public PlayerParam(String url, String host, String psk, int encryptMode, int offsetTime, int timeout, int hlsType,
                       String extraInfo, String token) {
        put("mode", MODE_CLOUD).put("url", url).put("host", host).put("psk", psk).put("encryptMode", encryptMode)
                .put("offsetTime", offsetTime).put("timeout", timeout).put("hlsType", hlsType)
                .put("extraInfo", extraInfo).put("token", token);
    }

    /** Cloud record (HLS) with speed and device credentials. */
    public PlayerParam(String url, String host, String psk, int encryptMode, int offsetTime, int timeout, int hlsType,
                       String extraInfo, String token, int speed, String userName, String password, String deviceSn) {
        this(url, host, psk, encryptMode, offsetTime, timeout, hlsType, extraInfo, token);
        put("speed", speed).put("userName", userName).put("password", password).put("deviceSn", deviceSn);
    }

    private void stream(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                        double offsetTime) {
        put("mode", isPlayBack ? MODE_RECORD : MODE_LIVE).put("url", url).put("userName", userName)
                .put("password", password).put("encryptMode", encryptMode).put("psk", psk).put("offsetTime", offsetTime);
    }

    /** Live or record stream over DHHTTP (by handle key or URL). */
    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       double offsetTime, String deviceSn, String extra, int sharedLinkMode, String handleKey, boolean isTls) {
        stream(isPlayBack, url, userName, password, encryptMode, psk, offsetTime);
        put("deviceSn", deviceSn).put("extra", extra).put("sharedLinkMode", sharedLinkMode)
                .put("handleKey", handleKey).put("isTls", isTls);
    }

    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       double offsetTime, String deviceSn, String extra, int sharedLinkMode, String handleKey, boolean isTls,
                       String requestId, String wsseKey) {
        this(isPlayBack, url, userName, password, encryptMode, psk, offsetTime, deviceSn, extra, sharedLinkMode, handleKey, isTls);
        put("requestId", requestId).put("wsseKey", wsseKey);
    }

    /** Live or record stream over RTSP. */
    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       double offsetTime, boolean isTls, String deviceSn) {
        stream(isPlayBack, url, userName, password, encryptMode, psk, offsetTime);
        put("isTls", isTls).put("deviceSn", deviceSn);
    }

    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       double offsetTime, boolean isTls, String requestId, String deviceSn) {
        this(isPlayBack, url, userName, password, encryptMode, psk, offsetTime, isTls, deviceSn);
        put("requestId", requestId);
    }

    /** Device record over DHHTTP. */
    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       int offsetTime, String deviceSn, String extra, boolean isTls, String requestId, int speed, String wsseKey) {
        stream(isPlayBack, url, userName, password, encryptMode, psk, offsetTime);
        put("deviceSn", deviceSn).put("extra", extra).put("isTls", isTls).put("requestId", requestId)
                .put("speed", speed).put("wsseKey", wsseKey);
    }

    /** Device record over RTSP. */
    public PlayerParam(boolean isPlayBack, String url, String userName, String password, int encryptMode, String psk,
                       int offsetTime, long endTime, boolean isTls, String requestId, int speed, String deviceSn) {
        stream(isPlayBack, url, userName, password, encryptMode, psk, offsetTime);
        put("endTime", endTime).put("isTls", isTls).put("requestId", requestId).put("speed", speed).put("deviceSn", deviceSn);
    }

    /** Live stream of a NetSDK login handle. */
    public PlayerParam(int channelId, int streamMode, long handle) {
        put("mode", MODE_LIVE).put("channelId", channelId).put("streamMode", streamMode).put("handle", handle);
    }

    /** Record of a NetSDK login handle, by time. */
    public PlayerParam(int channelId, int streamMode, long handle, long startTime, long endTime, int recordType) {
        put("mode", MODE_RECORD).put("channelId", channelId).put("streamMode", streamMode).put("handle", handle)
                .put("startTime", startTime).put("endTime", endTime).put("recordType", recordType);
    }

    /** Stream of an opened handle pair. */
    public PlayerParam(long handle, long subHandle) {
        put("mode", MODE_HANDLE).put("handle", handle).put("subHandle", subHandle);
    }

    /** The play request id that the callbacks carry back. */
    public void setContext(String context) {
        put("context", context);
    }

    public String toJsonString() {
        return json.toString();
    }
}
