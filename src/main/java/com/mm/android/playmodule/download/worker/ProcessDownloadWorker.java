/*
 * Runs one download task through native SDKs. LAN IP recordings are fetched by time range through
 * a record handle, and other recordings go through a downloader created on first use, by cloud,
 * HTTP or RTSP. An inner callback turns SDK events into task state changes and TaskListener
 * reports. A watchdog on a static Timer, shared by every worker, aborts a download that gets no
 * data within a 30-second window while the task is in state 0 or 2. start2 begins the work; remove
 * and abort set stopped, so a later start2 does nothing. Stops after completion or abort are
 * posted to the Handler.
 */
package com.mm.android.playmodule.download.worker;

import android.os.Handler;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.lorreno.lcsdk.LCSDK_Download;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessDownloadWorker implements DownloadControl {
    /**
     * Shared by every worker: created by the first constructor that finds it null, and reset to
     * null by cancelTimer.
     */
    private static Timer timer;
    private final TaskListener<DownloadTask> listener;
    private final DownloadTask task;
    private final Handler handler;
    private LCSDK_Download downloader;
    /**
     * Receives the events of both SDK paths; a new one is made on each startDownloadTask call.
     */
    private WorkerDownloadCallback downloadCallback;
    private long recordHandle;//局域网下载录像的句柄
    /**
     * Set by every progress event and cleared by each watchdog run, so it shows whether data
     * arrived since the last check.
     */
    private boolean hasData = false;
    /**
     * Once remove or abort sets this, start2 does nothing.
     */
    private boolean stopped = false;

    public ProcessDownloadWorker(TaskListener<DownloadTask> listener, DownloadTask task, Handler handler) {
        this.listener = listener;
        this.task = task;
        this.handler = handler;
        if (timer == null) {
            timer = new Timer();
        }
    }

    private void finishDownload() {
        // State 1 means completion was already handled, so repeated complete callbacks neither
        // notify again nor stop twice. State 3 means the task was cancelled or failed, so a late
        // complete callback does not report it complete.
        // The start report (end of startDownloadTask) comes after the download began, and a short
        // download can end first: the two take turns on the task, so an ended task is not reported
        // started (state 0, "downloading") again.
        synchronized (task) {
            if (task.getState() == 1 || task.getState() == 3) {
                return;
            }
            if (listener != null) {
                task.setState(1);
            }
        }
        if (listener != null) {
            listener.onComplete(task);
        }
        // The stop runs later on the handler thread, not inside the SDK callback that reported
        // completion. With no handler, nothing is stopped here.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //根据是否为局域网录像停止下载
                    if (task.isIpRecord()) {
                        stopIpRecordDownload();
                    } else {
                        getDownloader().stopDownload(task.getDownloadIndex());
                    }
                }
            });
        }
    }

    /**
     * 0	表示不加密
     * 1	表示设备秘钥加密
     * 3	新加密方式
     */
    private int getEncryptMode(DHChannel dhChannel) {
        // A missing channel counts as unencrypted. Device-level encryption wins over the channel's
        // stream flag.
        if (dhChannel == null) {
            return 0;
        }
        if (PlayUtils.isDeviceEncrypt(dhChannel.getDeviceId())) {
            return 3;
        } else {
            return dhChannel.isStreamEncrypt() ? 1 : 0;
        }
    }

    /**
     * Created once and reused, so the same instance that started the download is the one later
     * told to stop it.
     */
    private LCSDK_Download getDownloader() {
        if (downloader == null) {
            downloader = new LCSDK_Download();
        }
        return downloader;
    }

    /**
     * Returns without calling onStart when the device or channel cannot be found.
     */
    private void startDownloadTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        downloadCallback = new WorkerDownloadCallback();
        //根据是否为ipc回放进行下载
        if (task.isIpRecord()) {//局域网录像下载

            // Start and end are millisecond times on the task. They are converted to the SDK time
            // struct to bound the downloaded range.
            Date startTime = new Date(this.task.getStartTime());
            Date endTime = new Date(this.task.getEndTime());
            NET_TIME NetSavePath = DateUtils.toNetTime(startTime);
            NET_TIME NetSaveEndPath = DateUtils.toNetTime(endTime);

            recordHandle = INetSDK.DownloadByTimeEx(this.task.getLoginSuccessHandle(),
                    0, 0, NetSavePath, NetSaveEndPath, this.task.getTmpFilePath(),
                    downloadCallback, null, null);
            LogUtils.debug("29217", "start(ProcessDownloadWorker.java:213)------->>局域网录像开始下载" + "localRecordDownloadHandle = " + recordHandle + "   error=" + INetSDK.GetLastError()+"   loginSuccessHandle()="+this.task.getLoginSuccessHandle());
            // A zero handle means the SDK did not start. The last SDK error goes to onError, and
            // onStart is not reported.
            if (recordHandle == 0) {
                if (listener != null) {
                    listener.onError(this.task, INetSDK.GetLastError());
                }
                return;
            }
        } else {
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(this.task.getmDeviceSN());
            // A missing device returns with no listener report of any kind, so the task keeps
            // whatever state it had.
            if (dhDevice == null) {
                return;
            }
            String hashPwd;

            getDownloader().setTimeOut(60);
            // The listener is attached before any start call, so events raised by the start reach
            // this worker's callback.
            getDownloader().setListener(downloadCallback);
            FileUtils.prepareFile(null, this.task.getTmpFilePath());
            if (RecordInfo.RecordType.PublicCloud == task.getRecordType()) {
                LogUtils.debug("29217", "start(ProcessDownloadWorker.java:236)------->>云录像开始下载" + "index=" + this.task.getDownloadIndex());
                // The record id must be a numeric string, since Long.valueOf throws on anything
                // else. The encryption mode is 3 for devices with device encryption and 1
                // otherwise.
                getDownloader().startDownload(this.task.getDownloadIndex(), this.task.getmDeviceSN(), this.task.getChannelIndex(),
                        Long.valueOf(task.getStringRecordId()), task.getRecordType().name(), this.task.getRegion(), this.task.getRecordPath(),
                        5, this.task.getTmpFilePath(), PlayUtils.isDeviceEncrypt(this.task.getmDeviceSN()) ? 3 : 1, this.task.getPassword(),
                        StringUtils2.decode(OemConfig.getInstance().getKey(), dhDevice.getDeviceUsername(), this.task.getmDeviceSN()), this.task.getPassword());
            } else {

                DHChannel dhChannel = ProviderLocator.getDeviceProvider().getChannel(dhDevice.getDeviceId(), String.valueOf(this.task.getChannelIndex()));
                if (dhChannel == null) {
                    return;
                }
                String customPassWord;
                // The task password is used unless it is empty or equals the device serial number.
                // In either of those cases the channel's stored password is taken. The chosen
                // password is then hashed.
                if (!TextUtils.isEmpty(this.task.getPassword()) && !TextUtils.equals(this.task.getPassword(), this.task.getmDeviceSN())) {
                    customPassWord = this.task.getPassword();
                } else {
                    customPassWord = PlayUtils.getChannelPassword(dhChannel, dhDevice);
                }
                hashPwd = HashUtils.hash(customPassWord);
                // A device password set on the task wins; otherwise the device's stored one is
                // decoded with the configured key.
                String devicePassWord = !TextUtils.isEmpty(this.task.getDevicePassword()) ? this.task.getDevicePassword()
                        : StringUtils2.decode(OemConfig.getInstance().getKey(), dhDevice.getDevicePassword(), dhDevice.getDeviceId());
                // Either playback ability selects the HTTP start; a device with neither uses RTSP.
                // Both calls get the same hashed password, encryption mode and decoded user name.
                if (dhDevice.hasAbility("PBSV1") || dhDevice.hasAbility("PBSV2")) {
                    LogUtils.debug("29217", "start(ProcessDownloadWorker.java:265)------->>设备录像（私有协议）开始下载" + "index = " + this.task.getDownloadIndex());

                    getDownloader().startDownLoadHttp(this.task.getDownloadIndex(), this.task.getmDeviceSN(), this.task.getChannelIndex(), task.getRemoteFileName(),
                            this.task.getTmpFilePath(), getEncryptMode(dhChannel), hashPwd,
                            dhDevice.isTlsEnable(), StringUtils2.decode(OemConfig.getInstance().getKey(), dhDevice.getDeviceUsername(), dhDevice.getDeviceId()), devicePassWord);
                } else {
                    LogUtils.debug("29217", "start(ProcessDownloadWorker.java:272)------->>设备录像（RTSP）开始下载" + "index = " + this.task.getDownloadIndex());
                    getDownloader().startDownLoadRtsp(task.getDownloadIndex(), task.getmDeviceSN(), (this.task.getChannelIndex()), task.getRemoteFileName(),
                            this.task.getTmpFilePath(), getEncryptMode(dhChannel), hashPwd, dhDevice.isTlsEnable(),
                            StringUtils2.decode(OemConfig.getInstance().getKey(), dhDevice.getDeviceUsername(), dhDevice.getDeviceId()), devicePassWord);
                }
            }

        }

        // Reached only after a start call was issued; each early return above skips this report.
        synchronized (this.task) {
            if (listener != null && this.task.getState() != 1) {
                listener.onStart(this.task);
            }
        }
    }

    //停止下载IPC局域网录像
    private void stopIpRecordDownload() {
        // The handle is cleared only when the SDK confirms the stop, so a failed stop keeps it for
        // a later attempt. Once the handle is zero, repeat calls do nothing.
        if (recordHandle != 0 && INetSDK.StopDownload(recordHandle)) {
            recordHandle = 0;
        }
    }

    /**
     * Ends the shared timer and every check scheduled on it. The next worker constructed creates a
     * new timer.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void start2() {
        // The watchdog is scheduled before the download starts: first check after 30 s, then every
        // 30 s.
        if (!stopped) {
            WatchdogTask watchdog = new WatchdogTask(this);
            timer.schedule(watchdog, 30000, 30000);
            startDownloadTask(task);
        }
    }

    @Override
    public void remove() {
        // Unlike abort, remove stops the download on the calling thread, marks the task 3 and
        // reports onCancel rather than onStop.
        stopped = true;
        task.setState(3);
        //根据是否为ipc回放进行取消下载
        if (task.isIpRecord()) {
            stopIpRecordDownload();
        } else {
            getDownloader().stopDownload(task.getDownloadIndex());
            LCSDK_Download.destroyListener();
        }

        if (listener != null) {
            LogUtils.debug("LCProcessDownloadWorker", "CallBack To manager delete");
            listener.onCancel(task);
        }
    }

    @Override
    public void abort() {
        stopped = true;
        // onStop is reported immediately, while the actual stop runs later on the handler.
        // Task state is left unchanged here.
        if (listener != null) {
            listener.onStop(task);
        }

        // Without a handler the SDK download is not stopped here, even though onStop was already
        // reported.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //根据是否为ipc回放进行下载的取消
                    if (task.isIpRecord()) {
                        stopIpRecordDownload();
                    } else {
                        getDownloader().stopDownload(task.getDownloadIndex());
                    }

                }
            });
        }
    }

    /**
     * Report target for the worker. Every progress report from this worker passes -1 as speed.
     * onError can be followed by onStop for the same task, because onErrorCode also calls abort.
     */
    public interface TaskListener<T> {
        void onStart(T task);

        void onComplete(T task);

        void onCancel(T task);

        void onError(T task, int errCode);

        void onStop(T task);

        void onProgress(T task, long finishSize, long totalSize, int speed);
    }

    /**
     * Maps callback events onto task state and listener reports. onFailure and onErrorCode do
     * nothing when there is no listener.
     */
    class WorkerDownloadCallback extends DownloadCallback {
        WorkerDownloadCallback() {
        }

        @Override
        public void onFailure() {
            // A plain failure marks the task 3 and stops it through abort, so the listener hears
            // onStop, not onError.
            if (listener != null) {
                task.setState(3);
                abort();
            }
        }

        @Override
        public void onErrorCode(int nErrCode) {
            if (listener != null) {
                // State 3 and the code are stored before the listener hears onError; abort then
                // also reports onStop.
                task.setState(3);
                task.setErrorCode(nErrCode);
                listener.onError(task, nErrCode);
                abort();
            }
        }

        @Override
        public void onProgress(long delta, long finishSize, long totalSize) {
            // Set before the listener check, so the watchdog sees activity even when nothing is
            // reported.
            hasData = true;
            // Progress after cancel or failure (state 3) is dropped; otherwise the task is put
            // back to state 0.
            if (listener != null && task.getState() != 3) {
                //根据是否为ipc回放进行下载进度的刷新
                if (task.isIpRecord()) {//IPC局域网录像
                    // The IP path delivers running sizes, so they replace the stored ones. The
                    // other path delivers deltas, so each is added: 2048 then 4096 gives 6144.
                    // Either way the -1 placeholders are never stored.
                    task.setTotalSize(totalSize);
                    task.setFinishSize(finishSize);
                } else {
                    long oldFinishSize = task.getFinishSize();
                    task.setFinishSize(oldFinishSize + delta);
                }
                task.setState(0);
                float percent;
                // Percent is a fraction of the total, so 512 of 2048 gives 0.25. With a total of
                // zero or less, a fixed 99.0 is stored instead.
                if (ProcessDownloadWorker.this.task.getTotalSize() > 0) {
                    percent = (float) task.getFinishSize() / (float) ProcessDownloadWorker.this.task.getTotalSize();
                } else {
                    percent = 99.0f;
                    LogUtils.debug("29217", "downLoadProgress(ProcessDownloadWorker.java:185)------->>文件大小异常=" + ProcessDownloadWorker.this.task.getTotalSize());
                }
                task.setPercent(percent);
                listener.onProgress(task, task.getFinishSize(), task.getTotalSize(), -1);
            }
        }

        @Override
        public void onComplete() {
            finishDownload();
        }
    }

    /**
     * Holds the worker weakly, so a scheduled check does not keep a discarded worker alive; the
     * check cancels itself once the worker is gone.
     */
    static class WatchdogTask extends TimerTask {
        final WeakReference<ProcessDownloadWorker> taskRef;

        public WatchdogTask(ProcessDownloadWorker task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void run() {
            ProcessDownloadWorker task = taskRef.get();
            if (task == null) {
                cancel();
            } else {
                int state = task.task.getState();
                // Only states 0 and 2 are watched; any other state ends the checks for good.
                if (state != 2 && state != 0) {
                    cancel();
                } else {
                    // No progress since the previous run aborts the download. Otherwise the flag
                    // is cleared, so the next run tests the following 30 s.
                    if (!task.hasData) {
                        task.abort();
                        cancel();
                    } else {
                        task.hasData = false;
                    }
                }
            }
        }
    }
}
