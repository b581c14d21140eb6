/*
 * Shows one device channel's video records for one day in a grid, loads them page by page from the
 * public cloud or from the device, and lets the user play, share, download or delete them.
 * Subclasses supply the layout, the adapter and the starting data. onCreateView binds the views
 * and calls changeDate, which sets the day's time window and starts queryCloudRecords. Full cloud
 * pages move the window's end back, and when cloud pages run out fallbackQuery can hand over to
 * queryLocalRecords, whose full pages move the window's start forward and carry a session id. Each
 * query replaces the single queryHandler, and every handler checks isViewReady and isCanceled
 * before it touches the UI.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.mm.android.mobilecommon.GetRecordResult;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.CommonData;
import com.mm.android.mobilecommon.dialog.GridDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudCacheEvent;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.file.utils.FileUriUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AdapterRecordDataInfo;
import com.mm.android.playmodule.alarmrecord.adapter.RecordAdapterCallback;
import com.mm.android.playmodule.alarmrecord.adapter.AlarmRecordAdapter;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadTaskHolder;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.utils.RecordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.eventbus.event.RecordEvent;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.service.RecordSelectionHolder;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import app.global.core.env.AppContextProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment is the pull listener for both directions, the click listener for every button and
 * the adapter's callback, so all user input and all adapter state changes come back here.
 */
public abstract class BaseRecordQueryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, RecordAdapterCallback {
    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Event type sent with each query and each delete. Only DeviceAll takes the device path in
     * queryLocalRecordPage. The filter dialog sets it to the first selected type.
     */
    RecordInfo.RecordEventType eventType;
    /**
     * Types picked in the filter; they become description strings for the cloud query.
     * readArguments replaces this with a fresh empty list on every call.
     */
    List<RecordInfo.RecordEventType> eventTypes;
    String channelIndex;
    String channelUuid;
    private View rootView;
    /**
     * Service that runs every record query and delete. It is created only in readArguments, and
     * only when the fragment has arguments.
     */
    private DeviceRecordService downloadManager;
    TextView humanRecordQueryBtn;
    PullToRefreshStickyListHeadersGridView pullToRefreshGrid;
    protected TextView filterText;
    protected RelativeLayout filterIconParent;
    protected ViewGroup filterParent;
    protected ArrayList<CommonData> filterItems;
    AlarmRecordAdapter adapter;
    private GridView gridView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    ProgressBar loadingProgress;
    /**
     * Record source. Only PublicCloud is sent to the cloud query; any other value goes straight to
     * the device path.
     */
    RecordInfo.RecordType recordType;
    protected ImageView rightTypeIcon;
    protected ImageView lastDayButton;
    protected ImageView nextDayButton;
    private TextView chooseDateText;
    protected ViewGroup chooseDateLayout;
    LinearLayout dateSelectTitle;
    /**
     * Bounds of the next query, in epoch milliseconds. setDayRange resets them to the whole day,
     * and the paging helpers move one edge after each full page.
     */
    private long queryStartTime;
    private long queryEndTime;
    String deviceSncode;
    /**
     * Session id returned with a full device page and sent with the next device request.
     * setDayRange clears it, so a new day or a refresh starts a new session.
     */
    private String sessionId;
    /**
     * Day being browsed. changeDate replaces it, and getCalendar recreates it if it is null.
     */
    Calendar calendar = Calendar.getInstance();
    boolean shareFrom = false;
    LinearLayout shareLayout;
    LinearLayout downloadLayout;
    LinearLayout deleteLayout;
    LinearLayout bottomBar;
    /**
     * Last selection taken for share, download or delete. The delete dialogs read it back when a
     * button is pressed, so it must stay set until then.
     */
    private ArrayList<RecordInfo> selectedRecords = null;
    /**
     * The single alert dialog on screen. Each show method dismisses the previous one before it
     * builds a new one.
     */
    private LCAlertDialog dialog;
    /**
     * True from the start of a fresh query until finishRefresh. While it is true, a reply first
     * clears the records already shown for its source, so a refresh replaces the list instead of
     * appending to it.
     */
    private boolean isQuerying = false;
    /**
     * Whether a pull-up may ask the cloud for another page. Every fresh query resets it to true,
     * and fallbackQuery sets it to false once cloud results end while records are on screen.
     */
    private boolean canLoadMore = false;
    /**
     * Time-format setting seen when the fragment was created. onResume compares it with the
     * current setting to decide whether to re-query.
     */
    private int lastSettingsValue = DateUtils.getTimeFormatType();
    /**
     * The authority flags default to true and are overwritten from the arguments. The local flag
     * gates device queries. The video and cloud flags gate the cloud query, and the cloud flag
     * also gates the delete and download buttons.
     */
    private boolean hasLocalRecordAuthority = true;
    boolean hasVideoRecordAuthority = true;
    boolean hasCloudRecordAuthority = true;
    boolean cloudStorageNotOpen = false;
    /**
     * Becomes true once the device reports the RQD ability and is never reset. It reverses the day
     * window in setDayRange and changes the end computed in updateRangeFromRecords.
     */
    private boolean hasRqdAbility = false;

    /**
     * Called once per root view in onCreateView. The result gets this fragment as its callback
     * before it is attached to the grid.
     */
    protected abstract AlarmRecordAdapter createAdapter();

    /**
     * Must return a layout holding every view id looked up in onCreateView, because those views
     * are used without null checks.
     */
    protected abstract View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    /**
     * Called from readArguments only when arguments exist, after the bundle values have been
     * copied into fields.
     */
    protected abstract void initData();

    /**
     * Called with false when a query starts and with true once results are shown.
     */
    protected abstract void setListVisible(boolean listVisible);

    /**
     * Writes the same keys and defaults that readArguments reads, so the saved bundle mirrors the
     * fragment arguments.
     */
    void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString("DEVICE_SNCODE", this.deviceSncode);
        savedInstanceState.putString("CHANNEL_INDEX", this.channelIndex);
        savedInstanceState.putString("CHANNEL_UUID", this.channelUuid);
        savedInstanceState.putBoolean("issharefrom", this.shareFrom);
        savedInstanceState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", this.hasLocalRecordAuthority);
        savedInstanceState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", this.hasVideoRecordAuthority);
        savedInstanceState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", this.hasCloudRecordAuthority);
        savedInstanceState.putBoolean("cloud_storage_not_open", this.cloudStorageNotOpen);
    }

    /**
     * Cancels both handlers so that replies arriving after destruction are ignored, then closes
     * any visible dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingQueries();
        dismissDialog();
    }

    /**
     * A cancelled handler reports isCanceled, and its onHandleMessage then does nothing. Note that
     * this stops a delete in progress as well as a query.
     */
    private void cancelPendingQueries() {
        if (this.deleteHandler != null) {
            this.deleteHandler.cancel();
        }
        if (this.queryHandler != null) {
            this.queryHandler.cancel();
        }
    }

    /**
     * Restarts the current day from its first page. fromPullToRefresh decides whether the pull
     * header or the central spinner shows progress. shouldRemoveCacheAfterDelete makes the cloud
     * handler show a delete-success toast once results arrive. Pending handlers are cancelled
     * before the window is reset, so a late reply from the old query cannot mix into the new list.
     */
    void queryRecords(boolean fromPullToRefresh, boolean shouldRemoveCacheAfterDelete) {
        if (!checkAdapterUnavailable()) {
            this.pullToRefreshGrid.setRefreshing(fromPullToRefresh);
            this.loadingProgress.setVisibility(fromPullToRefresh ? View.GONE : View.VISIBLE);
            cancelPendingQueries();
            if (this.calendar != null) {
                setDayRange(this.calendar);
            }
            // hasMore, isQuerying and canLoadMore are reset together. hasMore lets pull-up page
            // again, and isQuerying makes the first reply replace the records still on screen.
            this.adapter.setHasMore(true);
            this.isQuerying = true;
            setListVisible(false);
            this.canLoadMore = true;
            // The request always goes to queryCloudRecords first, which passes on to the device
            // path itself when the source or the authority rules the cloud out.
            queryCloudRecords(queryStartTime, queryEndTime, this.deviceSncode, channelIndex, this.eventType, shouldRemoveCacheAfterDelete);
        }
    }

    /**
     * Handles pull-up. The source of the next page follows from the adapter. If it holds device
     * records, the next device page is requested. If it holds none, another cloud page is
     * requested while canLoadMore is true. Otherwise the footer shows the no-more state.
     */
    private void loadMoreRecords() {
        if (isAdded()) {
            // Without a network the pull is simply ended and no query is made.
            if (!NetworkUtils.isNetworkAvailable()) {
                this.pullToRefreshGrid.onRefreshComplete();
            } else if (this.adapter == null || this.adapter.hasMore()) {
                cancelHandler(this.queryHandler);
                if (this.adapter == null || this.adapter.getLocalRecordCount() != 0) {
                    if (this.adapter != null && this.adapter.getLocalRecordCount() != 0) {
                        queryLocalRecordPage(queryStartTime, queryEndTime, this.deviceSncode, channelIndex, this.eventType);
                    }
                } else if (!this.canLoadMore) {
                    // The label is set before onRefreshComplete and restored right after it, so
                    // the no-more text appears only for this one completion and the next pull
                    // shows the normal label again.
                    this.pullToRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.play_module_record_query_alarm_record_no_more));
                    this.pullToRefreshGrid.onRefreshComplete();
                    this.pullToRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
                } else {
                    setListVisible(false);
                    queryCloudRecords(queryStartTime, queryEndTime, this.deviceSncode, channelIndex, this.eventType, false);
                }
            } else {
                // Same no-more sequence, reached when the adapter reports that no further pages
                // exist.
                this.pullToRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.play_module_record_query_alarm_record_no_more));
                this.pullToRefreshGrid.onRefreshComplete();
                this.pullToRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
            }
        }
    }

    /**
     * Arguments are read on every call, but the views are built only once. A kept rootView is
     * returned as is, so the bindings and the first query run only on the first call. If no
     * activity is attached and no view exists yet, null is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        if (this.rootView == null && getActivity() != null) {
            this.rootView = createContentView(inflater, container);
            this.humanRecordQueryBtn = (TextView) this.rootView.findViewById(R.id.human_record_query_btn);
            this.loadingProgress = (ProgressBar) this.rootView.findViewById(R.id.pro_loading);
            this.emptyText = (TextView) this.rootView.findViewById(R.id.video_null);
            this.emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_null);
            this.pullToRefreshGrid = (PullToRefreshStickyListHeadersGridView) this.rootView.findViewById(R.id.pull_to_refresh_record_grid_view);
            // Replaces the layout's id for the grid with an id generated at runtime.
            this.pullToRefreshGrid.setId(View.generateViewId());
            this.pullToRefreshGrid.setVisibility(View.VISIBLE);
            this.pullToRefreshGrid.setOnRefreshListener(this);
            this.gridView = this.pullToRefreshGrid.getRefreshableView();
            // The inner GridView gets four columns, a transparent cache hint and selector, and 3
            // dp between columns.
            this.gridView.setNumColumns(4);
            this.gridView.setCacheColorHint(0);
            this.gridView.setSelector(new ColorDrawable(0));
            this.gridView.setHorizontalSpacing(ScreenUtils.dp2px(getActivity(), 3.0f));
            this.lastDayButton = (ImageView) this.rootView.findViewById(R.id.tv_last_day);
            this.nextDayButton = (ImageView) this.rootView.findViewById(R.id.tv_next_day);
            this.chooseDateText = (TextView) this.rootView.findViewById(R.id.tv_choose_date);
            this.chooseDateLayout = (ViewGroup) this.rootView.findViewById(R.id.ll_choose_date);
            this.dateSelectTitle = (LinearLayout) this.rootView.findViewById(R.id.rll_date_select_title);
            this.shareLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_social_share);
            this.downloadLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_down_load);
            this.rightTypeIcon = (ImageView) this.rootView.findViewById(R.id.right_type);
            this.deleteLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_delete);
            this.bottomBar = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_bottom_bar);
            this.filterParent = (ViewGroup) this.rootView.findViewById(R.id.ll_filter_parent);
            this.filterIconParent = (RelativeLayout) this.rootView.findViewById(R.id.filter_icon_parent);
            this.filterText = (TextView) this.rootView.findViewById(R.id.tv_filter);
            this.filterText.setText(R.string.play_module_event_type_all);
            // The adapter gets its callback before it is set on the grid, so callbacks from the
            // first layout pass already reach this fragment.
            this.adapter = createAdapter();
            bindAdapter();
            this.gridView.setAdapter(this.adapter);
            bindListeners();
            // Shows the current day and starts its first query.
            changeDate(this.calendar);
        }
        return this.rootView;
    }

    /**
     * Every button goes to this fragment's onClick. Grid item taps go to itemClickListener
     * instead.
     */
    private void bindListeners() {
        this.humanRecordQueryBtn.setOnClickListener(this);
        this.dateSelectTitle.setClickable(true);
        this.dateSelectTitle.setOnClickListener(this);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.lastDayButton.setOnClickListener(this);
        this.nextDayButton.setOnClickListener(this);
        this.chooseDateText.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.filterParent.setOnClickListener(this);
    }

    private void bindAdapter() {
        if (this.adapter != null) {
            this.adapter.setCallback(this);
        }
    }

    private void cancelHandler(MessageHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * Switches to another day. It updates the date label, clears all records, resets the window
     * and the paging flags, and starts the cloud query. For sources other than PublicCloud the
     * device is checked for the RQD ability first, because setDayRange reads hasRqdAbility to
     * orient the window. A null calendar or a missing adapter or activity stops it.
     */
    void changeDate(Calendar calendar2) {
        if (!checkAdapterUnavailable() && calendar2 != null) {
            if (this.recordType != RecordInfo.RecordType.PublicCloud) {
                DHDevice device = ProviderLocator.getDeviceProvider().getDevice(this.deviceSncode);
                if (device != null && device.hasAbility("RQD")) {
                    this.hasRqdAbility = true;
                }
            }
            this.calendar = calendar2;
            LogUtils.debug(this.tag, "Calendar" + calendar2.get(Calendar.DAY_OF_MONTH));
            ScreenUtils.setVisible(true, this.nextDayButton);
            String format = formatDate(this.calendar);
            this.chooseDateText.setText(format);
            if (this.adapter != null) {
                // Clearing here removes the old day's records at once. queryRecords instead leaves
                // them on screen until the first reply replaces them.
                this.adapter.clearAll();
            }
            this.loadingProgress.setVisibility(View.VISIBLE);
            if (this.calendar != null) {
                setDayRange(this.calendar);
            }
            setEmptyVisible(false);
            this.adapter.setHasMore(true);
            cancelPendingQueries();
            setListVisible(false);
            this.canLoadMore = true;
            queryCloudRecords(queryStartTime, queryEndTime, this.deviceSncode, channelIndex, this.eventType, false);
        }
    }

    /**
     * Starts the device path from the day's first page. It stops when updateDeviceState finds a
     * dormant device, which shows the wake-up hint instead, or when the adapter is unavailable.
     * Device records are cleared and the spinner is shown only when the grid exists and no
     * pull-to-refresh is running, since a pull shows its own progress.
     */
    private void queryLocalRecords() {
        if (!updateDeviceState() && !checkAdapterUnavailable()) {
            if (this.adapter != null) {
                this.adapter.setHasMore(true);
            }
            if (!(this.pullToRefreshGrid == null || this.pullToRefreshGrid.isRefreshing())) {
                showLoading();
                if (this.adapter != null) {
                    this.adapter.clearLocalRecords();
                }
            }
            // Resets the window and the session id so paging starts at the beginning of the day.
            if (this.calendar != null) {
                setDayRange(this.calendar);
            }
            queryLocalRecordPage(queryStartTime, queryEndTime, this.deviceSncode, channelIndex, this.eventType);
        }
    }

    /**
     * Requests one page of device records for the window. When the event type is not DeviceAll, or
     * local authority is missing, no request is made and the empty state is shown directly. A full
     * page moves the window through updateRangeFromRecords and keeps paging; a shorter page sets
     * hasMore to false.
     */
    private void queryLocalRecordPage(long startTime, long endTime, String deviceSncode2, String channelIndex2, RecordInfo.RecordEventType eventType2) {
        cancelHandler(this.queryHandler);
        if (this.eventType == RecordInfo.RecordEventType.DeviceAll && this.hasLocalRecordAuthority) {
            DHDevice currentDevice = ProviderLocator.getDeviceProvider().getDevice(deviceSncode2);
            int maxNum = PlayUtils.getDeviceRecordPageSize();
            if (currentDevice != null) {
                // A device reporting "50" gets a page size of 50. An empty value or "0" falls back
                // to PlayUtils.getDeviceRecordPageSize().
                maxNum = TextUtils.isEmpty(currentDevice.getMaxRecordNum()) || Integer.parseInt(currentDevice.getMaxRecordNum()) == 0 ? PlayUtils.getDeviceRecordPageSize() : Integer.parseInt(currentDevice.getMaxRecordNum());
            }
            // Copied into a final local so the handler can compare each page's size with the size
            // that was requested.
            final int pageSize = maxNum;
            this.queryHandler = new MessageHandler() {
                @Override
                public void onHandleMessage(Message msg) {
                    if (BaseRecordQueryFragment.this.isViewReady() && !isCanceled()) {
                        // On the first reply of a fresh query, the device records still shown from
                        // before are dropped so the new result replaces them.
                        if (BaseRecordQueryFragment.this.pullToRefreshGrid != null && BaseRecordQueryFragment.this.isQuerying && BaseRecordQueryFragment.this.adapter != null && BaseRecordQueryFragment.this.adapter.getLocalRecordCount() != 0) {
                            BaseRecordQueryFragment.this.adapter.clearLocalRecords();
                        }
                        // what values 1 and 3 both go on to read the result below. Value 2 ends
                        // the refresh and picks an empty-state message from arg1. Any other value
                        // is ignored.
                        switch (msg.what) {
                            case 1:
                                break;
                            case 2:
                                BaseRecordQueryFragment.this.finishRefresh();
                                // The message is applied only when no device records are on
                                // screen. If records are present, the list stays and only the
                                // refresh ends.
                                if (BaseRecordQueryFragment.this.adapter.getLocalRecordCount() == 0) {
                                    if (BaseRecordQueryFragment.this.adapter.isRecordEmpty()) {
                                        BaseRecordQueryFragment.this.adapter.showEmptyState();
                                    }
                                    // arg1 values other than the five listed leave whatever empty
                                    // text was set before.
                                    if (12 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_common_network_unusual);
                                        BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                    } else if (11 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_common_timeout);
                                        BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                    } else if (4 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyText.setText(R.string.common_no_authority);
                                        BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                                    } else if (14700 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_no_such_medium_error);
                                        BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                    } else if (3009 == msg.arg1) {
                                        BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_device_offline);
                                        BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                    }
                                }
                                LogUtils.debug(BaseRecordQueryFragment.this.tag, "query_local_EXCEPT" + BaseRecordQueryFragment.this.adapter.getLocalRecordCount());
                                return;
                            case 3:
                                break;
                            default:
                                return;
                        }
                        // The reply carries a GetRecordResult holding the records and the session
                        // id for the next page.
                        if (msg.obj != null && (msg.obj instanceof GetRecordResult)) {
                            GetRecordResult result = (GetRecordResult) msg.obj;
                            List<RecordInfo> infos = result.getRecordInfos();
                            if (!(infos == null || infos.isEmpty())) {
                                BaseRecordQueryFragment.this.adapter.addRecords(infos, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                                BaseRecordQueryFragment.this.gridView.smoothScrollBy(1, 10);
                                BaseRecordQueryFragment.this.gridView.smoothScrollBy(-1, 10);
                                // With a page size of 20, a reply of 20 records means more may
                                // follow, so the window advances. A reply of 13 records is the
                                // last page.
                                if (infos.size() != pageSize) {
                                    BaseRecordQueryFragment.this.adapter.setHasMore(false);
                                } else {
                                    BaseRecordQueryFragment.this.updateRangeFromRecords(infos, result.getSessionId());
                                }
                                BaseRecordQueryFragment.this.setListVisible(true);
                            }
                        }
                        // Shows the no-record text if the adapter is still empty after this reply.
                        if (BaseRecordQueryFragment.this.adapter.getLocalRecordCount() == 0 && BaseRecordQueryFragment.this.adapter.isRecordEmpty()) {
                            BaseRecordQueryFragment.this.adapter.showEmptyState();
                            BaseRecordQueryFragment.this.emptyText.setText(R.string.play_module_media_play_no_record_here);
                        }
                        LogUtils.debug(BaseRecordQueryFragment.this.tag, "queryLocalBATCH" + BaseRecordQueryFragment.this.adapter.getLocalRecordCount());
                        BaseRecordQueryFragment.this.finishRefresh();
                    }
                }
            };
            // The request asks for pageSize records as both count and page size, and continues the
            // held session if there is one.
            RecordQuery query = new RecordQuery();
            query.setDeviceSnCode(deviceSncode2);
            query.setChannelIndex(Integer.valueOf(channelIndex2));
            query.setEventType(eventType2);
            query.setStartTime(startTime);
            query.setEndTime(endTime);
            query.setCount(pageSize);
            query.setPageSize(pageSize);
            if (!TextUtils.isEmpty(this.sessionId)) {
                query.setSessionId(this.sessionId);
            }
            this.downloadManager.queryIpRecords(query, this.queryHandler);
            return;
        }
        // Outside the device path, the message depends on whether authority for the chosen kind of
        // record is missing.
        int noRecordStringResId = R.string.play_module_media_play_no_record_here;
        int noRecordImgResId = R.drawable.mobile_common_common_pic_novideotape;
        RecordInfo.RecordEventType currentType = this.eventType;
        boolean isCloudType = currentType == RecordInfo.RecordEventType.CloudAll || currentType == RecordInfo.RecordEventType.CloudAlarmMsg || currentType == RecordInfo.RecordEventType.CloudHeaderDetect;
        // Missing rights for the selected record kind show the "no authority" hint instead of "no records"
        if ((isCloudType && !this.hasVideoRecordAuthority && !this.hasCloudRecordAuthority)
                || (currentType == RecordInfo.RecordEventType.DeviceAll && !this.hasLocalRecordAuthority)) {
            noRecordStringResId = R.string.common_no_authority;
            noRecordImgResId = R.drawable.play_module_common_pic_noauth;
        }
        // The empty state is shown only when the adapter holds no records at all, so cloud records
        // already shown stay visible.
        if (this.adapter.getLocalRecordCount() == 0 && this.adapter.isRecordEmpty()) {
            this.adapter.showEmptyState();
            this.emptyText.setText(noRecordStringResId);
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, noRecordImgResId, 0, 0);
        }
        LogUtils.debug(this.tag, "queryLocalBATCH" + this.adapter.getLocalRecordCount());
        finishRefresh();
    }

    /**
     * Handler for the current record query. Each new query cancels and replaces it, so only the
     * latest query's replies reach the UI.
     */
    private MessageHandler queryHandler;

    /**
     * Called when the cloud returns a short or empty page. If nothing is shown yet, the device
     * path is tried instead. If records are shown, cloud paging stops and the list is revealed.
     */
    private void fallbackQuery() {
        if (this.adapter.isRecordEmpty()) {
            queryLocalRecords();
        } else {
            this.canLoadMore = false;
            this.adapter.setHasMore(false);
            finishRefresh();
            setListVisible(true);
        }
    }

    /**
     * Requests one page of public-cloud records for the window. Other sources, or a user with
     * neither video nor cloud-record authority, go to queryLocalRecords instead. The request
     * starts at next record id -1 with a count of 30 and carries the description of every selected
     * event type.
     */
    private void queryCloudRecords(long startTime, long endTime, String deviceSncode2, String channelIndex2, RecordInfo.RecordEventType eventType2, boolean shouldRemoveCacheAfterDelete) {
        cancelHandler(this.queryHandler);
        if (RecordInfo.RecordType.PublicCloud != this.recordType || (!this.hasVideoRecordAuthority && !this.hasCloudRecordAuthority)) {
            queryLocalRecords();
            return;
        }
        this.queryHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (BaseRecordQueryFragment.this.isViewReady() && !isCanceled()) {
                    // The first reply of a fresh query drops the cloud records shown before, so
                    // the new result replaces them.
                    if (BaseRecordQueryFragment.this.pullToRefreshGrid != null && BaseRecordQueryFragment.this.isQuerying && BaseRecordQueryFragment.this.adapter != null && !BaseRecordQueryFragment.this.adapter.isCloudRecordEmpty()) {
                        BaseRecordQueryFragment.this.adapter.clearCloudRecords();
                    }
                    switch (msg.what) {
                        case 1:
                            break;
                        case 2:
                            BaseRecordQueryFragment.this.finishRefresh();
                            // On what 2, any records already shown stay; otherwise the empty state
                            // appears. The text then comes from arg1: codes 12, 11 and 4 have
                            // their own messages, and any other code shows the generic
                            // query-failed text.
                            if (BaseRecordQueryFragment.this.adapter == null || !BaseRecordQueryFragment.this.adapter.isRecordEmpty()) {
                                BaseRecordQueryFragment.this.setListVisible(true);
                            } else {
                                BaseRecordQueryFragment.this.adapter.showEmptyState();
                            }
                            if (12 == msg.arg1) {
                                BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_common_network_unusual);
                                BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                return;
                            } else if (11 == msg.arg1) {
                                BaseRecordQueryFragment.this.emptyText.setText(R.string.mobile_common_bec_common_timeout);
                                BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                                return;
                            } else if (4 == msg.arg1) {
                                BaseRecordQueryFragment.this.emptyText.setText(R.string.common_no_authority);
                                BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                                return;
                            } else {
                                BaseRecordQueryFragment.this.emptyText.setText(R.string.common_query_failed);
                                BaseRecordQueryFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_novideotape, 0, 0);
                                return;
                            }
                        case 3:
                            break;
                        default:
                            return;
                    }
                    // True only for the refresh that follows a deletion, so the toast confirms the
                    // delete once fresh data has come back.
                    if (shouldRemoveCacheAfterDelete) {
                        BaseRecordQueryFragment.this.showToast(BaseRecordQueryFragment.this.getResources().getString(R.string.common_delete_success));
                    }
                    List<RecordInfo> list = (List) msg.obj;
                    if (list == null || list.isEmpty()) {
                        BaseRecordQueryFragment.this.fallbackQuery();
                    } else {
                        BaseRecordQueryFragment.this.adapter.addRecords(list, AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord);
                        BaseRecordQueryFragment.this.gridView.smoothScrollBy(1, 10);
                        BaseRecordQueryFragment.this.gridView.smoothScrollBy(-1, 10);
                        // A full page keeps the cloud window open by moving its end below the
                        // earliest record. Any other size ends the cloud pages, and fallbackQuery
                        // decides whether the device is queried next.
                        if (list.size() != PlayUtils.getCloudRecordPageSize()) {
                            BaseRecordQueryFragment.this.fallbackQuery();
                        } else {
                            BaseRecordQueryFragment.this.finishRefresh();
                            BaseRecordQueryFragment.this.updateEndTimeFromList(list);
                            BaseRecordQueryFragment.this.setListVisible(true);
                        }
                    }
                    // Runs after fallbackQuery too, so the no-record text shows whenever the
                    // adapter is still empty at this point, even while a device query started
                    // there is pending.
                    if (BaseRecordQueryFragment.this.adapter.isRecordEmpty()) {
                        BaseRecordQueryFragment.this.adapter.showEmptyState();
                        BaseRecordQueryFragment.this.emptyText.setText(R.string.play_module_media_play_no_record_here);
                    }
                }
            }
        };
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(deviceSncode2);
        query.setChannelIndex(Integer.valueOf(channelIndex2));
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        query.setNextRecordId(-1L);
        query.setCount(30);
        query.setEventType(eventType2);
        query.setEventTypes(getEventTypeDescriptions());
        this.downloadManager.queryRecordList(query, eventType2, this.queryHandler);
    }

    /**
     * Maps each selected event type to its description, in selection order. An empty selection
     * gives an empty list.
     */
    private List<String> getEventTypeDescriptions() {
        List<String> eventTypeDesriptions = new ArrayList<>();
        for (RecordInfo.RecordEventType eventType2 : this.eventTypes) {
            eventTypeDesriptions.add(eventType2.getDescription());
        }
        return eventTypeDesriptions;
    }

    /**
     * Handler for the current delete request. A new delete replaces it, and cancelPendingQueries,
     * which queryRecords and changeDate call, cancels it.
     */
    private MessageHandler deleteHandler;

    /**
     * Deletes all of the day's cloud records for the current event type in one request, used when
     * every record of a multi-record list is selected. The window runs from 00:00:00.000 to
     * 23:59:59.000 of the day. On success it only reports to CalendarUtils with a copy of the
     * calendar; a false result or an error shows a toast.
     */
    private void deleteRecordsByDay() {
        cancelHandler(this.deleteHandler);
        this.deleteHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (BaseRecordQueryFragment.this.isViewReady() && !isCanceled()) {
                    BaseRecordQueryFragment.this.dismissProgressDialog();
                    switch (msg.what) {
                        case 1:
                            // what 1 carries a Boolean telling whether the delete took effect. Any
                            // other what shows the error text for arg1.
                            if (!((Boolean) msg.obj).booleanValue()) {
                                BaseRecordQueryFragment.this.showToastRes(R.string.device_setting_delete_failed);
                                return;
                            } else {
                                CalendarUtils.notifyRecordsDeleted(BaseRecordQueryFragment.this.calendar == null ? Calendar.getInstance() : (Calendar) BaseRecordQueryFragment.this.calendar.clone());
                                return;
                            }
                        default:
                            BaseRecordQueryFragment.this.showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, BaseRecordQueryFragment.this.getActivity()));
                            return;
                    }
                }
            }
        };
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        this.downloadManager.deleteCloudRecordsByDay(this.deviceSncode, this.channelIndex, this.eventType, getDayStartMillis(), getDayEndMillis(), this.deleteHandler);
    }

    /**
     * Works on a clone so the shared calendar keeps its time of day. getCalendar creates a
     * calendar if none is set.
     */
    private long getDayStartMillis() {
        Calendar clonedCalendar = (Calendar) getCalendar().clone();
        clonedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        clonedCalendar.set(Calendar.MINUTE, 0);
        clonedCalendar.set(Calendar.SECOND, 0);
        clonedCalendar.set(Calendar.MILLISECOND, 0);
        return clonedCalendar.getTimeInMillis();
    }

    /**
     * The end is 23:59:59 with zero milliseconds, computed on a clone in the same way as the
     * start.
     */
    private long getDayEndMillis() {
        Calendar clonedCalendar = (Calendar) getCalendar().clone();
        clonedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        clonedCalendar.set(Calendar.MINUTE, 59);
        clonedCalendar.set(Calendar.SECOND, 59);
        clonedCalendar.set(Calendar.MILLISECOND, 0);
        return clonedCalendar.getTimeInMillis();
    }

    /**
     * Deletes the given cloud records. On success it shows a toast and reports the deletion to
     * CalendarUtils with the current calendar; a false result or an error shows a failure toast.
     */
    private void deleteRecords(List<RecordInfo> selectedRecords2) {
        List<Long> recordIds = new ArrayList<>();
        for (RecordInfo info : selectedRecords2) {
            recordIds.add(Long.valueOf(info.getId()));
        }
        cancelHandler(this.deleteHandler);
        this.deleteHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (BaseRecordQueryFragment.this.isViewReady() && !isCanceled()) {
                    BaseRecordQueryFragment.this.dismissProgressDialog();
                    switch (msg.what) {
                        case 1:
                            if (!((Boolean) msg.obj).booleanValue()) {
                                BaseRecordQueryFragment.this.showToastRes(R.string.device_setting_delete_failed);
                                return;
                            } else {
                                LogUtils.debug(BaseRecordQueryFragment.this.tag, "deleteCloudRecordBatchisDeleted");
                                BaseRecordQueryFragment.this.showToast(BaseRecordQueryFragment.this.getResources().getString(R.string.common_delete_success));
                                CalendarUtils.notifyRecordsDeleted(BaseRecordQueryFragment.this.calendar == null ? Calendar.getInstance() : BaseRecordQueryFragment.this.calendar);
                                return;
                            }
                        default:
                            BaseRecordQueryFragment.this.showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, BaseRecordQueryFragment.this.getActivity()));
                            return;
                    }
                }
            }
        };
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        this.downloadManager.deleteCloudRecords(selectedRecords2, this.deviceSncode, this.channelIndex, this.eventType, this.deleteHandler);
    }

    /**
     * Only a visible dialog is dismissed and forgotten. dismissAllowingStateLoss lets this run
     * after state has been saved, as in onDestroy.
     */
    private void dismissDialog() {
        if (this.dialog != null && this.dialog.isVisible()) {
            this.dialog.dismissAllowingStateLoss();
            this.dialog = null;
        }
    }

    /**
     * The handlers and the download listener check this before touching views, because replies can
     * arrive after the fragment is detached.
     */
    private boolean isViewReady() {
        return (getActivity() == null || !isAdded() || this.adapter == null) ? false : true;
    }

    /**
     * Moves the window's end to one second before the earliest start time in the page, so the next
     * cloud page holds only older records. Starts of 10:05:00, 10:02:00 and 10:03:30 first give
     * 10:03:29 from the last entry, then 10:01:59 from the smaller start. A null or empty list
     * leaves the window unchanged.
     */
    private void updateEndTimeFromList(List<RecordInfo> records) {
        if (records != null && !records.isEmpty()) {
            queryEndTime = records.get(records.size() - 1).getStartTime() - 1000;
            for (RecordInfo info : records) {
                if (info.getStartTime() < queryEndTime) {
                    queryEndTime = info.getStartTime() - 1000;
                }
            }
        }
    }

    /**
     * The authority is the package name plus ".fileprovider". It must match a FileProvider
     * declared for this app, or getUriForFile throws.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Formats the day as zero-padded year, month and day joined by slashes, in the default locale.
     */
    private String formatDate(Calendar calendar2) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(calendar2.getTime());
    }

    /**
     * Opens the event-type grid. On confirm, the grid state is kept for the next opening and the
     * filter shows icons or the all label. eventTypes is then replaced by the selected keys,
     * eventType becomes the first of them, and the day is re-queried as a pull-to-refresh.
     */
    protected void showEventTypeFilter() {
        GridDialog gridDialog = GridDialog.newInstance(getString(R.string.play_module_event_type), this.filterItems);
        gridDialog.setOnConfirmListener(new GridDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList<CommonData> gridData, ArrayList<CommonData> selectValues) {
                String result = "";
                for (CommonData data : selectValues) {
                    result = result + data.getKey() + ",";
                }
                BaseRecordQueryFragment.this.filterItems = gridData;
                BaseRecordQueryFragment.this.updateFilterIcons(selectValues);
                BaseRecordQueryFragment.this.eventTypes.clear();
                for (CommonData data2 : selectValues) {
                    BaseRecordQueryFragment.this.eventTypes.add((RecordInfo.RecordEventType) data2.getKey());
                }
                // The first selected type becomes the single type used for device queries and
                // deletes, while the cloud query also receives the whole list.
                BaseRecordQueryFragment.this.eventType = BaseRecordQueryFragment.this.eventTypes.get(0);
                BaseRecordQueryFragment.this.queryRecords(true, false);
            }
        });
        gridDialog.setCancelOnOutside(true);
        gridDialog.setCancelable(true);
        gridDialog.show(getActivity().getSupportFragmentManager(), "GridDialog");
    }

    /**
     * The cellular tip depends on a process-wide flag. Once the user continues from the tip, later
     * downloads in the same process skip it.
     */
    private void checkCellularAndDownload() {
        if (CellularDownloadEvent.showCellularTip) {
            showMobileNetworkTip(R.string.mobile_common_download_manager_using_cellular_network_tip);
        } else {
            downloadSelectedRecords();
        }
    }

    /**
     * The left button only closes the dialog. The right button clears the tip flag and starts the
     * download.
     */
    private void showMobileNetworkTip(int msg) {
        dismissDialog();
        this.dialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.mobile_common_media_play_mobile_network_tip_title).setMessageRes(msg).setLeftButtonRes(R.string.common_cancel, (LCAlertDialog.AlertButtonListener) null).setRightButtonRes(R.string.common_download_continue, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                CellularDownloadEvent.showCellularTip = false;
                BaseRecordQueryFragment.this.downloadSelectedRecords();
            }
        }).create();
        this.dialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Queues the adapter's selected device records as download tasks under the device name, or
     * under the serial code when the name provider returns an empty name. It then shows the start
     * toast and ends adapter loading. Nothing is queued when no cloud record is selected.
     */
    private void downloadSelectedRecords() {
        this.selectedRecords = getSelectedCloudRecords();
        if (this.selectedRecords.size() == 0) {
            return;
        }
        String deviceName = ProviderLocator.getDeviceNameProvider().getDeviceName(this.deviceSncode);
        String name = TextUtils.isEmpty(deviceName) ? this.deviceSncode : deviceName;
        ProcessDownloadManager.getInstance(AppContextProvider.getContext()).addDownloadTasks(getSelectedLocalRecords(), this.deviceSncode, name);
        startDownloadCheck();
    }

    /**
     * Deletes by id when the adapter is missing, the selection is partial, or only one record is
     * chosen. A full selection of several records deletes the whole day in one request: 5 of 12
     * selected deletes by id, while 12 of 12 deletes by day.
     */
    private void showDeleteConfirm(final ArrayList<RecordInfo> records) {
        dismissDialog();
        this.dialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.play_module_alarm_video_records_delete_tip).setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                if (BaseRecordQueryFragment.this.adapter == null || !BaseRecordQueryFragment.this.adapter.isAllSelected() || records.size() == 1) {
                    BaseRecordQueryFragment.this.deleteRecords(records);
                } else {
                    BaseRecordQueryFragment.this.deleteRecordsByDay();
                }
            }
        }).setLeftButtonRes(R.string.common_cancel, (LCAlertDialog.AlertButtonListener) null).create();
        this.dialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Shown when some of several selected records have download tasks. Confirming deletes the
     * whole list, including the records being downloaded.
     */
    private void showDeleteDownloadingConfirm(final List<RecordInfo> recordsToDelete) {
        if (isAdded()) {
            dismissDialog();
            this.dialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.common_hint).setMessage(getResources().getString(R.string.common_download_is_delete_downloading_files)).setLeftButtonRes(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                }
            }).setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                    BaseRecordQueryFragment.this.deleteRecords(recordsToDelete);
                }
            }).create();
            this.dialog.show(getFragmentManager(), (String) null);
        }
    }

    /**
     * Shown when the single selected record has a download task, with the task's file name as
     * title. The right button deletes the whole selection.
     */
    private void showDeleteRecordDialog(final DownloadTask task) {
        if (isAdded()) {
            dismissDialog();
            this.dialog = new LCAlertDialog.Builder(getActivity()).setTitle3(task.getmFileName()).setMessage(getResources().getString(R.string.play_module_alarm_video_record_delete_msg)).setLeftButtonRes(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                    // Deletes the selection except the record that is still downloading
                    List<RecordInfo> records = BaseRecordQueryFragment.this.removeRecordForTask(task, BaseRecordQueryFragment.this.selectedRecords);
                    if (records.size() >= 1) {
                        BaseRecordQueryFragment.this.deleteRecords(records);
                    }
                }
            }).setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int buttonIndex, boolean checkIsChecked) {
                    BaseRecordQueryFragment.this.deleteRecords(BaseRecordQueryFragment.this.selectedRecords);
                }
            }).create();
            this.dialog.show(getFragmentManager(), (String) null);
        }
    }

    /**
     * Removes from the given list, in place, the record whose string id matches the task's record
     * id ignoring case, and returns that same list. When several records match, the one matched
     * last is removed.
     */
    private List<RecordInfo> removeRecordForTask(DownloadTask task, List<RecordInfo> list) {
        RecordInfo record = new RecordInfo();
        for (RecordInfo info : list) {
            if (!TextUtils.isEmpty(task.getStringRecordId()) && task.getStringRecordId().equalsIgnoreCase(info.getStringId())) {
                record = info;
            }
        }
        list.remove(record);
        return list;
    }

    private void showLoading() {
        this.loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a query step. It clears isQuerying so later replies append, stops the pull header and
     * hides the spinner.
     */
    private void finishRefresh() {
        this.isQuerying = false;
        this.pullToRefreshGrid.onRefreshComplete();
        this.loadingProgress.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnUI(RecordEvent eventBusEvent) {
    }

    /**
     * Runs on an EventBus background thread, so the adapter update is posted to the UI thread and
     * checked there with isViewReady.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final DownloadTaskHolder holder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = holder.getTask();
                    if (BaseRecordQueryFragment.this.isViewReady() && BaseRecordQueryFragment.this.adapter != null) {
                        BaseRecordQueryFragment.this.adapter.refreshDownloadState(task.getStringRecordId());
                        BaseRecordQueryFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Re-queries the day with the spinner rather than the pull header, and with
     * shouldRemoveCacheAfterDelete set, so the delete-success toast shows once cloud results come
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(RemoveCloudCacheEvent eventBusEvent) {
        queryRecords(false, true);
    }

    /**
     * Pull-down restarts the day from its first page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        this.isQuerying = true;
        queryRecords(true, false);
    }

    /**
     * Pull-up asks for the next page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        loadMoreRecords();
    }

    /**
     * Showing the empty view also hides the spinner. Hiding the empty view leaves the spinner as
     * it is.
     */
    void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.GONE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * If the first selected item is the all item, only the all label is shown. Otherwise the label
     * is cleared and one wrap-content icon is added per item, each shifted 20 dp further right so
     * they overlap in a row: three items sit at 0, 20 and 40 dp.
     */
    private void updateFilterIcons(ArrayList<CommonData> gridData) {
        this.filterIconParent.removeAllViews();
        if (gridData.get(0).isAllItem()) {
            this.filterText.setText(R.string.play_module_event_type_all);
            return;
        }
        this.filterText.setText("");
        for (int i = 0; i < gridData.size(); i++) {
            ImageView image = new ImageView(getActivity());
            image.setImageResource(gridData.get(i).getDrawableResId());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.setMargins(ScreenUtils.dp2px(getActivity(), 20.0f) * i, 0, 0, 0);
            this.filterIconParent.addView(image, params);
        }
    }

    /**
     * Advances the device window after a full page. The next page starts one second after the last
     * record's end, and the returned session id is kept for the next request. A last record ending
     * at 09:30:00 makes the next page start at 09:30:01. The end becomes the day's start with
     * hasRqdAbility and 23:59:59 of the day otherwise.
     */
    private void updateRangeFromRecords(List<RecordInfo> records, String sessionId2) {
        Calendar clone = (Calendar) this.calendar.clone();
        queryStartTime = records.get(records.size() - 1).getEndTime() + 1000;
        if (this.hasRqdAbility) {
            clone.set(Calendar.HOUR_OF_DAY, 0);
            clone.set(Calendar.MINUTE, 0);
            clone.set(Calendar.SECOND, 0);
            clone.set(Calendar.MILLISECOND, 0);
            queryEndTime = clone.getTimeInMillis();
        } else {
            clone.set(Calendar.HOUR_OF_DAY, 23);
            clone.set(Calendar.MINUTE, 59);
            clone.set(Calendar.SECOND, 59);
            clone.set(Calendar.MILLISECOND, 0);
        }
        queryEndTime = clone.getTimeInMillis();
        this.sessionId = sessionId2;
    }

    // With the RQD ability the range runs from the end of the day back to its start
    private void setDayRange(Calendar calendar2) {
        // Without the RQD ability, the window is 00:00:00.000 to 23:59:59.000 of the given day.
        // Clearing sessionId makes the next device request start a new session.
        Calendar start = (Calendar) calendar2.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (this.hasRqdAbility) {
            queryEndTime = start.getTimeInMillis();
        } else {
            queryStartTime = start.getTimeInMillis();
        }
        Calendar end = (Calendar) calendar2.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        if (this.hasRqdAbility) {
            queryStartTime = end.getTimeInMillis();
        } else {
            queryEndTime = end.getTimeInMillis();
        }
        this.sessionId = null;
    }

    /**
     * Returns true when the device is dormant and the source is not the public cloud. In that case
     * it shows the wake-up hint, hides the grid while keeping its space, and disables the date
     * controls. Controls are re-enabled first on every call, so they come back once the device is
     * awake. An unknown device returns false.
     */
    private boolean updateDeviceState() {
        boolean isBatteryDevice;
        this.lastDayButton.setEnabled(true);
        this.nextDayButton.setEnabled(true);
        this.chooseDateText.setEnabled(true);
        Drawable drawable = getActivity().getDrawable(R.drawable.common_icon_calendar);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.chooseDateText.setCompoundDrawables(null, null, drawable, null);
        DHDevice currentDevice = ProviderLocator.getDeviceProvider().getDevice(this.deviceSncode);
        this.pullToRefreshGrid.setVisibility(View.VISIBLE);
        if (currentDevice != null) {
            if (!DeviceUtils.isDormant(currentDevice.getPowerStatus()) || RecordInfo.RecordType.PublicCloud == this.recordType) {
                isBatteryDevice = false;
            } else {
                isBatteryDevice = true;
            }
            if (isBatteryDevice) {
                this.loadingProgress.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.lastDayButton.setEnabled(false);
                this.nextDayButton.setEnabled(false);
                this.chooseDateText.setEnabled(false);
                Drawable disabledDrawable = getActivity().getDrawable(R.drawable.common_icon_calendar_d);
                disabledDrawable.setBounds(0, 0, disabledDrawable.getMinimumWidth(), disabledDrawable.getMinimumHeight());
                this.chooseDateText.setCompoundDrawables(null, null, disabledDrawable, null);
                this.emptyText.setText(R.string.device_records_takes_effect_after_wakeup);
                this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.viedo_pic_db60_wake, 0, 0);
                this.pullToRefreshGrid.setVisibility(View.INVISIBLE);
            }
            return isBatteryDevice;
        }
        return false;
    }

    /**
     * Toasts are dropped unless the fragment is added and visible, so late replies stay silent.
     */
    @Override
    protected void showToastRes(int resid) {
        if (isAdded() && isVisible()) {
            super.showToastRes(resid);
        }
    }

    /**
     * Returns true when the adapter or the activity is missing, and then sets the no-record text.
     * Callers skip their query in that case.
     */
    private boolean checkAdapterUnavailable() {
        if (this.adapter == null || getActivity() == null) {
            if (this.adapter != null) {
                this.adapter.clearAll();
            }
            this.emptyText.setText(R.string.play_module_media_play_no_record_here);
            return true;
        }
        return false;
    }

    /**
     * Reads the device, channel, share and authority values from the fragment arguments, creates
     * the record service and lets the subclass initialise. eventTypes is replaced on every call.
     * Without arguments, no service is created and initData is not called.
     */
    void readArguments() {
        this.eventTypes = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.downloadManager = new DeviceRecordService();
            this.channelUuid = bundle.getString("CHANNEL_UUID");
            this.channelIndex = bundle.getString("CHANNEL_INDEX");
            this.deviceSncode = bundle.getString("DEVICE_SNCODE");
            this.shareFrom = bundle.getBoolean("issharefrom", false);
            this.hasLocalRecordAuthority = bundle.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
            this.hasVideoRecordAuthority = bundle.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            this.hasCloudRecordAuthority = bundle.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
            this.cloudStorageNotOpen = getArguments().getBoolean("cloud_storage_not_open", false);
            initData();
        }
    }

    /**
     * Compares only year, month and day of month. Adding 1 to both months does not change the
     * result.
     */
    boolean isSameDay(Calendar other) {
        return this.calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR) && this.calendar.get(Calendar.MONTH) + 1 == other.get(Calendar.MONTH) + 1 && this.calendar.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Copies the adapter's selected device records into a new list, which is empty when there is
     * no adapter or no selection.
     */
    private ArrayList<RecordInfo> getSelectedLocalRecords() {
        ArrayList<RecordInfo> records = new ArrayList<>();
        if (this.adapter != null && this.adapter.hasSelectedLocalRecords()) {
            records.addAll(this.adapter.getSelectedLocalRecords());
        }
        return records;
    }

    /**
     * Copies the adapter's selected cloud records into a new list, which is empty when there is no
     * adapter or no selection.
     */
    private ArrayList<RecordInfo> getSelectedCloudRecords() {
        ArrayList<RecordInfo> records = new ArrayList<>();
        if (this.adapter != null && this.adapter.hasSelectedCloudRecords()) {
            records.addAll(this.adapter.getSelectedCloudRecords());
        }
        return records;
    }

    @Override
    public void onLoadingChanged(boolean isLoadingMoreRecords) {
    }

    @Override
    public void onEditModeChanged(boolean isBatchEditing) {
    }

    boolean isAdapterInSelectionMode() {
        return this.adapter != null && this.adapter.isSelectMode();
    }

    /**
     * True when the adapter has records and not all of them are selected.
     */
    boolean isAdapterListReady(AlarmRecordAdapter adapter2) {
        return (adapter2.isEmpty() || adapter2.isAllSelected()) ? false : true;
    }

    @Override
    public void onSelectionChanged(boolean isSelectAll) {
    }

    /**
     * Share needs exactly one selected record. Delete needs at least one selected record and
     * cloud-record authority. Download needs a non-zero download count and the same authority.
     * With 2 selected and 1 downloadable, delete and download show but share does not.
     */
    @Override
    public void updateBottomBar(int selectedCount, int downloadCount) {
        boolean downloadVisible;
        ScreenUtils.setVisible(selectedCount == 1, this.shareLayout);
        ScreenUtils.setVisible((selectedCount == 0 || !this.hasCloudRecordAuthority) ? false : true, this.deleteLayout);
        if (downloadCount == 0 || !this.hasCloudRecordAuthority) {
            downloadVisible = false;
        } else {
            downloadVisible = true;
        }
        ScreenUtils.setVisible(downloadVisible, this.downloadLayout);
    }

    /**
     * Shares the downloaded mp4 of one selected cloud record through a chooser with request code
     * 113. It stops with a toast while the record is still downloading, or when its file name is
     * missing from the mp4 list of the record directory. Above SDK 29 the uri comes from
     * getFileUri; otherwise FileUriUtils builds it.
     */
    void shareRecord() {
        if (isAdded()) {
            String title = getString(R.string.common_share);
            this.selectedRecords = getSelectedCloudRecords();
            if (this.selectedRecords != null && this.selectedRecords.size() == 1) {
                RecordInfo recordInfo = this.selectedRecords.get(0);
                if (ProcessDownloadManager.getInstance(AppContextProvider.getContext()).findTask(recordInfo) != null) {
                    showToastRes(R.string.play_module_downloading_record);
                    return;
                }
                LogUtils.debug(this.tag, "filePath" + recordInfo.getStringId());
                ArrayList<String> paths = FileUtils.getFilesBySuffix(ProviderLocator.getStorageProvider().getRecordDir(), ".mp4");
                // The first element of the built arguments gives the file name that is looked for
                // among the downloads.
                String[] recordPaths = RecordUtils.buildRecordQueryArgs(recordInfo, false);
                if (!(paths == null || paths.contains(FileUtils.getFileName(recordPaths[0])))) {
                    showToastRes(R.string.play_record_share_download_first);
                    return;
                }
                LogUtils.debug(this.tag, "filePath paths[0] == " + recordPaths[0]);
                String filePath = FileUtils.getDownloadPath(FileUtils.getFileName(recordPaths[0]));
                if (Build.VERSION.SDK_INT > 29) {
                    File file = new File(filePath);
                    Uri contentUri = getFileUri(getContext(), file);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                    shareIntent.setType("video/*");
                    startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.common_share)), 113);
                } else {
                    LogUtils.debug(this.tag, "filePath" + filePath);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    Uri sharePhotoUri = FileUriUtils.getShareUri(getActivity(), new File(filePath));
                    shareIntent.putExtra("android.intent.extra.STREAM", sharePhotoUri);
                    shareIntent.setType("video/*");
                    startActivityForResult(Intent.createChooser(shareIntent, title), 113);
                }
            }
        }
    }

    /**
     * Without a network only a toast is shown. On Wi-Fi the download starts at once. On any other
     * network the cellular tip may come first.
     */
    void downloadRecords() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastRes(R.string.mobile_common_bec_common_network_unusual);
        } else if (NetworkUtils.isWifi()) {
            downloadSelectedRecords();
        } else {
            checkCellularAndDownload();
        }
    }

    /**
     * Picks the confirm dialog from the selection size and from whether any selected record has a
     * download task. No tasks leads to the plain delete confirm, one record with a task to the
     * per-file dialog, and several records with tasks to the downloading warning. An empty
     * selection does nothing.
     */
    void deleteSelected() {
        this.selectedRecords = getSelectedCloudRecords();
        if (this.selectedRecords != null && this.selectedRecords.size() != 0) {
            if (this.selectedRecords.size() == 1) {
                List<DownloadTask> task = ProcessDownloadManager.getInstance(AppContextProvider.getContext()).findTasksByRecords(this.selectedRecords);
                if (task == null || task.size() == 0) {
                    showDeleteConfirm(this.selectedRecords);
                } else {
                    showDeleteRecordDialog(task.get(0));
                }
            } else {
                List<DownloadTask> tasks = ProcessDownloadManager.getInstance(AppContextProvider.getContext()).findTasksByRecords(this.selectedRecords);
                if (tasks == null || tasks.size() == 0) {
                    showDeleteConfirm(this.selectedRecords);
                } else {
                    showDeleteDownloadingConfirm(this.selectedRecords);
                }
            }
        }
    }

    /**
     * Called after tasks are queued. It tells the user to check the download list and ends the
     * adapter's loading state.
     */
    private void startDownloadCheck() {
        showToastRes(R.string.common_download_start_check_in_download_list);
        setAdapterLoading(false);
    }

    /**
     * Opens the day picker as a child fragment in R.id.root_layout, reusing the one found by tag
     * if it exists. It passes the day, source, device, channel and authority values through the
     * fragment's own argument bundle, which is changed in place. The listener is set again each
     * time, so a picked day runs changeDate. Fast repeated taps are ignored.
     */
    void showCalendar() {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null || getArguments() == null) {
        } else {
            RecordCalendarFragment fragment = (RecordCalendarFragment) getChildFragmentManager().findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
            Bundle args = getArguments();
            args.putSerializable("calendar", getCalendar());
            args.putSerializable("TYPE", this.recordType);
            args.putString("DEVICE_SNCODE", this.deviceSncode);
            args.putString("CHANNEL_INDEX", this.channelIndex);
            args.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", this.hasLocalRecordAuthority);
            args.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", this.hasVideoRecordAuthority);
            args.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", this.hasCloudRecordAuthority);
            if (fragment == null) {
                RecordCalendarFragment newFragment = RecordCalendarFragment.newInstance(args);
                getChildFragmentManager().beginTransaction().add(R.id.root_layout, newFragment, RecordCalendarFragment.class.getSimpleName()).setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit).addToBackStack(null).commit();
                fragment = newFragment;
            } else {
                getChildFragmentManager().beginTransaction().show(fragment).commit();
            }
            fragment.setDateSelectedListener(new RecordCalendarFragment.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Calendar calendar) {
                    BaseRecordQueryFragment.this.changeDate(calendar);
                }
            });
        }
    }

    /**
     * Posts a RecordEvent with the enable_title_tap id and no payload on the default EventBus.
     */
    void enableTitleTap() {
        EventBus.getDefault().post(new RecordEvent(R.id.enable_title_tap, null));
    }

    void setAdapterLoading(boolean loading) {
        if (this.adapter != null) {
            this.adapter.setLoading(loading);
        }
    }

    /**
     * Returns the current day, and whether the cloud list was shown, to the activity with result
     * code -1 (RESULT_OK), then finishes it. The result bundle is the fragment's arguments when
     * they exist.
     */
    void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", this.recordType == RecordInfo.RecordType.PublicCloud);
            bundle.putSerializable("calendar", getCalendar());
            intent.putExtras(bundle);
            getActivity().setResult(-1, intent);
            getActivity().finish();
        }
    }

    /**
     * Creates the calendar lazily, so callers never receive null.
     */
    Calendar getCalendar() {
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        return this.calendar;
    }

    /**
     * The adapter reports whether it is empty, and the empty view follows that state.
     */
    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        setEmptyVisible(isEmpty);
    }

    /**
     * If the time-format setting changed while the fragment was away, the day is re-queried so
     * record times follow the new format, and the new value is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.lastSettingsValue != DateUtils.getTimeFormatType()) {
            queryRecords(true, false);
            this.lastSettingsValue = DateUtils.getTimeFormatType();
        }
    }

    /**
     * In select mode a tap toggles the record. Otherwise an in-range tap stores the whole list in
     * RecordSelectionHolder and tags the grid with the record's uuid. It then opens
     * MediaPlayActivity with request code 17, passing the record, its position, the day and the
     * channel uuid in the fragment's argument bundle.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (BaseRecordQueryFragment.this.adapter.isSelectMode()) {
                BaseRecordQueryFragment.this.adapter.toggleSelect(position);
            } else {
                ArrayList<RecordInfo> recordInfoArrayList = BaseRecordQueryFragment.this.adapter.getRecordList();
                if (recordInfoArrayList != null && !recordInfoArrayList.isEmpty() && position >= 0 && position < recordInfoArrayList.size()) {
                    RecordSelectionHolder.getInstance().setRecords(recordInfoArrayList);
                    RecordInfo item = recordInfoArrayList.get(position);
                    if (item != null) {
                        BaseRecordQueryFragment.this.gridView.setTag(R.id.play_module_file_selected_item, item.getUuid());
                        LogUtils.debug(BaseRecordQueryFragment.this.tag, item.getUuid());
                        Bundle playArguments = BaseRecordQueryFragment.this.getArguments();
                        if (playArguments == null) {
                            playArguments = new Bundle();
                        }
                        playArguments.putBoolean("IS_RECORD_PLAY_BACK", true);
                        playArguments.putSerializable("MediaPlayBackRecordItem", item);
                        playArguments.putInt("MediaPlayBackRecordPosition", position);
                        playArguments.putSerializable("REMOVE_PUBLIC_RECORD_CALENDAR", BaseRecordQueryFragment.this.calendar);
                        playArguments.putString("CHANNEL_UUID", BaseRecordQueryFragment.this.channelUuid);
                        Intent intent = new Intent(BaseRecordQueryFragment.this.getActivity(), MediaPlayActivity.class);
                        intent.putExtras(playArguments);
                        BaseRecordQueryFragment.this.startActivityForResult(intent, 17);
                    }
                }
            }
        }
    };

    /**
     * Also writes the argument values through saveState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }
}
