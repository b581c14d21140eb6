/*
 * Holds the parameters for an intercom address request over the DHHTTP talk protocol and issues
 * the request when call() runs. The protocol argument is not taken from the caller; it is fixed
 * from TalkUtils.TalkProType.DHHTTP. Every other stored field is forwarded to
 * RestApi.AsynGetTalkPlayAddress.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.utils.TalkUtils;

import java.util.concurrent.Callable;

/**
 * 获取对讲DH_HTTP协议Rest方式的任务 {@link Callable<URLData>}
 *
 */
public class GetTalkDHHttpUrlTask implements Callable<URLData> {

    String deviceSn;
    int channelId;
    int encryptMode;
    int subType;
    String deviceType;
    String talkType;
    boolean isSharedLink;
    boolean isAudioEncode;
    boolean isTls;
    String requestId;
    ProxySeverParameter severParameter;
    boolean isAssistInfo;

    /**
     * 构造方法
     * 
     * @param sn  设备SN
     * @param channel 通道号
     * @param subt  讲话码流类型
     */
    public GetTalkDHHttpUrlTask(String sn, int channel, int subt, int encrypt, String dt, String tt, boolean sharelink, boolean audioEncode, boolean isTls, String requestId, ProxySeverParameter severParameter, boolean isAssistInfo) {
        // The short parameter names map onto fields as follows: dt becomes deviceType, tt becomes
        // talkType, sharelink becomes isSharedLink and audioEncode becomes isAudioEncode.
        this.deviceSn = sn;
        this.channelId = channel;
        this.encryptMode = encrypt;
        this.subType = subt;
        this.deviceType = dt;
        this.talkType = tt;
        this.isSharedLink = sharelink;
        this.isAudioEncode = audioEncode;
        this.isTls = isTls;
        this.requestId = requestId;
        this.severParameter = severParameter;
        this.isAssistInfo = isAssistInfo;
    }

    @Override
    public URLData call() throws Exception {
        Logger.d("LCSDK", "GetTalkDHHttpUrlTask AsynGetTalkPlayAddress");
        // The URLData is returned directly, and any exception from the REST call leaves call() for
        // whoever runs the task.
        return RestApi.getInstance().AsynGetTalkPlayAddress(deviceSn, channelId, subType, encryptMode, deviceType, talkType, TalkUtils.TalkProType.DHHTTP.getRequest(), isSharedLink, isAudioEncode, isTls, requestId, severParameter, isAssistInfo);
    }
}
