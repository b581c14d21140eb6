/*
 * Shows the recordings an IP device stored for one selected day in a four-column grid. It loads
 * them in pages through DeviceRecordService, lets the user step or pick a day, pull down to reload
 * and pull up for the next page, and opens playback for a tapped item. In edit mode the user
 * selects items to download. The main path is onCreateView → onDateChanged → refreshRecords →
 * queryLocalRecords, whose handler fills the adapter and moves beginTime past the last record so
 * the next page continues from there. The calendar, beginTime/endTime window, refreshing flag and
 * the single queryHandler are shared across these methods, and every new query cancels the
 * previous handler first.
 */
package com.mm.android.lc.ipDevice.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.GetRecordResult;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.alarmrecord.adapter.AdapterRecordDataInfo;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.playmodule.download.DownloadTaskHolder;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.service.RecordSelectionHolder;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import app.global.core.env.AppContextProvider;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives pull-to-refresh callbacks from the grid, clicks from the date and download controls,
 * and edit-mode, select-all, empty-state and tab callbacks from RecordListAdapter once bindAdapter
 * registers it.
 */
public class IPDeviceRecordListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>,
        View.OnClickListener, EditModeListener {

    private final String tag = this.getClass().getSimpleName();

    /**
     * The selected day. It starts as now, is replaced by a clone of the "calendar" argument in
     * readArguments or by onDateChanged, and the previous/next buttons shift it in place;
     * getCalendar recreates it if it is null.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 结束时间
     */
    private long endTime;

    private View rootView;

    /**
     * 顶部按钮
     */
    private CommonSwitchTitle switchTitle;

    /**
     * 流量下载提示弹框
     */
    private LCAlertDialog dialog;

    /**
     * 录像查询Handler
     */
    private MessageHandler queryHandler;

    /**
     * Holds the list handed to the download manager by the last downloadSelectedRecords call; each
     * call overwrites it.
     */
    private ArrayList<RecordInfo> selectedRecords = null;

    /**
     * True while a pull-down reload is running. The query handler uses it to drop old rows when
     * the first response arrives, and onQueryFinished resets it.
     */
    private boolean refreshing = false;
    //================================登录相关===============================
    /**
     * 登录句柄
     */
    private long loginHandle = 0;
    /**
     * 用户名
     */
    private String loginUsername;
    /**
     * 密码
     */
    private String loginPassword;
    /**
     * 录像查询
     */
    private DeviceRecordService recordQueryManager;
    /**
     * 录像码流类型
     */
    protected String recordStreamType = "main";
    //====================================UI======================================

    PullToRefreshStickyListHeadersGridView refreshLayout;
    /**
     * 录像列表
     */
    private GridView gridView;

    private LinearLayout emptyLayout;

    /**
     * EmptyView
     */
    private TextView emptyText;

    /**
     * 刷新数据Loading
     */
    ProgressBar loadingBar;
    //==================================时间选择===================================
    /**
     * 获取上一天录像
     */
    private ImageView lastDayButton;

    /**
     * 获取下一天录像
     */
    private ImageView nextDayButton;

    /**
     * 请选择日期
     */
    private TextView chooseDateText;

    /**
     * Its LinearLayout weight is forced to 2 in onViewCreated.
     */
    protected ViewGroup chooseDateLayout;

    LinearLayout dateSelectLayout;
    /**
     * 下载布局
     */
    LinearLayout downloadLayout;
    /**
     * 编辑模式底栏布局
     */
    LinearLayout bottomBar;
    //================================= 跳转传参字段 =====================================
    /**
     * 设备序列号
     */
    String deviceSnCode;

    /**
     * 录像列表适配器
     */
    RecordListAdapter recordAdapter;

    /**
     * Kept as a string from the arguments and parsed with Integer.valueOf when a query is built,
     * so a null or non-numeric value throws there.
     */
    String channelIndex;

    /**
     * The day number seen at construction or at the last resume; onResume reloads when the current
     * day differs.
     */
    private int lastResumeDay;

    /**
     * Only forwarded to the playback screen and saved in onSaveInstanceState.
     */
    String channelUuid;

    public IPDeviceRecordListFragment() {

        lastResumeDay = DateUtils.getCurrentDay();
    }

    /**
     * GridView列表项点击事件监听
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            // In edit mode a tap only toggles selection. Otherwise it publishes the whole list to
            // RecordSelectionHolder and opens playback for the tapped position.
            RecordListAdapter adapter = recordAdapter;
            if (adapter.isEditMode()) {
                adapter.toggleSelected(index);
                return;
            }
            ArrayList<RecordInfo> recordInfoList = adapter.getRecords();
            if (recordInfoList == null || recordInfoList.isEmpty()) {
                return;
            }

            // The full list, not just the tapped item, goes to the shared holder, so playback can
            // move between records by position.
            RecordSelectionHolder.getInstance().setRecords(recordInfoList);
            RecordInfo item = recordInfoList.get(index);
            if (item == null) {
                return;
            }
            // Tags the grid with the UUID of the chosen record.
            gridView.setTag(R.id.play_module_file_selected_item,
                    item.getUuid());
            LogUtils.debug(IPDeviceRecordListFragment.this.tag, item.getUuid());
            // 跳转回放界面
            Bundle bundle = getArguments();
            // The bundle returned by getArguments is changed in place, so these playback keys stay
            // in this fragment's arguments after the call.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("IS_RECORD_PLAY_BACK", true);
            bundle.putSerializable("MediaPlayBackRecordItem", item);
            bundle.putInt("MediaPlayBackRecordPosition", index);
            bundle.putSerializable("REMOVE_PUBLIC_RECORD_CALENDAR", calendar);
            bundle.putString("CHANNEL_UUID", channelUuid);
            Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
            intent.putExtras(bundle);
            // Launches playback with request code 17, carrying the arguments plus the item, its
            // position, the day calendar and the channel UUID.
            startActivityForResult(intent, 17);
        }
    };

    //==================流量下载提示弹框 start================
    private void showMobileNetworkDialog(final int status) {
        // Dismisses any visible prompt before building a new one.
        dismissDialog();
        dialog = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessageRes(status)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_download_continue, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isCheckBoxSelected) {
                        // Clears the static flag, so checkCellularDownload downloads directly
                        // while it stays false, then proceeds with this download.
                        CellularDownloadEvent.needCellularTip = false;
                        downloadSelectedRecords();
                    }
                }).create();
        dialog.show(getFragmentManager(), null);
    }

    //==================流量下载提示弹框 end==================

    /**
     * 取消本地搜索的handler
     */
    private void cancelQuery() {
        cancelHandler(queryHandler);
    }

    /**
     * Null-safe, so it can run before any query has been made.
     */
    private void cancelHandler(MessageHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    private void bindAdapter() {
        RecordListAdapter adapter = recordAdapter;
        if (adapter != null) {
            // Registers this fragment for the adapter's EditModeListener callbacks.
            adapter.setEditModeListener(this);
        }
    }

    private void dismissDialog() {
        // The reference is cleared only when the dialog is visible; a hidden dialog keeps its
        // reference until replaced.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    /**
     * 上拉加载更多录像
     */
    private void loadMoreRecords() {
        // Pull-up handler. Every exit path that has a refresh layout ends the pull indicator with
        // onRefreshComplete.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            refreshLayout.onRefreshComplete();
            return;
        }
        //没有更多的情况
        if (recordAdapter != null && !recordAdapter.hasMore()) {
            // Shows the no-more label for this completion, then puts the default pull label back
            // so the next pull looks normal.
            refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.play_module_record_query_alarm_record_no_more));
            refreshLayout.onRefreshComplete();
            refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
            return;
        }

        // Cancels any running query so its late results can't mix with this page.
        cancelHandler(queryHandler);
        // An empty list makes pull-up act as a full reload of the day. Otherwise it fetches the
        // next page, using the beginTime that updateEndTime advanced.
        if (recordAdapter != null && recordAdapter.getRecordCount() == 0) {
            setEditSwitch(false);
            refreshRecords();
        } else if (recordAdapter != null && recordAdapter.getRecordCount() != 0) {
            queryLocalRecords(beginTime, endTime, deviceSnCode, channelIndex);
        }
    }

    /**
     * 格式化Calendar为日期字符串
     *
     * @param selectCalendar 被格式化的Calendar
     * @return "yyyy/MM/dd"格式字符串
     */

    private String formatDate(Calendar selectCalendar) {
        Calendar c = selectCalendar;
        // Formats as year/month/day, with the month and day padded to two digits, in the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * 获取用户选中的项集合
     *
     * @return 选中项集合
     */
    private ArrayList<RecordInfo> getSelectedRecords() {
        // Returns a new list each call. It is empty when there is no adapter or nothing is
        // selected.
        ArrayList<RecordInfo> selectedRecords = new ArrayList();
        if (recordAdapter != null && recordAdapter.hasSelected()) {
            selectedRecords.addAll(recordAdapter.getSelectedRecords());
        }
        return selectedRecords;
    }

    /**
     * 获取选中项中可以下载的项
     *
     * @return 选中项集合
     */
    private ArrayList<RecordInfo> getDownloadableRecords() {
        // Same pattern as getSelectedRecords, but only copies the selected records that the
        // adapter reports as downloadable.
        ArrayList<RecordInfo> selectedRecords = new ArrayList();
        if (recordAdapter != null && recordAdapter.hasDownloadable()) {
            selectedRecords.addAll(recordAdapter.getDownloadableRecords());
        }
        return selectedRecords;
    }

    private void downloadSelectedRecords() {
        selectedRecords = getDownloadableRecords();
        // When nothing is downloadable it returns quietly and edit mode stays on.
        if (selectedRecords.size() == 0) {
            return;
        }
        String customName = ProviderLocator.getDeviceProvider().getDeviceName(deviceSnCode);
        // Falls back to the serial number when the device provider has no name, or an empty one.
        customName = TextUtils.isEmpty(customName) ? deviceSnCode : customName;
        // Queues the records with the process-wide download manager, which uses the application
        // context rather than this fragment's activity.
        ProcessDownloadManager.getInstance(AppContextProvider.getContext()).addDownloadTasks(selectedRecords, deviceSnCode, customName);
        // Shows the started toast and then leaves edit mode.
        startDownloadWithToast();
    }

    /**
     * 查询执行完毕，重置所有的Loading状态
     */
    private void onQueryFinished() {
        // Resets all three loading indicators: the flag, the pull indicator and the progress bar.
        refreshing = false;
        refreshLayout.onRefreshComplete();
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 适配器或界面不可用时，清空列表并提示无录像
     *
     * @return 判断返回处理结果，true 提前返回，false没做操作
     */
    private boolean handleEmptyAdapter() {
        // Lets callers proceed (false) only when both the adapter and the activity exist.
        // Otherwise it clears whatever adapter exists, shows the no-record text and returns true
        // so the caller aborts.
        if (recordAdapter != null && getActivity() != null) {
            return false;
        }
        if (recordAdapter != null) {
            recordAdapter.clearData();
        }
        emptyText.setText(R.string.play_module_media_play_no_record_here);
        return true;
    }


    /**
     * 检查蜂窝网络下载权限并做相应处理，如下载，弹出弹框等操作
     */
    private void checkCellularDownload() {
        // The flag is static, so the cellular prompt decision is shared by every instance.
        if (CellularDownloadEvent.needCellularTip) {
            showMobileNetworkDialog(R.string.mobile_common_download_manager_using_cellular_network_tip);
        } else {
            downloadSelectedRecords();
        }
    }

    /**
     * 选中天的开始时间和结束时间
     *
     * @param c 所选中的天
     */

    private void setDayRange(Calendar c) {
        // Works on a clone so the selected calendar stays unchanged. The window runs from
        // 00:00:00.000 to 23:59:59.000 of that day in the calendar's time zone, so the final 999
        // ms fall outside endTime.
        Calendar endDate = (Calendar) c.clone();
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);
        beginTime = endDate.getTimeInMillis();

        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 0);
        endTime = endDate.getTimeInMillis();
    }

    /**
     * 检查界面状态是否可以更新录像列表
     *
     * @return 检查状态
     */

    private boolean isReadyForUpdate() {
        // Checked before each handler update so results that arrive after the fragment detaches
        // touch no views.
        return getActivity() != null && isAdded() && recordAdapter != null;
    }

    /**
     * 提供本地某一时间段的录像查询
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param deviceId   设备id
     * @param channelId  通道id
     */
    private void queryLocalRecords(long startTime, long endTime, String deviceId, String channelId) {
        // Cancelling first means a slower earlier query is ignored: its handler sees isCanceled
        // and returns.
        cancelHandler(queryHandler);

        // The same page size is used for the request and to decide whether more pages exist.
        final int pageSize = PlayUtils.getDeviceRecordPageSize();

        queryHandler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!isReadyForUpdate()) {
                    return;
                }
                //查询已取消时不再处理
                if (isCanceled()) {
                    // Drops messages that arrive after this handler was cancelled by a newer query
                    // or by onDestroy.
                    return;
                }

                //下拉刷新时清空旧数据
                if (refreshLayout != null && refreshing && recordAdapter != null && recordAdapter.getRecordCount() != 0) {
                    recordAdapter.clearRecords();
                }

                switch (msg.what) {
                    case 1:
                    // Message codes 1 and 3 are handled alike, as a batch of results in msg.obj.
                    case 3:
                        Object tmpObject = msg.obj;
                        // The instanceof test alone already rejects null.
                        if (tmpObject != null && tmpObject instanceof GetRecordResult) {
                            GetRecordResult tmpResult = (GetRecordResult) tmpObject;
                            List<RecordInfo> infoList = tmpResult.getRecordInfos();
                            if (null != infoList && !infoList.isEmpty()) {
                                recordAdapter.addRecords(infoList, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);

                                // Scrolls one pixel down and then one back, so the grid processes
                                // a scroll while its position ends up unchanged.
                                gridView.smoothScrollBy(1, 10);
                                gridView.smoothScrollBy(-1, 10);

                                // A short page ends paging; a full page may have a sequel. For
                                // example, with a page size of 20, a batch of 12 sets hasMore
                                // false, while a batch of exactly 20 advances beginTime past the
                                // last record for the next pull-up.
                                if (infoList.size() != pageSize) {
                                    recordAdapter.setHasMore(false);
                                } else {
                                    updateEndTime(infoList);
                                }
                                // Enables the title's right-hand edit control once any records are
                                // shown.
                                setEditSwitch(true);
                            }
                        }
                        //如果最终返回为空，没有数据，显示emptyView
                        if (recordAdapter.getRecordCount() == 0) {
                            recordAdapter.notifyEmpty();
                            emptyText.setText(R.string.play_module_media_play_no_record_here);
                        }
                        LogUtils.debug(IPDeviceRecordListFragment.this.tag, "queryLocalBATCH" + recordAdapter.getRecordCount());
                        onQueryFinished();
                        break;
                    // Failure path. The error message and icon replace the list only when nothing
                    // is loaded yet. Each listed arg1 value chooses its own text and icon, and any
                    // other value keeps the current empty text.
                    case 2:
                        onQueryFinished();
                        if (recordAdapter.getRecordCount() == 0) {
                            recordAdapter.notifyEmpty();
                            int errorId = msg.arg1;
                            if (12 == errorId) {
                                emptyText.setText(R.string.mobile_common_bec_common_network_unusual);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                            } else if (11 == errorId) {
                                emptyText.setText(R.string.mobile_common_bec_common_timeout);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_common_common_pic_nointernet, 0, 0);
                            } else if (4 == errorId) {
                                emptyText.setText(R.string.common_no_authority);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                            } else if (14700 == errorId) {
                                emptyText.setText(R.string.mobile_common_bec_no_such_medium_error);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                            } else if (3009 == errorId) {
                                emptyText.setText(R.string.mobile_common_bec_device_offline);
                                emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                            }
                        }
                        LogUtils.debug(IPDeviceRecordListFragment.this.tag, "query_local_EXCEPT" + recordAdapter.getRecordCount());
                        break;
                    default:
                        break;
                }
            }
        };


        // The request covers one channel and all event types between startTime and endTime,
        // limited to one page.
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(deviceId);
        // Integer.valueOf throws here when channelIndex is null or not numeric.
        query.setChannelIndex(Integer.valueOf(channelId));
        // "main" in any letter case maps to 1; any other value, including null from the arguments,
        // maps to 2.
        query.setStreamType("main".equalsIgnoreCase(recordStreamType) ? 1 : 2);
        query.setAction("action_description_ip_record_data");
        // Passes the device login handle and the credentials read from the arguments in
        // readArguments.
        query.setLoginHandle(loginHandle);
        query.username = loginUsername;
        query.password = loginPassword;
        query.setEventType(RecordInfo.RecordEventType.All);
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        query.setCount(pageSize);
        query.setPageSize(pageSize);


        // Results come back asynchronously through queryHandler as messages.
        recordQueryManager.queryIpRecords(query, queryHandler);
    }

    /**
     * 刷新录像列表，同时重新插入录像
     */
    private void refreshRecords() {
        // Aborts, after showing the no-record text, when the adapter or activity is missing.
        if (handleEmptyAdapter()) {
            return;
        }

        if (recordAdapter != null) {
            // A fresh query always assumes more pages may follow.
            recordAdapter.setHasMore(true);
        }
        // For a non-pull refresh it shows the progress bar and clears rows at once; during a
        // pull-down the clearing is left to the handler through the refreshing flag.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            showLoading();
            if (recordAdapter != null) {
                recordAdapter.clearRecords();
            }
        }
        if (calendar != null) {
            // Recomputes the full-day window, discarding any beginTime that paging had advanced.
            setDayRange(calendar);
        }
        queryLocalRecords(beginTime, endTime, deviceSnCode, channelIndex);
    }

    /**
     * 设置标题栏左侧或右侧图标按钮
     *
     * @param iconId 图标id
     * @param flag   左侧按钮还是右侧按钮
     */
    private void setTitleIcon(int iconId, int flag) {
        if (switchTitle == null)
            return;

        // Flag 0 targets the left title button and 3 the right; any other value is ignored.
        switch (flag) {
            case 0:
                switchTitle.setIconLeft(iconId);
                break;
            case 3:
                switchTitle.setIconRight(iconId);
                break;
            default:
                return;
        }
    }

    /**
     * 设置标题栏左侧或右侧文字按钮
     *
     * @param textId 文字id
     * @param flag   左侧按钮还是右侧按钮
     */

    private void setTitleText(int textId, int flag) {
        if (switchTitle == null)
            return;
        // Same flag convention as setTitleIcon: 0 is the left title button, 3 the right, and other
        // values are ignored.
        switch (flag) {
            case 0:
                switchTitle.setTitleLeft(textId);
                break;
            case 3:
                switchTitle.setTitleRight(textId);
                break;
            default:
                return;
        }
    }

    /**
     * All these views share onClick, which dispatches by view id.
     */
    private void bindClickListeners() {
        dateSelectLayout.setClickable(true);
        dateSelectLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(itemClickListener);
        lastDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        chooseDateText.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    /**
     * 请求码流录像的查询，其开始时间会随着每次分批查询返回的录像列表最后一项录像的结束时间而发生改变
     * 以避免再次重复查询时间段内重复的录像，简而言之，每次翻页查询时，以前一次请求结果集最后一条的
     * 结束时间--到用户选择的当天23:59:59
     *
     * @param records 上一批查询结果
     */
    private void updateEndTime(List<RecordInfo> records) {
        // Works on a clone so the selected day stays unchanged; it expects a non-empty batch.
        Calendar endCalendar1 = (Calendar) calendar.clone();
        // The next page starts one second after the end of the batch's last element. For example,
        // if that record ends at 10:15:00, the next query begins at 10:15:01 and still ends at
        // 23:59:59 of the same day.
        beginTime = records.get(records.size() - 1).getEndTime() + 1000;
        endCalendar1.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar1.set(Calendar.MINUTE, 59);
        endCalendar1.set(Calendar.SECOND, 59);
        endCalendar1.set(Calendar.MILLISECOND, 0);
        endTime = endCalendar1.getTimeInMillis();
    }

    /**
     * 显示加载进度
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 开始下载提示
     */
    private void startDownloadWithToast() {
        showToastRes(R.string.common_download_start_check_in_download_list);
        setAdapterEditMode(false);
    }

    void showEmptyView(boolean show) {
        // Showing the empty view also hides the progress bar; hiding it leaves the progress bar
        // alone.
        if (show) {
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    void onDownloadClick() {
        // With no network it only shows a toast. On Wi-Fi it downloads at once. On any other
        // connection it goes through the cellular prompt check.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastRes(R.string.mobile_common_bec_common_network_unusual);
            return;
        }
        if (NetworkUtils.isWifi()) {
            downloadSelectedRecords();
        } else {
            checkCellularDownload();
        }
    }
    //========================================================================

    protected void setEditSwitch(boolean flag) {
        if (switchTitle == null)
            return;

        // Enables or disables the title control at position 3, the right-hand edit button.
        switchTitle.setTitleEnabled(flag, 3);
    }

    /**
     * Returns the current day to the caller under "calendar", together with all the original
     * arguments, then finishes the activity.
     */
    void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("calendar", getCalendar());
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public Calendar getCalendar() {
        // Lazily recreates the calendar so callers never get null.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    boolean isEditing() {
        return recordAdapter != null && recordAdapter.isEditMode();
    }

    void showDatePicker() {
        // Ignores rapid repeated taps, and needs both an activity and arguments.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        // Uses the child fragment manager. An existing calendar fragment found by its class-name
        // tag is shown again; otherwise a new one is added over root_layout with animations and a
        // back-stack entry.
        FragmentManager manager = getChildFragmentManager();
        RecordCalendarFragment calendarFragment = (RecordCalendarFragment) manager
                .findFragmentByTag(RecordCalendarFragment.class.getSimpleName());
        // Writes the current day, serial and channel into this fragment's own arguments, and
        // passes that same bundle to the new calendar fragment.
        Bundle arguments = getArguments();
        arguments.putSerializable("calendar", getCalendar());
        arguments.putString("DEVICE_SNCODE", deviceSnCode);
        arguments.putString("CHANNEL_INDEX", channelIndex);
        arguments.putBoolean("RECORD_CALENDAR_IS_QUERY_MASK", false);
        if (calendarFragment == null) {
            calendarFragment = RecordCalendarFragment.newInstance(arguments);
            FragmentTransaction tr = manager.beginTransaction();
            tr.setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim
                    .play_module_popup_window_exit).add(R.id.root_layout, calendarFragment,
                    RecordCalendarFragment.class.getSimpleName()).addToBackStack(null).commit();
        } else {
            FragmentTransaction tr = manager.beginTransaction();
            tr.show(calendarFragment).commit();
        }
        // The listener is set on every call and sends the chosen date to onDateChanged.
        calendarFragment.setDateSelectedListener(new RecordCalendarFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                IPDeviceRecordListFragment.this.onDateChanged(calendar);
            }
        });
    }

    void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments it returns before creating recordQueryManager.
        if (arguments == null) {
            return;
        }

        // A new service is created each time this runs, which happens on every onCreateView.
        recordQueryManager = new DeviceRecordService();

        channelUuid = arguments.getString("CHANNEL_UUID");
        channelIndex = arguments.getString("CHANNEL_INDEX");
        deviceSnCode = arguments.getString("DEVICE_SNCODE");

        loginHandle = arguments.getLong("netsdk_login_handle");
        loginUsername = arguments.getString("netsdk_login_device_username");
        loginPassword = arguments.getString("netsdk_login_device_password");
        // Overwrites the "main" default, so a missing key leaves null, which the query maps to
        // stream type 2.
        recordStreamType = arguments.getString("netsdk_login_record_stream_type");
        if (getArguments() == null) {
            return;
        }
        Serializable serializable = getArguments().getSerializable("calendar");
        if (serializable != null) {
            Calendar serializableData = (Calendar) serializable;
            // Cloning keeps the in-place day stepping of the previous/next buttons from changing
            // the Calendar stored in the arguments bundle.
            this.calendar = (Calendar) serializableData.clone();
        }

    }

    void onDateChanged(Calendar selectedDate) {
        // Aborts when the adapter or activity is missing, or when no date is given.
        if (handleEmptyAdapter()
                || selectedDate == null) {
            return;
        }

        // Stores the caller's object itself, not a copy; the day buttons pass the same calendar
        // they just shifted.
        calendar = selectedDate;
        LogUtils.debug(tag, "Calendar" + calendar.get(Calendar.DAY_OF_MONTH));
        // Makes sure the next-day button is enabled whenever a date is applied.
        ScreenUtils.setViewEnabled(true, nextDayButton);
        String date = formatDate(selectedDate);
        chooseDateText.setText(date);
        if (recordAdapter != null) {
            recordAdapter.clearData();
        }
        loadingBar.setVisibility(View.VISIBLE);
        if (calendar != null) {
            setDayRange(calendar);
        }
        // Hides the empty view, resets paging, cancels any in-flight query and disables editing
        // until results arrive; refreshRecords then clears rows and starts the new query.
        showEmptyView(false);
        recordAdapter.setHasMore(true);
        cancelQuery();
        setEditSwitch(false);
        refreshRecords();
    }


    /**
     * True while the list has records and some of them are not selected. onTitleAction passes it
     * to selectAll, so the left button alternates between selecting all and clearing the
     * selection.
     */
    boolean canSelectAll(RecordListAdapter adapter) {
        return !adapter.isEmpty() && !adapter.isAllSelected();
    }

    void saveArguments(Bundle outState) {
        // Only these three identifiers are written to the saved state.
        outState.putString("DEVICE_SNCODE", deviceSnCode);
        outState.putString("CHANNEL_INDEX", channelIndex);
        outState.putString("CHANNEL_UUID", channelUuid);
    }

    //==================  EditModeListener =================

    @Override
    public void onSelectAllChanged(boolean isSelectedAll) {
        // The left title icon reflects whether everything is selected.
        setTitleIcon(isSelectedAll ? R.drawable.common_nav_icon_selectall : R.drawable.common_nav_icon_select, 0);
    }

    public void onTitleAction(int flag) {
        // Flag 0 is the left title button: in edit mode it toggles select-all, otherwise it
        // finishes with the current day as the result.
        switch (flag) {
            case 0:
                if (recordAdapter != null && isEditing()) {
                    RecordListAdapter adapter = this.recordAdapter;
                    adapter.selectAll(canSelectAll(adapter));
                } else {
                    finishWithResult();
                }
                break;

            case 3:
                boolean isEditing = isEditing();
                // Flag 3 is the right title button: it toggles edit mode, but never enters edit
                // mode on an empty list.
                if (recordAdapter != null && !isEditing && recordAdapter.isEmpty()) {
                    return;
                }
                setAdapterEditMode(!isEditing);
            default:
                break;
        }
    }

    @Override
    public void onTabChanged(int position, int positionOffsetPixel) {
        // The download bar is enabled only when the reported offset is non-zero.
        ScreenUtils.setViewEnabled(positionOffsetPixel != 0, downloadLayout);
    }

    void reloadRecords(boolean refreshing) {
        if (handleEmptyAdapter()) {
            return;
        }
        // Shows either the pull indicator or the progress bar, depending on the argument.
        refreshLayout.setRefreshing(refreshing);
        loadingBar.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        cancelQuery();
        if (calendar != null) {
            setDayRange(this.calendar);
        }
        recordAdapter.setHasMore(true);
        // Writes the field, which the parameter of the same name shadows, so the handler clears
        // old rows when the new results arrive.
        this.refreshing = true;
        setEditSwitch(false);
        refreshRecords();
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Shows or hides the empty view whenever the adapter reports that its emptiness changed.
        showEmptyView(isEmpty);
    }

    void setAdapterEditMode(boolean isEdit) {
        // Does nothing when there is no adapter.
        RecordListAdapter adapter = recordAdapter;
        if (adapter != null) {
            adapter.setEditMode(isEdit);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() == null) {
            // Reports the back press as consumed when detached.
            return true;
        }
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment.class.getSimpleName());

        // A visible calendar fragment in the activity's manager gets the back press first, then a
        // visible fragment tagged "BaseRecordQueryFragment". Only when neither is visible does
        // this screen finish with its result.
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());

            ((BaseFragment) fragment).onBackPressed();
            return true;
        }
        fragment = getActivity().getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");

        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            LogUtils.debug("RecordManagerActivity", "onKeyDown = " + fragment.getClass().getSimpleName());
            ((BaseFragment) fragment).onBackPressed();
            return true;
        }
        finishWithResult();
        return super.onBackPressed();
    }
    // ================================= 事件处理 ===============================================

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_date) {
            showDatePicker();
        } else if (v.getId() == R.id.tv_last_day) {
            // Calendar.add rolls month and year correctly, for example from the first of a month
            // back to the last day of the previous one. It changes the shared calendar in place
            // and then reloads that day.
            getCalendar().add(Calendar.DATE, -1);
            onDateChanged(getCalendar());
        } else if (v.getId() == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            onDateChanged(getCalendar());
        } else if (v.getId() == R.id.ll_video_record_down_load) {
            // The download bar's click goes through the network checks in onDownloadClick.
            onDownloadClick();
        }
    }

    //=================================== Lifecycle ================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every call, even when the cached view is reused.
        readArguments();
        // The view is built once and the same rootView is returned on later calls, so the list
        // survives view recreation.
        if (rootView == null && getActivity() != null) {
            rootView = inflater.inflate(R.layout.ip_play_module_fragment_query_record,
                    container, false);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.pro_loading);
            emptyText = (TextView) rootView.findViewById(R.id.video_null);
            emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_null);
            refreshLayout = (PullToRefreshStickyListHeadersGridView) rootView.findViewById(R.id.pull_to_refresh_record_grid_view);
            // Replaces the layout's id with a freshly generated one.
            refreshLayout.setId(View.generateViewId());
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setOnRefreshListener(this);
            gridView = refreshLayout.getRefreshableView();
            gridView.setNumColumns(4);
            gridView.setCacheColorHint(0);
            // ColorDrawable(0) is fully transparent, so the grid shows no selection highlight.
            gridView.setSelector(new ColorDrawable(0));

            // Converts a 3 dp gap to pixels for the current screen density.
            gridView.setHorizontalSpacing(ScreenUtils.dip2px(getActivity(), 3.0f));

            lastDayButton = (ImageView) rootView.findViewById(R.id.tv_last_day);
            nextDayButton = (ImageView) rootView.findViewById(R.id.tv_next_day);
            chooseDateText = (TextView) rootView.findViewById(R.id.tv_choose_date);
            chooseDateLayout = (ViewGroup) rootView.findViewById(R.id.ll_choose_date);
            dateSelectLayout = (LinearLayout) rootView.findViewById(R.id.rll_date_select_title);
            downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_record_down_load);
            bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_video_record_bottom_bar);

            // Built after readArguments so that deviceSnCode is already set.
            recordAdapter = new RecordListAdapter(getActivity(), deviceSnCode);
            bindAdapter();
            gridView.setAdapter(recordAdapter);
            bindClickListeners();
            // 加载所选日期的录像
            onDateChanged(calendar);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消本地查询
        cancelQuery();
        dismissDialog();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Also set again inside reloadRecords.
        refreshing = true;
        reloadRecords(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        loadMoreRecords();
    }

    /**
     * EventBus calls this on a background thread, so the adapter update is posted to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final DownloadTaskHolder holder) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadTask event = holder.getTask();
                // Checked again inside the Runnable because the fragment may detach between
                // posting and running.
                if (isReadyForUpdate() && recordAdapter != null) {
                    recordAdapter.updateDownloadState(event.getStringRecordId());
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the calendar day changed while the screen was away, for example when it
        // resumes after midnight.
        if (lastResumeDay != DateUtils.getCurrentDay()) {
            //日期发生变化时重新加载录像
            reloadRecords(true);
            lastResumeDay = DateUtils.getCurrentDay();
        }
        if (recordAdapter != null) {
            //返回界面时刷新下载进度
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the device and channel identifiers to the saved state.
        saveArguments(outState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires chooseDateLayout's parent to be a LinearLayout; any other parent
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chooseDateLayout.getLayoutParams();
        layoutParams.weight = 2;
        chooseDateLayout.setLayoutParams(layoutParams);
    }

    //=========================================================================================

    public void bindTitle(CommonSwitchTitle title) {
        // The title comes from outside. Its edit control starts enabled only if records are
        // already loaded.
        this.switchTitle = title;
        //同时初始化标题
        setEditSwitch(recordAdapter != null && recordAdapter.getRecordCount() != 0);
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Every mode change disables the download bar; only onTabChanged enables it again.
        ScreenUtils.setViewEnabled(false, downloadLayout);
        if (editMode) {
            // Edit mode turns off both pull directions, shows the bottom bar, hides the date bar
            // and swaps in the save and select icons. Leaving it restores pull in both directions
            // and the edit and back icons.
            refreshLayout.setMode(Mode.DISABLED);
            bottomBar.setVisibility(View.VISIBLE);
            dateSelectLayout.setVisibility(View.GONE);
            setTitleIcon(R.drawable.play_module_nav_icon_save_selector, 3);
            setTitleIcon(R.drawable.common_nav_icon_select, 0);
        } else {
            refreshLayout.setMode(Mode.BOTH);
            bottomBar.setVisibility(View.GONE);
            dateSelectLayout.setVisibility(View.VISIBLE);
            setTitleIcon(R.drawable.play_module_common_title_edit_selector, 3);
            setTitleIcon(R.drawable.play_module_common_title_back, 0);
        }
    }

    @Override
    protected void showToastRes(int id) {
        // Suppresses toasts when the fragment is not added or not visible, for example when a
        // download starts after the user has left.
        if (isAdded() && isVisible()) {
            super.showToastRes(id);
        }
    }
}
