/*
 * Fills the shared message-list base with system messages. Refresh and load-more both ask the
 * presenter with this class's simple name as the list tag, and bindData puts each result into the
 * adapter. The first row of a non-empty result is saved as the latest system message id. A tap
 * opens DetailActivity with that row's info.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.SystemMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.BaseMessagePresenter;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * The system messages of the push centre: pull down for the newest page, up for older ones; a tap
 * opens the message's detail.
 */
public class SystemMessageFragment<E extends BaseMessagePresenter> extends BaseMessageFragment<E, UniSystemMessageInfo> implements AdapterView.OnItemClickListener, BaseListAdapter.OnItemOperationListener {

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_module_timeline;
    }

    @Override
    protected BaseListAdapter<UniSystemMessageInfo> createAdapter(ArrayList<UniSystemMessageInfo> list) {
        return new SystemMessageAdapter<>(R.layout.message_module_listitem_sys_msg, list, getActivity(), this);
    }

    @Override
    protected void initRefreshView(View contentView) {
        super.initRefreshView(contentView);
        ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first show loads the newest page, not an older one.
        loadFreshData();
    }

    @Override
    protected void loadFreshData() {
        // getClass() is the runtime class, so a subclass sends its own simple name as the tag.
        presenter.refresh(getClass().getSimpleName());
    }

    @Override
    protected void loadMoreData() {
        presenter.loadMore(getClass().getSimpleName());
    }

    @Override
    protected void bindData(Object data) {
        // Unchecked cast: the presenter's result for this tag has to be a list of
        // UniSystemMessageInfo.
        List<UniSystemMessageInfo> list = (List<UniSystemMessageInfo>) data;
        listAdapter.setData(list);
        listAdapter.notifyDataSetChanged();
        // The newest message shown counts as read.
        if (list != null && !list.isEmpty()) {
            // Only the first row's id is saved; a null or empty result leaves the saved id as it
            // was.
            AlarmMessageUtils.saveLatestMessageId(UniMessageInfo.MsgType.SystemMessage.name(), list.get(0).getId(), AppContextProvider.getContext());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are shifted by one by the list header.
        UniSystemMessageInfo info = listAdapter.getItem(position - 1);
        // A null item or a detached fragment ends the tap without opening anything.
        if (info == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // The flag tells DetailActivity to show a system message detail; the info travels under
        // the content fragment's key.
        intent.putExtra("system_message_detail", true);
        intent.putExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO, info);
        startActivity(intent);
    }
}
