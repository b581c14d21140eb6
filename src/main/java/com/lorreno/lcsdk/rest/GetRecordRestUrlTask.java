/*
 * Carries the arguments of a playback-address request for a time range of recordings on one device
 * channel. When run, it passes them unchanged to RestApi.GetPlayBackAddressByTime and returns that
 * URLData, or lets its exception propagate.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * 获取设备录像(按时间)Rest方式的播放地址任务 {@link Callable<URLData>}
 */
public class GetRecordRestUrlTask implements Callable<URLData> {

    String deviceSn;
    int channelId;
    String subType;
    long startTime;
    long endTime;
    int encryptMode;
    int isOPT;
    long context;
    boolean isTls;
    String requestId;
    ProxySeverParameter severParameter;

    /**
     * Only stores the arguments; startTime and endTime are not checked for order or range, so an
     * inverted range reaches the REST layer unchanged.
     */
    public GetRecordRestUrlTask(String sn, int channelId, String subType, long startTime, long endTime, int encryptMode, int isOPT, long context, boolean isTls, String requestId, ProxySeverParameter severParameter) {
        this.deviceSn = sn;
        this.channelId = channelId;
        this.subType = subType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.encryptMode = encryptMode;
        this.isOPT = isOPT;
        this.context = context;
        this.isTls = isTls;
        this.requestId = requestId;
        this.severParameter = severParameter;
    }

    @Override
    public URLData call() throws Exception {
        Logger.d("LCSDK", "GetRecordRestUrlTask");
        return RestApi.getInstance().GetPlayBackAddressByTime(deviceSn, channelId, subType, startTime, endTime, encryptMode, isOPT, context, isTls, requestId, severParameter);
    }
}
