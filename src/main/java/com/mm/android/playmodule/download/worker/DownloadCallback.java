/*
 * Turns the two SDK download callbacks into four abstract events that subclasses implement:
 * progress, completion, plain failure and failure with an error code. The time-download position
 * callback signals its end through negative sizes. The listener interface reports progress as byte
 * deltas and reports outcomes as string codes paired with a source number. A code counts only
 * together with its source.
 */
package com.mm.android.playmodule.download.worker;

import android.text.TextUtils;

import com.company.NetSDK.CB_fTimeDownLoadPosCallBack;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public abstract class DownloadCallback implements LCSDK_DownloadListener, CB_fTimeDownLoadPosCallBack {

    /**
     * true 表示可以认为文件下载完成
     */
    private boolean isFinishStatus(String code, int resultSource) {
        // A code means finished only with its own source: "2" with source 1, "5" with source 0, or
        // "2000" with source 5. For example, "2" with source 0 matches neither this test nor the
        // failure test.
        return (TextUtils.equals(code, "2") && resultSource == 1)
                || (TextUtils.equals(code, "5") && resultSource == 0)
                || (TextUtils.equals(code, "2000") && resultSource == 5);
    }

    /**
     * true 表示可以认为文件下载失败
     */
    private boolean isFailureStatus(String code, int resultSource) {
        return ((TextUtils.equals(code, "7") || TextUtils.equals(code, "3")) && resultSource == 0)
                || ((TextUtils.equals(code, "1000005") || TextUtils.equals(code, "401000")) && resultSource == 5)
                || ((TextUtils.equals(code, "11") || TextUtils.equals(code, "14") || TextUtils.equals(code, "15")) && resultSource == 1);
    }

    @Override
    public void invoke(long handle, int dwTotalSize, int dwDownLoadSize, int index, NET_RECORDFILE_INFO info) {
        LogUtils.debug("29217", "invoke(DownLoadCallback.java:69)------->>finishSize:" + dwDownLoadSize + " dwTotalSize:: " + dwTotalSize);
        // -1 and -2 are markers for end and failure; any other value is a running size.
        if (dwDownLoadSize == -1) {
            onComplete();
        } else if (dwDownLoadSize == -2) {
            onFailure();
        } else {
            // No delta is known here, so -1 is passed. Sizes are scaled by 1024 in long
            // arithmetic, so 3000 becomes 3072000 with no int overflow.
            onProgress(-1, dwDownLoadSize * 1024L, dwTotalSize * 1024L);
        }
    }

    @Override
    public void onDownloadReceiveData(int index, int downloadSize) {
        LogUtils.debug("29217", "onDownloadReceiveData(DownLoadCallback.java:59)------->>index=" + index + "    downloadSize=" + downloadSize);

        // Only a delta is known here, so both sizes are passed as -1.
        onProgress(downloadSize, -1, -1);
    }

    @Override
    public void onDownloadState(int index, String code, int resultSource) {
        LogUtils.debug("29217", "onDownloadState(DownLoadCallback.java:66)------->>index=" + index + "    code=" + code + "   resultSource=" + resultSource);
        // Finish is tested before failure. A pair that matches neither, from a source other than
        // 99, raises no event at all.
        if (isFinishStatus(code, resultSource)) {
            onComplete();
        } else if (isFailureStatus(code, resultSource)) {
            // parseInt is reached only for the numeric failure codes listed above, so it cannot
            // throw here.
            onErrorCode(Integer.parseInt(code));
        } else if (resultSource == 99) {
            if (ErrorCodeUtils.isHandledCode(code)) {
                CalendarUtils.handleErrorCode(code);
            } else {
                onFailure();
            }
        }
    }

    public abstract void onProgress(long delta, long finishSize, long totalSize);

    public abstract void onComplete();

    public abstract void onFailure();

    public abstract void onErrorCode(int nErrCode);
}
