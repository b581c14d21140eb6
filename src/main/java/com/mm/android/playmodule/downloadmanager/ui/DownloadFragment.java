/*
 * Shows the download task list and lets the user pause, resume, cancel, delete, clear or play
 * downloads. loadTasks reads saved tasks on a background thread and sets each task's state from
 * the process download manager. It then posts the list to the UI thread through handleMessage,
 * which builds or refreshes the adapter. Each queued or downloading task gets a TaskCallback
 * registered with the process download manager; these observers, kept in listeners, move stop,
 * error and progress events onto the UI thread to update rows. The fragment also listens to
 * DownloadManager for newly added tasks, and unregisterListeners detaches both kinds of listener
 * before clearing, reloading and in onDestroy.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.global.context.env.AppContextProvider;
import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.download.DownloadListener;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.worker.DownloadObserver;
import com.mm.android.playmodule.download.worker.FlagListener;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.eventbus.event.DownloadFailedEvent;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载列表
 */
public class DownloadFragment extends BasePullToRefreshFragment implements CommonTitle.OnTitleClickListener, SwipeListAdapter.OnItemChildClickListener, View.OnClickListener, FlagListener, DownloadListener<DownloadTask> {
    private DownloadListAdapter taskAdapter;
    /**
     * Every TaskCallback handed to the process download manager is recorded here, so
     * unregisterListeners can detach each one from its task.
     */
    private final List<TaskCallback> listeners = new LinkedList<TaskCallback>();
    /**
     * Only one alert dialog is tracked. Each show method dismisses the previous one before
     * building a new one.
     */
    private LCAlertDialog dialog;
    private VideoEncryptInputDialog passwordDialog;

    /**
     * Confirming retries the task and clears the shared static needCellularTip flag, so
     * startDownload skips this prompt afterwards.
     */
    private void showCellularDialog(final DownloadTask task, int messageId) {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessageRes(messageId)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_download_continue, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean bChecked) {
                        redownload(task);
                        CellularDownloadEvent.needCellularTip = false;
                    }
                })
                .create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Observers are detached first. Then the process download manager releases all its tasks, and
     * the list is emptied and redrawn.
     */
    private void clearAll() {
        unregisterListeners();
        ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).releaseAll();
        taskAdapter.clearItems();
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Only a visible dialog is dismissed and forgotten; a dialog that is not visible stays
     * referenced.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /**
     * The DownloadManager listener is added on every load. The background job merges saved tasks
     * with live state and hands the list to handleMessage.
     */
    private void loadTasks() {
        DownloadManager.getInstance().addListener(this);
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the job ran.
                if (getActivity() == null) {
                    return;
                }
                final ProcessDownloadManager pdm = ProcessDownloadManager.getInstance(AppContextProvider.getAppContext());
                if (pdm == null) {
                    return;
                }
                List<DownloadTask> tasks = DownloadManager.getInstance().loadAll();
                List<DownloadTask> runningTasks = pdm.getRunningTasks();
                // The order from loadAll is reversed, so the last loaded task is listed first, as
                // onTasksUpdated also does by inserting at index 0.
                Collections.reverse(tasks);
                // task states: 0 downloading, 1 finished, 2 queued, 3 stopped
                for (DownloadTask task : tasks) {
                    if (pdm.isRunning(task)) {
                        task.setState(0);
                        // The live percent comes from the matching entry in runningTasks, which
                        // indexOf finds by equals.
                        task.setPercent(runningTasks.get(runningTasks.indexOf(task)).getmPercent());
                    } else if (pdm.containsTask(task)) {
                        task.setState(2);
                    } else if (task.getState() != 1) {
                        if (task.isExistDownloadFile()) {
                            task.setState(1);
                        } else {
                            task.setState(3);
                        }
                    }
                }
                // The message is always built as a success, so a load never shows an error toast.
                final Message msg = Message.obtain();
                msg.obj = tasks;
                msg.what = 1;
                msg.arg1 = 0;
                // Posting to the UI thread is needed because handleMessage touches views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleMessage(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Without a network only a toast is shown. With a network, the cellular prompt appears while
     * needCellularTip is set; otherwise redownload runs at once.
     */
    private void startDownload(final DownloadTask task) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (CellularDownloadEvent.needCellularTip) {
                showCellularDialog(task, R.string.mobile_common_download_manager_using_cellular_network_tip);
            } else {
                redownload(task);
            }
        } else {
            showToastRes(R.string.mobile_common_bec_common_network_unusual);
        }
    }

    private void registerListener(DownloadTask task) {
        // Only queued (2) or downloading (0) tasks get an observer, so tasks in other states
        // receive no progress events through this fragment.
        if (task.getState() == 2 || task.getState() == 0) {
            TaskCallback cb = new TaskCallback(task);
            listeners.add(cb);
            ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).addListener(task, cb);
        }
    }

    private void registerListeners(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            registerListener(task);
        }
    }

    /**
     * The task is marked queued at zero percent and redrawn before the resume request. Because the
     * state is now 2, registerListener accepts it and attaches an observer.
     */
    private void resumeTask(DownloadTask task) {
        task.setState(2);
        task.setPercent(0);
        taskAdapter.notifyDataSetChanged();
        ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).resumeTask(task);
        registerListener(task);
    }

    /**
     * The checks run in order: a password error code opens the password dialog; otherwise a task
     * whose device serial is no longer found shows the message for error 5002; only then is the
     * task resumed.
     */
    private void redownload(final DownloadTask task) {
        if (PlayUtils.isPasswordErrorCode(String.valueOf(task.getErrorCode()))) {
            showPasswordDialog(task);
        } else if (ProviderLocator.getDeviceManagerService().getDeviceBySn(task.getmDeviceSN()) == null) {
            String s = ErrorMessageUtil.getErrorMessage(5002, getContext());
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            LogUtils.log("123", "processDownError5002");
        } else {
            resumeTask(task);
        }
    }

    /**
     * Cancel sits on the left button here. A task that finished meanwhile (state 1) is left alone;
     * any other task is reset to stopped and removed from the queue.
     */
    private void showCancelDialog(final DownloadTask task) {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_common_download_manager_if_cancel_download)
                .setRightButtonRes(R.string.common_download_continue, null)
                .setLeftButtonRes(R.string.mobile_common_download_manager_cancel_download, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean bChecked) {
                        if (task.getState() != 1) {
                            resetTask(task);
                            ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).removeTask(task);
                        }
                    }
                })
                .create();
        dialog.show(getFragmentManager(), null);
    }

    private void showClearDialog() {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_common_download_manager_if_clear_list)
                .setRightButtonRes(R.string.common_clear, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean bChecked) {
                        clearAll();
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * For an active task, delete only asks the process download manager to cancel it; the row is
     * not removed here.
     */
    private void showDeleteDialog(final DownloadTask task) {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.common_download_is_delete_downloading_file)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean bChecked) {
                        ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).cancelTaskById(task);
                    }
                })
                .create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Does the same as showClearDialog; only the title differs, warning that running tasks will
     * also be cleared.
     */
    private void showClearRunningDialog() {
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_common_download_manager_prepare_clear_running_task)
                .setRightButtonRes(R.string.common_clear, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean bChecked) {
                        clearAll();
                    }
                })
                .setLeftButtonRes(R.string.common_cancel, null)
                .create();
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Returns silently when the task has no serial or its device is not found. The "TCM" ability
     * selects the newer authentication wording for both the title and the message.
     */
    private void showPasswordDialog(final DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.getmDeviceSN())) {
            return;
        }
        final DHDevice device = ProviderLocator.getDeviceManagerService().getDeviceBySn(task.getmDeviceSN());
        if (device == null) {
            return;
        }
        boolean isNewDigestEncrypt = device.hasAbility("TCM");
        int title = isNewDigestEncrypt ? R.string.play_module_dev_rtsp_auth_password_title
                : R.string.mobile_common_custom_video_encryption;
        int message = isNewDigestEncrypt ? R.string.play_module_dev_rtsp_auth_password_content
                : R.string.mobile_common_input_video_password_tip;

        passwordDialog = new VideoEncryptInputDialog(new VideoEncryptInputDialog.PasswordCallback() {
            @Override
            public void onConfirm(int videoId, final String password) {
                // The entered password is stored by case. A unified-password device takes it as
                // both device password and video password. Error codes 3 or 401000 take it as the
                // device password only. Any other code takes it as the video password. Example: a
                // task failing with 401000 gets only setDevicePassword.
                if (PlayUtils.isUnifiedPassword(device)) {
                    task.setDevicePassword(password);
                    task.setPassword(password);
                } else if (TextUtils.equals(String.valueOf(task.getErrorCode()), "3") || TextUtils.equals(String.valueOf(task.getErrorCode()), "401000")) {
                    task.setDevicePassword(password);
                } else {
                    task.setPassword(password);
                }
                // The stored error code is replaced before the resume, and the dialog is cleared
                // and closed after it.
                task.setErrorCode(-1);
                resumeTask(task);
                passwordDialog.clearInput();
                passwordDialog.hideKeyboard();
                passwordDialog.dismiss();
            }

            @Override
            public void cancel() {
                passwordDialog.dismiss();
            }
        }, title, message, 0);
        passwordDialog.setCancelable(true);
        passwordDialog.show(getFragmentManager(), null);
    }

    /**
     * Returns the task to stopped with no progress or size and redraws its row.
     */
    private void resetTask(DownloadTask task) {
        task.setState(3);
        task.setPercent(0);
        task.setFinishSize(0);
        taskAdapter.updateTask(task);
    }

    /**
     * Detaches each TaskCallback from its own task and detaches this fragment from
     * DownloadManager. Callers that still need onTasksUpdated must add the fragment again, as
     * updateAdapter does.
     */
    private void unregisterListeners() {
        for (TaskCallback cb : listeners) {
            ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).removeListener(cb.task, cb);
        }
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.play_module_fragment_download_task_empty;
    }

    @Override
    protected Mode getRefreshMode() {
        // DISABLED turns off both pull gestures, so the list is refreshed only through loadTasks.
        return Mode.DISABLED;
    }

    @Override
    public void onTitleClick(int id) {
        // Title id 0 closes the activity. Id 2 asks to clear the list, showing the running-task
        // warning when the process download manager still has tasks. An empty list ignores id 2.
        switch (id) {
            case 0:
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                break;
            case 2:
                if (taskAdapter.isEmpty()) {
                    return;
                }
                if (ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).hasTasks()) {
                    showClearRunningDialog();
                } else {
                    showClearDialog();
                }
                break;
        }
    }

    @Override
    protected BaseAdapter createAdapter(Message msg) {
        // A null list becomes an empty one. The fragment is passed for all three listener
        // parameters, and observers are attached right away for the active tasks.
        List<DownloadTask> tasks = (List<DownloadTask>) msg.obj;
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
        taskAdapter = new DownloadListAdapter(R.layout.play_module_listitem_download_manager, tasks, AppContextProvider.getAppContext(), this, this, this);
        registerListeners(tasks);
        return taskAdapter;
    }

    @Override
    protected void initTitle(CommonTitle title) {
        this.title = title;
        title.reset();
        title.setTitleResources(R.drawable.play_module_common_title_back, R.drawable.play_module_nav_icon_delete_selector, R.string.common_download_list);
        title.setOnTitleClickListener(this);
    }

    @Override
    public void onItemChildClick(int viewType, int viewId, int position) {
        final DownloadTask task = taskAdapter.getItem(position);
        if (task == null) {
            return;
        }

        // Active rows (downloading or queued) need confirmation. Other rows are deleted from
        // DownloadManager and removed from the list at once.
        if (task.getState() == 0 || task.getState() == 2) {
            showDeleteDialog(task);
        } else {
            DownloadManager.getInstance().delete(task);
            taskAdapter.removeTask(task);
        }
    }

    @Override
    protected void updateAdapter(Message msg, boolean loadData2UI) {
        List<DownloadTask> tasks = (List<DownloadTask>) msg.obj;
        // The old callbacks are detached before the items are replaced, then callbacks are
        // attached for the new list. The fragment's own listener, which unregisterListeners also
        // detaches, is added again so later downloads still appear.
        unregisterListeners();
        DownloadManager.getInstance().addListener(this);
        taskAdapter.setItems(tasks);
        taskAdapter.notifyDataSetChanged();
        registerListeners(tasks);
    }

    @Override
    public void onTasksUpdated(final List<DownloadTask> tasks) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (taskAdapter != null) {
                        List<DownloadTask> items = taskAdapter.getItems();
                        for (DownloadTask task : tasks) {
                            if (!items.contains(task)) {
                                items.add(0, task);
                                registerListener(task);
                            }
                        }
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onResult(boolean isEmpty) {
        // The title's id 2 button, the one that clears the list, is enabled only while the list
        // has items.
        title.setTitleEnabled(!isEmpty, 2);
        listView.getRefreshableView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The row's task comes from the view tag. A queued task is removed from the queue without
        // asking, a downloading task opens the cancel dialog, a stopped task is retried unless it
        // is an IP recording, and a finished task is played if its file still exists.
        DownloadTask task = (DownloadTask) v.getTag();
        if (task.getState() == 2) {
            ProcessDownloadManager.getInstance(AppContextProvider.getAppContext()).removeTask(task);
        } else if (task.getState() == 0) {
            showCancelDialog(task);
        } else if (task.getState() == 3) {
            if (task.isIpRecord()) {
                showToastRes(R.string.go_to_p2p_download);
                return;
            }
            // Wi-Fi redownloads at once; a cellular network goes through startDownload
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                redownload(task);
            } else if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_NO && NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                startDownload(task);
            }
        } else if (task.getState() == 1) {
            if (!FileUtils.isFileExist(task.getmFilePath())) {
                Toast.makeText(getActivity(), R.string.play_file_unexist, Toast.LENGTH_SHORT).show();
                return;
            }
            if (getActivity() == null) {
                return;
            }
            // The media play service is prepared first. The bundle then tells the player to play
            // the local file at file_path.
            ProviderLocator.getMediaPlayService().beforeLocalFilePlay();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
            bundle.putString("file_path", task.getmFilePath());
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers and the DownloadManager listener are detached, so their callbacks stop
        // reaching this fragment.
        unregisterListeners();
        dismissDialog();
    }

    /**
     * One observer per active task. Each callback that changes the adapter is moved to the UI
     * thread and is dropped when the fragment has no activity.
     */
    class TaskCallback implements DownloadObserver {
        private final DownloadTask task;

        public TaskCallback(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onStart() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskAdapter.getItems().remove(task);
                        taskAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onStop() {
            // The state is set before posting, so a later onProgress sees 3 and posts nothing. The
            // row itself is reset on the UI thread.
            task.setState(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetTask(task);
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            task.setState(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskAdapter.updateTask(task);
                    }
                });
            }
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        task.setState(0);
                        taskAdapter.updateTask(task);
                    }
                });
            }
        }

        @Override
        public void onError(final int errorCode) {
            // Error 5001 shows only its mapped message. Codes 14, 15, 7, 3, 1000005, 401000 and 11
            // show a password error and store the code on the task, which redownload later checks
            // with PlayUtils.isPasswordErrorCode. Other codes are ignored here.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("123", "123LLDLFDFFFF" + errorCode);
                    Context context = AppContextProvider.getAppContext();
                    String code = errorCode + "";
                    if (errorCode == 5001) {
                        showToast(ErrorMessageUtil.getErrorMessage(errorCode, context));
                    } else if (TextUtils.equals(code, "14") || TextUtils.equals(code, "15") || TextUtils.equals(code, "7") || TextUtils.equals(code, "3") || TextUtils.equals(code, "1000005") ||
                            TextUtils.equals(code, "401000") || TextUtils.equals(code, "11")) {
                        showToast(getString(R.string.device_manager_password_error));
                        task.setErrorCode(errorCode);
                        taskAdapter.updateTask(task);
                    }

                }
            });
        }

        @Override
        public void onProgress(final long currentSize, final long totalSize, int progress) {
            // The state is checked twice: first to avoid posting for inactive tasks, then again on
            // the UI thread because a stop may have arrived in between.
            final int state = task.getState();
            if (state == 2 || state == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int taskState = task.getState();
                            if (taskState == 2 || taskState == 0) {
                                task.setState(0);
                                // Percent is a fraction of the total. Example: 512 of 2048 bytes
                                // gives 0.25.
                                float percent = (float) ((double) currentSize / totalSize);
                                task.setPercent(percent);
                                taskAdapter.updateTask(task);
                            }
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(DownloadFailedEvent event) {
        taskAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        // Renaming or deleting a file changes what exists on disk, so the list is reloaded and
        // every task's state is reclassified.
        if (event.getEventId() == R.id.mobile_common_rename_file_success || event.getEventId() == R.id.mobile_common_file_delete_success) {
            loadTasks();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts once the view exists, because handleResult and setupEmptyView need
        // getView().
        loadTasks();
    }

}
