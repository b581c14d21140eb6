/*
 * Holds the parameters for an intercom address request using the RTSP talk protocol and runs it
 * through RestApi.AsynGetTalkPlayAddress when call() executes. The shared-link flag is always sent
 * as false. The five-argument constructor leaves talkType, requestId and severParameter null and
 * the boolean flags false. Those defaults are exactly what call() forwards when that constructor
 * was used.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.util.concurrent.Callable;

/**
 * 获取对讲Rest方式的任务 {@link Callable<URLData>}
 *
 */
public class GetTalkRestUrlTask implements Callable<URLData> {

    String deviceSn;
    int channelId;
    int subType;
    String deviceType;
    String talkType;
    boolean isAudioEncode;
    boolean isTls;
    String requestId;
    ProxySeverParameter severParameter;
    boolean isAssistInfo;
    int encryptMode;

    /**
     * 构造方法
     */
    public GetTalkRestUrlTask(String sn, int channel, int subt, int encryptMode, String dt) {
        this.deviceSn = sn;
        this.channelId = channel;
        this.subType = subt;
        this.encryptMode = encryptMode;
        this.deviceType = dt;
    }

    @Override
    public URLData call() throws Exception {
        Logger.d("LCSDK", "AsynGetTalkPlayAddress");
        // The protocol comes from TalkUtils.TalkProType.RTSP however the task was built, and the
        // result is returned unchanged.
        return RestApi.getInstance().AsynGetTalkPlayAddress(deviceSn, channelId, subType,encryptMode, deviceType, talkType, TalkUtils.TalkProType.RTSP.getRequest(), false, isAudioEncode, isTls, requestId, severParameter, isAssistInfo);
    }

    /**
     * This full constructor sets every field that call() reads, unlike the five-argument
     * constructor.
     */
    public GetTalkRestUrlTask(String sn, int channel, int subt, int encryptMode, String dt, String tt,
                              boolean audioEncode, boolean isTls, String requestId, ProxySeverParameter severParameter, boolean isAssistInfo) {
        this.deviceSn = sn;
        this.channelId = channel;
        this.subType = subt;
        this.encryptMode = encryptMode;
        this.deviceType = dt;
        this.talkType = tt;
        this.isAudioEncode = audioEncode;
        this.isTls = isTls;
        this.requestId = requestId;
        this.severParameter = severParameter;
        this.isAssistInfo = isAssistInfo;

    }
}
