/*
 * Wires the message-centre layout to a MessageCenterPresenter, which is created once the view
 * exists. The presenter pushes rows back through showMessages, which copies them into the one list
 * the ChannelMessageAdapter was given. Taps, long presses and the adapter's delete callback all
 * index that list by row position, so it has to match what is drawn. Event-bus events either
 * redraw the stored latest messages or ask for fresh ones. onDestroyView releases the presenter.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.ChannelMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageCenterView;
import com.mm.android.messagemodule.presenter.alarm.MessageCenterPresenter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The message tab of the main screen: the latest alarm of each channel, newest first, with its unread
 * badge, and the unread marks of the push-centre entries (personal, system, video). A tap opens the
 * channel's alarm list, an entry its message list; deleting a row clears that channel's messages.
 */
public class MessageCenterFragment extends BaseFragment implements MessageCenterView, BaseListAdapter.OnItemOperationListener {
    /**
     * Assigned only in onViewCreated; the null checks in onDestroyView and onMessageEvent cover
     * calls that come before it is set.
     */
    private MessageCenterPresenter<MessageCenterView, MessageService> presenter;
    private ChannelMessageAdapter adapter;
    /**
     * Handed to the adapter at construction and refilled in place rather than replaced; the click
     * handlers look rows up in it by position.
     */
    private final List<UniChannelLatestMessageInfo> messages = new ArrayList<>();
    /**
     * Push-centre entries keyed by message type name, built by the presenter; updatePushCenterItem
     * takes each entry's display title from here.
     */
    private HashMap<String, UniPushCenterMessageInfo> pushCenterTypes;
    private ListView listView;
    private TextView emptyView;
    private ProgressBar loadingView;
    private TextView personalView, systemView, videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_module_fragment_message_center, container, false);
        listView = v.findViewById(R.id.message_list);
        emptyView = v.findViewById(R.id.message_empty);
        loadingView = v.findViewById(R.id.message_loading);
        personalView = v.findViewById(R.id.message_personal);
        systemView = v.findViewById(R.id.message_system);
        videoView = v.findViewById(R.id.message_video);
        // One listener serves all three entries; the id of the clicked view picks which list
        // opens.
        View.OnClickListener pushCenterListener = new View.OnClickListener() {
            @Override
            public void onClick(View entry) {
                openPushCenter(entry.getId());
            }
        };
        personalView.setOnClickListener(pushCenterListener);
        systemView.setOnClickListener(pushCenterListener);
        videoView.setOnClickListener(pushCenterListener);
        adapter = new ChannelMessageAdapter(R.layout.message_module_item_channel_message, messages, getActivity(), this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the click position indexes messages
                // directly.
                presenter.openMessage(messages.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.deleteAlarmMessage(messages.get(position), position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        return v;
    }

    /** Opens the message list of the entry; a logged-out user gets the login placeholder of the personal and video lists. */
    private void openPushCenter(int entryId) {
        // Login is checked on each tap, so a login made after the fragment opened takes effect at
        // once.
        boolean loggedIn = ProviderLocator.getAccountService().isLoggedIn();
        String flag;
        // For example, a logged-out tap on the personal entry sends "personal_no_login_message",
        // and CommonMessagePresenterImpl then shows the placeholder fragment under the personal
        // title.
        if (entryId == R.id.message_personal) {
            flag = loggedIn ? "personal_message" : "personal_no_login_message";
        } else if (entryId == R.id.message_video) {
            flag = loggedIn ? "video_message" : "videomsg_no_login_message";
        } else {
            // The system entry, and any other id, opens the system list without a login check.
            flag = "system_message";
        }
        // Exactly one flag is set to true, because the list screen acts on the first flag it
        // finds.
        ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity").withBoolean(flag, true).navigation(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MessageCenterPresenter<>(this);
        // updatePushCenterItem reads this map, so it is built before the presenter is told to show
        // or load anything.
        pushCenterTypes = presenter.createPushCenterTypeMap();
        presenter.registerSubscriber();
        presenter.showLatestMessages();
        presenter.loadMessages();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Null when the view was never fully created.
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // An unread change redraws the stored latest messages; a device-list refresh instead
        // starts a fresh query for the new devices.
        if (presenter != null && "event_message_unread_change".equals(event.getCode())) {
            presenter.showLatestMessages();
        } else if (presenter != null && BundleEvent.DEVICE_LIST_REFRESH.equals(event.getCode())) {
            // the device list has come in: ask for the latest alarms of its devices
            presenter.refreshMessages();
        }
    }

    @Override
    public void onDeleteItem(int type, int result, int position) {
        // The adapter's delete control takes the same path as a long press on the row.
        presenter.deleteAlarmMessage(messages.get(position), position);
    }

    @Override
    public boolean isActive() {
        // isAdded alone is not enough: a fragment can still be added after its view has been
        // destroyed.
        return isAdded() && getView() != null;
    }

    @Override
    public boolean isViewActive() {
        return isActive();
    }

    @Override
    public void showMessages(List<UniChannelLatestMessageInfo> list) {
        // Before onCreateView there is no adapter, so rows pushed then are dropped.
        if (adapter == null) {
            return;
        }
        // The presenter may pass back getMessages() itself; clearing that list first would empty
        // the source before the copy, so the same list only redraws.
        if (list != messages) {
            messages.clear();
            // A null list leaves the rows empty.
            if (list != null) {
                messages.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<UniChannelLatestMessageInfo> getMessages() {
        return messages;
    }

    @Override
    public void onMessagesCleared() {
        // A new empty list, not messages itself, so the clear-and-copy path runs and empties the
        // rows.
        showMessages(new ArrayList<UniChannelLatestMessageInfo>());
    }

    @Override
    public void updatePushCenterItem(UniPushCenterMessageInfo info, boolean hasUnread) {
        TextView item = null;
        // Message types other than these three change no entry.
        if (info.mMsgType == UniMessageInfo.MsgType.UserPushMessage) {
            item = personalView;
        } else if (info.mMsgType == UniMessageInfo.MsgType.SystemMessage) {
            item = systemView;
        } else if (info.mMsgType == UniMessageInfo.MsgType.VideoMessage) {
            item = videoView;
        }
        if (item != null) {
            // the cloud's latest message of a type carries no title: the entry keeps its own
            UniPushCenterMessageInfo entry = pushCenterTypes == null ? null : pushCenterTypes.get(info.mMsgType.name());
            // Falls back to the pushed info's own title when the map has no entry for the type or
            // was never built.
            item.setText(entry != null ? entry.getTitle() : info.getTitle());
            // The selected state carries the unread mark of the entry.
            item.setSelected(hasUnread);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAlarmLoading(boolean loading) {
        // Alarm loading and general loading share one progress bar, so ending either one hides it.
        setLoading(loading);
    }

    /**
     * Push-centre loading has no indicator of its own, so these calls change nothing.
     */
    @Override
    public void setPushCenterLoading(boolean loading) {
    }

    @Override
    public void onRefreshComplete() {
        // Ending a refresh hides the shared progress bar.
        setLoading(false);
    }

    @Override
    public void showToast(int resId) {
        // Both toast kinds show the same resource in the same way.
        showToastRes(resId);
    }

    @Override
    public void showToastInfo(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showProgressDialog() {
        // Progress dialog requests show the inline progress bar instead of a dialog.
        setLoading(true);
    }

    @Override
    public void dismissProgressDialog() {
        setLoading(false);
    }
}
