/*
 * Shows a pull-to-refresh list of alarm messages for one device or channel within a single day,
 * and hands loading, paging, label filtering, deletion and read-marking to an AlarmMessageContract
 * presenter. initData parses the arguments written by newInstance into ids and a day window, and
 * createPresenter passes the same Bundle to the presenter. ExitEditModeEvent messages on the
 * EventBus go both ways: incoming ones carry edit-mode, select-all, mark, delete, new-push and
 * refresh commands, and outgoing ones report whether editing is allowed, selection counts and the
 * sweep flag. Tapping a row either toggles its checkbox in edit mode or marks it read and opens a
 * screen chosen by child type and alarm type. Pushes for the same device and channel add to a
 * banner counter, and tapping the banner starts a refresh.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.AlarmMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmMessageContract;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmMessageView;
import com.mm.android.messagemodule.presenter.alarm.AlarmMessagePresenter;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.permission.DeviceUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class AlarmMessageFragment<T extends AlarmMessageContract> extends BaseMessageFragment<T, UniAlarmMessageInfo>
        implements AdapterView.OnItemClickListener, BaseListAdapter.OnItemOperationListener, View.OnClickListener, AlarmMessageView {

    /**
     * Bundle keys used by newInstance to write and parseArguments to read; "deviceType" and
     * "filter_type" are written as string literals instead.
     */
    public static String childIdKey = "childId";

    public static String deviceIdKey = "deviceId";

    public static String alarmTimeKey = "alarmTime";

    public static String childNameKey = "childName";

    /**
     * Banner shown when pushes arrive for this device and channel; it is always shown or hidden
     * through setNewMessageBarVisibility.
     */
    protected View unknownNewLayout;

    protected TextView unknownMessageNumView;
    //收到新消息条数
    protected int newMessageCount;

    /**
     * deviceId and childId are matched against incoming push ids, and deviceType selects both the
     * sweep check path and which screen a tapped row opens.
     */
    protected String deviceId;
    protected String deviceType;
    protected String childId;
    protected String childName;

    /**
     * Cancelled and cleared in onDestroy.
     */
    protected MessageHandler pendingTask;

    /**
     * Day window set by parseArguments as "yyyy-MM-dd HH:mm:ss" strings, running from the
     * requested time to 23:59:59 of the same day.
     */
    protected String startTime = null;
    protected String endTime = null;

    /**
     * A null time makes parseArguments use today from midnight; requiredLabels is stored under
     * "filter_type" for the presenter to read through readArguments.
     */
    public static AlarmMessageFragment newInstance(Date time, String childId, String deviceId, String deviceType, String childName, ArrayList<String> requiredLabels) {
        AlarmMessageFragment fragment = new AlarmMessageFragment();
        Bundle args = new Bundle();
        args.putSerializable(alarmTimeKey, time);
        args.putString(childIdKey, childId);
        args.putString(deviceIdKey, deviceId);
        args.putString(childNameKey, childName);
        args.putString("deviceType", deviceType);
        args.putStringArrayList("filter_type", requiredLabels);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        parseArguments();
    }

    @Override
    public void createPresenter() {
        // The cast to T is unchecked; readArguments runs right away so the presenter holds the ids
        // and filters before any load request.
        presenter = (T) new AlarmMessagePresenter<>(this);
        ((AlarmMessageContract)presenter).readArguments(getArguments());
    }

    @Override
    protected void onInitViews(View rootView) {
        initRefreshView(rootView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_module_alarm_message_layout;
    }

    @Override
    protected void hideEmptyView() {
        // Once data exists, editing is allowed and both pull directions are enabled so the user
        // can refresh and page; showEmptyView reverses both.
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_allow_editmode"));
        this.refreshListView.setMode(Mode.BOTH);
        super.hideEmptyView();
    }

    @Override
    protected BaseListAdapter<UniAlarmMessageInfo> createAdapter(ArrayList<UniAlarmMessageInfo> list) {
        AlarmMessageAdapter adapter = new AlarmMessageAdapter(R.layout.message_module_listitem_alarm_msg, list, deviceType, getActivity(), this);
        // Row selection is offered only when isSweepEnabled passes for this device or channel.
        adapter.setSelectable(isSweepEnabled(deviceType, deviceId, childId));
        return adapter;
    }

    @Override
    protected void initRefreshView(View rootView) {
        // The base setup must run first because initListView reads refreshListView; the list then
        // starts in the empty state until data binds.
        super.initRefreshView(rootView);
        initListView();
        initUnknownNewView(rootView);
        showEmptyView();
    }

    @Override
    public void onDeleteItem(int type, int result, int position) {
        // Deleting a single row follows the batch path with selectAll false and a one-item list.
        showLoadingWithLayout(R.layout.message_module_common_progressdialog_layout);
        UniAlarmMessageInfo info = this.listAdapter.getItem(position);
        List<UniAlarmMessageInfo> infoList = new ArrayList<>();
        infoList.add(info);
        this.deleteAlarmMessages(false, infoList);
    }

    @Override
    public void onDeleteFinished(boolean selectAll, List<UniAlarmMessageInfo> deletedList) {
        ((AlarmMessageAdapter) this.listAdapter).deleteSelected();
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_delete_change"));
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_exit_editmode"));
        this.setEditMode(false);
        if (selectAll) {
            this.listAdapter.clearData();
        } else {
            this.listAdapter.getData().removeAll(deletedList);
        }
        // An emptied list switches to the empty view and starts a refresh, so any remaining server
        // pages get loaded again.
        if (this.listAdapter.getCount() == 0) {
            this.showEmptyView();
            this.refreshList();
        } else {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadFreshData() {
        // A detached or hidden fragment only stops the spinner, so the pull indicator does not
        // stay stuck.
        if (isNotAttached()) {
            stopRefreshing();
            return;
        }
        // The fresh load will include the pushed messages, so the banner and its counter are reset
        // first.
        hideNewMessageBar();
        requestMessageList();
    }

    @Override
    protected void loadMoreData() {
        if (isNotAttached()) {
            stopRefreshing();
            return;
        }
        requestNextPage();
    }

    @Override
    protected void showEmptyView() {
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_forbid_editmode"));
        this.refreshListView.setMode(Mode.PULL_FROM_START);
        super.showEmptyView();
    }

    @Override
    protected void bindData(Object obj) {
        // Pages are appended, not replaced; the presenter drops entries outside the active label
        // filter before they reach the adapter.
        if (this.listAdapter == null) {
            return;
        }
        List<UniAlarmMessageInfo> infos = ((AlarmMessageContract) presenter).filterByLabel((List<UniAlarmMessageInfo>) obj);

        this.listAdapter.addData(infos);
        ((AlarmMessageAdapter) this.listAdapter).updateDeviceName();
        this.listAdapter.notifyDataSetChanged();
    }

    protected void hideNewMessageBar() {
        // 8 is View.GONE; the counter resets so that leaving edit mode does not show the banner
        // again.
        this.setNewMessageBarVisibility(8);
        this.newMessageCount = 0;
    }

    @Override
    public void refreshList() {
        stopRefreshing();
        if (this.refreshListView != null) {
            // Runs after 200 ms; the mode is briefly set to PULL_FROM_START so setRefreshing acts
            // as a pull from the top, then BOTH is restored for paging.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlarmMessageFragment.this.refreshListView.setMode(Mode.PULL_FROM_START);
                    AlarmMessageFragment.this.refreshListView.setRefreshing(true);
                    AlarmMessageFragment.this.refreshListView.setMode(Mode.BOTH);
                }
            }, 200L);
        }
    }

    protected void deleteAlarmMessages(boolean selectAll, List<UniAlarmMessageInfo> list) {
        ((AlarmMessageContract) this.presenter).deleteMessages(selectAll, list);
    }

    protected void requestMessageList() {
        ((AlarmMessageContract) this.presenter).refresh(this.getClass().getSimpleName());
    }

    /**
     * Clears the visible rows before the presenter applies the new labels; nothing happens at all
     * while the presenter is null.
     */
    public void refreshWithFilter(List<String> labels){
        if(presenter != null){
            if(listAdapter != null) {
                this.listAdapter.clearData();
                this.listAdapter.notifyDataSetChanged();
            }
            ((AlarmMessageContract)presenter).setLabelFilter(labels);
        }
    }

    /**
     * With a deviceType, the device is checked; otherwise the channel is. Each passes when not
     * shared, or when shared and granted the alarmMsg function. A null channel passes, and any
     * exception in the checks is caught and counts as enabled. Example: a shared channel without
     * alarmMsg gives false.
     */
    protected boolean isSweepEnabled(String deviceType, String deviceId, String channelId){
        boolean isEnabled;
        try{
            if (!TextUtils.isEmpty(deviceType)) {
                DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                isEnabled = device != null && !device.isShare() || device.isShare() && DeviceUtils.hasDeviceFunction(device, DHDevice.Function.alarmMsg.name());
            }
            else{
                DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
                isEnabled =  channel == null || !channel.isShared() ||
                        channel.isShared() && DeviceUtils.hasChannelFunction(channel, DHDevice.Function.alarmMsg.name()) ? true:false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * Opens the peripheral screen without the IS_S0S_MSG_DEALT extra; the Dealt variant below adds
     * that flag.
     */
    protected void openPeripheralMessage(UniAlarmMessageInfo info){
        Intent intent = new Intent(this.getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", info);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("is_message_switch_support", true);
        this.startActivity(intent);
    }

    protected void openPeripheralMessageDealt(UniAlarmMessageInfo info, boolean isSosDealt){
        Intent intent = new Intent(this.getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", info);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("IS_S0S_MSG_DEALT", isSosDealt);
        intent.putExtra("is_message_switch_support", true);
        this.startActivity(intent);
    }

    @Override
    public UniAlarmMessageInfo getLastMessage() {
        if(listAdapter != null) {
            List<UniAlarmMessageInfo> messageInfoList = listAdapter.getData();
            if(messageInfoList != null && !messageInfoList.isEmpty()) {
                return messageInfoList.get(messageInfoList.size()-1);
            }
        }
        return null;
    }

    protected boolean hasMessages() {
        return this.listAdapter != null && this.listAdapter.getCount() > 0;
    }

    protected void initListView() {
        // cacheColorHint 0 makes the scroll cache transparent; the later setDivider call replaces
        // the empty ColorDrawable with the module's divider drawable.
        ListView listView = (ListView) this.refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_list_item_divider));
        listView.setDividerHeight(1);
    }

    @Override
    public void stopRefreshing() {
        if(this.refreshListView != null) {
            this.refreshListView.onRefreshComplete();
        }
    }

    protected void requestMessages() {
        ((AlarmMessageContract) this.presenter).loadMessages();
    }

    protected void initUnknownNewView(View view) {
        // Both banner views must exist in the layout; the banner and its dismiss control send
        // clicks to onClick.
        this.unknownMessageNumView = (TextView)view.findViewById(R.id.unknow_message_num);
        this.unknownNewLayout = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        this.unknownNewLayout.setOnClickListener(this);
    }

    /**
     * Example: a time of 14:30:00 gives a window from 14:30:00 to 23:59:59 that day; a null time
     * gives 00:00:00 to 23:59:59 today. Without arguments, the ids and the window stay null.
     */
    protected void parseArguments() {
        if(this.getArguments() == null) {
            return;
        }
        childId = this.getArguments().getString(childIdKey);
        deviceId = this.getArguments().getString(deviceIdKey);
        deviceType = this.getArguments().getString("deviceType");
        childName = this.getArguments().getString(childNameKey);
        Date initialTime = (Date)this.getArguments().getSerializable(alarmTimeKey);
        Calendar c = Calendar.getInstance();
        if(initialTime != null) {
            c.setTime(initialTime);
        } else {
            // Truncates now to midnight of the current day to form the default start.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            initialTime = c.getTime();
        }

        // Reuses the same Calendar, so the end always falls on the start's calendar day.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date toTime = c.getTime();
        this.startTime = DateUtils.format(initialTime, "yyyy-MM-dd HH:mm:ss");
        this.endTime = DateUtils.format(toTime, "yyyy-MM-dd HH:mm:ss");
        // Listeners are told whether sweeping is allowed as soon as the ids are known.
        postSweepEnable(deviceType, deviceId, childId);
    }

    protected boolean isNotAttached() {
        // A fragment that is attached but not visible counts as not attached, so hidden pages
        // ignore events and load requests.
        return this.getActivity() == null || !this.isVisible();
    }

    /**
     * The presenter's removeMessages handles read-marking, and edit mode always ends afterwards.
     */
    protected void markMessagesRead(List<UniAlarmMessageInfo> selectedItems) {
        ((AlarmMessageContract) this.presenter).removeMessages(selectedItems);
        this.setEditMode(false);
    }

    protected void openMediaPlayback(UniAlarmMessageInfo messageInfo){
        // Playback is prepared on the play provider before ARouter navigates to the player, which
        // is flagged as message playback.
        ProviderLocator.getPlayProvider().preparePlayback();
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", messageInfo)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .navigation(this.getActivity());
    }

    /**
     * Only pushes whose device and channel ids match this page are counted; the banner stays
     * hidden while in edit mode, but the count is kept for when edit mode ends. Malformed JSON is
     * printed and ignored.
     */
    protected void onNewAlarmMessage(String json){
        try {
            PushMessage pushMessage = new PushMessage.Builder(json).build();
            String deviceId = pushMessage.getDeviceId();
            String channelId = pushMessage.getChannelId();
            if (this.deviceId.equals(deviceId) && this.childId.equals(channelId)) {
                ++newMessageCount;
                if (listAdapter == null || !((AlarmMessageAdapter) listAdapter).editMode) {
                    setNewMessageBarVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the result of isSweepEnabled under the bundle key "enable".
     */
    protected void postSweepEnable(String deviceType, String deviceId, String channelId){
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", isSweepEnabled(deviceType, deviceId, channelId));
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_sweep_enable", bundle));
    }

    /**
     * Edit mode allows only pull-from-end and hides the banner; leaving it restores both pull
     * directions and shows the banner again if pushes arrived meanwhile.
     */
    protected void setEditMode(boolean isEdit) {
        if (listAdapter != null) {
            ((AlarmMessageAdapter) listAdapter).setEditMode(isEdit);
            listAdapter.notifyDataSetChanged();
        }
        this.stopRefreshing();
        if (isEdit) {
            refreshListView.setMode(Mode.PULL_FROM_END);
            setNewMessageBarVisibility(View.GONE);
        } else {
            refreshListView.setMode(Mode.BOTH);
            if (newMessageCount > 0) {
                setNewMessageBarVisibility(View.VISIBLE);
            }
        }
    }

    protected void setNewMessageBarVisibility(int visibility) {
        // Skipped while the activity is missing or finishing; the count text is refreshed even
        // when hiding.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (unknownMessageNumView != null) {
                unknownMessageNumView.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
            }
            if (unknownNewLayout != null) {
                unknownNewLayout.setVisibility(visibility);
            }
        }
    }

    protected void selectAll(boolean isSelectAll) {
        if(listAdapter == null)
            return;
        ((AlarmMessageAdapter) listAdapter).setAllSelected(isSelectAll);
    }

    protected void requestNextPage() {
        ((AlarmMessageContract) presenter).loadMore(this.getClass().getSimpleName());
    }

    @Override
    public void openDetail(UniAlarmMessageInfo info){
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), DetailActivity.class);
        intent.putExtra("general_message_detail", true);
        intent.putExtra("MESSAGE_INFO", info);
        this.startActivity(intent);
    }

    /**
     * Tapping the banner resets paging, clears the banner and posts a refresh event, which this
     * fragment handles in onMessageEvent by calling refreshList. Dismiss only hides the layout and
     * keeps newMessageCount.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.unknow_new_layout) {
            resetPaging();
            hideNewMessageBar();
            hideProgressDialog();
            EventBus.getDefault().post(new ExitEditModeEvent("event_message_new_alarm_message_refresh"));
        } else if(id == R.id.dissmiss) {
            unknownNewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        stopRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the refreshable list count one leading row before the data, so a tap on the
        // first message arrives as 1 and becomes index 0.
        position -= 1;
        // In edit mode a tap toggles the row checkbox, then posts the selected and total counts so
        // listeners can update their selection state.
        if(((AlarmMessageAdapter) listAdapter).editMode) {
            CheckBox deleteCheckbox = (CheckBox) view.findViewById(R.id.delete_checkbox);
            if(deleteCheckbox != null) {
                deleteCheckbox.toggle();
            }

            int selectedCount = ((AlarmMessageAdapter) listAdapter).getSelectedItems().size();
            int count = listAdapter.getCount();
            EventBus.getDefault().post(new ExitEditModeEvent("event_message_selectcount_change", selectedCount, count));
        } else if(!listAdapter.isBusy()) {
            if (ScreenUtils.isFastDoubleClick())
                return;
            UniAlarmMessageInfo msgInfo = this.listAdapter.getItem(position);
            // Unread rows go through markMessagesRead before the screen opens, which also forces
            // edit mode off.
            if(msgInfo.getReadType() != UniMessageInfo.ReadType.Readed) {
                List<UniAlarmMessageInfo> infoList = new ArrayList<>();
                infoList.add(msgInfo);
                markMessagesRead(infoList);
            }

            LogUtils.debug("onItemClick - mDeviceType: " + this.deviceType + " position: " + position);
            // Ap and BoxChild devices open SOS alarms through handleRecentAlarm and linkage or
            // mute messages in the peripheral screen; other messages on these devices open
            // nothing.
            if(MessageProvider.parseChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.Ap ||
                    MessageProvider.parseChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.BoxChild){
                if(AlarmMessageUtils.isSosAlarm(msgInfo)){
                    handleRecentAlarm(msgInfo);
                }
                else if (msgInfo.hasLinkage() || msgInfo.hasMute()) {
                    openPeripheralMessage(msgInfo);
                }
            }
            else if(MessageProvider.parseChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.Bluetooth){
                ((AlarmMessageContract) presenter).loadBluetoothAlarmDetail(msgInfo.getDeviceId(), msgInfo.getId());
            }
            else {//general device
                // General devices ignore unsupported alarm types, then choose in order: the
                // general detail screen, the linkage screen for linkage or mute messages, and
                // otherwise media playback.
                if(!AlarmMessageUtils.isSupportedType(msgInfo.getAlarmMessageType())) {
                    return;
                }
                if(AlarmMessageUtils.isGeneralDetailType(msgInfo.getAlarmMessageType())){
                    Intent intent = new Intent();
                    intent.setClass(this.getActivity(), DetailActivity.class);
                    intent.putExtra("general_message_detail", true);
                    intent.putExtra("MESSAGE_INFO", msgInfo);
                    this.startActivity(intent);
                } else if (msgInfo.hasLinkage() || msgInfo.hasMute()) {
                    Intent intent = new Intent(this.getActivity(), NBIoTLinkageMessageActivity.class);
                    intent.putExtra("MESSAGE_INFO", msgInfo);
                    intent.putExtra("is_message_switch_support", true);
                    this.startActivity(intent);
                } else {
                    openMediaPlayback(msgInfo);
                }
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // The base class handles the event first; after that, events are dropped while the
        // fragment is detached or hidden.
        if (isNotAttached())
            return;
        if (event instanceof ExitEditModeEvent) {
            String eventName = event.getEventName();
            ExitEditModeEvent e = (ExitEditModeEvent) event;
            Bundle bundle = e.getBundle();
            List<UniAlarmMessageInfo> infoList;
            switch (eventName){
                case "event_message_select_all":
                    Bundle bun = e.getBundle();
                    if (bun != null) {
                        selectAll(bun.getBoolean("selectAll", false));
                    }
                    break;
                case "event_message_editmode":
                    if (bundle != null) {
                        setEditMode(bundle.getBoolean("edit", false));
                    }
                    break;
                case "event_refresh_sub_message_page":
                    // Sets the stop-SOS flag on every loaded row whose id matches the event id,
                    // then redraws so the row shows the alarm as stopped.
                    long id = e.getId();
                    if(listAdapter != null) {
                        infoList = (List<UniAlarmMessageInfo>) listAdapter.getData();
                        for(int i = 0; i < infoList.size(); i++) {
                            if(infoList.get(i).getId() == id) {
                                infoList.get(i).setStopSosAlarm(true);
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                    break;
                case "event_message_new_alarm_message":
                    onNewAlarmMessage((String) e.getData());
                    break;
                case "event_message_new_alarm_message_refresh":
                    refreshList();
                    break;
                // Mark and delete act on the adapter's current selection and do nothing when
                // nothing is selected; delete also passes whether every row was selected.
                case "event_message_mark":
                    if(this.listAdapter == null) {
                        return;
                    }

                    infoList = ((AlarmMessageAdapter)this.listAdapter).getSelectedItems();
                    if(infoList == null || infoList.isEmpty()){
                        return;
                    }
                    markMessagesRead(infoList);
                    break;
                case "event_message_delete":
                    if(this.listAdapter == null) {
                        return;
                    }

                    infoList = ((AlarmMessageAdapter)this.listAdapter).getSelectedItems();
                    if(infoList == null || infoList.size() == 0) {
                        return;
                    }

                    this.deleteAlarmMessages(((AlarmMessageAdapter)this.listAdapter).isAllSelected(), infoList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Device names are refreshed on resume because they may have been renamed while another
        // screen was open.
        if(listAdapter != null) {
            ((AlarmMessageAdapter) listAdapter).updateDeviceName();
            listAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists.
        requestMessages();
    }

    /**
     * interval is the age of the alarm in seconds, taken from the millisecond difference. Example:
     * an alarm 30 s old that has not been stopped opens the live alarm; one 120 s old opens the
     * dealt screen with isSosDealt false; a stopped alarm 30 s old opens the dealt screen with
     * true.
     */
    private void handleRecentAlarm(UniAlarmMessageInfo alarm){
        long interval = (System.currentTimeMillis() - alarm.getServerTime()) / (1000);
        if(alarm.isStopSosAlarm() || interval >= 90){
            openPeripheralMessageDealt(alarm, alarm.isStopSosAlarm() && interval < 90);
        }
        else{
            // The message type is set to GeneralAlarmMessage on the item itself before the message
            // provider opens it.
            alarm.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
            ProviderLocator.getMessageProvider().openAlarmMessage(alarm, false);
        }
    }
}
