/*
 * Drives one video window through every kind of playback the SDK offers: live and recorded device
 * streams, handle-based pulls, cloud and cloud-disk records, live playlist URLs and local files.
 * Device and cloud requests first ask a helper or REST call for a stream address, tagged with
 * mPlayReqTag, and the answer arrives on PlayHandler. Its handlers turn numeric replies into error
 * results and anything else into a PlayerParam, which is serialised to JSON and passed to
 * playAsync. Player results come back through isInterceptOnPlayerResult, which may stop the stream
 * and post message 4 or 7 to replay over the other link, or with a secondary encrypt mode. Most
 * start calls mint a new mUUID, and the device and cloud-by-ID ones rebuild mVideoParam. The stop
 * methods bump the tag, clear the report service and observer, and report analytics.
 */
package com.lorreno.lcsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.common.rest.client.api.GetCloudDiskUrlById_inside;
import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.Data.LogEvent;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.Data.VideoPlayParameter;
import com.lorreno.lcsdk.listener.PlayAdaptListener;
import com.lorreno.lcsdk.login.LoginListener;
import com.lorreno.lcsdk.login.LoginObserver;
import com.lorreno.lcsdk.login.ReportService;
import com.lorreno.lcsdk.rest.RestApi;
import com.lorreno.lcsdk.utils.PlayWindowUtils;
import com.lorreno.lcsdk.utils.Utils;

import java.lang.ref.WeakReference;

public final class LCSDK_PlayWindow extends PlayWindow implements PlayAdaptListener.PlayStatus {
    public LCSDK_PlayWindow(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public LCSDK_PlayWindow(Context paramContext, boolean paramBoolean) {
        super(paramContext, paramBoolean);
    }

    public LCSDK_PlayWindow(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private static final String tag = "LCSDK";
    /**
     * Set by the handler and direct-play paths to the link that was actually started: 1 for a host
     * from an arg1 0 reply or a direct URL, 5 for a P2P host, 2 for cloud or playlist URLs, 3 for
     * a device handle, 4 for a local file and 8 for cloud disk. Within this class only
     * LoginHandler reads it, and it acts on disconnects only for value 3.
     */
    private int mCurPlayProtocolType;
    /**
     * Request sequence number, starting at 1000. Every start, retry and stop increments it, and
     * each async address or handle request carries the new value. PlayHandler drops replies whose
     * arg2 differs, so the answer to a superseded or stopped request never starts playback.
     */
    private int mPlayReqTag = 1000;
    /**
     * Created once per window and holds the window only weakly. It is passed to every URL or
     * handle request as the reply target, and it also carries the retry messages 4 and 7.
     */
    private PlayHandler mHandler = new PlayHandler(this);
    /**
     * At most one report runs per window. Each stream start stops the previous service before
     * creating a new one, and the stop and retry paths stop it and set it to null.
     */
    private ReportService mReportService;
    /**
     * Parameters of the current device or cloud-by-ID play, rebuilt by each such start call.
     * Retries read it to re-request with the same settings, and because it is a new instance per
     * play, its retry counter starts fresh each time.
     */
    private VideoPlayParameter mVideoParam;
    public PlayAdaptListener mPlayListener;
    private LoginObserver mLoginObserver;
    /**
     * True while a P2P host is being played. A handler sets it when it starts a P2P host, and it
     * is cleared when playback begins or when a retry switches to MTS. isInterceptOnPlayerResult
     * uses it to decide which way to switch.
     */
    private boolean isP2pBegin = false;
    /**
     * Passed to the first address request of a play and to the record retries. Only isUseReportSvr
     * changes it.
     */
    private boolean mIsUseRep = true;
    public String mRequestId = "";
    public String mDeviceSn = "";
    /**
     * When false, auth codes 3 and 401000 count as P2P errors and trigger the MTS fallback. Start
     * calls copy the caller's flag and stops reset it to true. rePlayByMts sets it to false after
     * its own stop, so an auth failure on the retried link is also treated as a P2P error.
     */
    private boolean m_isThrowP2pAuthErr = true;
    /**
     * Last result code with the window index appended, such as "503007_2". It is used to swallow a
     * 503001 that directly follows a 503007 on the same window.
     */
    private String mLatestErrorAndWinIndex = "";
    /**
     * Assist-frame value passed to getRTUrl for live requests and retries.
     * requestRTStreamAssistFrame sets it, and every stop resets it to 0, so it has to be set again
     * before each play.
     */
    public int mIsRequestAssistFrame = 0;
    /**
     * Identifier of the current play, regenerated for each start and retry. It is sent as the
     * PlayerParam context and as the handle string in result and progress callbacks. Stops set it
     * to 0.
     */
    public long mUUID;
    /**
     * Stays -1 until the player manager first reports a stream mode, which is read in
     * onPlayResult, isInterceptOnPlayerResult and onPlayBegan.
     */
    private int mCurStreamMode = -1;
    /**
     * One analytics record reused across plays. Start calls overwrite its fields, and
     * reportAnalysisData sends it at most once per play.
     */
    public AnalysisData analysisData = new AnalysisData();
    /**
     * Connection mode passed as a string to getDHHandle by the two handle-based device plays.
     */
    public LCSDK_StatusCode.DHSTREAM_HANDLER_MODE mLoginType = LCSDK_StatusCode.DHSTREAM_HANDLER_MODE.DHHANDLER_COMPAT;
    /**
     * True from onPlayBegan until the next start or retry resets it. While it is set, failure
     * codes no longer trigger either the link switch or the encrypt fallback.
     */
    public boolean isPlaying = false;


    /**
     * Unregisters the disconnect observer, if one exists, so that only the current play's observer
     * reaches LoginHandler. Every inner play path calls this first.
     */
    private void deleteLoginObserver() {
        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
    }

    // Result codes that allow switching between MTS and P2P, per result source
    private boolean isNeedRetry(String code, int playerType) {
        // Only result sources 0 and 5 have retry lists, and any other source returns false. Source
        // 0 codes arrive here after the high-bit masking in isInterceptOnPlayerResult, so a masked
        // 408001 matches this list.
        if (playerType == 0) {
            switch (code) {
                case "0":
                case "1":
                case "-1":
                case "10":
                case "11":
                case "408001":
                case "408002":
                case "504008":
                    return true;
                default:
                    return false;
            }
        }
        // A 503001 is remapped to 503000 before this check, so both appear as the same entry in
        // this list.
        if (playerType == 5) {
            switch (code) {
                case "-1":
                case "5000":
                case "400000":
                case "403000":
                case "404000":
                case "408000":
                case "408100":
                case "500000":
                case "503000":
                case "503001":
                case "503006":
                case "503008":
                case "503009":
                case "504000":
                case "504015":
                case "1000000":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Every failure path in PlayHandler and LoginHandler ends here. The stream mode is refreshed
     * first so that getCurStreamMode reflects the player at the time of the result. Without a
     * listener only a log line is written and the result is lost.
     */
    private void onPlayResult(String handle,String result,int playerType) {
        if(mPlayerManager!=null)
        {
            mCurStreamMode = mPlayerManager.getStreamMode_2();
        }
        if (mPlayListener == null) {
            Logger.i(tag,"for getting more information,please set listener");
        } else {
            mPlayListener.onPlayerResult(handle,result,playerType);
        }
    }

    /**
     * Builds the cloud-record PlayerParam for a URL and token returned by the cloud or cloud-disk
     * query. Encryption, offset, timeout, playlist type, speed and credentials come from the
     * stored mVideoParam. The REST host fills the slot that playCloudRecordStream fills with
     * baseURL.
     */
    private void playCloudRecordStreamInside(String httpURL, String hlsToken) {
        deleteLoginObserver();
        String host = RestApi.getInstance().getHost();
        PlayerParam playerParam = new PlayerParam(
                httpURL, host,
                mVideoParam.getPSK(),
                mVideoParam.getEncryptMode(),
                mVideoParam.getOffsetTime(),
                mVideoParam.getTimeout(),
                mVideoParam.getHlsType(),
                mVideoParam.getExtraInfo(),
                hlsToken,
                mVideoParam.getSpeed(),
                mVideoParam.getUserName(),
                mVideoParam.getPassword(),
                mVideoParam.getDeviceSn()
        );
        playInsideByParam(playerParam);
    }

    /**
     * Time-range playback over a device handle, using the stored channel, stream mode, times and
     * record type. A LoginObserver is registered before playing so that a disconnect of this
     * device reaches LoginHandler and fails the play with -1.
     */
    private void playDHDevRecordStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam mPlayerParam = new PlayerParam(mVideoParam.getChannelId(),
                mVideoParam.getStreamMode(),
                handle,
                mVideoParam.getStartTime(),
                mVideoParam.getEndTime(),
                mVideoParam.getRecordType()
        );
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(mPlayerParam);
    }

    /**
     * Used for HTTP device-record replies, message 6. isP2p does not change the PlayerParam; it
     * only sets the report source, 0 for P2P and 1 otherwise. The report's stream value is the
     * stored mode plus one, so mode 0 is reported as 1.
     */
    private void playDHHTTPDevRecordStreamInside(String httpHost, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(
                true, httpHost,
                mVideoParam.getUserName(),
                mVideoParam.getPassword(),
                mVideoParam.getEncryptMode(),
                mVideoParam.getPSK(),
                mVideoParam.getOffsetTime(),
                mVideoParam.getDeviceSn(),
                "",
                mVideoParam.isTls(),
                mVideoParam.getRequestId(),
                mVideoParam.getSpeed(),
                mVideoParam.getWsseKey()
        );
        // The previous report is stopped before a new one starts, which keeps a single report
        // service per window.
        if (null != mReportService) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getStreamMode() + 1,
                isP2p ? 0 : 1);
        playInsideByParam(playerParam);
    }

    /**
     * Live variant of the HTTP device path, used for message 5. Offset is fixed at 0.0, and the
     * stored shared-link mode and handle key are included in the parameters.
     */
    private void playDHHTTPStreamInside(String httpHost, boolean isP2p) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(
                false, httpHost,
                mVideoParam.getUserName(),
                mVideoParam.getPassword(),
                mVideoParam.getEncryptMode(),
                mVideoParam.getPSK(),
                0.0,
                mVideoParam.getDeviceSn(),
                "",
                mVideoParam.getSharedLinkMode(),
                mVideoParam.getHandleKey(),
                mVideoParam.isTls(),
                mVideoParam.getRequestId(),
                mVideoParam.getWsseKey()
        );
        if (null != mReportService) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getStreamMode() + 1,
                isP2p ? 0 : 1);
        playInsideByParam(playerParam);
    }

    /**
     * Plays by handle key alone: every connection field is empty or zero and the shared-link slot
     * is 2. Nothing is read from mVideoParam, so this path works even when no device play has
     * stored parameters.
     */
    private void playDHHTTPStreamInsideByHandleKey(String handleKey) {
        deleteLoginObserver();
        PlayerParam playerParam = new PlayerParam(
                false, "",
                "",
                "",
                0,
                "",
                0.0,
                "",
                "",
                2,
                handleKey,
                false
        );
        // A key of the form serial+channel starts a report for that device. For example, "ABC+3"
        // gives serial "ABC", and the channel is parsed from "+3", which Integer.parseInt reads as
        // 3. Keys without "+" play without a report.
        if (handleKey.contains("+")) {
            String deviceSn = handleKey.substring(0, handleKey.indexOf("+"));
            int channel = Integer.parseInt(handleKey.substring(handleKey.indexOf("+"), handleKey.length()));
            if (null != mReportService) {
                mReportService.stopReport();
            }
            mReportService = new ReportService();
            mReportService.startReport(deviceSn, channel, 1, 1);
        }
        playInsideByParam(playerParam);
    }

    /**
     * Live play over a device handle. Like the record variant, it registers a LoginObserver so
     * that a disconnect of this device fails the play.
     */
    private void playDHRTStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam mPlayerParam = new PlayerParam(mVideoParam.getChannelId(),
                mVideoParam.getStreamMode(), handle
        );
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(mPlayerParam);
    }

    /**
     * Chooses record or live playback from the stored play-back flag. It is reached from
     * handleDHPlay once getDHHandle has returned a non-zero handle.
     */
    private void playDHStreamInside(long handle) {
        if (mVideoParam.isPlayBack()) {
            playDHDevRecordStreamInside(handle);
        } else {
            playDHRTStreamInside(handle);
        }
    }

    /**
     * Retry path for playback by file name. The MTS flag is also set when the original play forced
     * MTS. The request tag is advanced so that replies to the failed attempt are ignored, and the
     * analytics fields are relabelled before the new address request.
     */
    private void playDevRecordExStreamByMts(boolean isMts) {
        boolean mtsFlag = mVideoParam.isForceMts() || isMts;
        Logger.i(tag,"play Dev RecordEx Stream by" + (mtsFlag ? "MTS" : "p2p"));
        ++mPlayReqTag;
        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setId("playbackbyfile");
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));
        PlayWindowUtils.getDevRecordExUrl(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getFileName(),
                mVideoParam.getEncryptMode(),
                mPlayReqTag, mtsFlag, mIsUseRep,
                mVideoParam.getIsOPT(),
                mUUID,
                mHandler,
                mVideoParam.isTls(),
                mVideoParam.getRequestId(),
                null, analysisData);
    }

    /**
     * Same retry flow for time-range playback, re-requesting the record address with the stored
     * sub type and start and end times.
     */
    private void playDevRecordStreamByMts(boolean isMts) {
        boolean mtsFlag = mVideoParam.isForceMts() || isMts;
        Logger.i(tag,"play Dev Record Stream by" + (mtsFlag ? "MTS" : "p2p"));
        ++mPlayReqTag;
        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setId("playbackbytime");
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));
        PlayWindowUtils.getDevRecordUrl(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getSubType(),
                mVideoParam.getStartTime(),
                mVideoParam.getEndTime(),
                mVideoParam.getEncryptMode(),
                mPlayReqTag,
                mtsFlag, mIsUseRep, mVideoParam.getIsOPT(),
                mUUID, mHandler,
                mVideoParam.isTls(),
                mVideoParam.getRequestId(),
                null, analysisData);
    }

    /**
     * Starts time-range record playback from a host returned for message 1. Both branches build
     * the same parameters, so isp2pByDev only changes the report source passed further down.
     */
    private void playDevRecordStreamInside(String httpHost,
                                           boolean isp2pByDev) {
        deleteLoginObserver();

        PlayerParam playerParam;
        if (isp2pByDev) {
            playerParam = new PlayerParam(
                    true, httpHost,
                    mVideoParam.getUserName(),
                    mVideoParam.getPassword(),
                    mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(),
                    mVideoParam.getOffsetTime(),
                    mVideoParam.getEndTime(),
                    mVideoParam.isTls(),
                    mVideoParam.getRequestId(),
                    mVideoParam.getSpeed(),
                    mVideoParam.getDeviceSn()
            );
        } else {
            playerParam = new PlayerParam(
                    true, httpHost,
                    mVideoParam.getUserName(),
                    mVideoParam.getPassword(),
                    mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(),
                    mVideoParam.getOffsetTime(),
                    mVideoParam.getEndTime(),
                    mVideoParam.isTls(),
                    mVideoParam.getRequestId(),
                    mVideoParam.getSpeed(),
                    mVideoParam.getDeviceSn()
            );
        }
        if (null != mReportService) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getStreamMode() + 1,
                isp2pByDev ? 0 : 1);
        playInsideByParam(playerParam);
    }

    /**
     * Every play funnels through here. The current mUUID is written as the context before
     * serialisation, so the UUID has to be assigned before any inner play method is called.
     */
    private void playInsideByParam(PlayerParam playerParam) {
        playerParam.setContext(String.valueOf(mUUID));
        playAsync(playerParam.toJsonString());
    }

    /**
     * Live retry path. Unlike the first request, it restarts the analytics timer, passes the
     * stored image size and derives the shared-link flag from the stored mode. It sends false
     * where playRTStream sends mIsUseRep.
     */
    private void playRTStreamByMts(boolean isMts) {
        boolean mtsFlag = mVideoParam.isForceMts() || isMts;
        Logger.d(tag,"LCSDK_PlayWindow playRtStreamBy " + (mtsFlag ? "MTS" : "p2p"));

        ++mPlayReqTag;
        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));
        PlayWindowUtils.getRTUrl(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getStreamMode(),
                mVideoParam.getEncryptMode(),
                mPlayReqTag, mtsFlag, false,
                mVideoParam.getIsOPT(),
                mUUID, mHandler,
                mVideoParam.getSharedLinkMode() != 0, mVideoParam.getSkipAuth(),
                mVideoParam.isTls(),
                mVideoParam.getRequestId(), null, mIsRequestAssistFrame, analysisData, mVideoParam.imageSize());
    }

    /**
     * Starts a live stream from a host returned for message 0, with zero offset. As with record
     * playback, isp2pByDev only selects the report source.
     */
    private void playRTStreamInside(String httpHost, boolean isp2pByDev) {
        deleteLoginObserver();

        PlayerParam mPlayerParam;
        if (isp2pByDev) {
            mPlayerParam = new PlayerParam(false, httpHost,
                    mVideoParam.getUserName(),
                    mVideoParam.getPassword(),
                    mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(),
                    0.0,
                    mVideoParam.isTls(),
                    mVideoParam.getRequestId(),
                    mVideoParam.getDeviceSn()
            );
        } else {
            mPlayerParam = new PlayerParam(
                    false, httpHost,
                    mVideoParam.getUserName(),
                    mVideoParam.getPassword(),
                    mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(), 0.0,
                    mVideoParam.isTls(),
                    mVideoParam.getRequestId(),
                    mVideoParam.getDeviceSn()
            );
        }
        if (null != mReportService) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();
        mReportService.startReport(mVideoParam.getDeviceSn(),
                mVideoParam.getChannelId(),
                mVideoParam.getStreamMode() + 1,
                isp2pByDev ? 0 : 1);
        playInsideByParam(mPlayerParam);
    }

    /**
     * Plays from two caller-supplied stream handles. Marking the pull as handle-based makes
     * reportAnalysisData skip this play.
     */
    private void playStreamInsideByHandle(long optHandle, long subStreamHandle) {
        deleteLoginObserver();
        analysisData.setPullStreamByHandle(true);
        PlayerParam playerParam = new PlayerParam(optHandle, subStreamHandle);
        playInsideByParam(playerParam);
    }

    /**
     * Runs from PlayHandler on message 4, where withLog is true, or message 7, where it is false.
     * withLog is also passed as the isMts argument, so message 4 re-requests over MTS and message
     * 7 over P2P unless the stored play forces MTS.
     */
    private void rePlayByMts(boolean withLog) {
        isPlaying = false;
        if (withLog) {
            Logger.d(tag,"LCSDK_PlayWindow p2p error! now mts");
        } else {
            Logger.d(tag,"LCSDK_PlayWindow replayByMts isMts = false");
        }
        Logger.d(tag,"rePlay" + mVideoParam.isPlayBack());
        // The stop bumps mPlayReqTag, zeroes mUUID, drops the report and observer, and reports
        // analytics. The new UUID therefore has to be assigned after this call, not before.
        stopAsyncEx(true);
        mUUID = Utils.generateUUID();
        // Set after the stop, which resets it to true, so that auth codes on the retried link
        // count as P2P errors.
        m_isThrowP2pAuthErr = false;
        analysisData.startTime();
        // Stream mode 0 is recorded as the main stream, and any other mode as sub stream 1.
        if (mVideoParam.getStreamMode() == 0) {
            analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        } else {
            analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_SUB1);
        }
        analysisData.setStreamProtocol(mVideoParam.getIsOPT() == 1 ? "DHSP" : "RTSP");
        analysisData.setEncryptInfo(getCurrentEncryptMode() + "");
        // A stored file name means playback by file. Without one, the play-back flag separates
        // time-range playback from live.
        if (mVideoParam.isPlayBack() && null != mVideoParam.getFileName()) {
            playDevRecordExStreamByMts(withLog);
        } else if (mVideoParam.isPlayBack()) {
            playDevRecordStreamByMts(withLog);
        } else {
            playRTStreamByMts(withLog);
        }
    }

    private void reportAnalysisData() {
        // Each play reports at most once, guarded by the isReported flag under the analysisData
        // lock. Nothing is reported for handle-based pulls or when no result was recorded.
        // Without a listener the report is dropped.
        synchronized (analysisData) {
            if (!analysisData.isReported() && !analysisData.isPullStreamByHandle() && !analysisData.getRes().isEmpty()) {
                analysisData.setReported(true);
                if (mPlayListener != null) {
                    // The index comes from the listener, which is non-null in this branch, so
                    // getIndex returns the real window index rather than -1.
                    mPlayListener.onDataAnalysis(getIndex(), analysisData.jsonString());
                }
            }
        }
    }

    /**
     * Receives address, handle and progress replies for this window on the looper of the thread
     * that created it, as well as its own retry messages 4 and 7.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;

        public PlayHandler(LCSDK_PlayWindow mPlayWindow) {
            mWeakPlayWindow = new WeakReference<>(mPlayWindow);
        }

        /**
         * Handles live address replies, message 0. With arg1 0 the reply is a host or an error
         * code string; with any other arg1 it is a P2P host or a numeric code.
         */
        private void handleRTPlay(LCSDK_PlayWindow mPlayWindow, Object result, int playerType) {
            if(playerType == 0)
            {
                String httpHost = (String) result;
                if (null != httpHost) {
                    // Any optionally signed integer string is an error code, not a host. It is
                    // logged to the listener, stored as the MTS status code and, after
                    // normalisation, reported with source 99.
                    if (httpHost.matches("^-?\\d+$")) {
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(httpHost).setRequestid(mPlayWindow.mRequestId).setDesc("saas errcode");
                        mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                                LogEvent.getLogJson(logEvent)
                        );
                        mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        mPlayWindow.analysisData.setMtsInfoStatCode(httpHost);
                        int errorCode = Integer.parseInt(httpHost);

                        // Negative codes other than -2 collapse to -1. For example, "-7" becomes
                        // "-1", "-2" stays as it is, and positive codes such as "408001" pass
                        // unchanged.
                        if (errorCode < 0 && errorCode != -2) {
                            httpHost = "-1";
                        }
                        mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", httpHost, 99);
                    }
                    else {
                        // A non-numeric string is taken as the host. Protocol 1 is recorded, and
                        // isP2p false makes the report source 1.
                        mPlayWindow.mCurPlayProtocolType = 1;
                        mPlayWindow.playRTStreamInside(httpHost, false);
                    }
                }
                else {
                    // A null reply is logged as an address-fetch failure and reported with code
                    // -1.
                    mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                            LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(),
                                    mPlayWindow.mRequestId));
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 99);
                }
            }
            else
            {
                // In this branch a numeric string is reported as it is, without normalisation.
                // Anything else starts the stream as P2P, and setting isP2pBegin lets a later P2P
                // error switch to MTS.
                String errorCode = (String) result;
                if (errorCode.matches("^-?\\d+$")) {
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", errorCode, 99);
                } else {
                    mPlayWindow.mCurPlayProtocolType = 5;
                    mPlayWindow.isP2pBegin = true;
                    mPlayWindow.playRTStreamInside(errorCode, true);
                }
            }
        }

        /**
         * Handles time-range record replies, message 1, with the same rules as handleRTPlay. The
         * one difference is that a numeric error result is sent before its log event.
         */
        private void handleDevRecordPlay(LCSDK_PlayWindow mPlayWindow, Object result, int playerType) {
            if(playerType == 0)
            {
                String httpHost = (String) result;
                if (null != httpHost) {
                    if (httpHost.matches("^-?\\d+$")) {
                        mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        mPlayWindow.analysisData.setMtsInfoStatCode(httpHost);
                        int errorCode = Integer.parseInt(httpHost);
                        if (errorCode < 0 && errorCode != -2) {
                            httpHost = "-1";
                        }
                        mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", httpHost, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(httpHost).setRequestid(mPlayWindow.mRequestId).setDesc("saas errcode");
                        mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                                LogEvent.getLogJson(logEvent)
                        );
                    } else {
                        mPlayWindow.mCurPlayProtocolType = 1;
                        mPlayWindow.playDevRecordStreamInside(httpHost, false);
                    }
                } else {
                    mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                            LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(),
                                    mPlayWindow.mRequestId));
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 99);
                }
            }
            else
            {
                // A numeric string is a failure, and anything else is used as the P2P host.
                String p2pId = (String) result;
                if (p2pId.matches("^-?\\d+$")) {
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", p2pId, 99);
                    return;
                }
                mPlayWindow.mCurPlayProtocolType = 5;
                mPlayWindow.isP2pBegin = true;
                mPlayWindow.playDevRecordStreamInside(p2pId, true);
            }
        }

        /**
         * Handles cloud-record replies, message 2, reading url and token from the response. A
         * numeric url is an error code, an empty one fails with -1, and anything else is played as
         * protocol 2 with MTS status 0.
         */
        private void handleCloudPlay(LCSDK_PlayWindow mPlayWindow, Object result) {
            GenerateRecordUrlById_inside.ResponseData responseData = (GenerateRecordUrlById_inside.ResponseData) result;
            if (null != responseData) {
                if (responseData.url.matches("^-?\\d+$")) {
                    mPlayWindow.analysisData.setMtsInfoStatCode(responseData.url);
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    int errorCode = Integer.parseInt(responseData.url);
                    if (errorCode < 0 && errorCode != -2) {
                        responseData.url = "-1";
                    }
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", responseData.url, 99);
                } else if (responseData.url.isEmpty()) {
                    mPlayWindow.analysisData.setMtsInfoStatCode("-1");
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", "-1", 99);
                } else {
                    mPlayWindow.analysisData.setMtsInfoStatCode("0");
                    mPlayWindow.mCurPlayProtocolType = 2;
                    mPlayWindow.playCloudRecordStreamInside(responseData.url, responseData.token);
                }
            } else {
                mPlayWindow.analysisData.setMtsInfoStatCode("-1");
                mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", "-1", 99);
            }
        }

        /**
         * Cloud-disk replies, message 8, follow the same three-way split as handleCloudPlay; the
         * only difference is that success records protocol 8.
         */
        private void handleCloudDiskPlay(LCSDK_PlayWindow mPlayWindow, Object result) {
            GetCloudDiskUrlById_inside.ResponseData responseData = (GetCloudDiskUrlById_inside.ResponseData) result;
            if (null != responseData) {
                if (responseData.url.matches("^-?\\d+$")) {
                    mPlayWindow.analysisData.setMtsInfoStatCode(responseData.url);
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    int errorCode = Integer.parseInt(responseData.url);
                    if (errorCode < 0 && errorCode != -2) {
                        responseData.url = "-1";
                    }
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", responseData.url, 99);
                } else if (responseData.url.isEmpty()) {
                    mPlayWindow.analysisData.setMtsInfoStatCode("-1");
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", "-1", 99);
                } else {
                    mPlayWindow.analysisData.setMtsInfoStatCode("0");
                    mPlayWindow.mCurPlayProtocolType = 8;
                    mPlayWindow.playCloudRecordStreamInside(responseData.url, responseData.token);
                }
            } else {
                mPlayWindow.analysisData.setMtsInfoStatCode("-1");
                mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                mPlayWindow.onPlayResult(mPlayWindow.mUUID + "", "-1", 99);
            }

        }

        /**
         * Handles device-handle replies, message 3. A zero handle is reported with source 3 rather
         * than 99. Any other handle starts live or record playback, and setting protocol 3 lets
         * LoginHandler act on disconnects.
         */
        private void handleDHPlay(LCSDK_PlayWindow mPlayWindow, Object result) {
            long handle = (Long) result;
            if (0 != handle) {
                mPlayWindow.mCurPlayProtocolType = 3;
                mPlayWindow.playDHStreamInside(handle);
            } else {
                mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 3);
            }
        }

        /**
         * HTTP device live replies, message 5. Unlike the other address handlers, a numeric code
         * from the P2P branch is reported with source 5 instead of 99.
         */
        private void handleDHHTTPPlay(LCSDK_PlayWindow mPlayWindow, Object result, int playerType) {
            if(playerType == 0)
            {
                String httpHost = (String) result;
                if (null != httpHost) {
                    if (httpHost.matches("^-?\\d+$")) {
                        mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        mPlayWindow.analysisData.setMtsInfoStatCode(httpHost);
                        int errorCode = Integer.parseInt(httpHost);
                        if (errorCode < 0 && errorCode != -2) {
                            httpHost = "-1";
                        }
                        mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", httpHost, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(httpHost).setRequestid(mPlayWindow.mRequestId).setDesc("saas errcode");
                        mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                                LogEvent.getLogJson(logEvent)
                        );
                    } else {
                        mPlayWindow.mCurPlayProtocolType = 1;
                        mPlayWindow.playDHHTTPStreamInside(httpHost, false);
                    }
                } else {
                    mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                            LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(),
                                    mPlayWindow.mRequestId));
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 99);
                }
            }
            else
            {
                String errorCode = (String) result;
                if (errorCode.matches("^-?\\d+$")) {
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", errorCode, 5);
                } else {
                    mPlayWindow.mCurPlayProtocolType = 5;
                    mPlayWindow.isP2pBegin = true;
                    mPlayWindow.playDHHTTPStreamInside(errorCode, true);
                }
            }
        }

        /**
         * HTTP device record replies, message 6. With a non-zero arg1, the string goes straight to
         * the P2P start without the numeric check that the other handlers make.
         */
        private void handleDHHTTPDevRecordPlay(LCSDK_PlayWindow mPlayWindow, Object result, int playerType) {
            if (playerType == 0) {
                String httpHost = (String) result;
                if (null != httpHost) {
                    if (httpHost.matches("^-?\\d+$")) {
                        mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        mPlayWindow.analysisData.setMtsInfoStatCode(httpHost);
                        int errorCode = Integer.parseInt(httpHost);
                        if (errorCode < 0 && errorCode != -2) {
                            httpHost = "-1";
                        }
                        mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", httpHost, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(httpHost).setRequestid(mPlayWindow.mRequestId).setDesc("saas errcode");
                        mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                                LogEvent.getLogJson(logEvent)
                        );
                    } else {
                        mPlayWindow.mCurPlayProtocolType = 1;
                        mPlayWindow.playDHHTTPDevRecordStreamInside(httpHost, false);
                    }
                } else {
                    mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                            LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(),
                                    mPlayWindow.mRequestId));
                    mPlayWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 99);
                }
            } else {
                String errorCode = (String) result;
                mPlayWindow.mCurPlayProtocolType = 5;
                mPlayWindow.isP2pBegin = true;
                mPlayWindow.playDHHTTPDevRecordStreamInside(errorCode, true);
            }
        }

        /**
         * The retry messages 4 and 7 are posted with sendEmptyMessage, so their arg2 is 0 and
         * would fail the tag check. They, and the progress events, are therefore handled before
         * the tag check; only address and handle replies are filtered by tag.
         */
        @Override
        public void handleMessage(Message msg) {
            // The window may already have been collected, in which case its messages are dropped.
            LCSDK_PlayWindow mPlayWindow = mWeakPlayWindow.get();
            if (mPlayWindow == null) {
                Logger.d(tag,"LCSDK_PlayWindow object is null");
                return;
            }
            if (msg.what == 4) {
                mPlayWindow.rePlayByMts(true);
                return;
            } else if (msg.what == 7) {
                mPlayWindow.rePlayByMts(false);
                return;
            }
            // Codes at or above the Start status value are progress events. The status with the
            // same value supplies the message text, or an empty string if no status matches.
            if (msg.what >= LCSDK_StatusCode.LogEventStatus.Start.getValue()) {
                String code = "";
                for (LCSDK_StatusCode.LogEventStatus s : LCSDK_StatusCode.LogEventStatus.values()) {
                    if (s.getValue() == msg.what) {
                        code = s.getMsg();
                        break;
                    }
                }
                // The shape of msg.obj decides the event. A Long replaces the end time and a
                // String becomes the result text. A URLData logs its SSL and total times, stores
                // them as costs and returns, so no second event is sent.
                long timeStampEnd = System.currentTimeMillis();
                String result = null;
                if (null != msg.obj) {
                    if (msg.obj instanceof Long) {
                        timeStampEnd = (Long) msg.obj;
                    } else if (msg.obj instanceof String) {
                        result = (String) msg.obj;
                    } else if (msg.obj instanceof URLData) {
                        timeStampEnd = ((URLData) msg.obj).getCurrentTime();
                        mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                                LogEvent.getLogJson(code,
                                        mPlayWindow.mRequestId,
                                        timeStampEnd,
                                        (String) null,
                                        ((URLData) msg.obj).getSslTime(),
                                        (int) ((URLData) msg.obj).getTotalTime()));
                        mPlayWindow.analysisData.setSslcost(((URLData) msg.obj).getSslTime());
                        mPlayWindow.analysisData.setApicost(((URLData) msg.obj).getTotalTime());
                        return;
                    }
                }
                mPlayWindow.mPlayListener.onProgressStatus(String.valueOf(mPlayWindow.mUUID),
                        LogEvent.getLogJson(code,
                                mPlayWindow.mRequestId,
                                timeStampEnd,
                                result)
                );
                return;
            }
            // Replies to an older request are dropped. Each start, retry and stop increments
            // mPlayReqTag, so only the latest request's arg2 matches.
            if (mPlayWindow.mPlayReqTag!= (msg.arg2)) {
                Logger.d(tag,"LCSDK_PlayWindow playReqTag is not match" + ": " + "playReqTag = " + mPlayWindow.mPlayReqTag);
                return;
            }
            // what selects the reply type and arg1 gives its source to the handler. Values with no
            // handler fall through to the default case and are ignored.
            switch (msg.what) {
                case 0:
                    handleRTPlay(mPlayWindow, msg.obj, msg.arg1);
                    break;
                case 1:
                    handleDevRecordPlay(mPlayWindow, msg.obj, msg.arg1);
                    break;
                case 2:
                    handleCloudPlay(mPlayWindow, msg.obj);
                    break;
                case 3:
                    handleDHPlay(mPlayWindow, msg.obj);
                    break;
                case 5:
                    handleDHHTTPPlay(mPlayWindow, msg.obj, msg.arg1);
                    break;
                case 6:
                    handleDHHTTPDevRecordPlay(mPlayWindow, msg.obj, msg.arg1);
                    break;
                case 8:
                    handleCloudDiskPlay(mPlayWindow, msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Receives device disconnect notices through the LoginObserver registered by the handle-based
     * plays.
     */
    private static class LoginHandler extends android.os.Handler {
        private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;

        public LoginHandler(LCSDK_PlayWindow mPlayWindow) {
            mWeakPlayWindow = new WeakReference<>(mPlayWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(tag,"LCSDK_PlayWindow receive netsdk disconnect callback");
            LCSDK_PlayWindow mPlayWindow = mWeakPlayWindow.get();
            if (mPlayWindow == null) {
                return;
            }

            // Only a handle-based play, protocol 3, reacts, and only to a notice whose obj equals
            // the stored serial; other notices are ignored. The play is then failed with code -1
            // and source 3.
            if (mPlayWindow.mCurPlayProtocolType == 3) {
                String deviceSn = (String) msg.obj;
                if (!mPlayWindow.mVideoParam.getDeviceSn().equals(deviceSn)) {
                    return;
                }
                mPlayWindow.onPlayResult(mPlayWindow.mUUID+"", "-1", 3);
            }
        }
    }

    /**
     * Stream mode as last read from the player manager, or -1 before the first result.
     */
    public int getCurStreamMode() {
        return mCurStreamMode;
    }

    /**
     * Encryption mode reported by the player manager, or 0 when no player exists yet. rePlayByMts
     * records this value in analytics.
     */
    public int getCurrentEncryptMode() {
        if (mPlayerManager != null) {
            return mPlayerManager.getEncryptMode();
        }
        return 0;
    }

    /**
     * Live play by handle key. A null or empty key fails immediately with -1, both through
     * onPlayResult and as the return value. Otherwise a new UUID is minted and "0" is returned as
     * soon as the play is queued.
     */
    public String playRTStreamByHandleKey(String handleKey) {
        if (handleKey == null || handleKey.length() == 0) {
            Logger.e(tag, "playDHHTTPRTStreamByHandleKey: handleKey  is not right !");
            onPlayResult(String.valueOf(mUUID), "-1", 99);
            return "-1";
        }
        mUUID = Utils.generateUUID();
        analysisData.setPullStreamByHandle(true);
        Logger.d(tag, "playDHHTTPRTStreamByHandleKey: handleKey is " + handleKey);
        playDHHTTPStreamInsideByHandleKey(handleKey);
        return "0";
    }

    /**
     * A zero handle fails with -1 in the same way. The sub handle is passed on as given, and no
     * request tag is needed because there is no address lookup.
     */
    public String PlayStreamByHandle(long handle, long subHandle) {
        if (handle == 0) {
            Logger.e(tag, "PlayStreamByHandle : handle  is invalid  0 !");
            onPlayResult(String.valueOf(mUUID), "-1", 99);
            return "-1";
        }
        analysisData.setPullStreamByHandle(true);
        mUUID = Utils.generateUUID();
        playStreamInsideByHandle(handle, subHandle);
        return "0";
    }

    /**
     * Direct live play from a ready URL, with no address lookup. A null url or psk returns "-2"
     * before a UUID is minted. This path leaves mVideoParam and mPlayReqTag unchanged.
     */
    public String playRTStream(String httpUrl, int encryptMode, String psk, String userName, String password, String deviceSn) {
        if (Utils.checkNUll(httpUrl, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }
        mUUID = Utils.generateUUID();
        deleteLoginObserver();
        PlayerParam playerParam =new PlayerParam(
                false,
                httpUrl,
                userName,
                password,
                encryptMode,
                psk,
                0.0,
                false,
                deviceSn
        );

        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        playInsideByParam(playerParam);
        mCurPlayProtocolType = 1;
        return "0";
    }

    /**
     * Starts a live device play by requesting a stream address, whose reply arrives as message 0
     * on mHandler. Returns "-2" if the serial or psk is null, and "0" once the request is queued.
     * The start event and analytics fields are written before the null check, so a rejected call
     * still leaves them set.
     */
    public String playRTStream(String deviceSn, int channelId, String username, String password, LCSDK_StatusCode.STREAMMODE streamMode, int encryptMode, String psk, int streamType, boolean forceMts, int sharedLinkMode, boolean isPrivateLive, boolean isTls, boolean isThrowP2PAuthErr, ProxySeverParameter parameter, String wsseKey) {
        isPlaying = false;
        mUUID = Utils.generateUUID();

        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, ""));
        }

        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));

        analysisData.setVd(streamMode);
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }
        m_isThrowP2pAuthErr = isThrowP2PAuthErr;
        mDeviceSn = deviceSn;
        int streamModeValue = streamMode.getValue();

        // If either credential is empty, both fall back to fixed defaults, so a lone username is
        // never paired with an empty password.
        String userNameValue = TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ? "lorreno" : username;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(username) ? "<DEFAULT_PASSWORD>" : password;
        Logger.d(tag, "LCSDK_PlayWindow playRTStream devicesn,channel,streamMode,encryptMode,PSK,userName,psw,isPriv,forceMts,sharedLinkMode,isTls" + deviceSn + ":" + channelId + ":" + streamModeValue + ":" + encryptMode + ":" + "***" + ":" + userNameValue + ":" + "***" + ":" + streamType + ":" + forceMts + ": " + sharedLinkMode + ": " + isTls + " isThrowP2pAuthErr : " + isThrowP2PAuthErr + " wsseKey : " + "***");

        // Incrementing before the request makes any reply to an earlier request fail the tag
        // check.
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        // The handle key is the serial and channel joined by "+"; for example, serial ABC on
        // channel 2 gives "ABC+2", the form that playDHHTTPStreamInsideByHandleKey splits.
        String handleKey = deviceSn + "+" + channelId;
        boolean sharedLinkFlag = sharedLinkMode != 0;
        // A private live request is sent to getRTUrl as the string "true", and any other request
        // as an empty string.
        String message = isPrivateLive ? "true" : "";
        // The secondary encrypt mode is stored as 0 and the image size as -1, whereas
        // playRealTimeStream takes both from its parameter object.
        mVideoParam.saveRTStreamParam(deviceSn, channelId, userNameValue, passwordValue, streamModeValue, encryptMode, 0, psk, streamType, sharedLinkMode, handleKey, message, isTls, mRequestId, wsseKey, forceMts, -1);
        PlayWindowUtils.getRTUrl(deviceSn, channelId, streamModeValue, encryptMode, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, sharedLinkFlag, message, isTls, mRequestId, parameter, mIsRequestAssistFrame, analysisData, -1);
        return "0";
    }

    /**
     * Variant of the live device play that takes the primary and secondary encrypt modes and the
     * image size from rtParam and stores both modes for the retry paths.
     */
    public String playRealTimeStream(LCSDK_StreamRTParam rtParam, String deviceSn, int channelId, String username, String password, LCSDK_StatusCode.STREAMMODE streamMode, String psk, int streamType, boolean forceMts, int sharedLinkMode, boolean isPrivateLive, boolean isTls, boolean isThrowP2PAuthErr, ProxySeverParameter parameter, String wsseKey) {
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, "")
            );
        }

        // When mode 4 is requested but the encrypt service result is not 1, the caller's primary
        // mode is replaced by the secondary one before anything else reads it, and the service is
        // initialised. For example, modes 4 and 1 with a result of 0 play with mode 1.
        if (LCSDK_Login.getInstance().getAhresult() != 1 && rtParam.encryptMode_1 == 4) {
            rtParam.encryptMode_1 = rtParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }

        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setEncryptInfo(rtParam.encryptMode_1 + "");
        analysisData.setVd(streamMode);
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playRealTimeStream error! param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2PAuthErr;
        mDeviceSn = deviceSn;
        int streamModeValue = streamMode.getValue();
        String userNameValue = TextUtils.isEmpty(username) || TextUtils.isEmpty(password) ? "lorreno" : username;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(username) ? "<DEFAULT_PASSWORD>" : password;

        mPlayReqTag++;
        Logger.d(tag, "LCSDK_PlayWindow playRealTimeStream devicesn:" + deviceSn + " ,channel: " + channelId + " ,streamMode: " + streamModeValue + " ,encryptMode: " + rtParam.encryptMode_1 + " ,psk: " + "***" + " ,userName: " + userNameValue + " ,psw: " + "***" + " ,isOPt: " + streamType + " ,forceMts: " + forceMts + " ,shareLinkMode: " + sharedLinkMode + " , isTls: " + isTls + " , playReqTag: " + mPlayReqTag + " , imageSize: " + rtParam.imageSize);

        mVideoParam = new VideoPlayParameter();
        String handleKey = deviceSn + "+" + channelId;
        boolean sharedLinkFlag = sharedLinkMode != 0;
        String message = isPrivateLive ? "true" : "";
        isPlaying = false;

        mVideoParam.saveRTStreamParam(deviceSn, channelId, userNameValue, passwordValue, streamModeValue, rtParam.encryptMode_1, rtParam.encryptMode_2, psk, streamType, sharedLinkMode, handleKey, message, isTls, mRequestId, wsseKey, forceMts, rtParam.imageSize);
        PlayWindowUtils.getRTUrl(deviceSn, channelId, streamModeValue, rtParam.encryptMode_1, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, sharedLinkFlag, message, isTls, mRequestId, parameter, mIsRequestAssistFrame, analysisData, rtParam.imageSize);
        return "0";
    }

    /**
     * Only stored here; it takes effect on the next live address request and is cleared by any
     * stop.
     */
    public void requestRTStreamAssistFrame(int assistFrame) {
        Logger.d(tag, "requestRTStreamAssistFrame" + assistFrame);
        mIsRequestAssistFrame = assistFrame;
    }

    /**
     * Live play through a device login handle instead of an address lookup; getDHHandle replies
     * with message 3. Returns "-2" if any of the four checked inputs is null.
     */
    public String playDHRTStream(String deviceSn, int channelId, LCSDK_StatusCode.STREAMMODE streamMode, String userName, String password) {
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, streamMode, userName, password)) {
            Logger.d(tag, "lCSDK_PlayWindow playDHRTStream error! param is null");
            return "-2";
        }

        int streamModeValue = streamMode.getValue();
        Logger.i(tag,"LCSDK_PlayWindow playDHRTStream deviceSn,channelId,streamMode + username,passwd"
                + deviceSn + ":" + channelId + ":" + streamModeValue + ":" + userName + ":" + "***");
        analysisData.startTime();
        analysisData.setDid(deviceSn);
        analysisData.setId("netsdkReal");
        analysisData.setCid(String.valueOf(channelId));
        // Marked as reported up front, so the stops never send analytics for this play.
        analysisData.setReported(true);
        analysisData.setVd(streamMode);

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHRTStreamParam(deviceSn, channelId, streamModeValue);

        // The handle reply is matched by tag like an address reply, and handleDHPlay then reads
        // the stored channel and mode.
        PlayWindowUtils.getDHHandle(deviceSn, userName, password, mLoginType.toString(), mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * Applies to the next handle-based device play.
     */
    public void setDHPlayerConnectMode(LCSDK_StatusCode.DHSTREAM_HANDLER_MODE loginType) {
        mLoginType = loginType;
    }

    /**
     * Wraps the caller's listener in an adapter built with this window and registers that adapter
     * as the player listener. Index, progress, result and analytics calls all go through it.
     */
    public void setListener(LCSDK_PlayListener listener) {
        mPlayListener = new PlayAdaptListener(listener, this);
        setPlayerListener(mPlayListener);
    }

    /**
     * Affects only address requests made after this call.
     */
    public void isUseReportSvr(boolean isUse) {
        mIsUseRep = isUse;
    }

    /**
     * Stored for later start calls and copied into analytics at once. It has to be set before a
     * play starts for that play's log events to carry it.
     */
    public void setRequestId(String requestId) {
        mRequestId = requestId;
        analysisData.setRequestid(requestId);
    }

    /**
     * Maps a visibility flag onto the base class's render show and hide calls.
     */
    public void showView(boolean isShow) {
        if (isShow) {
            showPlayRander();
        } else {
            hidePlayRander();
        }
    }

    /**
     * 直播流播放
     */
    public String playLiveStream(String httpUrl, int socketType) {
        // Plays a live URL directly, with no lookup, tag or mVideoParam change. Protocol 2 is set
        // after the play call.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP",mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(httpUrl)) {
            Logger.d(tag,"LCSDK_PlayWindow playLiveStream error! param is null");
            return "-2";
        }

        // For a playlist URL the base is everything up to and including the last slash; for
        // example, "live/cam1/index.m3u8" gives "live/cam1/". Any other URL gets a null base.
        String baseURL = httpUrl.contains(".m3u") ? httpUrl.substring(0, httpUrl.lastIndexOf("/") + 1) : null;
        String token = RestApi.getInstance().getToken();
        PlayerParam mPlayerParam = new PlayerParam(httpUrl, baseURL,
                "", 0, 0, 0, socketType, "", token);

        playInsideByParam(mPlayerParam);
        Logger.d(tag,"LCSDK_PlayWindow playLiveStream" + mPlayerParam.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 云录制播放
     */
    public String playCloudStreamEx(String ucUrl, int offsetTime, int socketType, String SystemKeyValue, int sliceType, int timeout) {
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID +"_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(ucUrl)) {
            Logger.d(tag,"LCSDK_PlayWindow playHlsStreamEx error! param is null");
            return "-2";
        }

        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        // The slice prefix is derived from the slice type and URL by Utils, and the REST token is
        // sent along with the play.
        String baseURL = Utils.generateSlicePrefix(sliceType, ucUrl);
        String token = RestApi.getInstance().getToken();
        PlayerParam mPlayerParam = new PlayerParam(ucUrl, baseURL,
                "", 0, offsetTime, timeout, socketType, SystemKeyValue, token);
        playInsideByParam(mPlayerParam);

        Logger.d(tag,"LCSDK_PlayWindow playHlsStreamEx" + mPlayerParam.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 播放本地视频文件
     */
    public String playLocalFile(String filePath, int socketType) {
        mUUID = Utils.generateUUID();

        if (Utils.checkNUll(filePath)) {
            Logger.d(tag,"LCSDK_PlayWindow playLocalFile error! pararm is null");
            return "-2";
        }

        PlayerParam mPlayerParam = new PlayerParam(filePath);
        // Local files are marked as reported, so no analytics are sent when they stop.
        analysisData.setReported(true);
        playInsideByParam(mPlayerParam);

        Logger.d(tag,"LCSDK_PlayWindow playLocalFile" + mPlayerParam.toJsonString());
        mCurPlayProtocolType = 4;
        return "0";
    }

    /**
     * 云录制播放
     */
    public String playCloudRecordStream(String httpUrl, String baseURL, int hlsType, String extraInfo, int offsetTime, int encryptMode, String psk, int timeout, int speed, String userName, String password, String deviceId) {
        // A null url or psk returns "-2". The psk is forwarded only when encryptMode is positive,
        // so mode 0 plays with a null key.
        if (Utils.checkNUll(httpUrl, psk)) {
            Logger.d(tag,"LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }

        deleteLoginObserver();

        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceId);
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        String hlsToken = RestApi.getInstance().getToken();
        PlayerParam mPlayerParam = new PlayerParam(httpUrl, baseURL,
                (encryptMode > 0) ? psk : null, encryptMode, offsetTime, timeout, hlsType, extraInfo, hlsToken, speed, userName, password, deviceId);
        playInsideByParam(mPlayerParam);

        mCurPlayProtocolType = 2;

        return "0";
    }

    /**
     * 按录像ID播放云录像
     */
    public String playCloudRecordStream(String deviceId, int channel, long nTaskID, String cloudRecordToken, String baseURL, String token, int type,
                                        int offset, int encryptMode, String psk, int timeout, int speed, String username, String password) {
        // Cloud record by ID. The address comes back as message 2 and is played by handleCloudPlay
        // using the settings saved here. Only psk is null-checked.
        mUUID = Utils.generateUUID();

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(psk)) {
            Logger.d(tag,"LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }

        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceId);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        mDeviceSn = deviceId;
        Logger.i(tag,"playCloudRecordStream deviceSn" + deviceId + " channelId : " + channel + " recordId : " + nTaskID + " cloudRecordType : " + cloudRecordToken + " recordPath : " + token + " hlsType : " + type + " encryptMode : " + encryptMode + " PSK : " + "***" + " timeout : " + timeout + " speed : " + speed + " userName : " + username + " passWord : " + "***");

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveCloudRecordStreamParam(nTaskID, cloudRecordToken, type, "", offset, encryptMode, psk, timeout, speed, username, password, deviceId);
        // The request carries the new tag and UUID, so a stop before the reply arrives causes the
        // reply to be discarded.
        RestApi.getInstance().queryGenerateRecordUrlById(deviceId, channel, nTaskID, cloudRecordToken, baseURL, token, mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    public String playCloudDiskRecordStream(String deviceId, int channel, long nTaskID, String cloudRecordToken, String baseURL, String token, int type,
                                            int offset, int encryptMode, String psk, int timeout, int speed, String username, String password) {
        mUUID = Utils.generateUUID();

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(psk)) {
            Logger.d(tag,"LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }

        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceId);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        mDeviceSn = deviceId;
        Logger.i(tag,"playCloudRecordStream deviceSn" + deviceId + " channelId : " + channel + " recordId : " + nTaskID + " cloudRecordType : " + cloudRecordToken + " recordPath : " + token + " hlsType : " + type + " encryptMode : " + encryptMode + " PSK : " + "***" + " timeout : " + timeout + " speed : " + speed + " userName : " + username + " passWord : " + "***");

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveCloudDiskRecordStreamParam(nTaskID, cloudRecordToken, type, "", offset, encryptMode, psk, timeout, speed, username, password, deviceId);
        // Same flow for cloud disk; handleCloudDiskPlay casts the message 8 reply to the matching
        // response type.
        RestApi.getInstance().queryGetCloudDiskRecordUrlById(deviceId, channel, nTaskID, cloudRecordToken, baseURL, token, mPlayReqTag, mUUID, mHandler);
        return "0";
    }


    public String playDHDevRecordStream(String deviceSn, int channelId, LCSDK_StatusCode.STREAMMODE streamMode, long startTime, long endTime, int recordType, String userName, String password) {
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, streamMode, userName, password)) {
            Logger.d(tag,"LCSDK_PlayWindow playDHDevRecrodStream error! param is null");
            return "-2";
        }

        // The main stream maps to stream type 1, and every other mode to 2.
        int streamType = (streamMode.equals(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN)) ? 1 : 2;
        Logger.i(tag,"LCSDK_PlayWindow playDHDevRecordStream" + deviceSn + channelId + streamType + startTime + endTime + recordType + userName + "***");

        analysisData.startTime();
        analysisData.setId("getNetsdkPlayBack");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setReported(true);
        analysisData.setVd(streamMode);

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHDevRecordStreamParam(deviceSn, channelId, streamType, startTime, endTime, recordType);

        PlayWindowUtils.getDHHandle(deviceSn, userName, password, mLoginType.toString(), mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * Time-range record playback from a ready URL with a float offset, played at once as protocol
     * 1. There is no lookup, tag change or mVideoParam change.
     */
    public String playDevRecordStream(String httpUrl, int encryptMode, String psk, float offsetTime, String userName, String password, String deviceSn) {
        if (Utils.checkNUll(httpUrl, psk)) {
            Logger.d(tag,"LCSDK_PlayWindow playDevRecordStream error! param is null");
            return "-2";
        }

        deleteLoginObserver();

        analysisData.startTime();
        analysisData.setDid(deviceSn);
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        PlayerParam mPlayerParam = new PlayerParam(
                true,
                httpUrl,
                userName,
                password,
                encryptMode,
                psk,
                offsetTime,
                false,
                deviceSn
        );
        playInsideByParam(mPlayerParam);
        mCurPlayProtocolType = 1;
        return "0";
    }

    /**
     * Time-range record playback through an address lookup, whose reply comes as message 1. The
     * secondary encrypt mode is stored as 0.
     */
    public String playDevRecordStream(String deviceSn, int channelId, String subType, String userName, String password, long startTime, long endTime, int encryptMode, String psk, int offsetTime, int streamType, boolean forceMts, boolean isTls, boolean isThrowP2PAuthErr, int speed, ProxySeverParameter parameter, String wsseKey) {
        mUUID = Utils.generateUUID();

        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, "")
            );
        }

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.e(tag,"LCSDK_PlayWindow playDevRecordStream error!Param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2PAuthErr;

        String userNameValue = TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) ? "lorreno" : userName;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(userName) ? "<DEFAULT_PASSWORD>" : password;


        analysisData.startTime();
        analysisData.setId("playbackbytime");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");

        Logger.d(tag, "LCSDK_PlayWindow playDev RecordStream devicesn,channelId,subtype,startTime,endTime,encryptMode,PSK,username,psw,isOPT,forceMts,isTls" + deviceSn + ":" + channelId + ":" + subType + ":" + startTime + ":" + endTime + ":" + encryptMode + ":" + "***" + ":" + userNameValue + ":" + "***" + ":" + streamType + ":" + forceMts + ":" + isTls + " isThrowP2pAuthErr : " + isThrowP2PAuthErr + " wsseKey : " + "***");

        mPlayReqTag++;

        mVideoParam = new VideoPlayParameter();
        isPlaying = false;
        mVideoParam.saveDevRecordStreamParam(deviceSn, channelId, subType, userNameValue, passwordValue, startTime, endTime, encryptMode, 0, psk, offsetTime, streamType, isTls, mRequestId, speed, wsseKey, forceMts);

        PlayWindowUtils.getDevRecordUrl(deviceSn, channelId, subType, startTime, endTime, encryptMode, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, isTls, mRequestId, parameter, analysisData);
        return "0";
    }

    /**
     * Playback by file name through the same lookup helper that the by-file retry uses. fileName
     * is checked for null together with the serial and psk.
     */
    public String playDevRecordStreamEx(String deviceSn, int channelId, String fileName, String userName, String password, int encryptMode, String psk, int offsetTime, int streamType, boolean forceMts, long startTime, boolean isTls, boolean isThrowP2PAuthErr, int speed, ProxySeverParameter parameter, String wsseKey) {
        mUUID = Utils.generateUUID();

        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, "")
            );
        }

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, fileName, psk)) {
            Logger.d(tag,"LCSDK_PlayWindow palyDevRecordStreamEx error! param is null");
            return "-2";
        }

        mDeviceSn = deviceSn;
        m_isThrowP2pAuthErr = isThrowP2PAuthErr;

        String userNameValue = TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) ? "lorreno" : userName;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(userName) ? "<DEFAULT_PASSWORD>" : password;


        analysisData.startTime();
        analysisData.setId("playbackbyfile");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        Logger.d(tag, "LCSDK_PlayWindow playDev Record !devecesn, channelId, fileId,  psk, username, psw, isOPT, forceMts,isTls" + deviceSn + " : " + channelId + " : " + fileName + " : " + "***" + ":" + userNameValue + ":" + "***" + ":" + streamType + ":" + forceMts + ":" + isTls + " isThrowP2pAuthErr : " + isThrowP2PAuthErr + " wsseKey : " + "***");

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParamEx(deviceSn, channelId, fileName, userNameValue, passwordValue, encryptMode, 0, psk, offsetTime, streamType, startTime, isTls, mRequestId, speed, wsseKey, forceMts);

        PlayWindowUtils.getDevRecordExUrl(deviceSn, channelId, fileName, encryptMode, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, isTls, mRequestId, parameter, analysisData);
        return "0";
    }

    /**
     * By-file playback that takes both encrypt modes from fileParam. The same mode-4 fallback as
     * in playRealTimeStream runs before analytics record the mode.
     */
    public String playDevRecordStreamByFile(LCSDK_DevStreamByFileParam fileParam,
                                            String deviceSn,
                                            int channelId,
                                            String fileId, String userName, String password, String psk, int offsetTime,
                                            int streamType, boolean forceMts, long startTime, boolean isTls,
                                            boolean isThrowP2PAuthErr, int speed, ProxySeverParameter parameter, String wsseKey) {
        mUUID = Utils.generateUUID();

        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, "")
            );
        }

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, fileId, psk)) {
            Logger.d(tag,"LCSDK_PlayWindow playDevRecordStreamByFile error! param is null");
            return "-2";
        }

        mDeviceSn = deviceSn;
        m_isThrowP2pAuthErr = isThrowP2PAuthErr;

        String userNameValue = TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) ? "lorreno" : userName;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(userName) ? "<DEFAULT_PASSWORD>" : password;


        if (LCSDK_Login.getInstance().getAhresult() != 1 && fileParam.encryptMode_1 == 4) {
            fileParam.encryptMode_1 = fileParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }

        analysisData.startTime();
        analysisData.setId("playbackbyfile");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setEncryptInfo(fileParam.encryptMode_1 + "");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");
        mPlayReqTag++;
        Logger.d(tag,"LCSDK_PlayWindow playDevRecordStreamByFile !devecesn, channelId, fileId,  psk, username, psw, isOPT, forceMts,isTls"
                + deviceSn + " : " + channelId + " : " + fileId + " : " + "***" + ":" + userNameValue + ":" + "***" + ":" + streamType + ":" + forceMts + ":" + isTls
                + " isThrowP2pAuthErr : " + isThrowP2PAuthErr + " wsseKey : " + "***" + " , playReqTag: " + mPlayReqTag);
        isPlaying = false;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParamEx(deviceSn, channelId, fileId, userNameValue, passwordValue, fileParam.encryptMode_1, fileParam.encryptMode_2, psk, offsetTime, streamType, startTime, isTls, mRequestId, speed, wsseKey, forceMts);

        PlayWindowUtils.getDevRecordExUrl(deviceSn, channelId, fileId, fileParam.encryptMode_1, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, isTls, mRequestId, parameter, analysisData);
        return "0";
    }

    /**
     * By-time playback with both encrypt modes taken from timeParam. The mode-4 fallback runs
     * before analytics and the saved parameters read the mode.
     */
    public String playDevRecordStreamByTime(LCSDK_DevStreamByTimeParam timeParam, String deviceSn, int channelId, String subType, String userName, String password, long startTime, long endTime, String psk, int offsetTime, int streamType, boolean forceMts, boolean isTls, boolean isThrowP2PAuthErr, int speed, ProxySeverParameter parameter, String wsseKey) {
        mUUID = Utils.generateUUID();

        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID),
                    LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                            mRequestId, 0, "")
            );
        }

        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.e(tag,"LCSDK_PlayWindow playDevRecordStreamByTime error!Param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2PAuthErr;


        String userNameValue = TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) ? "lorreno" : userName;
        String passwordValue = TextUtils.isEmpty(password) || TextUtils.isEmpty(userName) ? "<DEFAULT_PASSWORD>" : password;

        if (LCSDK_Login.getInstance().getAhresult() != 1 && timeParam.encryptMode_1 == 4) {
            timeParam.encryptMode_1 = timeParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }

        analysisData.startTime();
        analysisData.setId("playbackbytime");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setEncryptInfo(timeParam.encryptMode_1 + "");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol(streamType == 1 ? "DHSP" : "RTSP");

        mPlayReqTag++;

        Logger.d(tag, "LCSDK_PlayWindow playDevRecordStreamByTime" +
                " deviceSn: "+deviceSn+
                " ,channelid: "+channelId+
                " ,subtype: "+subType+
                " ,userName:"+userNameValue+
                " ,psw: "+"***"+
                " ,userName: "+userNameValue+
                " ,psw: "+"***"+
                " ,startTime"+startTime+
                " ,endTime: "+endTime+
                " ,psk: "+"***"+
                " ,offsetTime: "+offsetTime+
                " ,isOpt: "+streamType+
                " ,forceMTS: "+forceMts+
                " ,isTLS: "+isTls+
                " ,isThrowP2pAuthErr: "+isThrowP2PAuthErr+
                " ,speed: "+speed+
                " ,proxyServerParamer: "+parameter +
                " ,wsseKey: "+"***"+
                " ,streamParamer: "+timeParam.toString()+
                " , playReqTag: " + mPlayReqTag
        );

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        isPlaying = false;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParam(deviceSn, channelId, subType, userNameValue, passwordValue, startTime, endTime, timeParam.encryptMode_1, timeParam.encryptMode_2, psk, offsetTime, streamType, isTls, mRequestId, speed, wsseKey, forceMts);

        PlayWindowUtils.getDevRecordUrl(deviceSn, channelId, subType, startTime, endTime, timeParam.encryptMode_1, mPlayReqTag, forceMts, mIsUseRep, streamType, mUUID, mHandler, isTls, mRequestId, parameter, analysisData);
        return "0";
    }

    /**
     * Synchronous stop. Incrementing the tag and zeroing mUUID first invalidates any pending
     * address reply, and analytics are finished and reported before the player itself stops.
     */
    @Override
    public int stop() {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;

        if (null != mReportService) {
            mReportService.stopReport();
            mReportService = null;
        }
        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }

        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();

        reportAnalysisData();
        return super.stop();
    }

    /**
     * Asynchronous stop with the same clean-up, except that the player stop is started before the
     * observer is removed.
     */
    @Override
    public void stopAsync() {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;

        if (null != mReportService) {
            mReportService.stopReport();
            mReportService = null;
        }
        super.stopAsync();
        if (null != mLoginObserver) {
            Logger.d(tag,"LCSDK_PlayWindow deleteObserver");
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }

        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();
        reportAnalysisData();
    }

    /**
     * Stop used by rePlayByMts. The player stop with the MTS flag runs last, after analytics have
     * been reported.
     */
    @Override
    public void stopAsyncEx(boolean isMts) {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;

        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }

        if (null != mLoginObserver) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }

        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();
        reportAnalysisData();
        super.stopAsyncEx(isMts);
    }

    /**
     * Called for each player result. It returns true when the result is consumed here, either
     * suppressed as a duplicate 503 or turned into a replay, and false to let it pass on. The
     * checks run in order: 503 pairing, the P2P error switch, high-bit masking, the retry list,
     * then the encrypt fallback.
     */
    @Override
    public boolean isInterceptOnPlayerResult(String code, int playerType) {
        Logger.d(tag, "onPlayerResult: " + isP2pBegin + " code: " + code + " type: " + playerType);
        if(mPlayerManager!=null)
        {
            mCurStreamMode = mPlayerManager.getStreamMode_2();
        }
        // The previous code is read before being replaced, which is how a 503001 right after a
        // 503007 on this window is recognised. Any other 503001 is treated as 503000.
        String lastErrorMsg = mLatestErrorAndWinIndex;
        // 503001 directly after 503007 on the same window is swallowed
        if (lastErrorMsg.equals("503007" + "_" + getIndex()) && code.equals("503001")) {
            mLatestErrorAndWinIndex = code + "_" + getIndex();
            return true;
        } else if (code.equals("503001")) {
            code = "503000";
        }
        mLatestErrorAndWinIndex = code + "_" + getIndex();

        // Code 99 or 503007 is a P2P error. Codes 3 and 401000 count as P2P errors only when auth
        // errors are not passed through.
        boolean isP2pError = code.equals("99")
                || code.equals("503007");
        if (code.equals("3") || code.equals("401000")) {
            isP2pError = !m_isThrowP2pAuthErr;
        }

        Logger.d(tag, "isP2pBegin " + isP2pBegin + " resultSource " + playerType + " isP2pErr " + isP2pError + " code " + code);
        // During P2P playback from source 0 or 5, a P2P error switches to MTS at once without
        // touching the retry counter. The report ends, analytics are closed and sent with the
        // result retrytomts, and message 4 drives rePlayByMts.
        if (isP2pBegin && (playerType == 0 || playerType == 5)
                && isP2pError) {
            Logger.d(tag, "p2p error ! run MTS now");

            isP2pBegin = false;
            if (null != mReportService) {
                mReportService.stopReport();
                mReportService = null;
            }
            analysisData.setRes(AnalysisData.PullStreamResult.retrytomts);
            analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
            analysisData.endView();
            analysisData.setStreamCodeInfo(code + "");
            analysisData.setStopdesc(code);
            reportAnalysisData();
            mHandler.sendEmptyMessage(4);
            return true;
        }
        // From this point the code must be a numeric string for Integer.parseInt.
        int result = Integer.parseInt(code);
        // 带高位标记的错误码只保留低20位，除三个可重试的错误码外统一为1
        if (playerType == 0 && result >= 0x8000000) {
            // For example, 134625729 is 0x8000000 plus 408001. Masking with 0xfffff leaves 408001,
            // which stays as the code, while 0x8000000 plus 500 leaves 500 and becomes "1".
            result &= 0xfffff;
            if (!((result + "").equals("408001") || (result + "").equals("408002") || (result + "").equals("504008"))) {
                code = "1";
            } else {
                code = result + "";
            }
        }
        // Retries happen only before playback has begun. Source 0 uses the masked code, and a
        // 503001 mapped to 503000 matches the source 5 list.
        if (isNeedRetry(code, playerType) && !isPlaying) {
            Logger.d(tag, "retry code" + code);
            // From P2P the switch goes to MTS, and otherwise the other way. Each switch increments
            // the counter on mVideoParam and proceeds only while it is at most 1. So the first
            // switch of a play goes ahead, and a later failure falls through to the encrypt check.
            if (isP2pBegin) {
                Logger.d(tag, "p2p error:" + code + " ! run MTS now");

                isP2pBegin = false;
                if (null != mReportService) {
                    mReportService.stopReport();
                    mReportService = null;
                }
                if (mVideoParam == null) {
                    Logger.d(tag,"mVideoParam = null");
                    return false;
                }
                mVideoParam.addRetryCount();
                if (mVideoParam.getRetryCount() <= 1) {
                    analysisData.setRes(AnalysisData.PullStreamResult.retrytomts);
                    analysisData.setStreamCodeInfo(result + "");
                    analysisData.setStopdesc(code);
                    reportAnalysisData();
                    mHandler.sendEmptyMessage(4);
                    Logger.d(tag, "retry mts code = " + code + " request id = " + mVideoParam.getRequestId());
                    return true;
                }
            } else {
                Logger.d(tag, "mts error :" + code + "  ! run p2p now");

                // isP2pBegin is set before the retry so that the next failure is handled as a P2P
                // one.
                isP2pBegin = true;
                if (null != mReportService) {
                    mReportService.stopReport();
                    mReportService = null;
                }
                if (mVideoParam == null) {
                    Logger.d(tag,"mVideoParam = null");
                    return false;
                }

                mVideoParam.addRetryCount();
                if (mVideoParam.getRetryCount() <= 1) {
                    analysisData.setRes(AnalysisData.PullStreamResult.retrytop2p);
                    analysisData.setStreamCodeInfo(code + "");
                    analysisData.setStopdesc(code);
                    reportAnalysisData();
                    // Message 7 replays with isMts false, so the retry goes through P2P unless the
                    // play forces MTS.
                    mHandler.sendEmptyMessage(7);
                    Logger.d(tag, "retry p2p code = " + code + " request id = " + mVideoParam.getRequestId());
                    return true;
                }
            }
        }

        // 130000|120000|602019|602017 解密失败时改用备用加密模式重新播放
        if ((code.equals("130000") || code.equals("120000") || code.equals("602019") || code.equals("602017"))
                && mVideoParam != null && mVideoParam.getEncryptMode() == 4 && !isPlaying) {
            // Reached for the four listed decrypt-failure codes when the stored mode is 4 and
            // playback has not begun. This path does not consult the retry counter.
            Logger.d(tag, "Encrypt failed, retry code" + code);
            if (null != mReportService) {
                mReportService.stopReport();
                mReportService = null;
            }
            if (mVideoParam == null) {
                Logger.d(tag,"mVideoParam = null");
                return false;
            }
            analysisData.setRes(AnalysisData.PullStreamResult.retrytop2p);
            analysisData.setStreamCodeInfo(code + "");
            analysisData.setStopdesc(code);
            reportAnalysisData();
            // The mode is switched before the message is posted, so the replay reads the new mode
            // from mVideoParam when it re-requests the address.
            mVideoParam.useSecondaryEncryptMode();
            mHandler.sendEmptyMessage(7);
            return true;
        }
        // Any result not consumed above goes to the normal result path.
        return false;
    }

	/**
	 * Playback-start callback. It clears the P2P flag, sets isPlaying so that later errors skip
	 * the retries, and records the cost time and success. It reads the stream mode directly from
	 * mPlayerManager, so a player must exist when it is called.
	 */
	@Override
	public void onPlayBegan() {
        isP2pBegin = false;
        isPlaying = true;
        mCurStreamMode = mPlayerManager.getStreamMode_2();
        analysisData.costTime();
        analysisData.setRes(AnalysisData.PullStreamResult.success);
    }

    @Override
    public boolean isOptHandleOK(String handle) {
        return super.isOptHandleOK(handle);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void setRenderPrivateData(boolean bEnable) {
        Logger.d(tag,"call function setRenderPrivateData, the parameter bEnable is: " + bEnable);
        super.setRenderPrivateData(bEnable);
    }

    /**
     * The index is kept in the listener adapter, so a call made before setListener has no effect.
     */
    public void setIndex(int index) {
        if(mPlayListener == null) {
            Logger.d(tag,"please set listener before setIndex");
            return;
        }
        mPlayListener.setIndex(index);
    }

    /**
     * Returns -1 when no listener is set, and that value then appears in the 503 pairing key and
     * the analytics report.
     */
    public int getIndex() {
        if(mPlayListener == null) {
            Logger.d(tag,"Easy4ipSDK_PlayWindow please set listener before setIndex");
            return -1;
        }
        return mPlayListener.getIndex();
    }

    /**
     * Dereferences mVideoParam for logging, so it needs an earlier play that stored parameters.
     */
    @Override
    public long getStreamHandle(long[] subStreamHandle){
        Logger.d(tag,"shared handler stream mode is" + String.valueOf(mVideoParam.getStreamMode()));
        return super.getStreamHandle(subStreamHandle);
    }
}
