/*
 * Shows personal push messages in a refreshable list, loading pages through the presenter and
 * deleting messages through the message provider. Refresh and load-more requests go to the
 * presenter tagged with the runtime class name, and bindData receives the resulting list.
 * Single-row deletes and clear-all both report back through messageCallback, which uses
 * pendingPosition to choose between removing one row and emptying the adapter. New-message events
 * raise a tappable tip whose count keeps growing until the list is refreshed.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import core.global.context.env.AppContextProvider;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.SystemMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.BaseMessagePresenter;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the presenter type so subclasses can supply their own presenter; the fragment
 * itself is the list's click listener, the tip's click listener and the adapter's item-operation
 * listener.
 */
public class PersonalMessageFragment<E extends BaseMessagePresenter> extends BaseMessageFragment<E, UniUserPushMessageInfo> implements AdapterView.OnItemClickListener, View.OnClickListener, BaseListAdapter.OnItemOperationListener {
    /**
     * Number of new-message events received since the last refresh; shown in the tip text and
     * reset to 0 by resetNewMessageState.
     */
    protected int newMessageCount;
    protected TextView unknownMessageNumView;
    protected View unknownNewLayout;

    // Position of the item being deleted, -1 when all messages are cleared
    private int pendingPosition = -1;

    /**
     * Set in onDestroy so that delete results arriving later at messageCallback are dropped
     * instead of touching a torn-down view.
     */
    private boolean destroyed = false;

    @Override
    protected void initViews(View view) {
        initRefreshView(view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_module_fragment_personal_message;
    }

    @Override
    protected BaseListAdapter<UniUserPushMessageInfo> createAdapter(ArrayList<UniUserPushMessageInfo> list) {
        return new SystemMessageAdapter(R.layout.message_module_listitem_sys_msg, list, getActivity(), this);
    }

    @Override
    protected void initRefreshView(View view) {
        super.initRefreshView(view);
        setupListView(view);
        initNewMessageViews(view);
        // The title bar is set up only when hosted by CommonMessageListActivity; its right (clear)
        // button starts disabled and bindData enables it once the list has items.
        if (getActivity() != null && getActivity() instanceof CommonMessageListActivity) {
            ((CommonMessageListActivity) getActivity()).setTitleBar(R.drawable.mobile_common_title_back, R.drawable.mobile_common_title_empty, R.string.message_module_personal, new CommonTitle.OnTitleClickListener() {
                @Override
                public void onTitleClick(int titleType) {
                    switch (titleType) {
                        // Title type 0 is the back button: it finishes the host and also asks the
                        // app provider to return to the home screen.
                        case 0:
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            ProviderLocator.getAppProvider().backToHome(getContext());
                            break;
                        case 2:
                            if (getActivity() != null) {
                                DialogUtils.showConfirmDialog(getActivity(), R.string.common_clear,
                                        new LCAlertDialog.AlertButtonListener() {
                                            @Override
                                            public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                                                showLoadingWithLayout(R.layout.message_module_common_progressdialog_layout);
                                                // -1 makes messageCallback clear the whole adapter
                                                // on success; the request itself carries an empty id
                                                // list.
                                                pendingPosition = -1;
                                                ProviderLocator.getMessageProvider().deleteMessages(new ArrayList<Long>(),messageCallback);
                                            }
                                        }, R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                                    @Override
                                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.clear_all_message_tips), getString(R.string.common_notice), "clearMessage");
                            }
                            break;
                    }
                }
            });
            ((CommonMessageListActivity) getActivity()).titleBar.setEnableRight(false);
        }
    }

    @Override
    public void onDeleteItem(int position, int positionPage, int leftRight) {
        showLoadingWithLayout(R.layout.message_module_common_progressdialog_layout);
        // The third argument, not position, is used as the adapter index; it is kept in
        // pendingPosition so the success callback removes that same row.
        UniUserPushMessageInfo object = listAdapter.getItem(leftRight);
        List<Long> list = new ArrayList<>();
        pendingPosition = leftRight;
        list.add(object.getId());
        ProviderLocator.getMessageProvider().deleteMessages(list, messageCallback);
    }

    @Override
    protected void loadFreshData() {
        // Hides the tip and zeroes the counter before reloading, so the fresh list replaces what
        // the tip announced.
        resetNewMessageState();
        requestMessageList();
    }

    @Override
    protected void loadMoreData() {
        requestMoreMessages();
    }

    @Override
    protected void bindData(Object object) {
        // The presenter delivers the list as a plain Object; the whole adapter content is
        // replaced, not appended to.
        List<UniUserPushMessageInfo> infoList = (List<UniUserPushMessageInfo>) object;
        listAdapter.setData(infoList);
        listAdapter.notifyDataSetChanged();
        // The clear button is enabled only when there is something to clear; messageCallback
        // disables it again once the list is empty.
        if (listAdapter.getCount() > 0) {
            if (getActivity() != null) {
                ((CommonMessageListActivity) getActivity()).titleBar.setEnableRight(true);
            }
        }
    }

    protected void resetNewMessageState() {
        // 隐藏新消息提示并清楚更新数
        updateNewMessageTip(View.GONE);
        newMessageCount = 0;
    }

    protected void requestMessageList() {
        // The tag is the runtime class's simple name, so a subclass sends its own name rather than
        // this class's.
        presenter.refresh(this.getClass().getSimpleName());
    }

    protected void setupListView(View view) {
        ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        listView.setDividerHeight(1);
    }

    protected void initNewMessageViews(View view) {
        // 绑定未识别提示条目
        unknownMessageNumView = (TextView) view.findViewById(R.id.unknow_message_num);
        unknownNewLayout = view.findViewById(R.id.unknow_new_layout);
        // 绑定“叉号”
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        unknownNewLayout.setOnClickListener(this);
    }

    protected void showNewMessageTip() {
        // The counter grows even when the tip is not redrawn; e.g. three events show the tip with
        // the count 3.
        newMessageCount++;
        updateNewMessageTip(View.VISIBLE);
    }

    protected void updateNewMessageTip(int visibility) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null != unknownMessageNumView) {
            unknownMessageNumView.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        }
        if (null != unknownNewLayout) {
            unknownNewLayout.setVisibility(visibility);
        }
    }

    protected void requestMoreMessages() {
        presenter.loadMore(this.getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the tip clears the counter, drops any progress dialog and reloads the list; the
        // dismiss cross only hides the tip and leaves the counter as it is.
        if (id == R.id.unknow_new_layout) {
            resetNewMessageState();
            hideProgressDialog();
            loadFreshData();
        } else if (id == R.id.dissmiss) {
            unknownNewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the row position minus one; a null item ends the click. Only
        // messages without a URL open the detail screen, the others are not handled here.
        UniUserPushMessageInfo object = listAdapter.getItem(position - 1);
        if (object == null) {
            return;
        }
        if (TextUtils.isEmpty(object.getUrl())) {
            openDetail(object);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);

        // Events are ignored while the fragment is not visible, so no tip or count is kept for
        // them.
        if (!isVisible()) {
            return;
        }

        if (event instanceof ExitEditModeEvent) {
            String eventName = event.getEventName();
            // Only ExitEditModeEvent instances with this name raise the tip.
            if ("event_message_new_personal_message".equals(eventName)) {
                showNewMessageTip();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestMessageList();
    }

    private void openDetail(UniUserPushMessageInfo object) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        intent.putExtra("personal_message_detail", true);
        intent.putExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO, object);
        startActivity(intent);
    }

    @Override
    public void reportFirstMessageRead(Message message) {
        super.reportFirstMessageRead(message);
        // The first item of the adapter data is recorded as the latest user push message id;
        // nothing is saved when the data is missing or empty.
        if (listAdapter != null && listAdapter.getData() != null && listAdapter.getData().size() != 0) {
            UniUserPushMessageInfo object = listAdapter.getData().get(0);
            AlarmMessageUtils.saveLatestMessageId(UniMessageInfo.MsgType.UserPushMessage.name(), object.getId(), AppContextProvider.getContext());
        }
    }

    private MessageHandler messageCallback = new MessageHandler() {
        @Override
        public void onHandleMessage(Message msg) {
            // Results after onDestroy are dropped before the loading view is dismissed.
            if (destroyed) return;
            dismissLoading();
            switch (msg.what) {
                // what 1 with a true obj is a successful delete; a false obj only dismisses the
                // loading view.
                case 1:
                    if (((Boolean) msg.obj)) {
                        if (listAdapter == null) {
                            return;
                        }
                        // -1 means clear-all; any other value is the adapter index saved by
                        // onDeleteItem.
                        if (pendingPosition != -1) {
                            listAdapter.removeItem(pendingPosition);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            listAdapter.clear();
                            listAdapter.notifyDataSetChanged();
                        }

                        // When no rows remain, the empty view is shown and the clear button is
                        // disabled again.
                        if (listAdapter.getCount() < 1) {
                            showEmptyView();
                            if (getActivity() != null) {
                                ((CommonMessageListActivity) getActivity()).titleBar.setEnableRight(false);
                            }
                        }
                    }
                    break;
                case 0:
                // what 0 and every other value are treated as failure; arg1 carries the error code
                // mapped to a message resource.
                default:
                    showError(com.mm.android.mobilecommon.error.ErrorMessageUtil.getErrorResId(msg.arg1));
                    break;
            }
        }

    };
}
