/*
 * Lists video messages in a pull-to-refresh list, optionally filtered to one device serial code
 * and channel taken from the fragment arguments. Loading goes through a PushVideoMessageContract
 * presenter, using refresh for the first page and pull-down and loadMore for pull-up. Results come
 * back in bindData, which marks the first item read and refreshes the adapter. New-message pushes
 * arrive as ExitEditModeEvent; those that match the filter raise a counter shown in a banner, and
 * tapping the banner reloads the list. Tapping a row opens playback through ARouter, and deleting
 * goes through the presenter, with onMessageDeleted updating the list.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.VideoMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageListView;
import com.mm.android.messagemodule.presentation.mvp.contract.PushVideoMessageContract;
import com.mm.android.messagemodule.presenter.alarm.PushVideoMessagePresenter;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PushVideoMessageFragment <E extends PushVideoMessageContract> extends BaseMessageFragment<E, VideoMessageInfo> implements MessageListView, AdapterView.OnItemClickListener, BaseListAdapter.OnItemOperationListener, View.OnClickListener {
    protected TextView unknownMessageNumView;
    protected View unknownNewLayout;
    /**
     * Pushes counted since the last reset; every fresh load resets it to zero.
     */
    protected int newMessageCount;
    /**
     * An empty string means no device filter. initPresenter fills this and channelIndex from the
     * arguments.
     */
    protected String deviceSnCode = "";
    protected String channelIndex = "";

    /**
     * This fragment's own empty placeholder, shown in place of the base class's emptyView.
     */
    protected FrameLayout emptyView2;

    @Override
    public void createPresenter() {
        // The presenter reads the same arguments bundle that initPresenter reads for the filter
        // fields.
        presenter = (E) new PushVideoMessagePresenter<>(this);
        presenter.readArguments(getArguments());
    }

    @Override
    public void onMessageDeleted(UniMessageInfo messageInfo) {
        // The item is removed only if it is still in the data, but the adapter is notified either
        // way.
        if (listAdapter.getData() != null && listAdapter.getData().contains(messageInfo)) {
            listAdapter.getData().remove(messageInfo);
        }

        listAdapter.notifyDataSetChanged();

        // When the last item is deleted, the pull-up path is started to fetch more instead of
        // leaving the list empty.
        if (listAdapter.getCount() == 0) {
            onPullUpToRefresh(refreshListView);
        }
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // containsKey keeps the empty-string default when a key is absent.
        if (bundle.containsKey("DEVICE_SNCODE")) {
            deviceSnCode = bundle.getString("DEVICE_SNCODE");
        }
        if (bundle.containsKey("CHANNEL_INDEX")) {
            channelIndex = bundle.getString("CHANNEL_INDEX");
        }

    }

    protected void setupViews(View containerView) {
        initRefreshView(containerView);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_module_fragment_videotap_message;
    }

    @Override
    protected void hideEmptyView() {
        // With data shown, only pull-down from the start is allowed.
        refreshListView.setMode(Mode.PULL_FROM_START);
        super.hideEmptyView();
        emptyView2.setVisibility(View.GONE);
    }

    @Override
    protected BaseListAdapter<VideoMessageInfo> createAdapter(ArrayList<VideoMessageInfo> items) {
        return new VideoMessageAdapter(R.layout.message_module_listitem_video_msg, items, getActivity(), this);
    }

    @Override
    protected void initRefreshView(View contentView) {
        super.initRefreshView(contentView);
        initEmptyView(contentView);
        initListView(contentView);

        initNewMessageBanner(contentView);
    }

    @Override
    protected void bindData(Object result) {
        List<VideoMessageInfo> items = (List<VideoMessageInfo>) result;
        // 设置消息已读
        if (items != null && items.size() != 0) {
            // Only the first item is marked read, by its id under the VideoMessage type name.
            VideoMessageInfo info = (VideoMessageInfo) items.get(0);
            UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.VideoMessage;
            AlarmMessageUtils.markMessageRead(msgType.name(), info.getId(), getContext());
        }
        listAdapter.setData(items);
        ((VideoMessageAdapter) listAdapter).refreshItemState();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadFreshData() {
        // 请求消息列表数据
        resetNewMessageCount();

        // The counter is reset before the request, so pushes counted earlier no longer show in the
        // banner.
        requestMessageList();
    }

    protected void resetNewMessageCount() {
        updateNewMessageBanner(View.GONE);
        newMessageCount = 0;
    }

    @Override
    public void onDeleteItem(int modelId, int viewType, int position) {
        // The loading dialog opens before the delete request is made.
        showLoadingWithLayout(R.layout.message_module_common_progressdialog_layout);
        // Unlike onItemClick, this uses position directly, without subtracting one.
        VideoMessageInfo videoMessageInfo = listAdapter.getItem(position);

        if (videoMessageInfo != null) {
            // openMessageDetail asks the presenter to delete this message.
            openMessageDetail(videoMessageInfo);
        }
    }

    protected void openMessageDetail(VideoMessageInfo info) {
        ((PushVideoMessageContract) presenter).deleteMessage(info);

    }

    @Override
    protected void loadMoreData() {
        // Pull-up reaches presenter.loadMore through requestRefresh.
        requestRefresh();
    }

    protected void requestMessageList() {
        ((PushVideoMessageContract) presenter).refresh(getClass().getSimpleName());
    }

    @Override
    protected void showEmptyView() {
        // With no data, pulling is disabled in both directions and the base emptyView is hidden so
        // that emptyView2 shows instead.
        refreshListView.setMode(Mode.DISABLED);
        emptyView.setVisibility(View.GONE);
        emptyView2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showErrorView(int errorCode) {
        // After an error, pull-down is allowed again so the user can retry.
        refreshListView.setMode(Mode.PULL_FROM_START);

        super.showErrorView(errorCode);
        emptyView2.setVisibility(View.GONE);
    }

    protected void initEmptyView(View rootView) {


        emptyView2 = (FrameLayout) rootView.findViewById(R.id.video_message_empty);
        LinearLayout lorreno_tip = (LinearLayout) rootView.findViewById(R.id.ll_lorreno_tip);
        // The tip block is hidden, while the shop text is underlined and registered with this
        // fragment's click listener.
        lorreno_tip.setVisibility(View.GONE);
        TextView shopView = (TextView) rootView.findViewById(R.id.lorreno_shop);
        shopView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        shopView.getPaint().setAntiAlias(true);
        shopView.setText(R.string.message_module_message_center_lorreno_shop);
        shopView.setOnClickListener(this);


    }

    protected void initListView(View rootView) {
        ListView listView = (ListView) refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);

        // A 1 px divider drawn with the message list divider drawable replaces the empty one set
        // above.
        int dividerHeight = 1;
        Drawable divider = getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider);
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);

    }

    protected void initNewMessageBanner(View rootView) {
        unknownMessageNumView = (TextView) rootView.findViewById(R.id.unknow_message_num);
        unknownNewLayout = rootView.findViewById(R.id.unknow_new_layout);
        rootView.findViewById(R.id.dissmiss).setOnClickListener(this);
        unknownNewLayout.setOnClickListener(this);
    }

    protected void increaseNewMessageCount() {
        newMessageCount++;
        updateNewMessageBanner(View.VISIBLE);
    }

    protected void updateNewMessageBanner(int visibility) {
        // Pushes can arrive after the activity is gone, so the banner is only touched while it is
        // alive.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (unknownMessageNumView != null) {
            // The text uses the current count; after three matching pushes, for example, it is
            // formatted with 3.
            unknownMessageNumView.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        }
        if (unknownNewLayout != null) {
            unknownNewLayout.setVisibility(visibility);
        }
    }

    protected void requestRefresh() {
        ((PushVideoMessageContract) presenter).loadMore(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the banner resets the counter and reloads the first page; loadFreshData resets
        // it again on the way.
        if (id == R.id.unknow_new_layout) {
            // 新信息刷新
            resetNewMessageCount();

            hideProgressDialog();
            loadFreshData();
        } else if (id == R.id.dissmiss) {
            // Dismissing only hides the banner and keeps the count, so the next push shows the
            // running total.
            unknownNewLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (listAdapter != null) {
            // If the list is empty when the view goes away, an "event_message_no_video_message"
            // event is posted.
            if (listAdapter.getCount() == 0) {
                EventBus.getDefault().post(new ExitEditModeEvent("event_message_no_video_message"));
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }
        // The row position is shifted down by one before lookup, so a tap at position 1 opens
        // adapter item 0.
        VideoMessageInfo videoMessageInfo = (VideoMessageInfo) listAdapter.getItem(position - 1);
        // The video item is copied field by field into an alarm message for the player, and its
        // picture list holds the single picture URL.
        UniAlarmMessageInfo alarmMsgInfo = new UniAlarmMessageInfo();
        alarmMsgInfo.setDeviceId(videoMessageInfo.getDeviceSnCode());
        alarmMsgInfo.setChildId(videoMessageInfo.getChanneIndex());
        alarmMsgInfo.setTime(videoMessageInfo.getTime());
        alarmMsgInfo.setId(videoMessageInfo.getId());
        alarmMsgInfo.setRegion(videoMessageInfo.getRegion());
        alarmMsgInfo.setRecordId(videoMessageInfo.getRecordId());
        alarmMsgInfo.setToken(videoMessageInfo.getToken());
        alarmMsgInfo.setName(videoMessageInfo.mChannelName);
        alarmMsgInfo.setRegion(videoMessageInfo.getRegion());
        ArrayList<String> list = new ArrayList<>();
        list.add(videoMessageInfo.mPicUrl);
        alarmMsgInfo.setPicurlArray(list);

        // The play state is reset before the player screen is opened.
        ProviderLocator.getPlayProvider().resetPlayState();
        Bundle b = new Bundle();
        b.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        b.putBoolean("is_message_switch_support", false);
        b.putSerializable("MESSAGE_INFO", alarmMsgInfo);
        b.putLong("message_id", videoMessageInfo.getId());
        ARouter.getInstance()
            .build("/playModule/activity/MediaPlayActivity")
            .with(b)
            .navigation(getActivity());
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // Hidden fragments ignore every event, so pushes received while hidden are not counted.
        if (!isVisible()) {
            return;
        }

        if (event instanceof ExitEditModeEvent) {
            switch (event.getCode()) {
                case "event_message_new_video_message":
                    String pushStr = (String) ((ExitEditModeEvent) event).getData();
                    try {
                        // The push text is parsed into a PushMessage; a JSONException skips
                        // counting this push.
                        PushMessage pushMessage = new PushMessage.Builder(pushStr).build();
                        String snCode = pushMessage.getDeviceId();
                        String index = pushMessage.getChannelId();
                        // A push counts when no device filter is set, or when its serial code
                        // matches the filter and its channel matches any channel filter.
                        if (TextUtils.isEmpty(deviceSnCode)) {
                            increaseNewMessageCount();
                        } else if (TextUtils.equals(snCode, deviceSnCode) && (TextUtils.isEmpty(channelIndex) || TextUtils.equals(index, channelIndex))) {
                            increaseNewMessageCount();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Item state is refreshed before the base resume runs.
        if (listAdapter != null) {
            ((VideoMessageAdapter) listAdapter).refreshItemState();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The first page is requested as soon as the view exists, through requestMessageList, so
        // the counter is not reset here.
        requestMessageList();
    }
}
