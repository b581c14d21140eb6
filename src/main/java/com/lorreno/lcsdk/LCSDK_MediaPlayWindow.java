/*
 * Runs one video window through every way of starting a stream: live or recorded by device serial,
 * direct URLs, cloud records, live HLS URLs, local files, device login handles and handle keys.
 * Most entry points save their arguments into a fresh VideoPlayParameter, bump mPlayReqTag and ask
 * PlayWindowUtils or RestApi for a URL or handle asynchronously. The reply returns as a message to
 * PlayHandler, which drops replies with a stale tag and hands the rest to a handle* method; that
 * method builds a PlayerParam and calls playAsync. Player results pass through
 * isInterceptOnPlayerResult, which can schedule one switch between the MTS and P2P routes. An
 * AnalysisData record gathers timing and outcome and is sent through the listener on stop or
 * fallback.
 */
package com.lorreno.lcsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.MediaPlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.common.rest.client.api.GenerateRecordUrlById_inside;
import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.Data.LogEvent;
import com.lorreno.lcsdk.Data.URLData;
import com.lorreno.lcsdk.Data.VideoPlayParameter;
import com.lorreno.lcsdk.listener.MediaPlayAdaptListener;
import com.lorreno.lcsdk.listener.PlayAdaptListener;
import com.lorreno.lcsdk.login.LoginListener;
import com.lorreno.lcsdk.login.LoginObserver;
import com.lorreno.lcsdk.login.ReportService;
import com.lorreno.lcsdk.rest.RestApi;
import com.lorreno.lcsdk.utils.PlayWindowUtils;
import com.lorreno.lcsdk.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Window subclass that also receives the PlayStatus callback (onPlayBegan). Each play* entry
 * returns a string status: "0" once the request is issued, "-2" when Utils.checkNUll rejects an
 * argument, and "-1" for an invalid handle or handle key. Any result after that arrives only
 * through the listener set by setListener.
 */
public final class LCSDK_MediaPlayWindow extends MediaPlayWindow implements PlayAdaptListener.PlayStatus {
    private static final String tag = "LCSDK";
    /**
     * Per-play analysis record. It is filled by the play* entries and the handlers, and is also
     * used as the lock in reportAnalysisData. It is never replaced, so every play reuses the same
     * object.
     */
    public AnalysisData analysisData = new AnalysisData();
    /**
     * True only between onPlayBegan and the next play or retry. While it is true,
     * isInterceptOnPlayerResult makes no route switch or decryption retry.
     */
    public boolean isPlaying = false;
    public LCSDK_StatusCode.DHSTREAM_HANDLER_MODE mLoginType = LCSDK_StatusCode.DHSTREAM_HANDLER_MODE.DHHANDLER_COMPAT;
    public MediaPlayAdaptListener mPlayListener;
    /**
     * Current play id, created by Utils.generateUUID at the start of each play call and set to 0
     * by every stop variant. It is sent as the PlayerParam context and as the id in every listener
     * callback.
     */
    public long mUUID;
    public String mRequestId = "";
    public String mDeviceSn = "";
    /**
     * Request generation counter. It is bumped by each URL or handle request and by each stop, and
     * the value sent with a request must come back as msg.arg2. A reply that comes back after a
     * newer request or a stop no longer matches and is ignored.
     */
    private int mPlayReqTag = 1000;
    /**
     * Set when the running attempt was started from a P2P URL, and cleared by onPlayBegan or a
     * fallback. It decides which way isInterceptOnPlayerResult switches routes.
     */
    private boolean isP2pBegin = false;
    /**
     * Receives URL replies, progress events and retry requests. It holds the window only through a
     * weak reference.
     */
    private PlayHandler mHandler = new PlayHandler(this);
    /**
     * Report-server flag passed to the first URL request and to playback retries. Live retries
     * pass false instead.
     */
    private boolean mIsUseRep = true;
    /**
     * Kind of stream now playing, as set by this file: 1 for an MTS URL or a direct URL, 2 for
     * cloud or HLS, 3 for a device login handle, 4 for a local file and 5 for a P2P URL.
     * LoginHandler acts only when it is 3.
     */
    private int mCurPlayProtocolType;
    /**
     * At most one is registered with the shared LoginListener at a time. It exists only for
     * device-handle plays.
     */
    private LoginObserver mLoginObserver;
    /**
     * Parameters of the current play. Retries, the stream builders and the log in getStreamHandle
     * read them, so a play call must have set them first.
     */
    private VideoPlayParameter mVideoParam;
    /**
     * Running reporter for the current URL-based stream. Each builder stops the old one before
     * starting a new one, and each stop variant ends it and clears the field.
     */
    private ReportService mReportService;
    /**
     * When false, result codes 3 and 401000 on a P2P attempt are treated as P2P failures and
     * trigger the MTS fallback instead of being passed on. Play calls take it from the caller,
     * stops reset it to true, and rePlayByMts sets it to false.
     */
    private boolean m_isThrowP2pAuthErr = true;
    /**
     * Last result code joined to the window index, such as "503007_2". It is used to drop a 503001
     * that follows a 503007 on the same window.
     */
    private String mLatestErrorAndWinIndex = "";
    /**
     * request to get the assistframe
     * 0 not get the assistframe
     * 1 request to get the assistframe
     */
    public int mIsRequestAssistFrame = 0;
    /**
     * the current stream  mode.
     * 0 main 1 sub
     */
    private int mCurStreamMode = -1;

    /**
     * Decides whether a result code should cause a route switch. The second argument is the result
     * source type: types 5 and 0 each have their own code list, and any other type never retries.
     * Codes are compared as exact strings. Example: ("408001", 0) returns true, while ("408001",
     * 5) returns false because that code is only in the type 0 list.
     */
    private boolean isNeedRetry(String stream, int errorCode) {
        if (errorCode == 5) {
            switch (stream) {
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
        } else if (errorCode == 0) {
            switch (stream) {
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
        return false;
    }

    /**
     * Removes this window's observer from the LoginListener singleton and clears the field. The
     * stream builders call it before starting, so an observer from an earlier device-handle play
     * never outlives a switch to another kind of stream.
     */
    private void deleteLoginObserver() {
        if (mLoginObserver != null) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
    }

    /**
     * Sends a result to the app listener after reading the stream mode back from the player
     * manager, so getCurStreamMode matches the stream that produced the result. In this file, type
     * 99 marks URL or handle-key failures, 3 a device login failure or disconnect, and 5 a numeric
     * P2P reply on the HTTP live path. Without a listener the result is only logged.
     */
    private void onPlayResult(String uuid, String err, int type) {
        if (mPlayerManager != null) {
            mCurStreamMode = mPlayerManager.getStreamMode_2();
        }

        if (mPlayListener == null) {
            Logger.i(tag, "for getting more information,please set listener");
        } else {
            mPlayListener.onPlayerResult(uuid, err, type);
        }

    }

    /**
     * Single path into the player. It tags the parameter with the current play id, serialises it
     * to JSON and starts asynchronous playback. mUUID must already be set for the play, because
     * the stop variants reset it to 0.
     */
    private void playInsideByParam(PlayerParam param) {
        param.setContext(mUUID + "");
        playAsync(param.toJsonString());
    }

    /**
     * Plays from a stream handle the caller already owns. Marking the record as handle-based stops
     * reportAnalysisData from ever sending it for this play.
     */
    private void playStreamInsideByHandle(long handle, long start_stamp) {
        deleteLoginObserver();
        analysisData.setPullStreamByHandle(true);
        PlayerParam param = new PlayerParam(handle, start_stamp);
        playInsideByParam(param);
    }

    /**
     * Starts cloud record playback after the REST lookup returns a URL. Every other setting comes
     * from the VideoPlayParameter saved by playCloudRecordStream or playCloudDiskRecordStream, so
     * one of those must have run first. The psk argument is the token returned with the URL,
     * passed beside the saved PSK.
     */
    private void playCloudRecordStreamInside(String url, String psk) {
        deleteLoginObserver();
        String host = RestApi.getInstance().getHost();
        PlayerParam param = new PlayerParam(url, host, mVideoParam.getPSK(), mVideoParam.getEncryptMode(), mVideoParam.getOffsetTime(),
                mVideoParam.getTimeout(), mVideoParam.getHlsType(), mVideoParam.getExtraInfo(), psk, mVideoParam.getSpeed(),
                mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getDeviceSn());
        playInsideByParam(param);
    }

    /**
     * Live play over a device login handle. After the old observer is removed, a new LoginObserver
     * is registered. Its LoginHandler turns a disconnect of the same device into a type 3 result
     * while this window is in protocol type 3.
     */
    private void playDHRTStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam param = new PlayerParam(mVideoParam.getChannelId(), mVideoParam.getStreamMode(), handle);
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(param);
    }

    /**
     * Chooses record playback or live from how the VideoPlayParameter was saved:
     * saveDHDevRecordStreamParam for the playback call, saveDHRTStreamParam for live.
     */
    private void playDHStreamInside(long handle) {
        if (mVideoParam.isPlayBack()) {
            playDHDevRecordStreamInside(handle);
        } else {
            playDHRTStreamInside(handle);
        }
    }

    /**
     * Starts device record playback from a fetched URL. The leading true is what every record path
     * passes; the live paths pass false. Both routes build the same parameter, and isP2P changes
     * only the last report argument: 0 for P2P and 1 for MTS.
     */
    private void playDevRecordStreamInside(String url, boolean isP2P) {
        deleteLoginObserver();
        PlayerParam param;

        if (isP2P) {
            param = new PlayerParam(true, url, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(), mVideoParam.getOffsetTime(), mVideoParam.getEndTime(), mVideoParam.isTls(),
                    mVideoParam.getRequestId(), mVideoParam.getSpeed(), mVideoParam.getDeviceSn());
        } else {
            param = new PlayerParam(true, url, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(), mVideoParam.getOffsetTime(), mVideoParam.getEndTime(), mVideoParam.isTls(),
                    mVideoParam.getRequestId(), mVideoParam.getSpeed(), mVideoParam.getDeviceSn());
        }
        // Ends the old reporter first so that at most one runs per window. The new one gets the
        // saved stream mode plus one, so a saved 0 is reported as 1.
        if (mReportService != null) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();

        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2P ? 0 : 1);

        playInsideByParam(param);
    }

    /**
     * Record playback over a device login handle, using the saved time range and record type. It
     * registers a disconnect observer in the same way as live handle play.
     */
    private void playDHDevRecordStreamInside(long handle) {
        deleteLoginObserver();
        PlayerParam param = new PlayerParam(mVideoParam.getChannelId(), mVideoParam.getStreamMode(), handle, mVideoParam.getStartTime(),
                mVideoParam.getEndTime(), mVideoParam.getRecordType());
        mLoginObserver = new LoginObserver(new LoginHandler(this));
        LoginListener.getInstance().addObserver(mLoginObserver);
        playInsideByParam(param);

    }

    /**
     * Record playback on the HTTP device route. It adds the wsse key and an empty string argument
     * to the saved settings, and handles the reporter like the other URL builders.
     */
    private void playDHHTTPDevRecordStreamInside(String host, boolean isP2P) {
        deleteLoginObserver();
        PlayerParam param;
        param = new PlayerParam(true, host, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                mVideoParam.getPSK(), mVideoParam.getOffsetTime(), mVideoParam.getDeviceSn(), "", mVideoParam.isTls(), mVideoParam.getRequestId(), mVideoParam.getSpeed(),
                mVideoParam.getWsseKey());
        if (mReportService != null) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();

        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2P ? 0 : 1);
        playInsideByParam(param);
    }

    /**
     * Live playback on the HTTP device route. Offset is fixed at 0.0, and the saved shared-link
     * mode and handle key are added so the player can address the device.
     */
    private void playDHHTTPStreamInside(String host, boolean isP2P) {
        deleteLoginObserver();
        PlayerParam param;
        param = new PlayerParam(false, host, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                mVideoParam.getPSK(), 0.0, mVideoParam.getDeviceSn(), "", mVideoParam.getSharedLinkMode(),
                mVideoParam.getHandleKey(), mVideoParam.isTls(), mVideoParam.getRequestId(), mVideoParam.getWsseKey());

        if (mReportService != null) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();

        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2P ? 0 : 1);
        playInsideByParam(param);
    }

    /**
     * Plays a live HTTP stream known only by its handle key, with empty credentials and fixed
     * values elsewhere. A reporter is started only for keys containing "+", the "serial+channel"
     * form built by playRTStream.
     */
    private void playDHHTTPStreamInsideByHandleKey(String handleKey) {
        deleteLoginObserver();
        PlayerParam param;

        param = new PlayerParam(false, "", "", "", 0, "", 0.0, "", "", 2, handleKey, false);
        if (handleKey.contains("+")) {
            // Example: key "ABC+3" gives serial "ABC". The substring for the channel keeps the
            // plus sign, and Integer.parseInt("+3") accepts a leading plus and returns 3.
            String deviceSn = handleKey.substring(0, handleKey.indexOf("+"));
            int channelid = Integer.parseInt(handleKey.substring(handleKey.indexOf("+"), handleKey.length()));
            if (mReportService != null) {
                mReportService.stopReport();
            }
            mReportService = new ReportService();
            // Reports stream 1 and flag 1, the same value the other builders send for the MTS
            // route.
            mReportService.startReport(deviceSn, channelid, 1, 1);
        }
        playInsideByParam(param);

    }

    /**
     * Starts a live stream from a fetched URL. The route changes only the reporter's last
     * argument, and playback offset is fixed at 0.0.
     */
    private void playRTStreamInside(String url, boolean isP2P) {
        deleteLoginObserver();

        PlayerParam param;
        if (isP2P) {
            param = new PlayerParam(false, url, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(), 0.0, mVideoParam.isTls(), mVideoParam.getRequestId(), mVideoParam.getDeviceSn());
        } else {
            param = new PlayerParam(false, url, mVideoParam.getUserName(), mVideoParam.getPassword(), mVideoParam.getEncryptMode(),
                    mVideoParam.getPSK(), 0.0, mVideoParam.isTls(), mVideoParam.getRequestId(), mVideoParam.getDeviceSn());
        }

        if (mReportService != null) {
            mReportService.stopReport();
        }
        mReportService = new ReportService();

        mReportService.startReport(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode() + 1, isP2P ? 0 : 1);

        playInsideByParam(param);
    }

    /**
     * Asks again for a file-based playback URL during a retry. A saved force-MTS flag wins, so a
     * P2P retry still asks for MTS. The tag bump makes PlayHandler ignore any late reply to the
     * request being replaced. No proxy is passed on retries.
     */
    private void playDevRecordExStreamByMts(boolean isMts) {
        isMts = mVideoParam.isForceMts() || isMts;
        Logger.i(tag, "play Dev RecordEx Stream by" + (isMts ? "MTS" : "p2p"));
        mPlayReqTag++;
        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setId("playbackbyfile");
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));
        PlayWindowUtils.getDevRecordExUrl(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getFileName(),
                mVideoParam.getEncryptMode(), mPlayReqTag, isMts, mIsUseRep, mVideoParam.getIsOPT(), mUUID, mHandler,
                mVideoParam.isTls(), mVideoParam.getRequestId(), null, analysisData);
    }

    /**
     * Time-based counterpart of the file retry. It uses the saved sub type and time range, the
     * same force-MTS override and a new tag, and passes a null proxy.
     */
    private void playDevRecordStreamByMts(boolean isMts) {
        isMts = mVideoParam.isForceMts() || isMts;
        Logger.i(tag, "play Dev Record Stream by" + (isMts ? "MTS" : "p2p"));
        mPlayReqTag++;

        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setId("playbackbytime");
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));

        PlayWindowUtils.getDevRecordUrl(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getSubType(),
                mVideoParam.getStartTime(), mVideoParam.getEndTime(), mVideoParam.getEncryptMode(), mPlayReqTag, isMts, mIsUseRep,
                mVideoParam.getIsOPT(), mUUID, mHandler, mVideoParam.isTls(), mVideoParam.getRequestId(), null, analysisData);
    }

    /**
     * Live retry request. It always passes false as the report flag and sends the current
     * assist-frame request and the saved image size, so a requestRTStreamAssistFrame call made
     * after the first request also applies to the retry.
     */
    private void playRTStreamByMts(boolean isMts) {
        isMts = mVideoParam.isForceMts() || isMts;
        Logger.d(tag, "LCSDK_PlayWindow playRtStreamBy " + (isMts ? "MTS" : "p2p"));

        mPlayReqTag++;
        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(mVideoParam.getDeviceSn());
        analysisData.setCid(String.valueOf(mVideoParam.getChannelId()));

        // Any non-zero shared-link mode is treated as a shared link. Example: mode 2 gives true.
        boolean isSkipAuth = mVideoParam.getSharedLinkMode() != 0 ? true : false;
        PlayWindowUtils.getRTUrl(mVideoParam.getDeviceSn(), mVideoParam.getChannelId(), mVideoParam.getStreamMode(),
                mVideoParam.getEncryptMode(), mPlayReqTag, isMts, false, mVideoParam.getIsOPT(), mUUID, mHandler, isSkipAuth,
                mVideoParam.getSkipAuth(), mVideoParam.isTls(), mVideoParam.getRequestId(), null, mIsRequestAssistFrame, analysisData,
                mVideoParam.imageSize());
    }

    /**
     * Restarts the current play over the other route. isMts true asks for an MTS URL and false for
     * a P2P one. stopAsyncEx ends the stream and reports the record, but it also zeroes mUUID and
     * sets m_isThrowP2pAuthErr back to true. So the id is saved and restored around it, and the
     * flag is set only after the stop.
     */
    private void rePlayByMts(boolean isMts) {
        isPlaying = false;

        if (isMts) {
            Logger.d(tag, "LCSDK_PlayWindow p2p error! now mts");
        } else {
            Logger.d(tag, "LCSDK_PlayWindow replayByMts isMts = false");
        }

        Logger.d(tag, "rePlay" + mVideoParam.isPlayBack());
        long uuid = mUUID;
        stopAsyncEx(true);
        mUUID = uuid;
        // From now on, auth codes 3 and 401000 on a P2P attempt trigger the MTS fallback instead
        // of going to the caller.
        m_isThrowP2pAuthErr = false;
        analysisData.startTime();
        // Saved stream mode 0 is recorded as main, and any other value as sub1.
        if (mVideoParam.getStreamMode() == 0)
            analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        else
            analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_SUB1);

        analysisData.setStreamProtocol((mVideoParam.getIsOPT() == 1) ? "DHSP" : "RTSP");
        // Reads the mode from the player manager, or 0 without one. After a decryption retry this
        // can differ from the mode the play call requested.
        analysisData.setEncryptInfo("" + getCurrentEncryptMode());

        // A saved file name means file-based playback and any other playback is time-based.
        // Everything else is treated as live.
        if (mVideoParam.isPlayBack() && mVideoParam.getFileName() != null) {
            playDevRecordExStreamByMts(isMts);
        } else if (mVideoParam.isPlayBack()) {
            playDevRecordStreamByMts(isMts);
        } else {
            playRTStreamByMts(isMts);
        }
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }

    /**
     * Logs the saved stream mode and then delegates. This reads mVideoParam, so a play call must
     * have set it.
     */
    @Override
    public long getStreamHandle(long[] start_stamp) {
        Logger.d(tag, "shared handler stream mode is" + String.valueOf(mVideoParam.getStreamMode()));
        return super.getStreamHandle(start_stamp);
    }

    /**
     * Synchronous stop. It resets per-play state: no assist-frame request, auth errors thrown
     * again, a new tag so pending replies are ignored, and play id 0. Then it ends the reporter
     * and login observer and closes and reports the analysis record before the base class stops
     * the player.
     */
    @Override
    public int stop() {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        if (mLoginObserver != null) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();
        reportAnalysisData();
        return super.stop();
    }

    /**
     * Does the same cleanup as stop, then stops asynchronously with now passed through.
     * rePlayByMts depends on this method setting mUUID to 0 and m_isThrowP2pAuthErr to true.
     */
    @Override
    public void stopAsyncEx(boolean now) {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        if (mLoginObserver != null) {
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();
        reportAnalysisData();
        super.stopAsyncEx(now);
    }

    /**
     * Same reset as the other stops, but the base stopAsync runs before the login observer is
     * removed and before the analysis record is closed and reported.
     */
    @Override
    public void stopAsync() {
        mIsRequestAssistFrame = 0;
        m_isThrowP2pAuthErr = true;
        mPlayReqTag++;
        mUUID = 0;
        if (mReportService != null) {
            mReportService.stopReport();
            mReportService = null;
        }
        super.stopAsync();
        if (mLoginObserver != null) {
            Logger.d(tag, "LCSDK_PlayWindow deleteObserver");
            LoginListener.getInstance().deleteObserver(mLoginObserver);
            mLoginObserver = null;
        }
        analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
        analysisData.endView();
        reportAnalysisData();
    }

    public int getCurrentEncryptMode() {
        if (mPlayerManager != null) {
            return mPlayerManager.getEncryptMode();
        }
        return 0;
    }

    /**
     * Filters every player result; uuid holds the result code and type its source. Steps in order:
     * handle 503001 after 503007, map 503001 to 503000, fall back from P2P to MTS on P2P errors,
     * reduce large type 0 codes to 20 bits, switch routes once on retryable codes before playback
     * starts, and retry encryption mode 4 with the secondary mode. Returns true exactly when one
     * of those cases applies or a retry is scheduled, otherwise false.
     */
    @Override
    public boolean isInterceptOnPlayerResult(String uuid, int type) {
        Logger.d(tag, "onPlayerResult: " + isP2pBegin + " code: " + uuid + " type: " + type);
        if (mPlayerManager != null) {
            mCurStreamMode = mPlayerManager.getStreamMode_2();
        }
        boolean p2pErr = false;

        // If the last recorded pair is 503007 on this window and 503001 now arrives, the pair
        // becomes "503001_<index>" and true is returned without scheduling anything.
        if (mLatestErrorAndWinIndex.equals("503007" + "_" + getIndex()) &&
                uuid.equals("503001")) {
            mLatestErrorAndWinIndex = uuid + "_" + getIndex();
            return true;
        }

        // From here on 503001 counts as 503000, and the recorded pair stores the mapped code.
        if (uuid.equals("503001")) {
            uuid = "503000";
        }
        mLatestErrorAndWinIndex = uuid + "_" + getIndex();

        // 99 and 503007 always count as P2P errors. 3 and 401000 count only while auth errors are
        // not thrown to the caller.
        if (uuid.equals("99") || uuid.equals("503007"))
            p2pErr = true;

        if (uuid.equals("3") || uuid.equals("401000")) {
            p2pErr = !m_isThrowP2pAuthErr;
        }

        Logger.d(tag, "isP2pBegin " + isP2pBegin + " resultSource " + type + " isP2pErr " + p2pErr + " code "
                + uuid);
        // Immediate fallback to MTS. It applies only when the running attempt came from a P2P URL,
        // the source is 0 or 5, and the code is a P2P error. This branch does not check isPlaying
        // or the retry count. Clearing isP2pBegin means the MTS attempt cannot come back through
        // here.
        if (isP2pBegin && (type == 0 || type == 5) && p2pErr) {
            Logger.d(tag, "p2p error ! run MTS now");
            isP2pBegin = false;
            if (mReportService != null) {
                mReportService.stopReport();
                mReportService = null;
            }

            analysisData.setRes(AnalysisData.PullStreamResult.retrytomts);
            analysisData.setNetIPType(LCSDK_Login.getInstance().getNetIPType());
            analysisData.endView();
            analysisData.setStreamCodeInfo("" + uuid);
            analysisData.setStopdesc("" + uuid);
            reportAnalysisData();

            // The retry runs later on the handler's thread, as rePlayByMts(true), after this
            // callback has returned true.
            mHandler.sendEmptyMessage(PlayHandler.RETRY_TO_MTS);
            return true;
        }

        // From here the code must be a decimal string that fits in an int, because
        // Integer.parseInt throws on anything else.
        int errCode = Integer.parseInt(uuid);
        // Example: 0x08000000 + 408001 = 134625729, and masking with 0xFFFFF gives 408001, which
        // is kept. Any other masked value becomes "1", a code in the type 0 retry list, so it
        // still retries.
        if ((type == 0) && (errCode >= 0x08000000)) {
            // keep only the low 20 bits of the error code
            errCode = errCode & 0xFFFFF;
            if (("" + errCode).equals("408001") ||
                    ("" + errCode).equals("408002") ||
                    ("" + errCode).equals("504008")) {
                uuid = errCode + "";
            } else {
                uuid = "1";
            }
        }

        // One route switch, and only before playback starts. A P2P attempt falls back to MTS;
        // anything else marks isP2pBegin and asks for P2P. addRetryCount runs before the test, and
        // the switch goes ahead only while the count is at most 1. Each play call saves a new
        // parameter, but rePlayByMts keeps the old one, so a second failure falls through.
        if (isNeedRetry(uuid, type) && !isPlaying) {
            Logger.d(tag, "retry code" + uuid);
            if (isP2pBegin) {
                Logger.d(tag, "p2p error:" + uuid + " ! run MTS now");
                isP2pBegin = false;
                if (mReportService != null) {
                    mReportService.stopReport();
                    mReportService = null;
                }
                if (mVideoParam == null) {
                    Logger.d(tag, "mVideoParam = null");
                    return false;
                }
                mVideoParam.addRetryCount();
                if (mVideoParam.getRetryCount() <= 1) {
                    analysisData.setRes(AnalysisData.PullStreamResult.retrytomts);
                    analysisData.setStreamCodeInfo("" + errCode);
                    analysisData.setStopdesc("" + uuid);
                    reportAnalysisData();
                    mHandler.sendEmptyMessage(PlayHandler.RETRY_TO_MTS);
                    Logger.d(tag, "retry mts code = " + uuid + " request id = " + mVideoParam.getRequestId());
                    return true;
                }
            } else {
                Logger.d(tag, "mts error :" + uuid + "  ! run p2p now");
                // isP2pBegin is set and the reporter stopped even when the count test below
                // refuses the retry.
                isP2pBegin = true;
                if (mReportService != null) {
                    mReportService.stopReport();
                    mReportService = null;
                }
                if (mVideoParam == null) {
                    Logger.d(tag, "mVideoParam = null");
                    return false;
                }
                mVideoParam.addRetryCount();

                if (mVideoParam.getRetryCount() <= 1) {
                    analysisData.setRes(AnalysisData.PullStreamResult.retrytop2p);
                    analysisData.setStreamCodeInfo("" + uuid);
                    analysisData.setStopdesc("" + uuid);
                    reportAnalysisData();
                    mHandler.sendEmptyMessage(PlayHandler.RETRY_TO_P2P);
                    Logger.d(tag, "retry p2p code = " + uuid + " request id = " + mVideoParam.getRequestId());
                    return true;
                }
            }
        }

        // Decryption retry for encryption mode 4 before playback starts. Any of the four codes
        // stops the reporter, reports the record, switches the saved parameter to its secondary
        // mode and asks for a P2P URL again. This branch does not check the retry count.
        if ((uuid.equals("130000") ||
                uuid.equals("120000") ||
                uuid.equals("602019") ||
                uuid.equals("602017"))
                && mVideoParam != null
                && mVideoParam.getEncryptMode() == 4
                && !isPlaying) {
            Logger.d(tag, "Encrypt failed, retry code" + uuid);
            if (mReportService != null) {
                mReportService.stopReport();
                mReportService = null;
            }
            if (mVideoParam == null) {
                Logger.d(tag, "mVideoParam = null");
                return false;
            }
            analysisData.setRes(AnalysisData.PullStreamResult.retrytop2p);
            analysisData.setStreamCodeInfo("" + uuid);
            analysisData.setStopdesc("" + uuid);
            reportAnalysisData();
            // decryption failed, switch to the secondary encryption mode and retry
            mVideoParam.useSecondaryEncryptMode();
            mHandler.sendEmptyMessage(PlayHandler.RETRY_TO_P2P);

            return true;
        }

        return false;
    }

    /**
     * Window index kept by the adapted listener, or -1 when no listener is set. reportAnalysisData
     * uses it to tag the record.
     */
    public int getIndex() {
        if (mPlayListener == null) {
            Logger.d(tag, "Easy4ipSDK_PlayWindow please set listener before setIndex");
            return -1;
        }
        return mPlayListener.getIndex();
    }

    /**
     * Sets the report-server flag passed to the first URL request of later plays and to
     * record-playback retries. Live retries always pass false.
     */
    public void isUseReportSvr(boolean isUseRep) {
        mIsUseRep = isUseRep;
    }

    /**
     * Playback-start callback. It clears isP2pBegin so later failures are not treated as P2P
     * fallbacks, sets isPlaying so no route switch or decryption retry happens, reads the stream
     * mode back, and records cost and success.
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
    public boolean isOptHandleOK(String vendorHandle) {
        return super.isOptHandleOK(vendorHandle);
    }

    /**
     * A zero handle is reported with type 99 under the previous play id, because the new id is
     * created only after the check, and "-1" is returned. Otherwise it returns "0" once playback
     * is requested.
     */
    public String PlayStreamByHandle(long handle, long start_stamp) {
        if (handle == 0) {
            Logger.e(tag, "PlayStreamByHandle : handle  is invalid  0 !");
            onPlayResult(mUUID + "", "-1", 99);
            return "-1";
        }
        analysisData.setPullStreamByHandle(true);
        mUUID = Utils.generateUUID();
        playStreamInsideByHandle(handle, start_stamp);
        return "0";

    }

    /*******************************************
     * 直播流播放实现
     *******************************************/
    public String playRTStream(String deviceSn, int channel, String userName, String password, LCSDK_StatusCode.STREAMMODE streamMode,
                               int encryptMode, String PSK, int isOPT, boolean isForceMts, int sharedLinkMode, boolean isSharedAuth,
                               boolean isTls, boolean isThrowP2pAuthErr, ProxySeverParameter proxySeverParameter, String wsseKey) {
        // Live play by device serial. The start progress event and analysis start are emitted
        // before the null check, so a call that returns "-2" still produces them. On success the
        // URL request goes out and "0" is returned right away; the URL comes back later to
        // handleRTPlay.
        isPlaying = false;
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setVd(streamMode);
        analysisData.setStreamProtocol((isOPT == 1) ? "DHSP" : "RTSP");

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        mDeviceSn = deviceSn;
        int iStreamMode = streamMode.getValue();
        // An empty user name or password replaces both with the fixed pair below.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            userName = "device_user";
            password = "DEVICE_PASSWORD_PLACEHOLDER";
        }

        Logger.d(tag, "LCSDK_PlayWindow playRTStream devicesn,channel,streamMode,encryptMode,PSK," +
                "userName,psw,isPriv,forceMts,sharedLinkMode,isTls" + deviceSn + ":" + channel + ":" + iStreamMode + ":" + encryptMode + ":"
                + "***" + ":" + userName + ":" + "***" + ":" + isOPT + ":" + isForceMts + ": " + sharedLinkMode + ": " + isTls +
                " isThrowP2pAuthErr : " + isThrowP2pAuthErr + " wsseKey : " + "***");

        // The tag is bumped before the request, so the reply's arg2 equals it and passes the
        // PlayHandler check.
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();

        // Builds a key such as "ABC+3" in the form playDHHTTPStreamInsideByHandleKey splits again.
        String handleKey = deviceSn + "+" + channel;
        boolean isSharedLink = sharedLinkMode == 0 ? false : true;
        // skipAuth is either "true" or the empty string.
        String skipAuth = isSharedAuth ? "true" : "";

        // The secondary encryption mode is saved as 0 and the image size as -1, so this overload
        // has no mode to fall back to.
        mVideoParam.saveRTStreamParam(deviceSn, channel, userName, password, iStreamMode, encryptMode, 0, PSK, isOPT, sharedLinkMode,
                handleKey, skipAuth, isTls, mRequestId, wsseKey, isForceMts, -1);

        // The proxy is used only on this first request; retries pass null.
        PlayWindowUtils.getRTUrl(deviceSn, channel, iStreamMode, encryptMode, mPlayReqTag, isForceMts, mIsUseRep, isOPT, mUUID, mHandler,
                isSharedLink, skipAuth, isTls, mRequestId, proxySeverParameter, mIsRequestAssistFrame, analysisData, -1);
        return "0";
    }

    /**
     * 直接通过流地址播放直播流
     *
     * @param url         流地址
     * @param encryptMode 加密模式
     * @param psk         解密密钥
     * @param userName    用户名
     * @param password    密码
     * @param deviceSn    设备SN
     */
    public String playRTStream(String url, int encryptMode, String psk, String userName, String password, String deviceSn) {
        // Plays a live URL directly, with no URL request or reporter. It does not touch
        // mVideoParam or the tag, and sets protocol type 1 after playback is requested.
        if (Utils.checkNUll(url, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playRTStream error! param is null");
            return "-2";
        }
        mUUID = Utils.generateUUID();
        deleteLoginObserver();
        PlayerParam param = new PlayerParam(false, url, userName, password, encryptMode, psk, 0.0, false, deviceSn);
        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        playInsideByParam(param);
        mCurPlayProtocolType = 1;
        return "0";
    }

    public String playRealTimeStream(LCSDK_StreamRTParam changeParam, String deviceSn, int channelId, String userName, String password,
                                     LCSDK_StatusCode.STREAMMODE streamMode, String PSK, int isSupportPrivacyTransmission,
                                     boolean isForceMts, int sharedLinkMode, boolean isNeedRequstSharePass, boolean isTls,
                                     boolean isThrowP2pAuthErr, ProxySeverParameter proxyServer, String wsseKey) {
        // Live play where changeParam supplies the encryption modes. encryptMode_1 is tried first
        // and encryptMode_2 is saved as the secondary mode for the decryption retry. The fallback
        // below writes into the caller's changeParam object, so the caller sees the changed mode
        // afterwards.
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        if (LCSDK_Login.getInstance().getAhresult() != 1 && changeParam.encryptMode_1 == 4) {
            // AH encryption service is unavailable: fall back to the secondary mode and reconnect the service
            changeParam.encryptMode_1 = changeParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }
        analysisData.startTime();
        analysisData.setId("real");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setEncryptInfo(changeParam.encryptMode_1 + "");
        analysisData.setVd(streamMode);
        analysisData.setStreamProtocol((isSupportPrivacyTransmission == 1) ? "DHSP" : "RTSP");

        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playRealTimeStream error! param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        mDeviceSn = deviceSn;
        int iStreamMode = streamMode.getValue();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            userName = "device_user";
            password = "DEVICE_PASSWORD_PLACEHOLDER";
        }

        mPlayReqTag++;
        Logger.d(tag, "LCSDK_PlayWindow playRealTimeStream devicesn:" + deviceSn + " ,channel: " + channelId
                + " ,streamMode: " + iStreamMode + " ,encryptMode: " + changeParam.encryptMode_1 + " ,psk: " + "***" + " ,userName: "
                + userName + " ,psw: " + "***" + " ,isOPt: " + isSupportPrivacyTransmission + " ,forceMts: " + isForceMts +
                " ,shareLinkMode: " + sharedLinkMode + " , isTls: " + isTls + " , playReqTag: " + mPlayReqTag);
        mVideoParam = new VideoPlayParameter();

        String handleKey = deviceSn + "+" + channelId;
        boolean isSharedLink = sharedLinkMode == 0 ? false : true;
        String skipAuth = isNeedRequstSharePass ? "true" : "";

        // isPlaying is reset just before the parameters are saved, so the retry checks are open
        // again for this play.
        isPlaying = false;
        mVideoParam.saveRTStreamParam(deviceSn, channelId, userName, password, iStreamMode, changeParam.encryptMode_1,
                changeParam.encryptMode_2, PSK, isSupportPrivacyTransmission, sharedLinkMode, handleKey, skipAuth, isTls, mRequestId,
                wsseKey, isForceMts, changeParam.imageSize);

        // The requested image size is passed here and saved for live retries.
        PlayWindowUtils.getRTUrl(deviceSn, channelId, iStreamMode, changeParam.encryptMode_1, mPlayReqTag, isForceMts, mIsUseRep,
                isSupportPrivacyTransmission, mUUID, mHandler, isSharedLink, skipAuth, isTls, mRequestId, proxyServer,
                mIsRequestAssistFrame, analysisData, changeParam.imageSize);
        return "0";
    }

    /**
     * Sends the analysis record at most once per play. Handle-based plays, and records with no
     * result yet, are never sent. Local-file and device-handle plays mark the record as reported
     * up front to suppress it. The lock keeps two threads from both passing the once-only check.
     * Without a listener the report is dropped.
     */
    private void reportAnalysisData() {
        synchronized (analysisData) {
            if (!analysisData.isReported() && !analysisData.isPullStreamByHandle() && !analysisData.getRes().isEmpty()) {
                analysisData.setReported(true);
                if (mPlayListener != null) {
                    mPlayListener.onDataAnalysis(getIndex(), analysisData.jsonString());
                }
            }
        }
    }

    /**
     * 回看流播放接口
     *
     * @param deviceSn                   设备SN
     * @param channel                    通道号
     * @param subType                    历史录像类型
     * @param userName                   用户名
     * @param password                   密码
     * @param startTime                  开始时间
     * @param endTime                    结束时间
     * @param encryptModeId              加密模式
     * @param psk                        解密密钥
     * @param offsetTime                 偏移时间
     * @param supportPrivacyTransmission 是否使用私有协议，0RTSP，1私有协议
     * @param isForceMTS                 是否强制走流媒体
     * @param isTls                      是否支持Tls加密鉴权
     * @param isThrowP2pAuthErr          设备鉴权ERROR,根据用户自己的业务逻辑采取相应的措施
     */
    public String playDevRecordStream(String deviceSn, int channel, String subType, String userName, String password, long startTime,
                                      long endTime, int encryptModeId, String psk, int offsetTime, int supportPrivacyTransmission,
                                      boolean isForceMTS, boolean isTls, boolean isThrowP2pAuthErr, int speed,
                                      ProxySeverParameter proxySeverParameter, String gbDeviceToken) {
        // Time-based device record playback. The analysis record always names the main stream and
        // the secondary encryption mode is saved as 0. gbDeviceToken goes into the same parameter
        // slot that playDevRecordStreamByTime fills with wsseKey.
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.e(tag, "LCSDK_PlayWindow playDevRecordStream error!Param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String mUserName, mPassword;
        // Both user name and password must be non-empty to be used; otherwise the fixed pair is
        // used.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mUserName = userName;
            mPassword = password;
        } else {
            mUserName = "device_user";
            mPassword = "DEVICE_PASSWORD_PLACEHOLDER";
        }

        analysisData.startTime();
        analysisData.setId("playbackbytime");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol((supportPrivacyTransmission == 1) ? "DHSP" : "RTSP");

        Logger.d(tag, "LCSDK_PlayWindow playDev RecordStream devicesn,channelId,subtype,startTime,"
                + "endTime,encryptMode,PSK,username,psw,isOPT," + "forceMts,isTls" + deviceSn + ":" + channel + ":" + subType
                + ":" + startTime + ":" + endTime + ":" + encryptModeId + ":" + "***" + ":" + mUserName +
                ":" + "***" + ":" + supportPrivacyTransmission + ":" + isForceMTS + ":" + isTls +
                " isThrowP2pAuthErr : " + isThrowP2pAuthErr + " wsseKey : " + "***");

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();

        isPlaying = false;
        // The saved values let rePlayByMts ask for the time-based URL again over the other route.
        mVideoParam.saveDevRecordStreamParam(deviceSn, channel, subType, mUserName, mPassword, startTime, endTime, encryptModeId, 0,
                psk, offsetTime, supportPrivacyTransmission, isTls, mRequestId, speed, gbDeviceToken, isForceMTS);
        PlayWindowUtils.getDevRecordUrl(deviceSn, channel, subType, startTime, endTime, encryptModeId, mPlayReqTag, isForceMTS,
                mIsUseRep, supportPrivacyTransmission, mUUID, mHandler, isTls, mRequestId, proxySeverParameter, analysisData);
        return "0";
    }

    /**
     * Time-based playback with encryption modes from changeParam. It has the same AH fallback,
     * which writes into the caller's object, and saves encryptMode_2 as the secondary mode. It
     * rejects with "-2" before any analysis field is set.
     */
    public String playDevRecordStreamByTime(LCSDK_DevStreamByTimeParam changeParam, String deviceSn, int channel, String subType,
                                            String userName, String password, long startTime, long endTime, String psk,
                                            int offsetTime, int isOPT, boolean isForceMTS, boolean isTls, boolean isThrowP2pAuthErr,
                                            int speed, ProxySeverParameter proxySeverParameter, String wsseKey) {
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        if (Utils.checkNUll(deviceSn, psk)) {
            Logger.e(tag, "LCSDK_PlayWindow playDevRecordStreamByTime error!Param is null");
            return "-2";
        }

        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String mUserName, mPassword;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mUserName = userName;
            mPassword = password;
        } else {
            mUserName = "device_user";
            mPassword = "DEVICE_PASSWORD_PLACEHOLDER";
        }
        if (LCSDK_Login.getInstance().getAhresult() != 1 && changeParam.encryptMode_1 == 4) {
            // AH encryption service is unavailable: fall back to the secondary mode and reconnect the service
            changeParam.encryptMode_1 = changeParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }

        analysisData.startTime();
        analysisData.setId("playbackbytime");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setEncryptInfo(changeParam.encryptMode_1 + "");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol((isOPT == 1) ? "DHSP" : "RTSP");

        mPlayReqTag++;
        Logger.d(tag, "LCSDK_PlayWindow playDevRecordStreamByTime deviceSn: " + deviceSn + " ,channelid: " + channel
                + " ,subtype: " + subType + " ,userName:" + mUserName + " ,psw: " + "***" + " ,userName: " + mUserName
                + " ,psw: " + "***" + " ,startTime" + startTime + " ,endTime: " + endTime + " ,psk: " + "***"
                + " ,offsetTime: " + offsetTime + " ,isOpt: " + isOPT + " ,forceMTS: " + isForceMTS + " ,isTLS: " + isTls
                + " ,isThrowP2pAuthErr: " + isThrowP2pAuthErr + " ,speed: " + speed + " ,proxyServerParamer: "
                + proxySeverParameter + " ,wsseKey: " + "***" + " ,streamParamer: " + changeParam.toString()
                + " , playReqTag: " + mPlayReqTag);
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());

        isPlaying = false;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParam(deviceSn, channel, subType, mUserName, mPassword, startTime, endTime,
                changeParam.encryptMode_1, changeParam.encryptMode_2, psk, offsetTime, isOPT, isTls, mRequestId, speed, wsseKey,
                isForceMTS);
        PlayWindowUtils.getDevRecordUrl(deviceSn, channel, subType, startTime, endTime, changeParam.encryptMode_1, mPlayReqTag,
                isForceMTS, mIsUseRep, isOPT, mUUID, mHandler, isTls, mRequestId, proxySeverParameter, analysisData);
        return "0";
    }

    /**
     * File-based playback with encryption modes from changeParam. fileId is also checked for null
     * and is saved as the file name, which makes rePlayByMts take the file-based retry branch.
     */
    public String playDevRecordStreamByFile(LCSDK_DevStreamByFileParam changeParam, String deviceSn, int channelId, String fileId,
                                            String userName, String password, String psk, int offsetTime, int isOPT,
                                            boolean isForceMts, long recordTime, boolean isTls, boolean isThrowP2pAuthErr,
                                            int speed, ProxySeverParameter proxySeverParameter, String wsseKey) {
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, fileId, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playDevRecordStreamByFile error! param is null");
            return "-2";
        }

        mDeviceSn = deviceSn;
        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String mUserName, mPassword;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mUserName = userName;
            mPassword = password;
        } else {
            mUserName = "device_user";
            mPassword = "DEVICE_PASSWORD_PLACEHOLDER";
        }
        if (LCSDK_Login.getInstance().getAhresult() != 1 && changeParam.encryptMode_1 == 4) {
            // AH encryption service is unavailable: fall back to the secondary mode and reconnect the service
            changeParam.encryptMode_1 = changeParam.encryptMode_2;
            LCSDK_Login.getInstance().initAHEncryptService();
        }

        analysisData.startTime();
        analysisData.setId("playbackbyfile");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setEncryptInfo(changeParam.encryptMode_1 + "");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        analysisData.setStreamProtocol((isOPT == 1) ? "DHSP" : "RTSP");

        mPlayReqTag++;
        Logger.d(tag, "LCSDK_PlayWindow playDevRecordStreamByFile !devecesn, channelId, fileId,  psk, username, psw, isOPT, "
                + "forceMts,isTls" + deviceSn + " : " + channelId + " : " + fileId + " : " + "***" + ":" + mUserName + ":"
                + "***" + ":" + isOPT + ":" + isForceMts + ":" + isTls + " isThrowP2pAuthErr : " + isThrowP2pAuthErr
                + " wsseKey : " + "***" + " , playReqTag: " + mPlayReqTag);

        isPlaying = false;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParamEx(deviceSn, channelId, fileId, mUserName, mPassword, changeParam.encryptMode_1,
                changeParam.encryptMode_2, psk, offsetTime, isOPT, recordTime, isTls, mRequestId, speed, wsseKey, isForceMts);
        PlayWindowUtils.getDevRecordExUrl(deviceSn, channelId, fileId, changeParam.encryptMode_1, mPlayReqTag, isForceMts, mIsUseRep,
                isOPT, mUUID, mHandler, isTls, mRequestId, proxySeverParameter, analysisData);
        return "0";
    }

    /**
     * File-based playback with a single encryption mode, so the secondary mode is saved as 0.
     * Unlike the changeParam variant it has no AH fallback.
     */
    public String playDevRecordStreamEx(String deviceSn, int channelId, String fileId, String userName, String password,
                                        int encryptMode, String psk, int offsetTime, int isOPT, boolean isForceMts, long recordTime,
                                        boolean isTls, boolean isThrowP2pAuthErr, int speed,
                                        ProxySeverParameter proxySeverParameter, String wsseKey) {
        mUUID = Utils.generateUUID();
        if (mPlayListener != null) {
            mPlayListener.onProgressStatus(String.valueOf(mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.Start.getMsg(),
                    mRequestId, 0, ""));
        }
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, fileId, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow palyDevRecordStreamEx error! param is null");
            return "-2";
        }

        mDeviceSn = deviceSn;
        m_isThrowP2pAuthErr = isThrowP2pAuthErr;
        String mUserName, mPassword;
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mUserName = userName;
            mPassword = password;
        } else {
            mUserName = "device_user";
            mPassword = "DEVICE_PASSWORD_PLACEHOLDER";
        }

        analysisData.startTime();
        analysisData.setId("playbackbyfile");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setStreamProtocol((isOPT == 1) ? "DHSP" : "RTSP");
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        Logger.d(tag, "LCSDK_PlayWindow playDev Record !devecesn, channelId, fileId,  psk, username, psw, isOPT, forceMts,isTls"
                + deviceSn + " : " + channelId + " : " + fileId + " : " + "***" + ":" + mUserName + ":" + "***" + ":" + isOPT
                + ":" + isForceMts + ":" + isTls + " isThrowP2pAuthErr : " + isThrowP2pAuthErr + " wsseKey : " + "***");

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDevRecordStreamParamEx(deviceSn, channelId, fileId, mUserName, mPassword, encryptMode, 0, psk, offsetTime,
                isOPT, recordTime, isTls, mRequestId, speed, wsseKey, isForceMts);
        PlayWindowUtils.getDevRecordExUrl(deviceSn, channelId, fileId, encryptMode, mPlayReqTag, isForceMts, mIsUseRep, isOPT, mUUID,
                mHandler, isTls, mRequestId, proxySeverParameter, analysisData);
        return "0";
    }

    /**
     * 直接通过流地址播放设备录像
     *
     * @param url         流地址
     * @param encryptMode 加密模式
     * @param psk         解密密钥
     * @param offsetTime  偏移时间
     * @param userName    用户名
     * @param password    密码
     * @param deviceSn    设备SN
     */
    public String playDevRecordStream(String url, int encryptMode, String psk, float offsetTime, String userName, String password,
                                      String deviceSn) {
        // Plays a recorded device URL directly, with no request, tag or reporter. The analysis id
        // is not set here, so it keeps whatever value it already had.
        if (Utils.checkNUll(url, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playDevRecordStream error! param is null");
            return "-2";
        }
        deleteLoginObserver();
        analysisData.startTime();
        analysisData.setDid(deviceSn);
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        playInsideByParam(new PlayerParam(true, url, userName, password, encryptMode, psk, offsetTime, false, deviceSn));
        mCurPlayProtocolType = 1;
        return "0";
    }

    /**
     * The mode is sent as a string to getDHHandle, so it must be set before playDHRTStream or
     * playDHDevRecordStream to take effect.
     */
    public void setDHPlayerConnectMode(LCSDK_StatusCode.DHSTREAM_HANDLER_MODE mode) {
        mLoginType = mode;
    }

    /**
     * Plays a local file. The record is marked as reported before playback, so reportAnalysisData
     * never sends it for this play. mUUID is replaced even when the call is rejected with "-2".
     */
    public String playLocalFile(String url, int hlsType) {
        mUUID = Utils.generateUUID();
        if (Utils.checkNUll(url)) {
            Logger.d(tag, "LCSDK_PlayWindow playLocalFile error! pararm is null");
            return "-2";
        }
        PlayerParam param = new PlayerParam(url);
        analysisData.setReported(true);
        playInsideByParam(param);
        Logger.d(tag, "LCSDK_PlayWindow playLocalFile" + param.toJsonString());
        mCurPlayProtocolType = 4;
        return "0";
    }

    /**
     * 播放云存储录像接口
     *
     * @param deviceSn        设备SN
     * @param channel         通道号
     * @param recordId        录像的ID
     * @param cloudRecordType 录像类型
     * @param recordExtra     录像补充信息
     * @param recordPath      录像路径
     * @param hlsType         流类型
     * @param offsetTime      偏移时间
     * @param algId           加密模式
     * @param PSK             解密密钥
     */
    public String playCloudRecordStream(String deviceSn, int channel, long recordId, String cloudRecordType, String recordExtra,
                                        String recordPath, int hlsType, int offsetTime, int algId, String PSK, int timeout, int speed,
                                        String userName, String passWord) {
        // Cloud record playback. Only PSK is checked for null. The settings are saved, then
        // RestApi is asked for the record URL with the new tag and the handler. handleCloudPlay
        // reads that kind of reply and starts playback through playCloudRecordStreamInside.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }
        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        mDeviceSn = deviceSn;
        Logger.i(tag, "playCloudRecordStream deviceSn" + deviceSn + " channelId : " + channel
                + " recordId : " + recordId + " cloudRecordType : " + cloudRecordType + " recordPath : " + recordPath
                + " hlsType : " + hlsType + " encryptMode : " + algId + " PSK : " + "***" + " timeout : " + timeout
                + " speed : " + speed + " userName : " + userName + " passWord : " + "***");
        // The tag bump is what lets the REST reply pass the arg2 check in PlayHandler.
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveCloudRecordStreamParam(recordId, cloudRecordType, hlsType, "", offsetTime, algId, PSK, timeout,
                speed, userName, passWord, deviceSn);
        RestApi.getInstance().queryGenerateRecordUrlById(deviceSn, channel, recordId, cloudRecordType, recordExtra, recordPath,
                mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * 直接通过流地址播放云录像
     *
     * @param url         流地址
     * @param path        流路径前缀
     * @param hlsType     流类型
     * @param extraInfo   补充信息
     * @param offsetTime  偏移时间
     * @param encryptMode 加密模式，大于0时才使用解密密钥
     * @param psk         解密密钥
     * @param timeout     超时
     * @param speed       播放速度
     * @param userName    用户名
     * @param password    密码
     * @param deviceSn    设备SN
     */
    public String playCloudRecordStream(String url, String path, int hlsType, String extraInfo, int offsetTime, int encryptMode,
                                        String psk, int timeout, int speed, String userName, String password, String deviceSn) {
        // Plays a cloud record URL directly, using the current REST token.
        if (Utils.checkNUll(url, psk)) {
            Logger.d(tag, "LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }
        deleteLoginObserver();
        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceSn);
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);
        String token = RestApi.getInstance().getToken();
        // A mode of 0 or below sends a null key. Example: mode 0 with psk "k" passes null.
        String key = encryptMode <= 0 ? null : psk;
        playInsideByParam(new PlayerParam(url, path, key, encryptMode, offsetTime, timeout, hlsType, extraInfo, token, speed,
                userName, password, deviceSn));
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * 播放云存录像接口（包含了云盘录像逻辑）
     *
     * @param deviceSn        设备SN
     * @param channel         通道号
     * @param recordId        录像的ID
     * @param cloudRecordType 录像类型
     * @param recordExtra     录像补充信息
     * @param recordPath      录像路径
     * @param hlsType         流类型
     * @param offsetTime      偏移时间
     * @param algId           加密模式
     * @param PSK             解密密钥
     */
    public String playCloudDiskRecordStream(String deviceSn, int channel, long recordId, String cloudRecordType, String recordExtra,
                                            String recordPath, int hlsType, int offsetTime, int algId, String PSK, int timeout, int speed,
                                            String userName, String passWord) {
        // Same flow as playCloudRecordStream, except that it uses saveCloudDiskRecordStreamParam
        // and asks for the cloud-disk record URL.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(PSK)) {
            Logger.d(tag, "LCSDK_PlayWindow playCloudRecordStream error! param is null");
            return "-2";
        }

        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channel));
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        mDeviceSn = deviceSn;
        Logger.i(tag, "playCloudRecordStream deviceSn" + deviceSn + " channelId : " + channel
                + " recordId : " + recordId + " cloudRecordType : " + cloudRecordType + " recordPath : " + recordPath
                + " hlsType : " + hlsType + " encryptMode : " + algId + " PSK : " + "***" + " timeout : " + timeout
                + " speed : " + speed + " userName : " + userName + " passWord : " + "***");
        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveCloudDiskRecordStreamParam(recordId, cloudRecordType, hlsType, "", offsetTime, algId, PSK, timeout, speed,
                userName, passWord, deviceSn);
        RestApi.getInstance().queryGetCloudDiskRecordUrlById(deviceSn, channel, recordId, cloudRecordType, recordExtra, recordPath,
                mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * @param url        云录像的url
     * @param offsetTime 播放的偏移时间
     * @param hlsType    流类型
     * @param extraInfo  补充信息
     * @param sliceType  切片类型，用于生成流路径前缀
     * @param timeout    超时
     */
    public String playCloudStreamEx(String url, int offsetTime, int hlsType, String extraInfo, int sliceType, int timeout) {
        // Plays a cloud HLS URL with no encryption: empty key and mode 0.
        // Utils.generateSlicePrefix builds the path prefix from the URL and sliceType.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(url)) {
            Logger.d(tag, "LCSDK_PlayWindow playHlsStreamEx error! param is null");
            return "-2";
        }
        analysisData.startTime();
        analysisData.setId("playcloudrecord");
        analysisData.setLink(AnalysisData.LinkType.MTS.toString());
        analysisData.setVd(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN);

        String path = Utils.generateSlicePrefix(sliceType, url);

        String token = RestApi.getInstance().getToken();
        PlayerParam param = new PlayerParam(url, path, "", 0, offsetTime, timeout, hlsType, extraInfo, token);
        playInsideByParam(param);
        Logger.d(tag, "LCSDK_PlayWindow playHlsStreamEx" + param.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * @param url       直播流url
     * @param sliceType 流类型
     */
    public String playLiveStream(String url, int sliceType) {

        // Plays a live HLS URL with no offset, timeout or encryption. It sets no analysis fields.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(url)) {
            Logger.d(tag, "LCSDK_PlayWindow playLiveStream error! param is null");
            return "-2";
        }
        // 分割url
        String path = null;
        // For playlist URLs the path is everything up to and including the last slash. Example:
        // "a/b/index.m3u8" gives "a/b/". For other URLs the path stays null.
        if(url.contains(".m3u")){
            int index = url.lastIndexOf("/");
            path = url.substring(0, index + 1);
        }
        String token = RestApi.getInstance().getToken();
        PlayerParam param = new PlayerParam(url, path, "", 0, 0, 0, sliceType, "", token);
        playInsideByParam(param);
        Logger.d(tag, "LCSDK_PlayWindow playLiveStream" + param.toJsonString());
        mCurPlayProtocolType = 2;
        return "0";
    }

    /**
     * Stored value sent with live URL requests, including live retries. Every stop variant resets
     * it to 0.
     */
    public void requestRTStreamAssistFrame(int isRequestFrame) {
        Logger.d(tag, "requestRTStreamAssistFrame" + isRequestFrame);
        mIsRequestAssistFrame = isRequestFrame;
    }

    /**
     * Stream mode read from the player manager at the last result or playback start. It is -1
     * before either happens.
     */
    public int getCurStreamMode() {
        return mCurStreamMode;
    }

    /**
     * 播放大华历史录像流
     *
     * @param deviceSn   设备SN
     * @param channelId  通道号
     * @param steamMode  码流类型，STREAM_
     * @param startTime  开始的时间戳
     * @param endTime    结束的时间戳
     * @param recordType 录像类型
     * @param userName   用户名
     * @param passWord   密码
     */
    public String playDHDevRecordStream(String deviceSn, int channelId, LCSDK_StatusCode.STREAMMODE steamMode, long startTime,
                                        long endTime, int recordType, String userName, String passWord) {
        // Record playback over a device login. The main stream maps to 1 and every other stream to
        // 2. The record is marked as reported, so it is never sent. getDHHandle returns a login
        // handle to handleDHPlay, which starts playback or reports a type 3 failure.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, steamMode, userName, passWord)) {
            Logger.d(tag, "LCSDK_PlayWindow playDHDevRecrodStream error! param is null");
            return "-2";
        }

        int streamMode;
        // This mapping differs from playDHRTStream, which sends streamType.getValue() unchanged.
        if (!steamMode.equals(LCSDK_StatusCode.STREAMMODE.STREAM_MAIN))
            streamMode = 2;
        else
            streamMode = 1;

        Logger.i(tag, "LCSDK_PlayWindow playDHDevRecordStream" + deviceSn + channelId + streamMode + startTime
                + endTime + recordType + userName + "***");

        analysisData.startTime();
        analysisData.setId("getNetsdkPlayBack");
        analysisData.setDid(deviceSn);
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setReported(true);
        analysisData.setVd(steamMode);
        mPlayReqTag++;

        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHDevRecordStreamParam(deviceSn, channelId, streamMode, startTime, endTime, recordType);
        PlayWindowUtils.getDHHandle(deviceSn, userName, passWord, mLoginType.toString(), mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * A null or empty key is reported with type 99 under the previous play id, and "-1" is
     * returned. Otherwise the play is marked handle-based, so it is never reported.
     */
    public String playRTStreamByHandleKey(String handleKey) {
        if (handleKey == null || handleKey.length() == 0) {
            Logger.e(tag, "playDHHTTPRTStreamByHandleKey: handleKey  is not right !");
            onPlayResult(mUUID + "", "-1", 99);
            return "-1";
        }
        mUUID = Utils.generateUUID();
        analysisData.setPullStreamByHandle(true);
        Logger.d(tag, "playDHHTTPRTStreamByHandleKey: handleKey is " + handleKey);
        playDHHTTPStreamInsideByHandleKey(handleKey);
        return "0";
    }

    /**
     * @param deviceSn   设备SN
     * @param channelId  通道号
     * @param streamType 码流类型，STREAM_
     * @param userName   用户名
     * @param passWord   密码
     */
    public String playDHRTStream(String deviceSn, int channelId, LCSDK_StatusCode.STREAMMODE streamType, String userName,
                                 String passWord) {
        // Live play over a device login, using the stream type's own value. The record is marked
        // as reported, so it is never sent.
        mUUID = Utils.generateUUID();
        Logger.d("LOG_PLAY_STEP", mUUID + "_PlayBegin_" + System.currentTimeMillis());
        if (Utils.checkNUll(deviceSn, streamType, userName, passWord)) {
            Logger.d(tag, "lCSDK_PlayWindow playDHRTStream error! param is null");
            return "-2";
        }

        int streamMode = streamType.getValue();
        Logger.i(tag, "LCSDK_PlayWindow playDHRTStream deviceSn,channelId,streamMode + "
                + "username,passwd" + deviceSn + ":" + channelId + ":" + streamMode + ":" + userName + ":" + "***");
        analysisData.startTime();
        analysisData.setDid(deviceSn);
        analysisData.setId("netsdkReal");
        analysisData.setCid(String.valueOf(channelId));
        analysisData.setReported(true);
        analysisData.setVd(streamType);

        mPlayReqTag++;
        mVideoParam = new VideoPlayParameter();
        mVideoParam.saveDHRTStreamParam(deviceSn, channelId, streamMode);
        PlayWindowUtils.getDHHandle(deviceSn, userName, passWord, mLoginType.toString(), mPlayReqTag, mUUID, mHandler);
        return "0";
    }

    /**
     * Wraps the app listener so it can also act as the base player's listener. Call this before
     * setIndex, getIndex or any play, because progress events and analysis reports go through
     * mPlayListener.
     */
    public void setListener(LCSDK_PlayListener listener) {
        mPlayListener = new MediaPlayAdaptListener(listener, this);
        this.setPlayerListener(mPlayListener);
    }

    /**
     * Without a listener the index is dropped, and getIndex keeps returning -1.
     */
    public void setIndex(int index) {
        if (mPlayListener == null) {
            Logger.d(tag, "please set listener before setIndex");
        } else
            mPlayListener.setIndex(index);
    }

    /**
     * The play calls copy mRequestId into the saved parameters and progress events, so set it
     * before the play it should tag.
     */
    public void setRequestId(String id) {
        mRequestId = id;
        analysisData.setRequestid(id);
    }

    @Override
    public void setRenderPrivateData(boolean enable) {
        Logger.d(tag, "call function setRenderPrivateData, the parameter bEnable is: " + enable);
        super.setRenderPrivateData(enable);
    }

    /**
     * Handles disconnect notices from LoginListener. It holds the window only weakly, so a pending
     * message does not keep the window alive.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<LCSDK_MediaPlayWindow> mWeakPlayWindow;

        public LoginHandler(LCSDK_MediaPlayWindow playWindow) {
            mWeakPlayWindow = new WeakReference<LCSDK_MediaPlayWindow>(playWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(tag, "LCSDK_PlayWindow receive netsdk disconnect callback");
            LCSDK_MediaPlayWindow playWindow = mWeakPlayWindow.get();
            // Acts only while a device-handle stream is playing and msg.obj names the saved device
            // serial. Notices for other devices on the shared listener are ignored.
            if (playWindow != null && playWindow.mCurPlayProtocolType == 3) {
                String deviceSn = (String) msg.obj;
                if (!playWindow.mVideoParam.getDeviceSn().equals(deviceSn))
                    return;
                playWindow.onPlayResult(playWindow.mUUID + "", "-1", 3);
            }
        }
    }

    /**
     * PlayWindow handler
     * <b>工作流程 : 核心功能是接收各个流播放业务的回调, 同时根据结果走重试流程或上报流程</b>
     */
    private static class PlayHandler extends Handler {
        //走P2P失败，直接走MTS
        public static final int RETRY_TO_MTS = 4;
        //走MTS失败，再走P2P
        public static final int RETRY_TO_P2P = 7;

        /**
         * Weak reference so that messages still queued after the window is dropped do not keep it
         * alive.
         */
        private WeakReference<LCSDK_MediaPlayWindow> mWeakPlayWindow;

        public PlayHandler(LCSDK_MediaPlayWindow playWindow) {
            mWeakPlayWindow = new WeakReference<LCSDK_MediaPlayWindow>(playWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            LCSDK_MediaPlayWindow playWindow = mWeakPlayWindow.get();
            // If the window has already been collected, the message is dropped.
            if (playWindow == null) {
                Logger.d(tag, "LCSDK_PlayWindow object is null");
                return;
            }

            // The retry codes are checked first, so they are never mistaken for progress events.
            if (msg.what == RETRY_TO_MTS) {
                playWindow.rePlayByMts(true);
                return;
            } else if (msg.what == RETRY_TO_P2P) {
                playWindow.rePlayByMts(false);
                return;
            } else if (msg.what >= LCSDK_StatusCode.LogEventStatus.Start.getValue()) {
                // Progress events are matched to a LogEventStatus for their text, or an empty
                // string if none matches. obj may be a Long timestamp, a String file name, or a
                // URLData with API timing; URLData is forwarded and also stored as SSL and API
                // cost. These events skip the tag check.
                long timestamp = System.currentTimeMillis();
                String fileName = null;
                Object mObject = msg.obj;
                String type = "";
                for (LCSDK_StatusCode.LogEventStatus e : LCSDK_StatusCode.LogEventStatus.values()) {
                    if (e.getValue() == msg.what) {
                        type = e.getMsg();
                        break;
                    }
                }
                if (null != mObject) {
                    if (mObject instanceof Long) {
                        timestamp = (Long) mObject;
                    } else if (mObject instanceof String) {
                        fileName = (String) msg.obj;
                    } else if (mObject instanceof URLData) {
                        timestamp = ((URLData) mObject).getCurrentTime();
                        //API耗时打点信息
                        playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID),
                                LogEvent.getLogJson(type, playWindow.mRequestId, timestamp,
                                        null, ((URLData) msg.obj).getSslTime(),
                                        (int) ((URLData) msg.obj).getTotalTime()));
                        playWindow.analysisData.setSslcost(((URLData) msg.obj).getSslTime());
                        playWindow.analysisData.setApicost(((URLData) msg.obj).getTotalTime());
                        return;
                    }
                }
                playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID),
                        LogEvent.getLogJson(type, playWindow.mRequestId, timestamp, fileName));

                return;
            }// 重试在这里返回，这之下都是正式拉流的回调分类处理.

            //取回调时的PlayReqTag，和拉流结束时的TAG对比，如果不相等，认为本次非正式回调(或者该回调已过期)，忽略之
            if (playWindow.mPlayReqTag != msg.arg2) {
                Logger.d(tag, "LCSDK_PlayWindow playReqTag is not match: "
                        + "playReqTag = " + playWindow.mPlayReqTag);
                return;
            }

            // what selects the kind of request: 0 live, 1 device record, 2 cloud, 3 device login,
            // 5 HTTP live, 6 HTTP record. arg1 is the route, 0 for an MTS URL and anything else
            // for P2P, and obj carries the reply.
            switch (msg.what) {
                case 2:
                    // 云录像拉流
                    handleCloudPlay(playWindow, msg.obj);
                    break;
                case 1:
                    // 设备录像拉流
                    handleDevRecordPlay(playWindow, msg.obj, msg.arg1);
                    break;
                case 0:
                    //实时流播放
                    handleRTPlay(playWindow, msg.obj, msg.arg1);
                    break;
                case 3:
                    // dh设备拉流
                    handleDHPlay(playWindow, msg.obj);
                    break;
                case 6:
                    // dev  HTTP 录像拉流
                    handleDHHTTPDevRecordPlay(playWindow, msg.obj, msg.arg1);
                    break;
                case 5:
                    // HTTP设备拉流
                    handleDHHTTPPlay(playWindow, msg.obj, msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * data.url holds either a playable URL or a numeric code. A numeric code is stored and
         * reported with type 99, but a negative code other than -2 becomes "-1". Example: "-7"
         * becomes "-1", while "-2" and "404" pass unchanged. An empty URL or a null reply reports
         * "-1". Otherwise the type is set to 2 and playback starts with the returned token.
         */
        private void handleCloudPlay(LCSDK_MediaPlayWindow playWindow, Object result) {
            GenerateRecordUrlById_inside.ResponseData data = (GenerateRecordUrlById_inside.ResponseData) result;
            if (data != null) {
                //返回错误码导致播放失败
                if (data.url.matches("^-?\\d+$")) {
                    playWindow.analysisData.setMtsInfoStatCode(data.url);
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    int errorCode = Integer.parseInt(data.url);
                    if (errorCode < 0 && errorCode != -2) {
                        data.url = "-1";
                    }
                    playWindow.onPlayResult(playWindow.mUUID + "", data.url, 99);
                } else {
                    if (data.url.isEmpty()) {
                        playWindow.analysisData.setMtsInfoStatCode("-1");
                        playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
                    } else {
                        playWindow.analysisData.setMtsInfoStatCode("0");
                        playWindow.mCurPlayProtocolType = 2;
                        playWindow.playCloudRecordStreamInside(data.url, data.token);
                    }
                }
            } else {
                playWindow.analysisData.setMtsInfoStatCode("-1");
                playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
            }
        }

        private void handleDevRecordPlay(LCSDK_MediaPlayWindow playWindow, Object result, int playerType) {
            // playerType 0 means the URL came from MTS. Any other value means a P2P URL. The P2P path
            // marks isP2pBegin, so a later failure can fall back to MTS.
            if (playerType == 0) {//走MTS
                String url = (String) result;
                if (url != null) {
                    // A numeric MTS reply is a code, not a URL. The result is sent first with the
                    // same collapse to "-1", then a URL-failure progress event. A real URL starts
                    // playback with protocol type 1.
                    if (url.matches("^-?\\d+$")) {
                        playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        playWindow.analysisData.setMtsInfoStatCode(url);
                        int errorCode = Integer.parseInt(url);

                        if (errorCode < 0 && errorCode != -2) {
                            url = "-1";
                        }
                        playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(playWindow.mRequestId).setDesc("saas errcode");
                        playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        playWindow.mCurPlayProtocolType = 1;
                        playWindow.playDevRecordStreamInside(url, false);
                        return;
                    }
                } else {
                    playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), playWindow.mRequestId));
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
                }
            } else {
                // P2P reply: a numeric code is reported with type 99 as it is, without the
                // collapse to "-1". A URL sets protocol type 5 and isP2pBegin before playback.
                String url = (String) result;
                if (url.matches("^-?\\d+$")) {
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                    return;
                }
                playWindow.mCurPlayProtocolType = 5;
                playWindow.isP2pBegin = true;
                playWindow.playDevRecordStreamInside(url, true);
            }
        }

        private void handleRTPlay(LCSDK_MediaPlayWindow playWindow, final Object result, int playerType) {
            if (playerType == 0) {
                String url = (String) result;
                if (url != null) {
                    // For live playback the URL-failure progress event is sent before the result,
                    // and a negative code other than -2 is then reported as "-1".
                    if (url.matches("^-?\\d+$")) {
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(playWindow.mRequestId).setDesc("saas errcode");
                        playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(logEvent));
                        playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        playWindow.analysisData.setMtsInfoStatCode(url);
                        int itmp = Integer.parseInt(url);
                        if (itmp < 0 && itmp != -2) {
                            url = "-1";
                        }
                        playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                    } else {
                        playWindow.mCurPlayProtocolType = 1;
                        playWindow.playRTStreamInside(url, false);
                        return;
                    }
                } else {
                    playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), playWindow.mRequestId));
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
                }
            } else {
                // P2P live reply, handled like the record case: the code is reported as it is, or
                // the URL starts playback with isP2pBegin set.
                String url = (String) result;
                if (url.matches("^-?\\d+$")) {
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                    return;
                } else {
                    playWindow.mCurPlayProtocolType = 5;
                    playWindow.isP2pBegin = true;
                    playWindow.playRTStreamInside(url, true);
                }
            }
        }

        private void handleDHPlay(final LCSDK_MediaPlayWindow playWindow, Object result) {
            // result must be a Long here, because unboxing a null throws. A zero handle means the
            // device login failed and is reported as -1 with type 3.
            final long handle = (Long) result;

            if (handle != 0) {
                // Protocol type 3 lets LoginHandler report a later disconnect of this device.
                playWindow.mCurPlayProtocolType = 3;
                playWindow.playDHStreamInside(handle);
            } else {
                playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                playWindow.onPlayResult(playWindow.mUUID + "", "-1", 3);
            }
        }

        /**
         * HTTP live reply, handled like handleRTPlay except that a numeric P2P reply is reported
         * with type 5 instead of 99.
         */
        private void handleDHHTTPPlay(final LCSDK_MediaPlayWindow playWindow, Object result, int playerType) {
            if (playerType == 0) {
                String url = (String) result;
                if (url != null) {
                    if (url.matches("^-?\\d+$")) {
                        playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        playWindow.analysisData.setMtsInfoStatCode(url);
                        int errorCode = Integer.parseInt(url);

                        if (errorCode < 0 && errorCode != -2) {
                            url = "-1";
                        }
                        playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(playWindow.mRequestId).setDesc("saas errcode");
                        playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        playWindow.mCurPlayProtocolType = 1;
                        playWindow.playDHHTTPStreamInside(url, false);
                        return;
                    }
                } else {
                    playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), playWindow.mRequestId));
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
                }
            } else {
                String url = (String) result;
                if (url.matches("^-?\\d+$")) {
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", url, 5);
                    return;
                } else {
                    playWindow.mCurPlayProtocolType = 5;
                    playWindow.isP2pBegin = true;
                    playWindow.playDHHTTPStreamInside(url, true);
                }
            }
        }

        /**
         * HTTP record reply. The MTS route handles codes like the other handlers. The P2P route
         * passes the result straight to playback, setting protocol type 5 and isP2pBegin without
         * looking for a numeric code.
         */
        private void handleDHHTTPDevRecordPlay(final LCSDK_MediaPlayWindow playWindow, Object result, int playerType) {
            if (playerType == 0) {
                String url = (String) result;
                if (url != null) {
                    if (url.matches("^-?\\d+$")) {
                        playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                        playWindow.analysisData.setMtsInfoStatCode(url);
                        int errorCode = Integer.parseInt(url);
                        if (errorCode < 0 && errorCode != -2) {
                            url = "-1";
                        }
                        playWindow.onPlayResult(playWindow.mUUID + "", url, 99);
                        LogEvent logEvent = new LogEvent();
                        logEvent.setType(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg());
                        logEvent.getLog().setErrCode(url).setRequestid(playWindow.mRequestId).setDesc("saas errcode");
                        playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(logEvent));
                    } else {
                        playWindow.mCurPlayProtocolType = 1;
                        playWindow.playDHHTTPDevRecordStreamInside(url, false);
                        return;
                    }
                } else {
                    playWindow.mPlayListener.onProgressStatus(String.valueOf(playWindow.mUUID), LogEvent.getLogJson(LCSDK_StatusCode.LogEventStatus.getMTSUrlFail.getMsg(), playWindow.mRequestId));
                    playWindow.analysisData.setRes(AnalysisData.PullStreamResult.fail);
                    playWindow.onPlayResult(playWindow.mUUID + "", "-1", 99);
                }
            } else {
                String url = (String) result;
                playWindow.mCurPlayProtocolType = 5;
                playWindow.isP2pBegin = true;
                playWindow.playDHHTTPDevRecordStreamInside(url, true);
            }
        }
    }

}
