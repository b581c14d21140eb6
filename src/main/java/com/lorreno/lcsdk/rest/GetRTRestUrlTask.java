/*
 * Packages every argument of a real-time playback address request so the request can run as a
 * Callable. call() logs, then hands all stored values in one fixed order to
 * RestApi.GetRealPlayAddress and returns its URLData unchanged.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * 获取实时Rest方式的端口任务 {@link Callable<URLData>}
 */
public class GetRTRestUrlTask implements Callable<URLData> {

    String deviceSn;
    int streamMode;
    int channelId;
    int encryptMode;
    int isOPT;
    int isAssistFrame;        //是否透传摄像帧辅助字段
    long context = 0;
    boolean isSharedLink;
    String skipAuth;
    boolean  isTls;
    String requestId;
    ProxySeverParameter severParameter;
    int imageSize;

    /**
     * 构造方法
     */
    public GetRTRestUrlTask(String sn, int channelId, int streamMode, int encryptMode, int isOPT, long context, boolean isSharedLink, String skipAuth, boolean isTls, String requestId, ProxySeverParameter severParameter, int isAssistFrame, int imageSize) {
        // The constructor only stores its arguments without checking them, so null values for sn,
        // skipAuth, requestId or severParameter reach the REST call exactly as given.
        this.deviceSn = sn;
        this.channelId = channelId;
        this.streamMode = streamMode;
        this.encryptMode = encryptMode;
        this.isOPT = isOPT;
        this.context = context;
        this.isSharedLink = isSharedLink;
        this.skipAuth = skipAuth;
        this.isTls = isTls;
        this.requestId = requestId;
        this.severParameter = severParameter;
        this.isAssistFrame = isAssistFrame;
        this.imageSize = imageSize;
    }

    @Override
    public URLData call() throws Exception {
        Logger.d("LCSDK", "GetRTRestUrlTask");
        // Any exception thrown by GetRealPlayAddress leaves call() as it is, so the caller running
        // this task must handle it.
        return RestApi.getInstance().GetRealPlayAddress(deviceSn, channelId, streamMode, encryptMode, isOPT, context, isSharedLink, skipAuth, isTls, requestId, severParameter, isAssistFrame, imageSize);
    }
}
