/*
 * Shows a device's video records from the past week in a single-column pull-to-refresh grid and
 * lets the user play, share, download or delete them. initData resolves the device and channel
 * from the intent extras, and initView builds the views and adapter, then starts the first record
 * and device loads. The presenter answers through the TimeLineView callbacks (showRecords,
 * showError, setLoadComplete, showDevices, onRecordsDeleted), which fill the TimelineAdapter and
 * stop the loading indicators. The adapter reports select mode, selection counts and row taps
 * back, and these drive the bottom action bar and the title icons. The device and channel fields
 * are shared state: the device picker replaces them, and every load and delete reads them.
 */
package com.velvara.timeline.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvara.timeline.R;
import com.velvara.timeline.TimelineUtils;
import com.velvara.timeline.adapter.TimelineAdapter;
import com.velvara.timeline.model.RecordIdCache;
import com.velvara.timeline.contract.TimeLinePresenter;
import com.velvara.timeline.contract.TimeLineView;
import com.velvara.timeline.presenter.DownloadTask;
import com.velvara.timeline.presenter.TimeLinePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshGridView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.view.IBaseView;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudCacheEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type parameter lets subclasses narrow the presenter, but initPresenter always creates a
 * TimeLinePresenterImpl and casts it to P.
 */
public class TimeLineListActivity<P extends TimeLinePresenter> extends BaseMvpFragmentActivity<P> implements
        TimeLineView,
        CommonTitle.OnTitleClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        IBaseView, View.OnClickListener, TimelineAdapter.OnRecordClickListener {
    /**
     * Both fields start out from the cache lookups in initData and are replaced by the device
     * picker. Each may be null, which is why most loaders and dialogs check them before use.
     */
    public DHChannel channel;
    public DHDevice device;
    /**
     * Banner that announces new condensed alarm messages. It is shown by onNewCondensedAlarm and
     * hidden by resetNewMessageHint or its dismiss button.
     */
    protected View newMessageLayout;
    /**
     * Counts alarm events since the banner was last reset. Hiding the banner with its dismiss
     * button keeps this count, so two dismissed alarms plus one more show 3.
     */
    protected int newMessageCount;
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;
    private TextView videoNullText;
    private LinearLayout videoNullLayout;
    private ProgressBar loadingBar;
    private CommonTitle commonTitle;
    private TimelineAdapter adapter;
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout bottomBar;
    private SingleWheelPickerDialog devicePickerDialog;
    protected TextView mUnknowMessageNum;
    /**
     * Saved into RecordIdCache in onDestroy. Nothing in this class adds to it.
     */
    private List<DHChannel> channelList = new ArrayList<>();
    /**
     * Filled by showDevices. The picker's confirm handler indexes into this same list, so
     * showDevices refills it in place instead of replacing it.
     */
    private List<DHDevice> deviceList = new ArrayList<>();
    /**
     * Offset captured when the activity is created. onResume compares it with the current offset
     * to decide whether the week window must be reloaded.
     */
    private int timeZoneOffset = DateUtils.getTimeZoneOffset();

    /**
     * Select-all is only meaningful in select mode, so the call is ignored outside it and when no
     * adapter exists yet.
     */
    private void toggleSelectAll() {
        if (this.adapter != null) {
            if (this.adapter.isSelectMode()) {
                this.adapter.toggleSelectAll();
            }
        }
    }

    private void addRecords(List<RecordInfo> list) {
        this.adapter.addRecords(list);
    }

    /**
     * Called after tasks are handed to the download provider. Leaving select mode makes the
     * adapter report the mode change, which hides the bottom bar.
     */
    private void onDownloadStarted() {
        showToast(R.string.common_download_start_check_in_download_list);
        if (this.adapter != null) {
            this.adapter.setSelectMode(false);
        }
    }

    /**
     * Confirming clears the static CellularDownloadEvent.needCellularTip flag before downloading.
     * Because the flag is static, later cellular downloads anywhere in the process skip this
     * prompt.
     */
    private void showCellularDialog(int messageRes) {
        DialogUtils.showTitledDialog(this, R.string.common_download_continue, new LCAlertDialog.AlertButtonListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                CellularDownloadEvent.needCellularTip = false;
                TimeLineListActivity.this.startDownload();
            }
        }, R.string.common_cancel, null, getResources().getString(messageRes), getResources().getString(R.string
                .mobile_common_media_play_mobile_network_tip_title), "ConnectMobileDialog");
    }

    /**
     * Position 3 sets the right icon and 0 sets the left icon. Any other value changes nothing.
     */
    private void setTitleIcon(int iconRes, int position) {
        if (position == 3) {
            this.commonTitle.setIconRight(iconRes);
        } else if (position == 0) {
            this.commonTitle.setIconLeft(iconRes);
        }
    }

    private void setTitleText(int textRes, int position) {
        if (position == 3) {
            this.commonTitle.setTitleRight(textRes);
        } else if (position == 0) {
            this.commonTitle.setTitleLeft(textRes);
        }
    }

    /**
     * The empty state always disables the right (edit) button. Otherwise the button is enabled
     * only when a device is set and its first channel is either not shared or has the
     * cloudRecordManage function. That check needs the device to have at least one channel.
     */
    private void showEmptyView(boolean empty) {
        if (empty) {
            BaseAdapter baseAdapter = this.adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            this.videoNullText.setVisibility(View.VISIBLE);
            this.videoNullLayout.setVisibility(View.VISIBLE);
            this.commonTitle.setViewEnabled(false, CommonTitle.ID_RIGHT);
        } else {
            this.videoNullText.setVisibility(View.GONE);
            this.videoNullLayout.setVisibility(View.GONE);
            this.commonTitle.setViewEnabled(this.device != null && (!this.device.getChannels().get(0).isShared()
                    || DeviceUtils.hasFunction(this.device.getChannels().get(0),
                    DHDevice.Function.cloudRecordManage.name())), CommonTitle.ID_RIGHT);
        }
    }

    /**
     * The center title shows the device name with a fold arrow. Tapping it asks the presenter for
     * the device list with true, which leads showDevices to open the picker. The tap is ignored
     * while the adapter is missing or in select mode.
     */
    private void initTitle() {
        this.commonTitle = findViewById(R.id.common_title);
        this.commonTitle.initView(R.drawable.common_nav_title_back, R.drawable.time_line_edit_selector,
                R.string.device_option_time_album);

        this.commonTitle.setVisibleBottom(View.GONE);
        this.commonTitle.setViewEnabled(false, CommonTitle.ID_RIGHT);

        this.commonTitle.setTextColorLeft(R.color.c10);
        this.commonTitle.setTextColorRight(R.color.c10);
        this.commonTitle.getTextViewCenter().setText(device == null ? "" : device.getName());
        this.commonTitle.refreshTitle();
        this.commonTitle.getTextViewCenter().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_nav_fold, 0);
        this.commonTitle.getTextViewCenter().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    if (adapter == null) {
                        return;
                    }
                    if (adapter.isSelectMode()) {
                        return;
                    }
                    presenter.loadDevices(true);
                }
            }
        });
    }

    private void deleteRecords(String deviceSn, String channelId, List<RecordInfo> records) {
        presenter.deleteRecords(deviceSn, channelId, records);
    }

    /**
     * Chooses the download path by connectivity: with no network it only shows a toast, on Wi-Fi
     * it downloads at once, and on any other network it goes through the cellular prompt check.
     */
    private void downloadSelected() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.mobile_common_bec_common_network_unusual);
        } else if (NetworkUtils.isWifiConnected()) {
            startDownload();
        } else {
            checkCellularAndDownload();
        }
    }

    /**
     * 加载更多录像记录
     */
    private void loadMoreRecords() {
        if (device == null) {
            return;
        }
        //开始时间为一周前,结束时间为当天23:59:59
        long time = DateUtils.toZeroTimeZone(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7);
        long time2 = DateUtils.toZeroTimeZone(System.currentTimeMillis());
        Date date = new Date(time2);
        int hours = date.getHours();
        int minutes = date.getMinutes();
        int seconds = date.getSeconds();
        // Moves time2 to 23:59:59 of the same day as read by Date in the default time zone. For
        // example, if Date reads 10:15:30, it adds (13*3600 + 44*60 + 29)*1000 = 49,469,000 ms.
        // The largest addition, 86,399,000 ms, still fits in int arithmetic.
        time2 = time2 + ((23 - hours) * 60 * 60 + (59 - minutes) * 60 + (59 - seconds)) * 1000;
        LogUtils.debug("225650", "当前0时区的开始时间" + DateUtils.formatTime(time));
        LogUtils.debug("225650", "当前0时区的结束时间" + DateUtils.formatTime(time2));

        // Page size 100. The empty strings fill the presenter's other string parameters.
        presenter.loadRecords(device.getDeviceId(), "", time, time2, 100, "", false);
    }

    /**
     * 重新加载最近一周的录像记录
     */
    private void reloadRecords() {
        if (device == null) {
            return;
        }
        //开始时间为一周前,结束时间为当天23:59:59
        long time = DateUtils.toZeroTimeZone(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7);
        long time2 = DateUtils.toZeroTimeZone(System.currentTimeMillis());
        Date date = new Date(time2);
        int hours = date.getHours();
        int minutes = date.getMinutes();
        int seconds = date.getSeconds();
        // Same end-of-day arithmetic as in loadMoreRecords, for example 10:15:30 gains 49,469,000
        // ms.
        time2 = time2 + ((23 - hours) * 60 * 60 + (59 - minutes) * 60 + (59 - seconds)) * 1000;
        LogUtils.debug("225650", "当前0时区的开始时间" + DateUtils.formatTime(time));
        LogUtils.debug("225650", "当前0时区的结束时间" + DateUtils.formatTime(time2));

        // The true flag goes with every full reload: start-up, pull-down, cache removal, time zone
        // change and the device picker all use this window with true.
        presenter.loadRecords(device.getDeviceId(), "", time, time2, 100, "", true);
    }

    /**
     * Must run after the adapter and title exist, because it dereferences both. initView calls it
     * only after creating the adapter.
     */
    private void setListeners() {
        this.adapter.setClickListener(this);
        this.refreshGridView.setOnRefreshListener(this);
        this.commonTitle.setOnTitleClickListener(this);

        this.shareLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
    }

    /**
     * Always returns a new list and never null. It is empty when there is no adapter or nothing is
     * selected, so callers may add to it or remove from it without touching the adapter.
     */
    private ArrayList<RecordInfo> getSelectedRecords() {
        ArrayList<RecordInfo> arrayList = new ArrayList<>();

        if (this.adapter == null || (!this.adapter.hasSelection())) {
            return arrayList;
        }

        arrayList.addAll(this.adapter.getSelectedRecords());
        return arrayList;
    }

    /**
     * Does nothing when the selection is empty. Otherwise it queues the selected records with the
     * play provider and then leaves select mode through onDownloadStarted.
     */
    private void startDownload() {

        ArrayList<RecordInfo> selected = getSelectedRecords();

        if (selected != null && selected.size() != 0) {
            ProviderLocator.getPlayProvider().addDownloadTasks(getSelectedRecords());
            onDownloadStarted();
        }
    }

    /**
     * Asks the play provider which selected records are still downloading, as a JSON list of
     * DownloadTask. An empty string or an empty list leads to the plain delete confirmation. If
     * anything is downloading, a single selection shows the task-specific dialog and a multiple
     * selection shows the stop-all dialog.
     */
    private void deleteSelected() {
        ArrayList<RecordInfo> selected = getSelectedRecords();

        if (selected == null) {
            return;
        }
        if (selected.size() == 0) {
            return;
        }
        String deleteCache = ProviderLocator.getPlayProvider().getDownloadingTasks(selected);
        List<DownloadTask> arrayList = null;
        if (!TextUtils.isEmpty(deleteCache)) {
            Gson gson = new Gson();
            arrayList = gson.fromJson(deleteCache, new TypeToken<List<DownloadTask>>() {
            }.getType());
        }
        if (arrayList != null && arrayList.size() != 0) {
            if (selected.size() == 1) {
                showDeleteDownloadingDialog(arrayList.get(0));
            } else {
                showDeleteDownloadingListDialog(selected);
            }
        } else {
            showDeleteDialog(selected);
        }
    }

    /**
     * Removes from recordInfos the record whose id matches the task's record id. When several
     * match, the last one found in the loop is removed. The list passed in is changed and
     * returned, so callers should hand over a copy, as getSelectedRecords provides.
     */
    private List<RecordInfo> removeRecordOfTask(DownloadTask downloadTask, List<RecordInfo> recordInfos) {
        RecordInfo recordInfo = new RecordInfo();
        for (RecordInfo recordInfo1 : recordInfos) {
            if (downloadTask.getRecordId() == recordInfo1.getId()) {
                recordInfo = recordInfo1;
            }
        }
        recordInfos.remove(recordInfo);
        return recordInfos;
    }

    /**
     * The prompt is shown only while the shared needCellularTip flag is set. Once the user
     * continues in that dialog, this goes straight to startDownload.
     */
    private void checkCellularAndDownload() {
        if (CellularDownloadEvent.needCellularTip) {
            showCellularDialog(R.string.mobile_common_download_manager_using_cellular_network_tip);
        } else {
            startDownload();
        }
    }

    /**
     * Both branches delete the same list with the current channel's device and channel ids.
     * Nothing is sent when no channel is set.
     */
    private void showDeleteDialog(final ArrayList<RecordInfo> arrayList) {
        DialogUtils.showMessageDialog(this, R.string.common_delete, new LCAlertDialog.AlertButtonListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                if (adapter != null && adapter.isAllSelected()) {
                    if (channel == null) {
                        return;
                    }
                    deleteRecords(channel.getDeviceId(), channel.getChannelId(), arrayList);
                } else {
                    if (channel == null) {
                        return;
                    }
                    deleteRecords(channel.getDeviceId(), channel.getChannelId(), arrayList);
                }
            }
        }, R.string.common_cancel, null, getResources().getString(R.string
                .play_module_alarm_video_records_delete_tip), "DeleteDialog");
    }

    /**
     * The confirm button deletes the whole current selection, downloading record included. The
     * listener passed alongside the cancel label removes the downloading record from a fresh
     * selection copy and deletes the rest only if at least one record remains. The task's file
     * name is shown as the dialog title.
     */
    private void showDeleteDownloadingDialog(final DownloadTask downloadTask) {
        DialogUtils.showTitledDialog(this, R.string.common_delete, new LCAlertDialog.AlertButtonListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                if (channel == null) {
                    return;
                }
                deleteRecords(channel.getDeviceId(), channel.getChannelId(), getSelectedRecords());
            }
        }, R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                List<RecordInfo> record = removeRecordOfTask(downloadTask, getSelectedRecords());
                if (channel == null) {
                    return;
                }
                if (record.size() >= 1) {
                    deleteRecords(channel.getDeviceId(), channel.getChannelId(), record);
                }
            }
        }, getResources().getString(R.string.play_module_alarm_video_record_delete_msg), downloadTask.getmFileName(),
                "RecordsIsLoadingDialog.DownloadTask");
    }

    /**
     * Confirming stops all downloads through the user provider before deleting. Unlike the other
     * delete paths, this one uses the device id and an empty channel id.
     */
    private void showDeleteDownloadingListDialog(final List<RecordInfo> list) {

        DialogUtils.showTitledDialog(this, R.string.common_delete, new LCAlertDialog.AlertButtonListener() {

            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean checked) {
                ProviderLocator.getUserProvider().stopAllDownloads();
                if (device == null) {
                    return;
                }
                deleteRecords(device.getDeviceId(), "", list);
            }
        }, R.string.common_cancel, null, getResources().getString(R.string
                .common_download_is_delete_downloading_files), getResources().getString(R.string.common_hint),
                "RecordsIsLoadingDialog" + "" + ".List<RecordInfo>");
    }


    //分享获取数据
    private void shareSelected() {
        // Sharing needs a completed local file. A record with download state 0 is rejected with a
        // toast, and a record whose .mp4 name is missing from the download directory asks the user
        // to download it first. When the directory listing is null, the check is skipped and the
        // intent is still built.
        String string = getString(R.string.common_share);
        ArrayList<RecordInfo> selected = getSelectedRecords();

        // Sharing is offered for exactly one selected record, matching onSelectedCountChanged.
        if (selected != null) {
            if (selected.size() == 1) {
                RecordInfo recordInfo = selected.get(0);

                if (ProviderLocator.getPlayProvider().getDownloadState(recordInfo.getStringId()) == 0) {
                    showToast(R.string.play_module_downloading_record);
                    return;
                }
                ArrayList<String> fileNames = TimelineUtils.listFiles(
                        ProviderLocator.getAppProvider().getDownloadDirectory(), ".mp4");
                // The expected file name is derived from the record's device serial code, the "T"
                // tag and the record's start time, taking the first name returned by
                // buildFileNames.
                String fileName = TimelineUtils.getFileName(TimelineUtils.buildFileNames(
                        recordInfo.getDeviceSnCode(), "T", recordInfo.getStartTime())[0]);

                if (fileNames != null && (!fileNames.contains(fileName))) {
                    showToast(R.string.play_record_share_download_first);
                    return;
                }
                String filePath = TimelineUtils.getFilePath(fileName);
                Intent intent = new Intent("android.intent.action.SEND");
                // The file path is wrapped as a content URI through FileUtils.getContentUri, and
                // the intent is sent through a chooser titled with the share string.
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getContentUri(this, Uri.parse("file://" + filePath)));
                intent.setType("video/*");
                startActivityForResult(Intent.createChooser(intent, string), 113);
            }
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_RIGHT) {
            //编辑模式
            if (this.adapter == null) {
                return;
            }
            boolean isSelectMode = this.adapter.isSelectMode();
            if (!isSelectMode && adapter.isEmpty()) {
                return;
            }
            this.adapter.setSelectMode(!isSelectMode);
        } else if (position == CommonTitle.ID_LEFT) {
            //取消编辑模式  退出
            if (this.adapter != null && this.adapter.isSelectMode()) {
                //全选或取消全选
                toggleSelectAll();
            } else {
                //退出
                finish();
            }

        }
    }

    /**
     * 根据是否没有数据刷新页面
     *
     * @param isEmpty true:显示无数据页面
     */
    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        showEmptyView(isEmpty);
    }

    @Override
    public void setFirstPageLoading(boolean firstPage) {
        if (firstPage && refreshGridView != null) {
            if (adapter != null && adapter.getCount() > 0) {
                adapter.clearAll();
            }
        }
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("channel_id") && extras.containsKey("device_id")) {
            String channelId = extras.getString("channel_id", "");
            String deviceId = extras.getString("device_id", "");
            device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);

            channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
            return;
        }
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.time_line_list_activity);
    }

    @Override
    public void initPresenter() {

        // Unchecked cast: it works only as long as P is satisfied by TimeLinePresenterImpl.
        presenter = (P) new TimeLinePresenterImpl<TimeLineView>(this);

    }

    @Override
    protected void initView() {
        initUnknowViews();
        initTitle();

        this.loadingBar = findViewById(R.id.pro_loading);
        this.videoNullText = findViewById(R.id.video_null);
        this.videoNullLayout = findViewById(R.id.ll_video_null);

        //刷新数据
        this.refreshGridView = findViewById(R.id.lv_pull_to_refresh);
        this.refreshGridView.setVisibility(View.VISIBLE);
        this.refreshGridView.setOnRefreshListener(this);

        // Labels for the header (pull-down) loading layout.
        this.refreshGridView.getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        this.refreshGridView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        this.refreshGridView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));

        // Labels for the footer (pull-up) loading layout. setLoadComplete later replaces the pull
        // label with a no-more-records text.
        this.refreshGridView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.mobile_common_release_to_load));
        this.refreshGridView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        this.refreshGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string
                .mobile_common_data_loading_more));

        this.gridView = this.refreshGridView.getRefreshableView();
        // One column makes the grid behave like a list. The zero cache color hint and the
        // transparent ColorDrawable(0) selector remove the default row highlight.
        this.gridView.setNumColumns(1);
        this.gridView.setCacheColorHint(0);
        this.gridView.setSelector(new ColorDrawable(0));
        this.refreshGridView.onRefreshComplete();
        //刚进来的时候
        this.refreshGridView.setMode(Mode.PULL_FROM_START);


        this.shareLayout = findViewById(R.id.ll_video_record_social_share);
        this.downloadLayout = findViewById(R.id.ll_video_record_down_load);
        this.deleteLayout = findViewById(R.id.ll_video_record_delete);
        this.bottomBar = findViewById(R.id.ll_video_record_bottom_bar);

        this.adapter = new TimelineAdapter(this, this);
        this.gridView.setAdapter(this.adapter);

        setListeners();

        // The spinner stays visible until onRefreshComplete runs from showRecords, showError or
        // setLoadComplete.
        this.loadingBar.setVisibility(View.VISIBLE);
        //根据当前时间查询
        reloadRecords();
        ((TimeLinePresenter) this.presenter).loadDevices(false);
    }

    /**
     * Skipped while finishing so no views are updated on a closing screen. The text always shows
     * the current newMessageCount, even when the banner is being hidden.
     */
    protected void updateUnknowView(int visibility) {
        if (isFinishing()) {
            return;
        }
        TextView messageNum = this.mUnknowMessageNum;
        if (messageNum != null) {
            messageNum.setText(getString(R.string.message_message_list_newmsgandclickedupdate,
                    Integer.valueOf(this.newMessageCount)));
        }
        View view = this.newMessageLayout;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void initUnknowViews() {
        this.mUnknowMessageNum = findViewById(R.id.unknow_message_num);
        this.newMessageLayout = findViewById(R.id.unknow_new_layout);
        // The dismiss button and the banner share onClick with the bottom bar. onClick tells them
        // apart by view id.
        findViewById(R.id.dissmiss).setOnClickListener(this);
        this.newMessageLayout.setOnClickListener(this);
    }

    /**
     * Stops any refresh in progress, then after 200 ms shows the pull-down refreshing state again.
     * The Handler uses the looper of the calling thread.
     */
    public void refreshDelayed() {
        stopRefreshing();
        if (this.refreshGridView != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //设置刷新显示
                    refreshGridView.setMode(Mode.PULL_FROM_START);
                    refreshGridView.setRefreshing(true);
                    refreshGridView.setMode(Mode.PULL_FROM_START);
                }
            }, 200);
        }
    }


    @Override
    public void showRecords(Object records, boolean firstPage) {

        this.videoNullLayout.setVisibility(View.GONE);
        this.videoNullText.setVisibility(View.GONE);
        // firstPage marks a fresh result set that replaces the current rows. Otherwise the rows are
        // appended as another page.
        if (firstPage) {
            adapter.clearAll();
        }
        addRecords((List) records);
        onRefreshComplete();
    }


    @Override
    public void showError(int errorCode) {
        onRefreshComplete();
        showEmptyView(adapter.getCount() <= 0);
        showToast(ErrorMessageUtil.getErrorMessage(errorCode, this));
    }

    /**
     * The fold arrow appears only with two or more devices, the same threshold showDevicePicker
     * uses before opening the picker.
     */
    public void updateTitleDropdown(List<DHDevice> list) {
        if (list == null || list.size() <= 1) {
            this.commonTitle.getTextViewCenter().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.commonTitle.getTextViewCenter()
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_nav_fold, 0);
        }
    }

    public void stopRefreshing() {
        if (this.refreshGridView != null) {
            this.refreshGridView.onRefreshComplete();
        }
    }


    @Override
    public void onRecordClick(RecordInfo recordInfo) {
        if (adapter == null) {
            return;
        }
        if (!adapter.isSelectMode()) {
            RecordInfo mRecordInfo;
            mRecordInfo = recordInfo;
            if (mRecordInfo == null) {
                return;
            }
            RecordIdCache.getInstance().addRecordId(mRecordInfo);
            //点击条目跳转到播放界面
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                    .withSerializable("MediaPlayBackRecordItem", mRecordInfo)
                    .withBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK", true)
                    .withString("CHANNEL_UUID", (recordInfo).getUuid())
                    .navigation(this);
        }

    }

    /**
     * Runs after the picker confirms: it shows the new device name and closes the picker if one
     * exists.
     */
    public void updateDeviceTitle() {
        if (device != null) {
            this.commonTitle.getTextViewCenter().setText(device.getName());
        }
        BaseDialogFragment baseDialogFragment = this.devicePickerDialog;
        if (baseDialogFragment != null) {
            baseDialogFragment.dismiss();
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (count == 1) {
            //只选中一项的时候才可以分享
            ScreenUtils.setViewsEnabled(true, this.shareLayout);
        } else {
            ScreenUtils.setViewsEnabled(false, this.shareLayout);
        }
        if (count == 0) {
            //什么都没有选中
            ScreenUtils.setViewsEnabled(false, this.downloadLayout, this.deleteLayout);
        } else {
            //至少选中一项的时候
            ScreenUtils.setViewsEnabled(true, this.downloadLayout, this.deleteLayout);
        }


    }


    @Override
    public void onAllSelectedChanged(boolean allSelected) {
        setTitleIcon(allSelected ? R.drawable.common_nav_icon_selectall : R.drawable.common_nav_icon_cancelall, 0);
    }

    /**
     * The banner text is refreshed with the old count before the count is zeroed. The layout is
     * hidden, so the stale text is not seen.
     */
    protected void resetNewMessageHint() {
        updateUnknowView(View.GONE);
        this.newMessageCount = 0;
    }


    @Override
    public void onRecordsDeleted(List<RecordInfo> recordInfos) {
        if (this.adapter != null) {
            this.adapter.removeRecords(recordInfos);
        }
        this.adapter.setSelectMode(false);
    }

    /**
     * The message text is not used. Each event only adds one to the count and shows the banner, so
     * a third event shows 3.
     */
    protected void onNewCondensedAlarm(String alarmMessage) {
        this.newMessageCount++;
        updateUnknowView(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_video_record_social_share) {
            //分享
            shareSelected();

        } else if (id == R.id.ll_video_record_down_load) {
            //下载
            downloadSelected();

        } else if (id == R.id.ll_video_record_delete) {
            //删除
            deleteSelected();
        } else if (id == R.id.unknow_new_layout) {
            // Tapping the banner clears the count and then reloads through the delayed pull-down
            // refresh.
            resetNewMessageHint();
            refreshDelayed();
        } else if (id == R.id.dissmiss) {
            // Only hides the banner. newMessageCount is kept and keeps growing with later alarms.
            this.newMessageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the record id cache with channelList when the activity is destroyed.
        RecordIdCache.getInstance().saveCache(channelList);
    }

    @Override
    public void onMessageEvent(BaseEvent2 eventMessage) {
        super.onMessageEvent(eventMessage);
        if (isFinishing()) {
            return;
        }

        //新的浓缩告警消息
        if (eventMessage instanceof ExitEditModeEvent) {
            String code = eventMessage.getCode();
            ExitEditModeEvent exitEditModeEvent = (ExitEditModeEvent) eventMessage;
            exitEditModeEvent.getExtra();

            switch (code) {
                case "event_message_new_condensed_alarm_message":
                    onNewCondensedAlarm((String) exitEditModeEvent.getData());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {

        //隐藏新信息
        resetNewMessageHint();
        //重新查询文件记录
        reloadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        //查询剩余记录
        loadMoreRecords();
    }

    /**
     * Assumes initView has run, because both views are dereferenced without checks.
     */
    public void onRefreshComplete() {
        this.loadingBar.setVisibility(View.GONE);

        this.refreshGridView.onRefreshComplete();
    }

    /**
     * Delivered on the main thread by EventBus. It leaves select mode and calls
     * onSelectModeChanged(false) directly so the bar, refresh mode and title are restored before
     * the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(RemoveCloudCacheEvent removeCloudCacheEvent) {

        //退出编辑模式
        if (this.adapter != null) {
            this.adapter.setSelectMode(false);
        }
        onSelectModeChanged(false);

        //重新请求数据
        reloadRecords();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.timeZoneOffset != DateUtils.getTimeZoneOffset()) {
            this.loadingBar.setVisibility(View.VISIBLE);
            reloadRecords();
            this.timeZoneOffset = DateUtils.getTimeZoneOffset();
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker only with two or more devices, starting at the index the presenter reports
     * for the current device. Confirming makes the chosen device and its first channel current,
     * reloads its week window as a first page and updates the title.
     */
    public void showDevicePicker() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (this.deviceList != null) {
            if (this.deviceList.size() > 1) {
                for (DHDevice deviceInfo : this.deviceList) {
                    arrayList.add(deviceInfo.getName());
                }
                this.devicePickerDialog = SingleWheelPickerDialog.newInstance("", "", arrayList,
                        presenter.getDevicePosition(device));
                this.devicePickerDialog.setOnConfirmClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = devicePickerDialog.getSelectedIndex();
                        DHDevice deviceInfo = deviceList.get(position);
                        device = deviceList.get(position);
                        channel = device.getChannels().get(0);
                        if (deviceInfo == null) {
                            return;
                        }
                        //开始时间为一周前,结束时间为当天23:59:59
                        long time = DateUtils.toZeroTimeZone(
                                System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7);
                        long time2 = DateUtils.toZeroTimeZone(System.currentTimeMillis());
                        Date date = new Date(time2);
                        int hours = date.getHours();
                        int minutes = date.getMinutes();
                        int seconds = date.getSeconds();
                        // Same end-of-day arithmetic as reloadRecords, for example 10:15:30 gains
                        // 49,469,000 ms to reach 23:59:59.
                        time2 = time2 + ((23 - hours) * 60 * 60 + (59 - minutes) * 60 + (59 - seconds)) * 1000;
                        LogUtils.debug("225650", "当前0时区的开始时间" + DateUtils.formatTime(time));
                        LogUtils.debug("225650", "当前0时区的结束时间" + DateUtils.formatTime(time2));
                        ((TimeLinePresenter) presenter).loadRecords(deviceInfo.getDeviceId(), "", time, time2, 100,
                                "", true);
                        updateDeviceTitle();
                    }
                });
                this.devicePickerDialog.show(getSupportFragmentManager(), "SelectDeviceDialog");
            }
        }
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        // Every mode switch disables the action buttons until onSelectedCountChanged reports a selection
        // count.
        ScreenUtils.setViewsEnabled(false, this.shareLayout, this.downloadLayout, this.deleteLayout);
        //确定刷新模式
        if (selectMode) {
            this.refreshGridView.setMode(Mode.DISABLED);
            this.bottomBar.setVisibility(View.VISIBLE);
            //确定标题内容
            setTitleIcon(R.drawable.selector_common_title_save, 3);
            setTitleIcon(R.drawable.common_nav_icon_select, 0);
        } else {
            this.refreshGridView.setMode(Mode.PULL_FROM_START);
            this.bottomBar.setVisibility(View.GONE);
            setTitleIcon(R.drawable.time_line_edit_selector, 3);
            setTitleIcon(R.drawable.common_nav_title_back, 0);
        }
    }

    @Override
    public void showDevices(List<DHDevice> devices, boolean isFullScreen) {
        this.deviceList.clear();
        this.deviceList.addAll(devices);

        updateTitleDropdown(this.deviceList);
        if (isFullScreen) {
            showDevicePicker();
        }

    }

    @Override
    public void setLoadComplete(boolean hasMore) {
        onRefreshComplete();
        showEmptyView(adapter.getCount() <= 0);
        if (!hasMore) {
            //没有更多记录
            this.refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string
                    .play_module_record_query_alarm_record_no_more));
        }

    }
}
