/*
 * Plays one recorded clip, from the cloud or from a device, and around it offers snapshot, clip
 * recording, delete, share and download. initData reads the arguments into recordInfo, device and
 * channel, and createContentView wires both tool bars. On resume or on a play tap, startPlayback
 * picks an action code and playWithAuthCheck runs a network check, then either plays or asks for a
 * password. A download goes from downloadRecordWithNetworkCheck through startDownloadWithNetwork
 * to downloadRecord, which creates or resumes a task in ProcessDownloadManager and attaches one
 * DownloadTaskCallback that drives downloadProgressBar on the UI thread. The shared pendingAction
 * field decides whether a typed password goes to playback or, when it is 104, to the download.
 */
package com.mm.android.playmodule.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import common.global.core.env.AppContextProvider;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoController;
import com.lorreno.videoview.VideoLogger;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.VideoCommand;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.file.utils.FileUriUtils;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.eventbus.event.DownloadFailedEvent;
import com.mm.android.playmodule.bus.event.DownloadTaskEvent;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.listener.PlayCallback;
import com.mm.android.playmodule.presenter.PlaybackListener;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.service.RecordSelectionHolder;
import com.mm.android.playmodule.download.worker.DownloadObserver;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.ImageViewWithTextLabelLayout;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.utils.TimeStatistics;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.RecordUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaRecordPlaybackBaseFragment extends MediaPlayBaseFragment implements VideoEncryptInputDialog.PasswordCallback, PlaybackListener, DownloadProgressBar.DownloadListener, View.OnClickListener {
    // 存储各图片的加载状态
    final HashMap<String, Boolean> loadingStates = new HashMap<>();
    // 录像所属设备的序列号
    protected String deviceSn;
    // 通道UUID，用于标识具体的通道
    String channelUuid;
    // 记录信息对象，包含录像的详细信息
    RecordInfo recordInfo;
    // 设备对象，包含设备的详细信息
    protected DHDevice device;
    // 通道信息对象，包含通道的详细信息
    protected DHChannel channel;
    // 记录索引，用于在录像列表中定位当前录像
    int recordIndex;
    // 录像列表，存储所有可用的录像信息
    ArrayList<RecordInfo> recordList;
    // 密码输入回调中设置的值，公共云下载时传给密码弹窗
    protected String password = "";
    // 第一个图标布局，用于抓图
    ImageViewWithTextLabelLayout firstIconLayout;
    // 第二个图标布局，用于录像
    ImageViewWithTextLabelLayout secondIconLayout;
    // 第三个图标布局，用于删除
    ImageViewWithTextLabelLayout thirdIconLayout;
    // 下载进度条组件，显示录像下载进度
    DownloadProgressBar downloadProgressBar;
    // 图片加载监听器
    final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Playback of the current window is stopped only when this URI was already recorded as
            // finished loading. The cast assumes the controller is a PlaybackPresenter, which
            // holds for the CorridorPlaybackPresenter built in createVideoController.
            if (MediaRecordPlaybackBaseFragment.this.isImageLoading(imageUri)) {
                // 结束播放
                VideoController controller = MediaRecordPlaybackBaseFragment.this.videoController;
                if (controller != null) {
                    ((PlaybackPresenter) controller).stop(currentWinId());
                }
            }
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // 将当前的加载状态设置为false表示已加载完成
            loadingStates.put(imageUri, Boolean.FALSE);
            // The FALSE entry is stored before super runs, so a later cancel for the same URI goes
            // down the stop-playback branch.
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Resizes the image once the bitmap is shown. The cast means this listener may only be
            // attached to ImageView targets.
            ScreenUtils.adjustImage(imageUri, (ImageView) view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };
    // 下载任务回调列表，管理下载任务的状态回调
    private final List<DownloadTaskCallback> downloadCallbacks = new LinkedList<>();
    // 录像开始时间的记录，用于录制功能
    private Long recordStartTime = 0L;

    /**
     * 检查指定URI的加载状态是否已记录为false（加载完成）
     *
     * @param imageUri 图片URI
     * @return 状态已记录且为false时返回true，否则返回false
     */
    protected boolean isImageLoading(String imageUri) {
        // True only when an entry exists and holds FALSE. After onLoadingComplete("a") the call
        // for "a" returns true, and for a URI never seen it returns false. The null check comes
        // first so the Boolean is never unboxed from null.
        return loadingStates.get(imageUri) != null && !loadingStates.get(imageUri);
    }

    /**
     * 删除操作处理
     * 根据录像是否正在下载来显示不同的删除确认对话框
     */
    private void onDeleteAction() {
        // With no record there is nothing to delete and no dialog is shown.
        if (recordInfo == null) {
            return;
        }

        // 检查录像是否正在下载
        if (ProcessDownloadManager.getInstance(AppContextProvider.getContext()).containsRecord(recordInfo)) {
            // A record that is still downloading gets a dialog that also cancels the task.
            // Otherwise the plain confirm dialog is shown.
            showDownloadingDeleteDialog();
        } else {
            showRecordDeleteDialog();
        }
    }

    /**
     * 执行录像删除操作
     * 根据录像类型调用相应的删除服务
     */
    private void deleteRecord() {
        // A one-element list, because both delete services take a list even though only the
        // current record is removed.
        List<RecordInfo> deleteList = Collections.singletonList(recordInfo);

        // The progress dialog stays until the handler below dismisses it, whether the delete
        // succeeded or failed.
        showLoading(R.layout.play_module_common_progressdialog_layout);

        // 创建删除结果处理器
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleResult(Message message) {
                // The service may answer after the view is gone. In that case the loading dialog
                // and toasts are skipped entirely.
                if (!isViewValid()) {
                    return;
                }
                dismissLoading();

                boolean success = false;
                // Only what == 1 carries a Boolean in obj. Any other what counts as a failure, and
                // arg1 is then read as the error code.
                if (message.what == 1) {
                    success = ((Boolean) message.obj).booleanValue();
                }

                if (success) {
                    Calendar calendar;
                    // With no arguments the current time is used. If arguments exist but lack the
                    // key, Bundle.getSerializable returns null and that null is passed on.
                    if (getArguments() == null) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = (Calendar) getArguments().getSerializable("REMOVE_PUBLIC_RECORD_CALENDAR");
                    }

                    CalendarUtils.setRemovedRecordCalendar(calendar);

                    showToastRes(R.string.common_delete_success);

                    // The toast has already been shown, but without an activity no result is set
                    // and nothing is finished.
                    if (getActivity() == null) {
                        return;
                    }

                    // 设置返回结果并关闭页面
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // The service's error code is turned into a readable message by
                    // ErrorMessageUtil.
                    int errorCode = message.arg1;
                    // 显示错误信息
                    showToast(ErrorMessageUtil.getErrorMessage(errorCode));
                }
            }
        };

        // 根据录像类型选择删除方式
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            // Cloud header records go to the cloud record service. All other event types use a new
            // DeviceRecordService, which also needs the device serial, the channel index and the
            // event type.
            ProviderLocator.getCloudRecordService().deleteCloudRecords(deleteList, handler);
        } else {
            DeviceRecordService deviceRecordService = new DeviceRecordService();
            deviceRecordService.deleteCloudRecords(deleteList, recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex(), recordInfo.getEventType(), handler);
        }
    }

    /**
     * 下载录像
     * 创建下载任务并开始下载
     *
     * @param currentPassword 文件加密密码
     */
    private void downloadRecord(String currentPassword) {
        // With no record nothing is downloaded, so both callers can skip their own checks.
        if (recordInfo == null) {
            return;
        }

        ArrayList<RecordInfo> downloadList = new ArrayList<>();
        downloadList.add(recordInfo);
        // An existing task is matched by the record's string id together with its login handle. A
        // match is reset and resumed rather than added again.
        DownloadTask downloadTask = DownloadManager.getInstance().findByIdWithHandle(recordInfo.getStringId(), recordInfo.getLoginSuccessHandle());

        // No task yet, so a new one is queued with a one-record list and the given password.
        if (downloadTask == null) {
            // 创建新的下载任务
            ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                    .addDownloadTasks(downloadList, recordInfo.getDeviceSnCode(), currentPassword);
        } else {
            // 重置已存在的下载任务
            removeDownloadCallbacks();
            // The old listener is removed and the task is put in state 2, which
            // handleDownloadMessage shows as waiting, with 0 percent, so the bar restarts from
            // empty.
            downloadTask.setState(2);
            downloadTask.setPercent(0f);

            // 根据设备加密状态设置密码
            if (PlayUtils.isDeviceEncrypt(recordInfo.getDeviceSnCode())) {
                // For an encrypted device the same password fills both the device and the file
                // password fields.
                downloadTask.setDevicePassword(currentPassword);
                downloadTask.setPassword(currentPassword);
            } else {
                // Otherwise the task's last error code decides which field gets the password. For
                // example, a task that failed with 401000 becomes the string "401000" and receives
                // it as the device password; any other code sets the file password.
                String taskErrorCode = String.valueOf(downloadTask.getErrorCode());
                if (TextUtils.equals(taskErrorCode, "3")
                        || TextUtils.equals(taskErrorCode, "401000")) {
                    downloadTask.setDevicePassword(currentPassword);
                } else {
                    downloadTask.setPassword(currentPassword);
                }
            }

            // 重置下载任务状态
            downloadTask.setErrorCode(-1);
            // Clearing the error code to -1 and the finished size means onStopClick no longer sees
            // the old "3" or "401000" retry codes, and progress starts counting from zero.
            downloadTask.setFinishSize(0L);
            // Resume comes before attaching, and attachDownloadCallback registers only in states 2
            // or 0; state 2 was set above, so the listener is always added here.
            ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                    .resumeTask(downloadTask);
            // 附加下载回调
            attachDownloadCallback(downloadTask);
        }
    }

    /**
     * 获取下载所用的密码
     * 公共云录像在有密钥且已加密时使用密钥，否则使用设备序列号；设备录像从通道和设备信息获取
     *
     * @return 下载所用的密码
     */
    private String getEncryptedDeviceSn() {
        // An empty string tells the download path that no record is loaded.
        if (recordInfo == null) {
            return "";
        }

        // A public cloud record uses the device key from the key service, but falls back to the
        // serial number when the key is empty or the encrypt mode is 0. For example, an empty key
        // with mode 1 still returns the serial. The local deviceSn shadows the field of the same
        // name.
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            String deviceSn = ProviderLocator.getDeviceKeyService().getDeviceKey(recordInfo.getDeviceSnCode());
            if (TextUtils.isEmpty(deviceSn) || recordInfo.getEncryptMode() == 0) {
                deviceSn = recordInfo.getDeviceSnCode();
            }
            return deviceSn;
        } else {
            // Every other record type uses the channel password that PlayUtils derives from the
            // current channel and device.
            return PlayUtils.getChannelPassword(channel, device);
        }
    }

    /**
     * 获取文件URI
     * 用于分享文件时的URI生成
     *
     * @param context 应用上下文
     * @param file    文件对象
     * @return 文件的URI
     */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider". It has to match a FileProvider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file);
    }

    /**
     * 检查录像是否已下载
     * 验证本地是否存在已下载的录像文件
     *
     * @return 如果录像已下载返回true，否则返回false
     */
    private boolean isRecordDownloaded() {
        if (recordInfo == null) {
            return false;
        }

        // Collects the names of the .mp4 files in the download folder. The record counts as
        // downloaded when the file name taken from the first query argument is among them.
        ArrayList<String> downloadedFiles = FileUtils.getFilesBySuffix(ProviderLocator.getAppService().getDownloadDir(), ".mp4");
        String[] downloadPath = RecordUtils.buildRecordQueryArgs(recordInfo, false);
        String newFilePath = FileUtils.getFileName(downloadPath[0]);

        // A null listing counts as not downloaded.
        return downloadedFiles != null && downloadedFiles.contains(newFilePath);
    }

    /**
     * 判断是否需要输入密码
     * 检查播放命令和设备加密状态
     *
     * @param command 播放命令
     * @return 如果需要输入密码返回true，否则返回false
     */
    private boolean needsPasswordInput(VideoCommand command) {
        // All of these must hold: a known Easy4Ip device, a cloud record command that is
        // encrypted, and no password yet. The instanceof test is also false for a null command, so
        // isEncrypt is never reached with null.
        return device != null && device.isEasy4Ip() &&
                command instanceof CloudRecordCamera &&
                command.isEncrypt() &&
                TextUtils.isEmpty(command.getPassword());
    }

    /**
     * 带网络检查的下载录像
     * 在下载前检查网络状态
     */
    private void downloadRecordWithNetworkCheck() {
        // Rapid repeat taps are dropped, so one tap cannot queue two downloads.
        if (ScreenUtils.isFastClick()) {
            return;
        }

        // The value from getEncryptedDeviceSn is used as the download password, not as a serial.
        String encryptedDeviceSn = getEncryptedDeviceSn();
        startDownloadWithNetwork(encryptedDeviceSn);
    }

    /**
     * 处理下载消息
     * 根据任务状态更新UI显示
     *
     * @param message 包含下载任务信息的消息
     */
    private void handleDownloadMessage(Message message) {
        // obj is null when checkDownloadStatus found no task for this record.
        DownloadTask downloadTask = (DownloadTask) message.obj;

        if (downloadTask == null) {
            // With no task, the bar goes back to its idle look.
            downloadProgressBar.showIdle();
        } else {
            int taskState = downloadTask.getState();

            // State 0 shows live progress and 3 shows a password error or a plain failure. State 1
            // returns to idle, and 2 shows waiting with zero progress against the known total
            // size.
            if (taskState == 0) {
                downloadProgressBar.updateProgressWithState(
                        downloadTask.getFinishSize(),
                        downloadTask.getPercent(),
                        downloadTask.getTotalSize()
                );
                downloadProgressBar.showDownloadingText();
            } else if (taskState == 3) {
                if (PlayUtils.isPasswordErrorCode(String.valueOf(downloadTask.getErrorCode()))) {
                    downloadProgressBar.showPasswordError();
                } else {
                    downloadProgressBar.showDownloadFailed();
                }
            } else if (taskState == 1) {
                downloadProgressBar.showIdle();
            } else if (taskState == 2) {
                downloadProgressBar.updateProgressWithState(0L, 0f, downloadTask.getTotalSize());
                downloadProgressBar.showWaitingText();
            }

            // Called for every non-null task, but attachDownloadCallback itself registers only
            // tasks in state 2 or 0.
            attachDownloadCallback(downloadTask);
        }
    }

    /**
     * 处理播放结果
     * 根据播放状态决定下一步操作
     *
     * @param winId        窗口ID
     * @param isCloudCamera 是否为云录像
     * @param isDevCamera  是否为设备录像
     * @param currentPassword 当前密码
     * @param channelBase  通道基础信息
     * @param playResult   播放结果
     */
    private void handlePlayResult(int winId, boolean isCloudCamera, boolean isDevCamera,
                                  String currentPassword, ChannelBase channelBase, int playResult) {
        // Action 261 opens the device password dialog with its toast flag set and 260 opens it
        // without. Any other action, such as the 259 from startPlayback, plays at once. Both
        // dialog branches pass window 0, not winId.
        if (playResult == 261) {
            startDeviceDownload(0, true);
        } else if (playResult == 260) {
            startDeviceDownload(0, false);
        } else {
            // 正常播放
            LCVideoView lcVideoView = videoView;
            // The check passed and no password is needed, so the window starts playing.
            lcVideoView.play(winId);
        }
    }

    /**
     * 附加下载回调
     * 为下载任务添加状态监听器
     *
     * @param downloadTask 下载任务
     */
    private void attachDownloadCallback(DownloadTask downloadTask) {
        // Earlier listeners are dropped first, so at most one callback is registered at a time.
        // Tasks in states 1 or 3 get none.
        removeDownloadCallbacks();
        if (downloadTask.getState() == 2 ||
                downloadTask.getState() == 0) {
            DownloadTaskCallback downloadTaskCallback = new DownloadTaskCallback(downloadTask);
            ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                    .addListener(downloadTask, downloadTaskCallback);
            downloadCallbacks.add(downloadTaskCallback);
        }
    }

    /**
     * 带网络检查的播放
     * 在播放前检查网络状态并处理网络变化
     *
     * @param winId   窗口ID
     * @param needToast 是否需要显示提示
     */
    private void playWithNetworkCheck(int winId, boolean needToast) {
        // Setting 102 replaces any earlier 104. A password typed after this point, in
        // loadCoverAndPlay, goes to playback instead of starting a download.
        pendingAction = 102;
        // Every network outcome except cancel and dialog-shown resumes the window. Even with no
        // network the window is resumed and a warning toast is shown.
        PlayUtils.checkNetworkAndPlay(getActivity(), new PlayCallback() {
            @Override
            public void onMobileDataConfirmed() {
                videoView.resume(winId, needToast);
                dismissDialog();
                // Cleared once the user accepts playback over mobile data; the flag is reached
                // through the event class.
                CellularDownloadEvent.showPlayTip = false;
            }

            @Override
            public void onNetworkUnavailable() {
                videoView.resume(winId, needToast);
                showToastRes(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onCancelled() {
                dismissDialog();
            }

            @Override
            public void onDialogShown() {
                dismissPreviousDialog();
            }

            @Override
            public void onWifiConnected() {
                videoView.resume(winId, needToast);
            }

            @Override
            public void onMobileNetwork() {
                videoView.resume(winId, needToast);
                showToastRes(R.string.mobile_common_media_play_mobile_network_tip_title);
            }
        });
    }

    /**
     * 显示录像删除确认对话框
     */
    private void showRecordDeleteDialog() {
        // Any dialog still open is closed first, so the delete confirm is the only one showing.
        dismissPreviousDialog();
        BaseDialogFragment baseDialogFragment = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.play_file_is_delete_the_file)
                .setNegativeButton(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        dismissDialog();
                    }
                }).setPositiveButton(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        dismissDialog();
                        // The dialog is closed before deleting so it does not sit under the
                        // progress dialog that deleteRecord opens.
                        deleteRecord();
                    }
                }).create();
        // The dialog's class name is used as the fragment tag.
        baseDialogFragment.show(getFragmentManager(), baseDialogFragment.getClass().getName());
    }

    /**
     * 显示录像删除下载中的确认对话框
     * 当录像正在下载时显示，否则显示普通删除对话框
     */
    private void showDownloadingDeleteDialog() {
        List<RecordInfo> infoList = new ArrayList<>();
        infoList.add(recordInfo);

        // The manager may report the record as downloading and still return no task. In that case
        // the plain delete dialog is shown instead.
        final List<DownloadTask> downloadTasks = ProcessDownloadManager
                .getInstance(AppContextProvider.getContext())
                .findTasksByRecords(infoList);

        if (downloadTasks.isEmpty()) {
            showRecordDeleteDialog();
        } else {
            dismissPreviousDialog();
            BaseDialogFragment baseDialogFragment = new LCAlertDialog.Builder(getActivity())
                    .setTitleText(downloadTasks.get(0).getmFileName())
                    .setMessage(R.string.common_download_is_delete_downloading_file)
                    .setNegativeButton(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            dismissDialog();
                        }
                    }).setPositiveButton(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            // Only the first matching task is cancelled, and its name is the
                            // dialog title. The delete starts right after the cancel request.
                            dismissDialog();
                            // 取消下载任务
                            ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                                    .cancelTaskById(downloadTasks.get(0));
                            // 删除录像
                            deleteRecord();
                        }
                    }).create();
            baseDialogFragment.show(getFragmentManager(), baseDialogFragment.getClass().getName());
        }
    }

    /**
     * 移除下载回调
     * 清理所有下载任务的监听器
     */
    private void removeDownloadCallbacks() {
        // Each listener is removed from the manager before the list is cleared, so no callback
        // keeps pointing at this fragment.
        for (DownloadTaskCallback callback : downloadCallbacks) {
            ProcessDownloadManager.getInstance(AppContextProvider.getContext()).removeListener(callback.downloadTask, callback);
        }
        downloadCallbacks.clear();
    }

    /**
     * 操作选择回调，2 表示分享
     */
    @Override
    public void onOperationSelected(int count) {
        super.onOperationSelected(count);
        // The base class handles the choice first. Choice 2 then shares the downloaded clip.
        if (count == 2) {
            shareRecord();
        }
    }

    /**
     * 处理播放/暂停回调
     */
    @Override
    public void onPlayButtonClick(int inputType) {
        togglePlayPause();
    }

    /**
     * 处理工具栏点击回调
     */
    @Override
    public void onToolClick(View v, int viewIndex) {
        // Index 7 is snapshot and 6 is clip recording, both gated on storage permission. When
        // permission must be requested, the method returns before super; when it is already
        // granted, the action runs and super is still called.
        if (viewIndex == 7) {
            if (!PermissionManager.isGranted(getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSnapshotClick();
                    }
                });
                return;
            } else {
                onSnapshotClick();
            }
        } else if (viewIndex == 6) {
            if (!PermissionManager.isGranted(getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onRecordClick();
                    }
                });
                return;
            } else {
                onRecordClick();
            }
        }

        super.onToolClick(v, viewIndex);
    }

    /**
     * 处理开始下载点击回调
     */
    @Override
    public void onStartClick() {
        // The bar's start button goes through the fast-click guard and the network check before
        // downloading.
        downloadRecordWithNetworkCheck();
    }

    /**
     * 处理开始播放回调
     */
    @Override
    public void onPlayStarted(int playState) {
        // The value is compared with the current window id, so only the shown window counts. That
        // window's snapshot and clip icons are enabled here, since initViews left them disabled.
        super.onPlayStarted(playState);
        if (playState != currentWinId()) {
            return;
        }

        firstIconLayout.setEnabled(true);
        secondIconLayout.setEnabled(true);

        VideoController videoController = this.videoController;
        if (videoController != null) {
            ((CorridorPlaybackPresenter) videoController).updatePlayingState(currentWinId());
        }
    }

    /**
     * 初始化媒体信息
     * 从Bundle参数中提取录像和设备信息
     */
    @Override
    protected void initArguments() {
        // Without arguments the fields keep their defaults, and hasRecord stays false.
        if (getArguments() == null) {
            return;
        }

        // 提取录像信息
        if (getArguments().containsKey("MediaPlayBackRecordItem")) {
            // The device comes from the device service when known. Otherwise it comes from the
            // DEVICE_INFO argument, and deviceSn is taken from the record.
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");

            if (recordInfo != null) {
                // 查找设备信息
                device = ProviderLocator.getDeviceService().getDevice(recordInfo.getDeviceSnCode());
                if (device == null && getArguments().containsKey("DEVICE_INFO")) {
                    device = (DHDevice) getArguments().getSerializable("DEVICE_INFO");
                }

                // 设置设备序列号
                deviceSn = recordInfo.getDeviceSnCode();
            }
        }

        // 提取录像列表和位置
        if (getArguments().containsKey("MediaPlayBackRecordPosition")) {
            // The key only signals that a list exists. The list itself comes from the
            // RecordSelectionHolder singleton, and the index falls back to -1 only when the stored
            // value is not an int.
            recordList = (ArrayList<RecordInfo>) RecordSelectionHolder.getInstance().getRecordList();
            if (recordList != null) {
                recordIndex = getArguments().getInt("MediaPlayBackRecordPosition", -1);
            }
        }

        // 提取通道信息
        if (getArguments().containsKey("CHANNEL_UUID")) {
            // The UUID is split into device id and channel id for the service lookup. CHANNEL_INFO
            // is used only when the service has no such channel.
            channelUuid = getArguments().getString("CHANNEL_UUID");
            String parseDeviceId = ChannelUuidUtils.parseDeviceId(channelUuid);
            String parseChannelId = ChannelUuidUtils.parseChannelId(channelUuid);

            channel = ProviderLocator.getDeviceService().getChannel(parseDeviceId, parseChannelId);
            if (channel == null && getArguments().containsKey("CHANNEL_INFO")) {
                channel = (DHChannel) getArguments().getSerializable("CHANNEL_INFO");
            }
        }
    }

    /**
     * 保存密码输入回调传入的值
     */
    @Override
    public void onPasswordConfirm(int encryptType, boolean enableEncrypt, String password) {
        // Only the password is kept. encryptType and enableEncrypt are ignored here.
        this.password = password;
    }

    /**
     * 弹出设备录像的密码输入框
     */
    void startDeviceDownload(int winId, boolean needToast) {
        // Opens the device password dialog for the window. The encrypted flag is looked up by the
        // record's device serial, and the toast flag is passed through.
        PlayUtils.showDevicePasswordDialog(getActivity(), this, winId,
                PlayUtils.isDeviceEncrypt(deviceSn),
                needToast, 0);
    }

    /**
     * 处理录像状态变化回调
     */
    @Override
    public void onRecordStateChanged(int winId) {
        // Only the selected window updates the tool bars and the clip icon.
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        // While recording, neither time line can be dragged. The start time is kept both in the
        // field and in a player property so the stop branch can read it back.
        if (videoView.isRecording(winId)) {
            controlBar.setRecordProgressBarTouchable(false);
            portraitControlBar.setRecordProgressBarTouchable(false);
            secondIconLayout.setSelected(true);
            controlBar.setRecord(1);
            showTip(videoView.getResources().getString(R.string.play_module_video_media_start_record), R.drawable.play_module_menu_record_hor_normal);
            recordStartTime = System.currentTimeMillis();

            VideoLogger.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + recordStartTime);

            videoView.setProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", recordStartTime);
        } else {
            controlBar.setRecordProgressBarTouchable(true);
            portraitControlBar.setRecordProgressBarTouchable(true);
            secondIconLayout.setSelected(false);
            controlBar.setRecord(0);

            videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            // The saved clip's path is read from the player before the record state is refreshed.
            String recordPath = videoView.getStringProperty(winId, "lc.player.property.PLAYER_RECORD_PATH");

            // The player property wins over the field. For example, with no property stored, the
            // start time from the field is used as it is.
            Serializable serializable = videoView.getProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            Long tempStartTime = recordStartTime;
            if (serializable != null) {
                tempStartTime = (Long) serializable;
            }

            VideoLogger.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + tempStartTime);

            refreshRecordState();

            // Multi-window play uses stream type 5. A single window uses its own stream type.
            int streamType = videoView.isMultiPlay()
                    ? 5
                    : videoView.getStreamType(winId);

            // buildRecordPaths turns the start time and clip path into paths, and the second one
            // becomes the thumbnail source.
            String[] updatedPath = buildRecordPaths(tempStartTime, recordPath);

            if (thumbImageView != null) {
                thumbImageView.show(updatedPath[1], videoView, streamType);
            }

            PlayUtils.onRecordSaved(getRecordParams());
            // Reset so the next recording starts with no stale start time.
            recordStartTime = 0L;
        }
    }

    /**
     * 弹出公共云录像的密码输入框
     */
    void startPublicCloudDownload(int winId, boolean needToast) {
        // Same as the device dialog, but it also passes the last password typed in
        // onPasswordConfirm.
        PlayUtils.showCloudPasswordDialog(getActivity(), this, winId,
                PlayUtils.isDeviceEncrypt(deviceSn),
                needToast, 0, password);
    }

    /**
     * 带网络检查的下载录像
     * 根据网络状态决定下载行为
     *
     * @param encryptedDeviceSn 下载所用的密码
     */
    void startDownloadWithNetwork(String encryptedDeviceSn) {
        if (recordInfo == null) {
            return;
        }
        // Without a network only a toast is shown and no task is created.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastRes(R.string.mobile_common_bec_common_network_unusual);
        } else {
            if (NetworkUtils.isWifi()) {
                downloadRecord(encryptedDeviceSn);
            } else {
                // On a cellular network the download asks for confirmation once. After "continue"
                // the flag is cleared, so later cellular downloads start without asking.
                if (CellularDownloadEvent.showDownloadTip) {
                    dismissPreviousDialog();
                    if (getActivity() == null) {
                        return;
                    }
                    LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                            .setMessage(R.string.mobile_common_download_manager_using_cellular_network_tip)
                            .setNegativeButton(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                                    dismissDialog();
                                }
                            }).setPositiveButton(R.string.common_download_continue, new LCAlertDialog.AlertButtonListener() {
                                @Override
                                public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                                    downloadRecord(encryptedDeviceSn);
                                    dismissDialog();
                                    CellularDownloadEvent.showDownloadTip = false;
                                }
                            });
                    // Shown through the activity's support fragment manager under the tag
                    // "dialog".
                    builder.create().show(getActivity().getSupportFragmentManager(), "dialog");
                } else {
                    downloadRecord(encryptedDeviceSn);
                }
            }
        }
    }

    /**
     * 处理播放/暂停切换回调
     */
    @Override
    public void onPlayToggle(int inputType) {
        togglePlayPause();
    }

    /**
     * 处理取消下载回调
     */
    @Override
    public void onCancelClick() {
        // The queued task, if any, is removed. The bar is then reset and the listeners dropped
        // even when no task was found.
        DownloadTask task = ProcessDownloadManager.getInstance(AppContextProvider.getContext()).findTask(recordInfo);
        if (task != null) {
            ProcessDownloadManager.getInstance(AppContextProvider.getContext()).removeTask(task);
        }
        downloadProgressBar.showIdle();
        removeDownloadCallbacks();
    }

    /**
     * 检查下载状态
     * 异步检查录像是否已下载或正在下载
     *
     * @param recordInfo 录像信息
     */
    protected void checkDownloadStatus(RecordInfo recordInfo) {
        // The argument is only checked for null. The lookups below read the recordInfo field.
        if (recordInfo == null) {
            return;
        }

        // A finished file on disk is enough to show the starting state. No background lookup
        // follows.
        if (isRecordDownloaded()) {
            downloadProgressBar.showStarting();
            return;
        }

        // 异步检查下载状态
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                ProcessDownloadManager downloadManager = ProcessDownloadManager.getInstance(AppContextProvider.getContext());
                if (downloadManager == null) {
                    return;
                }

                RecordInfo currentRecord = MediaRecordPlaybackBaseFragment.this.recordInfo;
                // A running task becomes state 0, with the percent taken from the queued copy. A
                // queued but idle task becomes 2, and any other task not already in 1 becomes 1
                // when its file exists or 3 when it does not. For example, an unqueued task with
                // no file ends as 3 and shows as failed.
                final DownloadTask runningTask = DownloadManager.getInstance().findByIdWithHandle(currentRecord.getStringId(), currentRecord.getLoginSuccessHandle());
                if (runningTask != null) {
                    if (downloadManager.isRunning(runningTask)) {
                        runningTask.setState(0);
                        DownloadTask taskInQueue = downloadManager.findTask(MediaRecordPlaybackBaseFragment.this.recordInfo);
                        runningTask.setPercent(taskInQueue == null ? 0 : taskInQueue.getmPercent());
                    } else if (downloadManager.containsTask(runningTask)) {
                        runningTask.setState(2);
                    } else if (runningTask.getState() != 1) {
                        if (runningTask.isExistDownloadFile()) {
                            runningTask.setState(1);
                        } else {
                            runningTask.setState(3);
                        }
                    }
                }

                final Message message = Message.obtain();
                message.obj = runningTask;

                // If the activity is gone by now, the bar is not updated.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleDownloadMessage(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查是否有录像
     *
     * @return 如果有录像返回true，否则返回false
     */
    boolean hasRecord() {
        // Snapshot and clip actions use this guard, so they do nothing before initArguments has
        // found a record.
        return recordInfo != null;
    }

    /**
     * 取消操作，关闭密码输入框
     */
    @Override
    public void cancel() {
        // Closes the password dialog if one is open.
        PlayUtils.closePasswordDialog(getActivity());
    }

    /**
     * 停止当前窗口的播放并释放摄像头播放器
     *
     * @param key 播放键
     */
    @Override
    protected void onPlayStop(String key) {
        // Only a window that is still playing is stopped and its player released. A stopped window
        // is left as it is.
        if (videoView != null && !videoView.isStopped(videoView.getSelectedWinID())) {
            videoView.stop(videoView.getSelectedWinID());
            releaseCameraPlayer();
        }
    }

    /**
     * 根据当前窗口的播放状态恢复或刷新播放
     */
    @Override
    protected void onPlayResume(String oldWinId, String preWinId) {
        if (videoView == null) {
            return;
        }

        int winId = videoView.getSelectedWinID();
        PlayState playState = videoView.getPlayState(winId);

        // A paused window resumes through the network check. Any other state except null or
        // FINISHED restarts through startPlayback, and those two leave the window alone.
        if (playState == PlayState.PAUSE) {
            resumePlayback(winId);
        } else if (playState != null && playState != PlayState.FINISHED) {
            startPlayback(winId);
        }
    }

    /**
     * 录像点击处理
     */
    void onRecordClick() {
        // Clip taps closer together than 1200 ms are ignored, so start and stop cannot fire twice.
        if (ScreenUtils.isFastClickWithin(1200L)) {
            return;
        }
        if (!hasRecord()) {
            return;
        }
        startRecord(recordInfo.getDeviceSnCode());
    }

    /**
     * 分享录像
     */
    void shareRecord() {
        // getString needs an attached fragment and would throw otherwise, so a detached fragment
        // returns early.
        if (!isAdded()) {
            return;
        }
        String shareTitle = getString(R.string.common_share);

        // 如果是连续点击
        if (ScreenUtils.isFastClick()) {
            return;
        }

        // 没有录像时
        if (null == recordInfo) {
            return;
        }

        // 下载中的录像提示正在下载
        DownloadTask downloadTask = ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                .findTask(recordInfo);
        // A clip that is still downloading cannot be shared yet, so only a toast is shown.
        if (downloadTask != null) {
            showToastRes(R.string.play_module_downloading_record);
            return;
        }
        String[] downloadPath = RecordUtils.buildRecordQueryArgs(recordInfo, false);
        // 如果没有下载，提示先下载，再选择转发
        ArrayList<String> filesName = FileUtils.getFilesBySuffix(ProviderLocator.getAppService().getDownloadDir(), ".mp4");
        String newFilePath = FileUtils.getFileName(downloadPath[0]);
        String localShareFile = FileUtils.getDownloadPath(newFilePath);
        // The user must download first when the folder listing lacks the file. A null listing
        // skips this check.
        if (filesName != null && !filesName.contains(newFilePath)) {
            showToastRes(R.string.play_record_share_download_first);
            return;
        }
        // 判断安卓版本做相应处理
        if (Build.VERSION.SDK_INT > 29) {
            // Above API 29 the file is shared through the FileProvider URI, with a chooser started
            // for result under request code 113. Older versions use FileUriUtils and a plain
            // startActivity.
            File file = new File(localShareFile);
            Uri imageUri = getFileUri(getContext(), file);
            Intent data = new Intent(Intent.ACTION_SEND);
            data.putExtra(Intent.EXTRA_STREAM, imageUri);
            data.setType("video/*");
            startActivityForResult(Intent.createChooser(data, getString(R.string.common_share)),
                    113);
        } else {
            Intent data = new Intent(Intent.ACTION_SEND);
            data.putExtra(Intent.EXTRA_STREAM, FileUriUtils.toShareUri(getActivity(), new File(localShareFile)));
            data.setType("video/*");
            startActivity(Intent.createChooser(data, shareTitle));
        }
    }

    /**
     * 快照点击处理
     */
    void onSnapshotClick() {
        // 如果是连续点击
        if (ScreenUtils.isFastClick()) {
            // Rapid repeat taps are dropped so one tap makes one snapshot.
            return;
        }

        // 没有录像时
        if (!hasRecord()) {
            return;
        }

        // The record's device serial is passed to takeSnapshot.
        takeSnapshot(recordInfo.getDeviceSnCode());
    }

    /**
     * 切换播放/暂停状态
     */
    void togglePlayPause() {
        // PAUSE resumes with a toast. Null, STOPPED or FINISHED restart through startPlayback, and
        // PLAYING pauses; other states are left alone.
        int winId = currentWinId();
        PlayState playState = videoView.getPlayState(winId);

        // 尝试继续播放
        if (playState == PlayState.PAUSE) {
            playWithNetworkCheck(winId, true);
        } else if (playState == null
                || playState == PlayState.STOPPED
                || playState == PlayState.FINISHED) {
            // 录像回放已结束，重新开始播放
            startPlayback(winId);
        } else if (playState == PlayState.PLAYING) {
            // 暂停当前播放
            videoView.pause(winId);
            ChannelBase videoCommand = videoView.getCamera(winId);
            if (videoCommand != null) {
                boolean isDevice = videoCommand instanceof CloudRecordCamera;
            }
        }
    }

    /**
     * 处理重新下载点击回调
     */
    @Override
    public void onPauseClick() {
        // 连续点击拦截
        if (ScreenUtils.isFastClick()) {
            // Despite its name this restarts the download. An existing task is reset to state 2
            // and resumed, keeping its passwords and error code, unlike downloadRecord.
            return;
        }

        // 没有录像时
        if (recordInfo == null) {
            return;
        }

        long logInSuccessHandle = recordInfo.getLoginSuccessHandle();
        // 先查找任务中的状态
        DownloadTask downloadTask = DownloadManager.getInstance().findByIdWithHandle(recordInfo.getStringId(), logInSuccessHandle);
        if (downloadTask == null) {
            // No task exists yet, so this takes the full network-checked download path.
            startDownloadWithNetwork(getEncryptedDeviceSn());
        } else {
            removeDownloadCallbacks();
            downloadTask.setState(2);
            downloadTask.setPercent(0f);
            ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                    .resumeTask(downloadTask);
            attachDownloadCallback(downloadTask);
        }
    }

    /**
     * 开始播放
     *
     * @param winId 窗口ID
     */
    void startPlayback(int winId) {
        // RTSP auth failure blocks playback and uses action 261. An encrypted cloud record without
        // a password blocks it with 260, and anything else allows it with 259. For example, a
        // cloud record with an empty password on an Easy4Ip device ends in the dialog path of
        // handlePlayResult.
        ChannelBase channelBase = videoView.getCamera(winId);

        // RTSP鉴权失败或需要输入加密密码时，先禁止播放
        if (videoView.getBooleanProperty(winId, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", false);
            playWithAuthCheck(winId, 261);
        } else {
            // The window's camera is cast to VideoCommand, so this window must hold a
            // VideoCommand.
            if (needsPasswordInput((VideoCommand) channelBase)) {
                videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", false);
                playWithAuthCheck(winId, 260);
            } else {
                videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
                playWithAuthCheck(winId, 259);
            }
        }
    }

    /**
     * 带网络检查的播放
     * 检查通过后按播放动作决定弹出密码框或直接播放
     *
     * @param winId  窗口ID
     * @param action 播放动作
     */
    protected void playWithAuthCheck(int winId, int action) {
        ChannelBase channelBase = videoView.getCamera(winId);
        // A window with no camera has nothing to check and nothing to play.
        if (channelBase == null) {
            return;
        }

        boolean isDevCamera = channelBase instanceof DevRecordCamera;
        boolean isCloudCamera = channelBase instanceof CloudRecordCamera;
        // The password is read before the network check, so the callbacks below act on a single
        // captured value.
        String currentPassword = ((VideoCommand) videoView.getCamera(winId)).getPassword();

        // pendingAction takes the play action, 259 to 261, replacing 104. A password typed
        // afterwards therefore plays the window.
        pendingAction = action;
        PlayUtils.checkNetworkAndPlay(getActivity(), new PlayCallback() {
            @Override
            public void onMobileDataConfirmed() {
                handlePlayResult(winId, isCloudCamera, isDevCamera, currentPassword, channelBase, action);
                dismissDialog();
                CellularDownloadEvent.showPlayTip = false;
            }

            @Override
            public void onNetworkUnavailable() {
                // Unlike playWithNetworkCheck, a missing network here only toasts and does not
                // play.
                showToastRes(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onCancelled() {
                dismissDialog();
            }

            @Override
            public void onDialogShown() {
                dismissPreviousDialog();
            }

            /**
             * 停止播放
             */
            public void onStop() {
                // When the network check stops playback, the window's player is released.
                releaseCameraPlayer();
            }

            @Override
            public void onWifiConnected() {
                handlePlayResult(winId, isCloudCamera, isDevCamera, currentPassword, channelBase, action);
            }

            @Override
            public void onMobileNetwork() {
                handlePlayResult(winId, isCloudCamera, isDevCamera, currentPassword, channelBase, action);
                showToastRes(R.string.mobile_common_media_play_mobile_network_tip_title);
            }
        });
    }

    /**
     * 释放摄像头播放器
     * 根据通道类型选择不同的释放策略
     */
    void releaseCameraPlayer() {
        if (videoView == null) {
            return;
        }
        int winId = videoView.getSelectedWinID();
        ChannelBase channelBase = videoView.getCamera(winId);
        boolean isCloudCamera = channelBase instanceof CloudRecordCamera;
        boolean isDevCamera = channelBase instanceof DevRecordCamera;

        // Only cloud and device record cameras have a player to release. Other windows are left
        // untouched.
        if (!isCloudCamera && !isDevCamera) {
            return;
        }

        // A device record is reset first. It is then released when MediaPlayFuncSupportUtils
        // reports playback as reusable, or stopped otherwise, and its file name is cleared when
        // the device supports local records.
        if (isDevCamera) {
            ((PlaybackPresenter) videoController).reset(videoView.getSelectedWinID(), null);
            if (MediaPlayFuncSupportUtils.isPlaybackReusable(channel, device, channelBase)) {
                ((PlaybackPresenter) videoController).release(winId);
            } else {
                ((PlaybackPresenter) videoController).stop(winId);
            }
            if (MediaPlayFuncSupportUtils.isRecordTypeSupported(device, RecordInfo.RecordType.DeviceLocal)) {
                ((DevRecordCamera) channelBase).setFileName("");
            }
        } else {
            ((PlaybackPresenter) videoController).stop(winId);
        }
    }

    /**
     * 处理播放状态改变回调
     */
    @Override
    public void onPlayStateChanged(int winId) {
        if (winId != currentWinId()) {
            return;
        }

        // Pausing ends any clip recording in progress and disables the clip controls.
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            if (videoView.isRecording(winId)) {
                videoView.stopRecord(winId);
            }
            portraitControlBar.setPlay(false);
            secondIconLayout.setEnabled(false);
            controlBar.setPlay(false);
            controlBar.setRecordEnabled(false);
        } else if (PlayState.PLAYING == videoView.getPlayState(winId)) {
            portraitControlBar.setPlay(true);
            controlBar.setPlay(true);

            int streamType = videoView.getStreamType(winId);
            ChannelBase channelBase = videoView.getCamera(winId);
            boolean isCloudCamera = (channelBase instanceof CloudRecordCamera);
            // Clip recording is allowed for device records, and for cloud records only on stream
            // type 1. For example, a cloud record on stream 0 keeps both clip controls disabled.
            secondIconLayout.setEnabled(!isCloudCamera || streamType == 1);
            controlBar.setRecordEnabled(!isCloudCamera || streamType == 1);
        }
    }

    /**
     * 恢复播放
     *
     * @param winId 窗口ID
     */
    void resumePlayback(int winId) {
        // Resuming after a pause goes through the network check without a toast.
        playWithNetworkCheck(winId, false);
    }

    /**
     * 处理工具栏图标点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Tags come from initViews: 1 is snapshot, 2 is clip, 4 is delete. Views without an
        // Integer tag are left to super alone.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }

        int viewIndex = (Integer) v.getTag();
        if (viewIndex == 1) {
            // The action runs once permission is granted. Unlike onToolClick, this method has no
            // early return, because super was already called above.
            if (!PermissionManager.isGranted(getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSnapshotClick();
                    }
                });
            } else {
                onSnapshotClick();
            }
        } else if (viewIndex == 2) {
            if (!PermissionManager.isGranted(getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onRecordClick();
                    }
                });
            } else {
                onRecordClick();
            }
        } else if (viewIndex == 4) {
            onDeleteAction();
        }
    }

    /**
     * 云存储变化事件处理
     * 更新通道信息
     *
     * @param event 云存储变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageChangeEvent(com.mm.android.mobilecommon.eventbus.event.CloudStorageChangeEvent event) {
        // The event bus delivers this on the main thread. The channel is reloaded by its own ids
        // so the password and storage data stay current.
        if (channel == null) {
            return;
        }
        channel = ProviderLocator.getDeviceService().getChannel(
                channel.getDeviceId(),
                channel.getChannelId());
    }

    /**
     * Fragment生命周期方法
     * 销毁时关闭密码输入框
     */
    @Override
    public void onDestroy() {
        // The password dialog is closed before the base class tears the fragment down.
        PlayUtils.closePasswordDialog(getActivity());
        super.onDestroy();
    }

    /**
     * Fragment生命周期方法
     * 在视图销毁时移除下载回调
     */
    @Override
    public void onDestroyView() {
        // Listeners are removed before the views go, so a late progress call finds no callback
        // left to touch the bar.
        removeDownloadCallbacks();
        super.onDestroyView();
    }

    /**
     * Fragment生命周期方法
     * 在分离时清理加载状态
     */
    @Override
    public void onDetach() {
        // Cleared after detach, so a new attach starts with no image recorded as loaded.
        super.onDetach();
        loadingStates.clear();
    }

    /**
     * 下载失败事件处理
     *
     * @param event 下载失败事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(DownloadFailedEvent event) {
        // A failed download shows the failure on the bar and closes any open password dialog.
        downloadProgressBar.showDownloadFailed();
        PlayUtils.closePasswordDialog(getActivity());
    }

    /**
     * Fragment生命周期方法
     * 在暂停时暂停或停止播放
     */
    @Override
    public void onPause() {
        // A playing window is paused. Any other state that is not PAUSE, null included, is stopped
        // before the base class pauses.
        TimeStatistics.mark("fragment_on_pause_begin_time");
        PlayState playState = videoView.getPlayState(currentWinId());
        if (playState != PlayState.PAUSE)  // 非暂停
        {
            if (playState == PlayState.PLAYING) {
                videoView.pause(currentWinId());
            } else {
                videoView.stop(currentWinId());
            }

        }
        super.onPause();
        TimeStatistics.mark("fragment_on_pause_begin_time");
    }

    /**
     * 录像下载开始事件处理
     *
     * @param event 录像下载开始事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadStarted(DownloadTaskEvent event) {
        // Delivered on a background thread. The work is posted to the UI thread, and it is dropped
        // if the view is already gone by then.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isViewValid()) {
                    return;
                }
                DownloadTask task = event.getTask();
                if (task != null) {
                    // The new task gets the single listener, and the bar learns the total size
                    // before progress arrives.
                    attachDownloadCallback(task);
                    downloadProgressBar.setTotalSize(task.getTotalSize());
                }
            }
        });
    }

    /**
     * Fragment生命周期方法
     * 在恢复时恢复播放
     */
    @Override
    public void onResume() {
        // The window's playback is left alone while its popup property is set. Otherwise the same
        // pause/replay rule as onPlayResume applies, before the base class resumes.
        if (!this.videoView.getBooleanProperty(currentWinId(), "POPUP_WINDOW_SHOWN")) {
            int winId = videoView.getSelectedWinID();

            PlayState playState = videoView.getPlayState(winId);
            if (playState == PlayState.PAUSE) {
                // 继续播放
                resumePlayback(winId);
            } else if (playState != null && playState != PlayState.FINISHED) {
                // 刷新播放
                startPlayback(winId);
            }
        }
        super.onResume();
    }

    /**
     * 弹出下载所需的密码输入框
     */
    @Override
    public void onStopClick() {
        // With no record there is nothing to download, so no dialog opens.
        if (recordInfo == null) {
            return;
        }

        // Setting 104 makes a password confirmed in the dialog go to startDownloadWithNetwork, and
        // lets onProgress close the dialog once bytes arrive.
        pendingAction = 104;
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            startPublicCloudDownload(currentWinId(), false);
        } else {
            boolean retryConnect = false;
            // 查找该任务
            DownloadTask downloadTask = ProcessDownloadManager.getInstance(AppContextProvider.getContext())
                    .findTask(recordInfo);
            if (downloadTask != null) {
                String errorCode = String.valueOf(downloadTask.getErrorCode());
                // The device dialog gets the retry flag when the task last failed with "3" or
                // "401000". These are the codes that downloadRecord routes to the device password.
                retryConnect = TextUtils.equals(errorCode, "3")
                        || TextUtils.equals(errorCode, "401000");
            }
            startDeviceDownload(currentWinId(), retryConnect);
        }
    }

    /**
     * 播放中时刷新控制器状态
     */
    @Override
    protected void refreshPlayState() {
        // Only a window that is playing pushes its state to the CorridorPlaybackPresenter.
        super.refreshPlayState();

        int winId = currentWinId();
        PlayState playState = videoView.getPlayState(winId);
        if (videoController != null && playState == PlayState.PLAYING) {
            ((CorridorPlaybackPresenter) videoController).updatePlayingState(currentWinId());
        }
    }

    /**
     * 初始化视图组件
     *
     * @param view 根视图
     */
    @Override
    protected void initViews(View view) {
        // 初始化纵向工具栏
        firstIconLayout = view.findViewById(R.id.iv_first_icon);
        // The tags set here are the view indexes that onClick dispatches on.
        firstIconLayout.setOnClickListener(this);
        secondIconLayout = view.findViewById(R.id.iv_second_icon);
        secondIconLayout.setOnClickListener(this);
        thirdIconLayout = view.findViewById(R.id.iv_third_icon);
        thirdIconLayout.setOnClickListener(this);
        firstIconLayout.setTag(1);
        secondIconLayout.setTag(2);
        thirdIconLayout.setTag(4);
        // Snapshot and clip stay disabled until onPlayStarted enables them for the current window.
        secondIconLayout.setEnabled(false);
        firstIconLayout.setEnabled(false);
        firstIconLayout.setIcon(R.drawable.play_module_livepreview_icon_screenshot_selector, false);
        secondIconLayout.setIcon(R.drawable.play_module_livepreview_icon_video_selector, false);
        thirdIconLayout.setIcon(R.drawable.play_module_playback_vertical_icon_delete_selector, false);

        downloadProgressBar = view.findViewById(R.id.download_progress_bar);
        // The download bar uses the same permission helper as the tool icons.
        downloadProgressBar.setPermissionHelper(permissionHelper);
    }

    @Override
    public void onPlayerInfo(int winId, String info) {

    }

    /**
     * 下载任务状态回调
     */
    class DownloadTaskCallback implements DownloadObserver {
        /**
         * Each callback keeps one task and changes that task's state as events arrive.
         * handleDownloadMessage reads the same states.
         */
        private final DownloadTask downloadTask;

        public DownloadTaskCallback(DownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void onCancel() {
            // A cancel sets state 1, shows the success toast and returns the bar to its starting
            // look.
            downloadTask.setState(1);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.record_sucess_tip);
                        downloadProgressBar.showStarting();
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = AppContextProvider.getContext();
                    String errorCodeString = errorCode + "";
                    // 5001 shows its mapped message. The listed codes are stored on the task so a
                    // retry can pick the right password field; any other code is ignored here.
                    if (errorCode == 5001) {
                        String error = ErrorMessageUtil.getErrorMessage(errorCode, context);
                        showToastText(error);
                    } else if (TextUtils.equals(errorCodeString, "14")
                            || TextUtils.equals(errorCodeString, "15")
                            || TextUtils.equals(errorCodeString, "7")
                            || TextUtils.equals(errorCodeString, "3")
                            || TextUtils.equals(errorCodeString, "1000005")
                            || TextUtils.equals(errorCodeString, "401000")
                            || TextUtils.equals(errorCodeString, "11")) {
                        downloadTask.setErrorCode(errorCode);
                        VideoEncryptInputDialog fragment = PlayUtils.findPasswordDialog(getActivity());
                        // A visible dialog shows the password error. Otherwise onStopClick opens
                        // the dialog again.
                        if (fragment != null && fragment.isVisible()) {
                            fragment.showError(R.string.device_manager_password_error);
                        } else {
                            // 密码输入框未显示时，重新弹出密码输入框
                            onStopClick();
                        }
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finished task is set back to state 0. The hint to check the download
                        // list appears only when no password dialog is visible.
                        downloadTask.setState(0);
                        Fragment fragment = PlayUtils.findPasswordDialog(getActivity());
                        if (null == fragment || !fragment.isVisible()) {
                            showToastRes(R.string.common_download_start_check_in_download_list);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(long finishSize, long totalSize, int state) {
            int taskState = downloadTask.getState();
            // Only waiting or running tasks report progress. The state is checked again on the UI
            // thread because it can change before the runnable runs.
            if (taskState != 2 && taskState != 0) {
                return;
            }

            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int taskState = downloadTask.getState();
                    if (taskState != 2 && taskState != 0) {
                        return;
                    }
                    downloadTask.setState(0);
                    // The fraction is computed in double. For example, 25 of 100 bytes gives 0.25,
                    // while a zero total gives NaN or infinity instead of throwing.
                    float percent = (float) ((double) finishSize / totalSize);
                    downloadTask.setPercent(percent);
                    downloadProgressBar.updateProgress(finishSize, percent, totalSize);
                    downloadProgressBar.showDownloadingText();

                    // 待执行动作为下载密码输入且已有下载进度时，关闭密码输入框并提示已开始下载
                    if (pendingAction == 104) {
                        // While a download password is pending, the first progress closes the
                        // visible dialog and tells the user the download has started.
                        VideoEncryptInputDialog fragment = PlayUtils.findPasswordDialog(getActivity());
                        if (fragment != null && fragment.isVisible()) {
                            fragment.hideKeyboard();
                            fragment.clearInput();
                            fragment.dismiss();
                            showToastRes(R.string.common_download_start_check_in_download_list);
                        }
                    }
                }
            });
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
            LogUtils.debug("29217", "onDownloadFail(MediaRecordPlaybackBaseFragment.java:1192)------->>");
            // A stopped download becomes state 3, and the bar shows either a password error or a
            // plain failure depending on the task's error code.
            downloadTask.setState(3);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PlayUtils.isPasswordErrorCode(String.valueOf(downloadTask.getErrorCode()))) {
                            downloadProgressBar.showPasswordError();
                        } else {
                            downloadProgressBar.showDownloadFailed();
                        }
                    }
                });
            }
        }
    }

    /** The landscape speed button, the layout under the video and the record's title. */
    protected android.widget.ImageView speedIcon;
    protected View centerLayout;
    protected android.widget.TextView titleView;

    @Override
    protected void initData() {
        // Arguments are the only data read at start. Views and controller come from the other
        // template methods.
        initArguments();
    }

    /** The record playback screen: video, tool bars, the snapshot/clip/delete icons and the download bar. */
    @Override
    protected View createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup group, android.os.Bundle bundle) {
        // Both tool bars share the same listeners. Letting go of either time line seeks, and the
        // other drag events do nothing.
        View view = inflater.inflate(R.layout.play_module_fragment_record_playback, group, false);
        controlBar = view.findViewById(R.id.play_module_landscape_tool_bar);
        portraitControlBar = view.findViewById(R.id.play_module_portrait_tool_bar);
        thumbImageView = view.findViewById(R.id.iv_thumb_img);
        centerLayout = view.findViewById(R.id.play_module_center_layout);
        titleView = view.findViewById(R.id.tv_title);
        for (com.mm.android.playmodule.ui.HorizontalPlaybackToolBar bar : new com.mm.android.playmodule.ui.HorizontalPlaybackToolBar[]{controlBar, portraitControlBar}) {
            bar.setToolBarListener(new com.mm.android.playmodule.ui.ToolBarListener() {
                @Override
                public void onToolBarItemClick(com.mm.android.playmodule.ui.HorizontalPlaybackToolBar toolBar, int id) {
                    onToolbarItemClick(toolBar, id);
                }
            });
            bar.setRecordProgressBarListener(new com.mm.android.playmodule.ui.RecordProgressBar.RecordProgressBarListener() {
                @Override
                public void onProgressChanged(com.mm.android.playmodule.ui.PlaybackProgressSource source, int newProgress) {
                    onProgressDragging(source, newProgress);
                }

                @Override
                public void onTouchStarted(com.mm.android.playmodule.ui.PlaybackProgressSource source) {
                }

                @Override
                public void onTouchFinished(com.mm.android.playmodule.ui.PlaybackProgressSource source) {
                }

                @Override
                public void onEndTimeChanged(com.mm.android.playmodule.ui.PlaybackProgressSource source, String timeText) {
                }

                @Override
                public void onCurrentTimeChanged(com.mm.android.playmodule.ui.PlaybackProgressSource source, String timeText) {
                }

                @Override
                public void onProgressSelected(com.mm.android.playmodule.ui.PlaybackProgressSource source, int progress) {
                    onProgressDragEnd(source, progress);
                }
            });
        }
        return view;
    }

    @Override
    protected com.mm.android.mobilecommon.widget.CommonTitle findTitle(View view) {
        return view.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView findVideoView(View view) {
        return view.findViewById(R.id.video_view);
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        videoView.addPlayerListener(this);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        // Built in playback mode with PTZ and talk off. Later casts to PlaybackPresenter and
        // CorridorPlaybackPresenter depend on this instance.
        return new CorridorPlaybackPresenter(videoView, this, null, new com.mm.android.playmodule.presenter.PlayerViewBuilder.Builder()
                .setPtzEnabled(false).setTalkEnabled(false).setPlaybackMode(true).setActivity(getActivity()).build());
    }

    @Override
    protected void handleFragmentMessage(Message message) {
    }

    @Override
    protected void onNetworkConnected(String address, String networkType) {
        // A restored network resumes or restarts the selected window the same way onResume does.
        onPlayResume(null, null);
    }

    @Override
    protected void onNetworkDisconnected(String address) {
        // A lost network stops the selected window and releases its player.
        onPlayStop(address);
    }

    /** The played record's window started: the tool bars follow its state. */
    @Override
    public void onPlayStart(int winId) {
        // A starting window brings the tool bars and the controller into line with its state.
        super.onPlayStart(winId);
        onPlayStateChanged(winId);
        refreshPlayState();
    }

    @Override
    public void onToolbarItemClick(View view, int index) {
        // Index 3 toggles the window's sound before the base class handles the click.
        if (index == 3) {
            onAudioChanged(currentWinId());
        }
        super.onToolbarItemClick(view, index);
    }

    /** The password typed for the window: the record plays (or downloads) with it. */
    @Override
    public void onPasswordInput(int winId, String password) {
        // The typed password is stored first, so a reopened cloud dialog shows it.
        onPasswordConfirm(0, true, password);
        loadCoverAndPlay(winId, password);
    }

    public void loadCoverAndPlay(int winId, String password) {
        // With a download pending, the typed password goes into the network-checked download and
        // the window is not touched. Otherwise it unlocks the window and plays.
        if (pendingAction == 104) {
            startDownloadWithNetwork(password);
            return;
        }
        videoView.setPassword(winId, password);
        videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
        PlayUtils.hidePasswordDialog(getActivity(), winId);
        videoView.play(winId);
    }

    public void onSpeedChanged(int winId) {
        refreshPlayState();
    }

    /** The time line was let go at second: the record plays on from there. */
    public void onProgressDragEnd(com.mm.android.playmodule.ui.PlaybackProgressSource source, int second) {
        // The value from the time line is passed as seconds to the current window.
        videoView.seekTo(currentWinId(), second);
    }

    public void onProgressDragging(com.mm.android.playmodule.ui.PlaybackProgressSource source, int second) {
    }

    public void onErrorMessage(int winId, String message) {
        // Only the stop-play tag toggles playback. Other messages are ignored.
        if ("BTN_TAG_STOP_PLAY".equals(message)) {
            togglePlayPause();
        }
    }

    /** The encrypt cover was tapped: the password is asked for. */
    public void onLiveStarted(int winId) {
        // Opens the device password dialog for that window, without the toast flag.
        startDeviceDownload(winId, false);
    }

    public void onLiveStartedInternal(int winId) {
        onLiveStarted(winId);
    }

    public void onStopSensorInternal(int winId) {
        stopOrientationListen();
    }

    public void onAudioChanged(int winId) {
        // Flips the sound, then both bars show 1 for on and 0 for off, read back from the view.
        if (videoView.isSoundOpen(winId)) {
            videoView.closeSound(winId);
        } else {
            videoView.openSound(winId);
        }
        controlBar.setSound(videoView.isSoundOpen(winId) ? 1 : 0);
        portraitControlBar.setSound(videoView.isSoundOpen(winId) ? 1 : 0);
    }

    public void onServiceClick(int winId) {
    }

    /** Another record of the list plays in the window. */
    public void playRecordInfo(RecordInfo info, long timeInMs) {
        // The field is replaced before playback so that download, share and delete act on the
        // newly played record.
        recordInfo = info;
        PlaybackController playback = (PlaybackController) getController();
        playback.playRecordAtTime(videoView, timeInMs, null, info);
    }

    public void searchRecordForOneDayEnd() {
    }

    public void markFirstPlay() {
    }

    /** The record's source is in the window: the screen gets it ready (cover, password, title). */
    public void onAddCameraSuccess(int windowId) {
        onPlayPreparing(windowId);
    }

    public void onPlayPreparing(int windowId) {
    }

    /** The engine refused the window's password: a cloud record's or a device record's. */
    @Override
    public void onError(int winId, String errorCode, int arg) {
        super.onError(winId, errorCode, arg);
        // Only password errors are handled here. A cloud window goes to onCloudPlayError, which
        // does nothing in this class, and any other window reopens the device dialog with the
        // retry flag.
        if (PlayUtils.isPasswordErrorCode(errorCode)) {
            if (videoView.getCamera(winId) instanceof CloudRecordCamera) {
                onCloudPlayError(winId, false, null);
            } else {
                onDevicePlayError(winId, false);
            }
        }
    }

    public void onCloudPlayError(int winId, boolean needResetPassword, String devicePassword) {
    }

    public void onDevicePlayError(int winId, boolean needResetPassword) {
        startDeviceDownload(winId, true);
    }

    /** An alarm message picked in the save/share popup. */
    public void onMessageSelected(Object message, boolean badProfile, String cloudPassword) {
    }

    /** Where the save/share popup opens. */
    protected View getPopupAnchorView() {
        // The popup is anchored to the fragment's root view.
        return getView();
    }

    protected void dismissPopups() {
        // Closing popups here means closing the last dialog.
        dismissPreviousDialog();
    }

    protected void updateToolBar() {
        // Updating the tool bar is done by refreshing the play state.
        refreshPlayState();
    }
}
