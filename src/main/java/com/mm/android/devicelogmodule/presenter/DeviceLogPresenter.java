/*
 * Carries out the download and upload off the main thread with TaskExecutor and posts each result
 * back to the main looper through handler, so the view is touched only there. The download needs
 * the login handle that a login presenter stored in the shared DeviceLogParams. The upload runs as
 * a chain: zip and read on a worker, then the uploadFile callback, then a second worker for the
 * report, and finally finishUpload on the main thread. The released flag and the manager's
 * downloading and uploading state let results nobody waits for be dropped.
 */
package com.mm.android.devicelogmodule.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.contract.OperationView;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.nio.file.Files;

/**
 * Moves the device log: the download fetches it through the device session of the login into the
 * directory the upload packs (showStatus(100) when done, showProgress(-1) when the device keeps
 * none, showProgress(0) for another failure); the upload packs the log directory into the zip named
 * for the device, sends the zip to the cloud's file store and reports the log with the address it is
 * kept at (showStatus(100) when done, showFinished when it failed).
 */
public class DeviceLogPresenter implements MvpPresenter {
    /**
     * Passed as the timeout of the blocking uploadClientLog report.
     */
    private static final int TIMEOUT = 10000;
    private final OperationView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by release. Posted results check it so the view is not called after its page has ended.
     */
    private volatile boolean released;

    public DeviceLogPresenter(OperationView view) {
        this.view = view;
    }

    public void startDownload() {
        final DeviceLogParams params = DeviceLogManager.getInstance().getDeviceLogParams();
        final DeviceLogManager manager = DeviceLogManager.getInstance();
        // Fails at once, on the caller's thread, when there is no login handle or the manager will
        // not start a download. showProgress(0) means a plain download failure.
        if (params.getLoginSuccessHandle() == 0 || !manager.startDownload()) {
            // no device session to fetch the log through
            view.showProgress(0);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // the log goes where the upload packs it from
                File dir = new File(manager.isCollectDeviceLog ? DeviceLogUtils.getOfflineLogDir() : DeviceLogUtils.getAddingLogDir());
                // The mkdirs result is ignored, because an existing directory is fine too.
                dir.mkdirs();
                // A blocking SDK call. The file is named after the device, so id "X" gives
                // dir/X.log.
                final boolean done = INetSDK.DownloadDebugLog(params.getLoginSuccessHandle(),
                        new File(dir, params.getDeviceId() + ".log").getPath());
                // The error is read on the same worker thread right after the failure, before the
                // result is posted.
                final int error = done ? 0 : INetSDK.GetLastError();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the page was released or the download was stopped in
                        // the meantime, for example by the collect page's onDestroy.
                        if (released || !manager.isDownloading()) {
                            return;
                        }
                        if (done) {
                            view.showStatus(100);
                        } else {
                            // NET_NO_DEBUG_FILE becomes -1, which the page shows as NotSupport.
                            // Every other error becomes 0.
                            view.showProgress(error == INetSDK.NET_NO_DEBUG_FILE ? -1 : 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks the upload as running. Each outcome below ends in finishUpload, which clears that mark
     * again.
     */
    public void startUpload(final DeviceLogParams params) {
        final DeviceLogManager manager = DeviceLogManager.getInstance();
        manager.startUpload();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File zip;
                final byte[] data;
                try {
                    // An empty path falls back to the zip path derived from the device id, the
                    // same one the collect page stores. A null path throws here and lands in the
                    // catch as a failure.
                    if (params.getDeviceLogFilePath().isEmpty()) {
                        params.setDeviceLogFilePath(DeviceLogUtils.getZipFilePath(params.getDeviceId()));
                    }
                    zip = new File(params.getDeviceLogFilePath());
                    // A zip that already exists is sent as it is. The log directory is packed only
                    // when no file is there.
                    if (!zip.isFile()) {
                        DeviceLogUtils.zipFile(manager.isCollectDeviceLog ? DeviceLogUtils.getOfflineLogDir()
                                : DeviceLogUtils.getAddingLogDir(), zip.getPath());
                    }
                    // Reads the whole zip into memory. Any I/O failure in these steps ends in
                    // finishUpload(false).
                    data = Files.readAllBytes(zip.toPath());
                } catch (Exception e) {
                    LogUtils.error("DeviceLog", "no log to upload: " + e.getMessage());
                    finishUpload(false);
                    return;
                }
                // the zip goes to the cloud's file store; the log is reported with the address it is kept at
                ProviderLocator.getAccountProvider().uploadFile(UploadInfo.UploadType.clientLog, data, new MessageHandler() {
                    @Override
                    public void handleBusinessMessage(Message msg) {
                        // Counts as success only when what is 1 and obj is non-null. Then obj's
                        // text is the file index used in the report.
                        final String fileIndex = msg.what == 1 && msg.obj != null ? msg.obj.toString() : "";
                        if (fileIndex.isEmpty()) {
                            finishUpload(false);
                            return;
                        }
                        // The report is a blocking call with a timeout, so it moves to a worker
                        // instead of running inside the upload callback.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                report(manager, params.getDeviceId(), fileIndex, zip);
                            }
                        });
                    }
                });
            }
        });
    }

    private void report(DeviceLogManager manager, String deviceId, String fileIndex, File zip) {
        boolean done = false;
        try {
            // An explicit functionId on the manager takes priority. Otherwise the collect flow
            // reports OfflineDeviceLog and the adding flow reports AddingDeviceLog.
            ClientLogFileInfo.FunctionId id = manager.functionId != null ? manager.functionId
                    : manager.isCollectDeviceLog ? ClientLogFileInfo.FunctionId.OfflineDeviceLog
                    : ClientLogFileInfo.FunctionId.AddingDeviceLog;
            // An upload that was stopped in the meantime is not reported, because the && skips the
            // call. The timestamp is the zip's lastModified in milliseconds as text, which is "0"
            // if the file has gone.
            done = manager.isUploading() && ProviderLocator.getSaasProvider().uploadClientLog(id,
                    deviceId, fileIndex, String.valueOf(zip.lastModified()), TIMEOUT);
        } catch (BusinessException e) {
            // A refusal leaves done false, so the page gets showFinished.
            LogUtils.error("DeviceLog", "upload refused: " + e.errorCode);
        }
        finishUpload(done);
    }

    /**
     * Ends the manager's upload state on the main thread even after release, so it is not left
     * uploading. Only the view call is skipped.
     */
    private void finishUpload(final boolean succeeded) {
        final DeviceLogManager manager = DeviceLogManager.getInstance();
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.stopUpload();
                if (released) {
                    return;
                }
                if (succeeded) {
                    view.showStatus(100);
                } else {
                    view.showFinished();
                }
            }
        });
    }

    @Override
    public void release() {
        // Does not stop work already running. It only keeps results away from the view.
        released = true;
    }
}
