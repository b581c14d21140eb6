// Stand-in for the native media REST client of the player SDK (play, talk and cloud record
// URLs from the media host); see GUIDE.md. It builds the URLs on the media host set through
// LCSDK_RestApi.init, without a server round trip; the token stays empty since no media REST
// session is opened.
package com.lorreno.lcsdk.rest;

import android.os.Handler;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.common.rest.client.api.GetCloudDiskUrlById_inside;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.LCSDK_RestApi;

public class RestApi {
    private static final RestApi INSTANCE = new RestApi();

    public static RestApi getInstance() {
        return INSTANCE;
    }

    /** Media host (and port) without scheme or path. */
    public String getHost() {
        String url = LCSDK_RestApi.getInstance().getEntryUrl();
        if (url == null) {
            return "";
        }
        int scheme = url.indexOf("://");
        String host = scheme >= 0 ? url.substring(scheme + 3) : url;
        int path = host.indexOf('/');
        return path >= 0 ? host.substring(0, path) : host;
    }

    public String getToken() {
        return "";
    }

    private String host(ProxySeverParameter proxy) {
        if (proxy != null && proxy.getHost() != null) {
            return proxy.getHost() + ":" + proxy.getPort();
        }
        return getHost();
    }

    private URLData data(String url, long begin) {
        long now = System.currentTimeMillis();
        return new URLData(url, now, 0, now - begin);
    }

    public URLData GetRealPlayAddress(String deviceSn, int channelId, int streamMode, int encryptMode, int isOPT, long context,
                                      boolean isSharedLink, String skipAuth, boolean isTls, String requestId,
                                      ProxySeverParameter proxy, int isAssistFrame, int imageSize) {
        long begin = System.currentTimeMillis();
        String scheme = isOPT == 1 ? (isTls ? "https" : "http") : "rtsp";
        return data(scheme + "://" + host(proxy) + "/live/" + deviceSn + "/" + channelId + "/" + streamMode
                + "?encrypt=" + encryptMode + "&requestId=" + requestId, begin);
    }

    public URLData GetPlayBackAddressByTime(String deviceSn, int channelId, String subType, long startTime, long endTime,
                                            int encryptMode, int isOPT, long context, boolean isTls, String requestId,
                                            ProxySeverParameter proxy) {
        long begin = System.currentTimeMillis();
        String scheme = isOPT == 1 ? (isTls ? "https" : "http") : "rtsp";
        return data(scheme + "://" + host(proxy) + "/playback/" + deviceSn + "/" + channelId + "?subtype=" + subType
                + "&starttime=" + startTime + "&endtime=" + endTime + "&encrypt=" + encryptMode, begin);
    }

    public URLData GetPlayBackAddressByFile(String deviceSn, int channelId, String fileId, int encryptMode, int isOPT,
                                            long context, boolean isTls, String requestId, ProxySeverParameter proxy) {
        long begin = System.currentTimeMillis();
        String scheme = isOPT == 1 ? (isTls ? "https" : "http") : "rtsp";
        return data(scheme + "://" + host(proxy) + "/playback/" + deviceSn + "/" + channelId + "?filename=" + fileId
                + "&encrypt=" + encryptMode, begin);
    }

    public URLData AsynGetTalkPlayAddress(String deviceSn, int channelId, int subType, int encryptMode, String deviceType,
                                          String talkType, String protocol, boolean isSharedLink, boolean isAudioEncode,
                                          boolean isTls, String requestId, ProxySeverParameter proxy, boolean isAssistInfo) {
        long begin = System.currentTimeMillis();
        String scheme = "dhhttp".equals(protocol) ? (isTls ? "https" : "http") : "rtsp";
        return data(scheme + "://" + host(proxy) + "/talk/" + deviceSn + "/" + channelId + "?type=" + talkType
                + "&encrypt=" + encryptMode, begin);
    }

    /** Posts what 2 with the record's URL (GenerateRecordUrlById_inside.ResponseData). */
    public void queryGenerateRecordUrlById(String deviceSn, int channel, long recordId, String recordType, String extra,
                                           String path, int playReqTag, long context, Handler handler) {
        GenerateRecordUrlById_inside.ResponseData data = new GenerateRecordUrlById_inside.ResponseData();
        data.url = "http://" + getHost() + "/cloudrecord/" + deviceSn + "/" + channel + "/" + recordId + ".m3u8";
        data.token = getToken();
        handler.obtainMessage(2, 0, playReqTag, data).sendToTarget();
    }

    /** Posts what 8 with the record's URL (GetCloudDiskUrlById_inside.ResponseData). */
    public void queryGetCloudDiskRecordUrlById(String deviceSn, int channel, long recordId, String recordType, String extra,
                                               String path, int playReqTag, long context, Handler handler) {
        GetCloudDiskUrlById_inside.ResponseData data = new GetCloudDiskUrlById_inside.ResponseData();
        data.url = "http://" + getHost() + "/clouddisk/" + deviceSn + "/" + channel + "/" + recordId + ".m3u8";
        data.token = getToken();
        handler.obtainMessage(8, 0, playReqTag, data).sendToTarget();
    }
}
