/*
 * Carries the arguments of a playback-address request for one record file. When run, it passes
 * them unchanged to RestApi.GetPlayBackAddressByFile and returns that URLData, or lets its
 * exception propagate.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * 获取设备录像(按文件)Rest方式的播放地址任务 {@link Callable<URLData>}
 */
public class GetRecordExRestUrlTask implements Callable<URLData> {

    String deviceSn;
    int channelId;
    String fileId;
    int encryptMode;
    int isOPT;
    long context;
    boolean isTls;
    String requestId;
    ProxySeverParameter severParameter;

    /**
     * Only stores the arguments; none is checked here, so null or empty values reach the REST call
     * as given.
     */
    public GetRecordExRestUrlTask(String sn, int channelId, String fileId, int encryptMode, int isOPT, long context, boolean isTls, String requestId, ProxySeverParameter severParameter) {
        this.deviceSn = sn;
        this.channelId = channelId;
        this.fileId = fileId;
        this.encryptMode = encryptMode;
        this.isOPT = isOPT;
        this.context = context;
        this.isTls = isTls;
        this.requestId = requestId;
        this.severParameter = severParameter;
    }

    @Override
    public URLData call() throws Exception {
        Logger.d("LCSDK", "GetRecordExRestUrlTask");
        return RestApi.getInstance().GetPlayBackAddressByFile(deviceSn, channelId, fileId, encryptMode, isOPT, context, isTls, requestId, severParameter);
    }
}
