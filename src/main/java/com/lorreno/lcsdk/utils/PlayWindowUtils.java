/*
 * Resolves playback addresses for a device channel on a background thread and reports them through
 * an Android Handler. Each public method starts its own thread. The three URL methods first try
 * for a P2P port, unless MTS is forced or the stream mode calls for it, waiting only briefly, and
 * build a local URL from that port. Otherwise they fall back to a REST request for an MTS address,
 * waiting up to ten seconds. Progress markers and the final result are posted as Handler messages,
 * and status codes are written into the caller's AnalysisData along the way. In the final message,
 * what is a TYPE_ constant, arg1 is 1 for a P2P address and 0 for MTS, arg2 echoes playReqTag, and
 * obj carries the URL or null.
 */
package com.lorreno.lcsdk.utils;

import android.os.Handler;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.rest.CustomExecutor;
import com.lorreno.lcsdk.rest.GetP2PUrlTask;
import com.lorreno.lcsdk.rest.GetRTRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordExRestUrlTask;
import com.lorreno.lcsdk.rest.GetRecordRestUrlTask;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static constants and static methods; callers use the methods directly and receive
 * every result asynchronously on the Handler they pass in.
 */
public class PlayWindowUtils {
    private static final String tag = "LCSDK";

    /* 播放状态属性定义 */
    // 播放方式:实时
    public static final int TYPE_PLAY_RT = 0;

    // 播放方式:回放，设备存储
    public static final int TYPE_PLAY_DEV_RECORD = 1;

    // 播放方式:回放，云存储
    public static final int TYPE_PLAY_CLOUD_RECORD = 2;

    // 播放方式:DH实时
    public static final int TYPE_PLAY_DH_RT = 3;

    // 播放方式:重连
    public static final int TYPE_RE_PLAY = 4;

    // 播放方式:DHHTTP实时
    public static final int TYPE_PLAY_DHHTTP = 5;

    // 播放方式:DHHTTP设备存储录像回放
    public static final int TYPE_PLAY_DEV_RECORD_DHHTTP = 6;

    // 播放方式:P2P重连
    public static final int TYPE_RE_PLAY_P2P = 7;

    public static final int TYPE_PLAY_CLOUD_DISK_RECORD = 8;

    // 获取mts地址异常时的状态码
    public static final String abnormal_info = "-101";

    /* 请求播放地址协议 */
    // rtsp协议
    public static final int PROTOCOL_RTSP = 1;

    // hls协议
    public static final int PROTOCOL_HLS = 2;

    // netsdk模式下
    public static final int PROTOCOL_NETSDK = 3;

    // 本地文件模式
    public static final int PROTOCOL_LOCAL = 4;

    // p2p协议
    public static final int PROTOCOL_P2P = 5;

    // DH http
    public static final int PROTOCOL_DHHTTP = 6;

    // 云盘存储录像回放
    public static final int PROTOCOL_HLS_DISK = 8;

    /* dhhttp通道模式 */
    public static final int USE_SIGNAL_LINK = 0; // 码流通道（默认通道）

    public static final int USE_SHARE_MAIN_LINK = 1; // 分享主码流通道

    public static final int USE_SHARE_SUB_LINK = 2; // 分享子码流通道

    /* 相关定时超时时间 单位毫秒 */
    public static final int P2P_WITHRELAY_TIMEOUT = 5000;

    /**
     * Used as the P2P port wait, in milliseconds, when LCSDK_Login reports no relay; at 50 ms the
     * port has to be ready almost at once, or the caller falls through to MTS.
     */
    public static final int P2P_WITHOUTRELAY_TIMEOUT = 50;

    /**
     * Passed as the timeout to Login.getNetSDKHandler in getDHHandle, so that worker thread may
     * block for up to this long before reporting.
     */
    public static final int GETNETSDKHANDLE_TIMEOUT = 15000;

    // 单位秒
    public static final int RTSP_TIMEOUT = 10;

    /* 数据子类型使用方名 */
    // 主平台使用
    public static final int SUB_TYPE_MTS = 0;

    // 设备使用
    public static final int SUB_TYPE_P2P = 1;

    /**
     * 获取p2p rt播放链接
     */
    public static void getRTUrl(final String deviceSn, final int channelId,
            final int streamMode, final int encryptMode, final int playReqTag,
            final boolean forceMts, final boolean isUseRep, final int isOPT,
            final long context, final Handler handler, final boolean isSharedLink,
            final String skipAuth, final boolean isTls,
            final String requestId, final ProxySeverParameter severParameter,
            final int isAssistFrame, final AnalysisData analysisData, final int imageSize) {
        // Runs entirely on the thread started at the end of this method, so every blocking wait
        // below stays off the caller's thread.
        Runnable playThread = new Runnable() {

            @Override
            public void run() {
                // Starts false, so P2P is tried by default; only forceMts or a non-zero stream
                // mode from Login switches straight to MTS.
                Boolean enableMTS = false;
                // forceMts is checked first, so when both flags are true isUseRep is never
                // consulted; status code "1001" then records the forced MTS choice in the P2P
                // stats.
                if (forceMts) {
                    enableMTS = true;
                    // 调试数据
                    analysisData.setP2pInfoStatCode("1001");
                } else if (isUseRep) {
                    // Only when isUseRep is set does the stream mode decide. Any non-zero value
                    // from getStreamMode(deviceSn, channelId, 0) skips P2P; for example, a mode of
                    // 2 gives enableMTS true.
                    enableMTS = Login.getInstance().getStreamMode(deviceSn,
                            channelId, 0) != 0;
                }
                // 1.enableMTS 不需要走MTS通道
                if (!enableMTS) {
                    // Live view passes the caller's streamMode into the P2P task, whereas the
                    // recording methods below pass 0.
                    GetP2PUrlTask getP2pUrlTask = new GetP2PUrlTask(deviceSn,
                            channelId, streamMode, context);
                    // The task is submitted before the begin marker is posted, so that marker's
                    // timestamp is taken after the P2P request is already queued.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getP2pUrlTask);
                    // 获取p2p port 开始标记
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getP2PPortBegin
                                    .getValue(), System.currentTimeMillis())
                            .sendToTarget();

                    // Stays 0 if the future is null, the wait times out, or the task fails; the
                    // check after the try then sends control to the MTS path.
                    int p2pStreamPort = 0;
                    try {
                        // The relay case waits 5000 ms and the direct case 50 ms. With relay on, a
                        // port that arrives after 3 seconds is still used; without relay, the same
                        // port is abandoned in favour of MTS.
                        int p2pTimeout = LCSDK_Login.getInstance().isRelay() ? P2P_WITHRELAY_TIMEOUT
                                : P2P_WITHOUTRELAY_TIMEOUT;
                        // A null future skips the wait, leaving the port at 0 but still recording
                        // the task's state and count below.
                        if (null != futureTask) {

                            // Blocks this worker thread. A timeout, an interruption, a task
                            // failure, or a null result unboxed into int all throw here and skip
                            // the stat updates that follow.
                            p2pStreamPort = (Integer) futureTask.get(p2pTimeout,
                                    TimeUnit.MILLISECONDS);
                        }
                        // 调试用途，获取穿透相关信息
                        int p2pState = getP2pUrlTask.getP2pState();
                        // State and count are read from the task object itself, so they reflect
                        // whatever it had reached at this moment, even if it is still running.
                        int p2pNattCt = getP2pUrlTask.getP2pCount();
                        analysisData.setP2pInfoStatCode(p2pState + "");
                        // Written as strings because AnalysisData takes string fields; for
                        // example, state 3 becomes "3".
                        analysisData.setP2pInfoNattCt(p2pNattCt + "");
                    } catch (Exception e) {
                        // Only logged; execution continues with p2pStreamPort still 0, which
                        // routes the request to MTS.
                        Logger.d("LCSDK", e.toString());
                    }
                    Logger.d("LCSDK", " p2pPort  : " + p2pStreamPort);
                    // Any non-positive port counts as failure, so a task that reports 0 or a
                    // negative value falls back to MTS just like a timeout.
                    if (p2pStreamPort > 0) {
                        // 获取p2p port 成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortOK
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();
                        // 构建p2p请求地址
                        String p2pRtUrl;
                        // isOPT equal to 1 selects the DHHTTP form, which also carries the
                        // shared-link flag and image size; any other value builds the plain P2P
                        // URL without those two.
                        if (isOPT == 1) {
                            p2pRtUrl = Utils.buildDHHTTPP2pUrl(p2pStreamPort,
                                    channelId, streamMode, encryptMode, isSharedLink,
                                    isAssistFrame, imageSize);
                        } else {
                            p2pRtUrl = Utils.buildP2pUrl(p2pStreamPort,
                                    channelId, streamMode, encryptMode, isAssistFrame);
                        }
                        // Logs the full local URL built from the port.
                        Logger.d("LCSDK", "LCSDK_PlayWindow p2pUrl  " + p2pRtUrl);
                        // 实时调试数据
                        int linktype = LoginManager.getInstance()
                                .getP2PLinkType(deviceSn);
                        // Records the actual P2P link type that LoginManager reports for this
                        // device, replacing any earlier link value.
                        analysisData.setLink(
                                AnalysisData.LinkType.init(linktype)
                                        .toString());

                        // The final result for the P2P path: what is 5 (DHHTTP) or 0 (RT), arg1 is
                        // 1 to mark a P2P address, and arg2 echoes playReqTag so the receiver can
                        // match the reply to its request.
                        handler.obtainMessage(
                                isOPT == 1 ? PlayWindowUtils.TYPE_PLAY_DHHTTP
                                        : PlayWindowUtils.TYPE_PLAY_RT, 1,
                                playReqTag, p2pRtUrl).sendToTarget();
                        // Returning here is what keeps the MTS request below from also being sent
                        // after a P2P success.
                        return;
                    } else {
                        // 获取p2p port 失败标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortFail
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();
                    }
                }

                // 调试数据
                analysisData.setLink(AnalysisData.LinkType.MTS.toString());
                // 获取mts url开始标记
                handler.obtainMessage(
                        LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin
                                .getValue(), System.currentTimeMillis())
                        .sendToTarget();
                // Reached when MTS was chosen up front or the P2P attempt failed; every exit from
                // this try posts exactly one final result message.
                try {
                    // The REST task receives every request option, including TLS, request id,
                    // proxy parameters, assist-frame flag and image size, because the MTS server
                    // builds the address itself.
                    GetRTRestUrlTask getRTUrlTask = new GetRTRestUrlTask(
                            deviceSn, channelId, streamMode, encryptMode, isOPT,
                            context, isSharedLink, skipAuth, isTls, requestId,
                            severParameter, isAssistFrame, imageSize);
                    // Submitted to the same CustomExecutor as the P2P task.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getRTUrlTask);

                    // Waits up to RTSP_TIMEOUT, which is in seconds, unlike the millisecond P2P
                    // waits; a slower reply throws into the catch below.
                    URLData rtspUrlData = (URLData) futureTask.get(RTSP_TIMEOUT,
                            TimeUnit.SECONDS);

                    // Success needs both a non-null result and a non-null URL; only then is the
                    // full URLData object posted with the MTSUrlOK marker.
                    if (null != rtspUrlData
                            && rtspUrlData.getUrl() != null) {
                        // mts获取成功状态码
                        analysisData.setMtsInfoStatCode("0");
                        // 获取mts url成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getMTSUrlOK
                                        .getValue(), rtspUrlData)
                                .sendToTarget();
                    } else {
                        // Distinguishes a reply with no usable URL ("-1") from a thrown failure
                        // ("-101").
                        analysisData.setMtsInfoStatCode("-1");
                    }
                    // Logs null when no URL came back.
                    Logger.d("LCSDK", "LCSDK_PlayWindow rtspUrl  " + (null != rtspUrlData ? rtspUrlData.getUrl() : null));
                    // Posted even when the URL is null, with arg1 set to 0, so the receiver always
                    // gets one answer per request and must handle a null obj.
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DHHTTP
                                    : TYPE_PLAY_RT, 0, playReqTag,
                            null != rtspUrlData ? rtspUrlData.getUrl() : null).sendToTarget();
                    // Ends the thread after the single result has been posted.
                    return;
                } catch (Exception e) {
                    // Catches timeout, interruption, execution failure and cast errors from the
                    // MTS request alike.
                    Logger.d("LCSDK", "MTS receive an exception" + e);
                    // Same code as abnormal_info, marking an exception while fetching the MTS
                    // address.
                    analysisData.setMtsInfoStatCode("-101");

                    // 获取mts url失败标记
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getMTSUrlFail
                                    .getValue(), e.toString()).sendToTarget();
                    // 返回空Url
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DHHTTP
                                    : TYPE_PLAY_RT, 0, playReqTag, null)
                            .sendToTarget();
                    // The stack trace is printed after both messages are posted, so the receiver
                    // is notified first.
                    e.printStackTrace();
                    // Ends the thread on the failure path.
                    return;
                }
            }
        };
        // A new named thread per call, so overlapping requests run in parallel and are told apart
        // only by playReqTag.
        Thread play = new Thread(playThread, "Thread_getRTUrl");
        // Returns at once; all results arrive later on the Handler's thread.
        play.start();
    }

    /**
     * 获取p2p原生设备录像播放链接
     */
    public static void getDevRecordExUrl(final String deviceSn,
            final int channelId, final String fileId, final int encryptMode,
            final int playReqTag, final boolean forceMts, final boolean isUseRep,
            final int isOPT, final long context, final Handler handler,
            final boolean isTls, final String requestId,
            final ProxySeverParameter severParameter, final AnalysisData analysisData) {
        // Same flow as getRTUrl, but it addresses a device recording by fileId instead of a live
        // stream.
        Runnable playThread = new Runnable() {

            @Override
            public void run() {
                // Defaults to trying P2P first.
                Boolean enableMTS = false;
                // 1.强制使用MTS通道地址
                if (forceMts) {
                    // A forced MTS route is recorded with the same "1001" P2P status as live view.
                    enableMTS = true;
                    // 调试数据
                    analysisData.setP2pInfoStatCode("1001");
                } else if (isUseRep) {
                    // Stream mode is looked up with channelId and 0, as in live view; non-zero
                    // skips P2P.
                    enableMTS = Login.getInstance().getStreamMode(deviceSn,
                            channelId, 0) != 0;
                }
                // 2.enableMTS 不需要走MTS通道
                if (!enableMTS) {
                    // 新p2p请求
                    GetP2PUrlTask getP2pUrlTask = new GetP2PUrlTask(deviceSn,
                            channelId, 0, context);
                    // The P2P task here uses stream mode 0 regardless of the recording requested.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getP2pUrlTask);
                    // 获取p2p port 开始标记
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getP2PPortBegin
                                    .getValue(), System.currentTimeMillis())
                            .sendToTarget();
                    // Stays 0 on any failure, which sends control to MTS.
                    int p2pStreamPort = 0;
                    // The same relay-dependent timeout as live view applies to recordings.
                    try {
                        // With relay the wait is 5000 ms; without it, 50 ms.
                        int p2pTimeout = LCSDK_Login.getInstance().isRelay() ? P2P_WITHRELAY_TIMEOUT
                                : P2P_WITHOUTRELAY_TIMEOUT;
                        // A null future leaves the port at 0.
                        if (null != futureTask) {
                            // Blocks up to the chosen timeout; a timeout or null result throws and
                            // skips the stats.
                            p2pStreamPort = (Integer) futureTask.get(p2pTimeout,
                                    TimeUnit.MILLISECONDS);
                        }
                        // 调试用途，获取穿透相关信息
                        int p2pState = getP2pUrlTask.getP2pState();
                        // Read directly from the task once the wait ends.
                        int p2pNattCt = getP2pUrlTask.getP2pCount();
                        // Stored as strings for the analysis record.
                        analysisData.setP2pInfoStatCode(p2pState + "");
                        // The traversal count is stored alongside the state.
                        analysisData.setP2pInfoNattCt(p2pNattCt + "");
                    } catch (Exception e) {
                    }
                    // A positive port is the only condition for using P2P.
                    if (p2pStreamPort > 0) {
                        // 获取p2p port 成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortOK
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();
                        // 构建p2p请求地址
                        String p2pRtUrl;
                        // isOPT equal to 1 selects the DHHTTP recording URL; both forms use only
                        // the port, file id and encryption mode.
                        if (isOPT == 1) {
                            // DHHTTP设备录像请求地址
                            p2pRtUrl = Utils.buildDHHTTPDevRecordUrlEx(
                                    p2pStreamPort, fileId, encryptMode);
                        } else {
                            // Plain P2P recording URL built from the same three values.
                            p2pRtUrl = Utils.buildDevRecordUrlEx(p2pStreamPort,
                                    fileId, encryptMode);
                        }
                        // Logs the built P2P URL.
                        Logger.d("LCSDK", "LCSDK_PlayWindow p2pUrl   : "
                                + p2pRtUrl);
                        // 播放调试数据
                        int linktype = LoginManager.getInstance()
                                .getP2PLinkType(deviceSn);
                        // Records the P2P link type for this device.
                        analysisData.setLink(AnalysisData.LinkType
                                .init(linktype).toString());
                        // 3.返回结果
                        handler.obtainMessage(
                                isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                        : TYPE_PLAY_DEV_RECORD, 1, playReqTag,
                                p2pRtUrl).sendToTarget();
                        // Prevents the MTS request from also running after a P2P success.
                        return;
                    } else {
                        // 获取p2p port 失败标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortFail
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();
                    }
                }

                // 调试数据
                analysisData.setLink(AnalysisData.LinkType.MTS.toString());
                // 获取mts url开始标记
                handler.obtainMessage(
                        LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin
                                .getValue(), System.currentTimeMillis())
                        .sendToTarget();
                // MTS fallback for file-based recordings.
                try {
                    // Unlike the P2P URL, the REST request also carries channelId, TLS flag,
                    // request id and proxy parameters.
                    GetRecordExRestUrlTask getRTUrlTask = new GetRecordExRestUrlTask(
                            deviceSn, channelId, fileId, encryptMode, isOPT,
                            context, isTls, requestId, severParameter);
                    // Shares the executor used for the P2P task.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getRTUrlTask);

                    // Waits at most 10 seconds.
                    URLData rtspUrlData = (URLData) futureTask.get(RTSP_TIMEOUT,
                            TimeUnit.SECONDS);

                    // Both the result and its URL must be non-null to count as success.
                    if (null != rtspUrlData
                            && rtspUrlData.getUrl() != null) {
                        // mts获取成功状态码
                        analysisData.setMtsInfoStatCode("0");
                        // 获取mts url成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getMTSUrlOK
                                        .getValue(), rtspUrlData)
                                .sendToTarget();
                    } else {
                        // A reply without a URL is recorded as "-1", not as an exception.
                        analysisData.setMtsInfoStatCode("-1");
                    }
                    // Logs null when nothing usable came back.
                    Logger.d("LCSDK", "LCSDK_PlayWindow rtspUrl  :  " + (null != rtspUrlData ? rtspUrlData.getUrl() : null));
                    //返回结果
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                    : TYPE_PLAY_DEV_RECORD, 0, playReqTag,
                            null != rtspUrlData ? rtspUrlData.getUrl() : null).sendToTarget();
                    // Result already posted with arg1 0; the thread ends.
                    return;

                } catch (Exception e) {
                    // 获取mts url失败标记
                    analysisData.setMtsInfoStatCode("-101");
                    // The exception text travels as obj on the fail marker, and a null-URL result
                    // follows.
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getMTSUrlFail
                                    .getValue(), e.toString()).sendToTarget();
                    // 返回空Url
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                    : TYPE_PLAY_DEV_RECORD, 0,
                            playReqTag, null).sendToTarget();
                    // Printed after the receiver has been notified.
                    e.printStackTrace();
                    // Ends the thread on the failure path.
                    return;
                }
            }
        };
        // One new thread per call.
        Thread play = new Thread(playThread, "Thread_getDevRecordExUrl");
        // Returns immediately.
        play.start();
    }

    /**
     * 获取p2p原生设备录像播放链接
     */
    public static void getDevRecordUrl(final String deviceSn,
            final int channelId, final String subtype, final long startTime,
            final long endTime, final int encryptMode, final int playReqTag,
            final boolean forceMts, final boolean isUseRep,
            final int isOPT, final long context, final Handler handler,
            final boolean isTls, final String requestId,
            final ProxySeverParameter severParameter, final AnalysisData analysisData) {
        // Same flow as getDevRecordExUrl, but it selects the recording by subtype and a start/end
        // time range, which are passed unchanged into both the P2P URL builders and the REST task.
        Runnable playThread = new Runnable() {

            @Override
            public void run() {
                // P2P is tried unless a flag below says otherwise.
                Boolean enableMTS = false;
                // 1.强制使用MTS通道地址
                if (forceMts) {
                    // The forced route skips stream-mode lookup entirely.
                    enableMTS = true;
                    // 强制走MTS
                    analysisData.setP2pInfoStatCode("1001");
                } else if (isUseRep) {
                    // A non-zero stream mode means MTS is used without any P2P attempt.
                    enableMTS = Login.getInstance().getStreamMode(deviceSn,
                            channelId, 0) != 0;
                }

                // 2.enableMTS 不需要走MTS通道
                if (!enableMTS) {
                    // 新p2p请求
                    GetP2PUrlTask getP2pUrlTask = new GetP2PUrlTask(deviceSn,
                            channelId, 0, context);
                    // Submitted before the begin marker is posted.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getP2pUrlTask);

                    // 获取p2p port 开始标记
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getP2PPortBegin
                                    .getValue(), System.currentTimeMillis())
                            .sendToTarget();

                    // Zero means no port was obtained.
                    int p2pStreamPort = 0;
                    // Same relay-dependent wait as the other two URL methods.
                    try {
                        // With relay the wait is 5000 ms; without it, 50 ms.
                        int p2pTimeout = LCSDK_Login.getInstance().isRelay() ? P2P_WITHRELAY_TIMEOUT
                                : P2P_WITHOUTRELAY_TIMEOUT;
                        // Skips waiting if the executor returned no future.
                        if (null != futureTask) {
                            // Any exception here leaves the port at 0 and skips the stats.
                            p2pStreamPort = (Integer) futureTask.get(p2pTimeout,
                                    TimeUnit.MILLISECONDS);
                        }

                        // 调试用途，获取穿透相关信息
                        int p2pState = getP2pUrlTask.getP2pState();
                        // Count read from the task after the wait.
                        int p2pNattCt = getP2pUrlTask.getP2pCount();
                        // Stored as strings for the analysis record.
                        analysisData.setP2pInfoStatCode(p2pState + "");
                        // Recorded only when the wait returned normally.
                        analysisData.setP2pInfoNattCt(p2pNattCt + "");
                    } catch (Exception e) {

                    }

                    // Only a positive port leads to a P2P URL.
                    if (p2pStreamPort > 0) {
                        // 获取p2p port 成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortOK
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();

                        // 构建p2p请求地址
                        String p2pRtUrl;
                        // isOPT equal to 1 picks the DHHTTP time-range URL; both builders take the
                        // same channel, subtype, times and encryption mode.
                        if (isOPT == 1) {
                            // DHHTTp 设备录像回放
                            p2pRtUrl = Utils.buildDHHTTPDevRecordUrl(
                                    p2pStreamPort, channelId, subtype,
                                    startTime, endTime, encryptMode);
                        } else {
                            // Plain P2P time-range URL.
                            p2pRtUrl = Utils.buildDevRecordUrl(p2pStreamPort,
                                    channelId, subtype, startTime, endTime,
                                    encryptMode);
                        }

                        // 调试用途，此时使用的网络链路类型
                        int linktype = LoginManager.getInstance()
                                .getP2PLinkType(deviceSn);
                        // Records the link type before the result is posted.
                        analysisData.setLink(AnalysisData.LinkType
                                .init(linktype).toString());
                        // Logs the P2P URL.
                        Logger.d("LCSDK", "LCSDK_PlayWindow p2pUrl" + p2pRtUrl);
                        // 3.返回p2p url 结果
                        handler.obtainMessage(
                                isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                        : TYPE_PLAY_DEV_RECORD, 1,
                                playReqTag, p2pRtUrl).sendToTarget();
                        // Skips the MTS fallback after P2P success.
                        return;
                    } else {
                        // 获取p2p port 失败标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getP2PPortFail
                                        .getValue(), System.currentTimeMillis())
                                .sendToTarget();
                    }
                }

                // Here the begin marker is posted before the link is set to MTS; the other two
                // methods set the link first. Both steps happen before the request either way.
                handler.obtainMessage(
                        LCSDK_StatusCode.LogEventStatus.getMTSUrlBegin
                                .getValue(), System.currentTimeMillis())
                        .sendToTarget();

                // 调试数据
                analysisData.setLink(AnalysisData.LinkType.MTS.toString());
                // The REST request runs only after P2P was skipped or failed.
                try {
                    // The time range and subtype reach the server unchanged.
                    GetRecordRestUrlTask getRTUrlTask = new GetRecordRestUrlTask(
                            deviceSn, channelId, subtype, startTime, endTime,
                            encryptMode, isOPT, context, isTls, requestId,
                            severParameter);
                    // Uses the same executor as the P2P task.
                    Future futureTask = CustomExecutor.getInstance()
                            .sumbit(getRTUrlTask);

                    // Gives MTS up to 10 seconds.
                    URLData rtspUrlData = (URLData) futureTask.get(RTSP_TIMEOUT,
                            TimeUnit.SECONDS);

                    // Requires a non-null URL for success.
                    if (null != rtspUrlData
                            && rtspUrlData.getUrl() != null) {
                        // mts获取成功状态码
                        analysisData.setMtsInfoStatCode("0");

                        // 获取mts url成功标记
                        handler.obtainMessage(
                                LCSDK_StatusCode.LogEventStatus.getMTSUrlOK
                                        .getValue(), rtspUrlData)
                                .sendToTarget();
                    } else {
                        // A missing URL without an exception is recorded as "-1".
                        analysisData.setMtsInfoStatCode("-1");
                    }

                    // Logs null when nothing came back.
                    Logger.d("LCSDK", "LCSDK_PlayWindow rtspUrl" + (null != rtspUrlData ? rtspUrlData.getUrl() : null));
                    // Always posted, with arg1 0 and possibly a null URL.
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                    : TYPE_PLAY_DEV_RECORD, 0,
                            playReqTag, null != rtspUrlData ? rtspUrlData.getUrl() : null).sendToTarget();
                    // Ends the thread after one result.
                    return;

                } catch (Exception e) {

                    // 获取mts url失败标记
                    analysisData.setMtsInfoStatCode("-101");
                    // The fail marker carries the exception text; a null-URL result is posted
                    // right after.
                    handler.obtainMessage(
                            LCSDK_StatusCode.LogEventStatus.getMTSUrlFail
                                    .getValue(), e.toString()).sendToTarget();
                    // 返回空Url
                    handler.obtainMessage(
                            isOPT == 1 ? TYPE_PLAY_DEV_RECORD_DHHTTP
                                    : TYPE_PLAY_DEV_RECORD, 0,
                            playReqTag, null).sendToTarget();
                    // Printed after both messages.
                    e.printStackTrace();
                    // Ends the thread.
                    return;
                }
            }
        };
        // One new thread per call.
        Thread play = new Thread(playThread, "Thread_getDevRecordUrl");
        // Returns at once; the result arrives on the Handler.
        play.start();
    }

    /**
     * 获取从原生SDK 中获取播放对象，Netsdk 设备不需要走p2p通道
     */
    public static void getDHHandle(final String deviceSn,
            final String username, final String passwd, final String loginType,
            final int playReqTag, final long context, final Handler handler) {

        // Makes no P2P or MTS attempt and writes no analysis data; it only asks Login for a handle
        // using the supplied credentials.
        Runnable playThread = new Runnable() {

            @Override
            public void run() {
                // Blocks this worker thread, passing GETNETSDKHANDLE_TIMEOUT (15000, in the
                // milliseconds group) as the limit. The boxed Long may come back null.
                Long netSdkHandler = Login.getInstance().getNetSDKHandler(
                        deviceSn, username, passwd, loginType,
                        GETNETSDKHANDLE_TIMEOUT, context);
                // Logs the handle value, or null.
                Logger.d("LCSDK", "netSdkHandler is" + netSdkHandler);
                // Posted with what set to PROTOCOL_NETSDK (3), arg1 0 and arg2 playReqTag; obj is
                // the Long handle, which the receiver must null-check.
                handler.obtainMessage(PROTOCOL_NETSDK, 0,
                        playReqTag, netSdkHandler).sendToTarget();
            }
        };
        // Each call gets its own named thread.
        Thread play = new Thread(playThread, "Thread_getDHHandle");
        // Returns immediately; the handle arrives later on the Handler.
        play.start();
    }
}
