/*
 * Base for pull-to-refresh message list fragments. It inflates the layout, sets up a
 * PullToRefreshListView with header and footer labels, and shows list rows, an empty view or an
 * error view. MessageListPresenterImpl reports results back through the MessageListView2 methods.
 * Pulling down resets paging and calls loadFreshData; pulling up calls loadMoreData. Subclasses
 * supply the adapter, the layout id, bindData and both load methods. The adapter is created on the
 * first showMessages call and kept for later pages.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.BaseMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageListView2;
import com.mm.android.messagemodule.presenter.alarm.MessageListPresenterImpl;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;

import java.util.ArrayList;

public abstract class BaseMessageFragment<E extends BaseMessagePresenter,T> extends BaseMvpFragment<E> implements PullToRefreshBase.OnRefreshListener2<ListView>, MessageListView2 {
    protected PullToRefreshListView refreshListView;
    protected BaseListAdapter<T> listAdapter;
    protected View emptyView;
    protected ImageView errorIcon;
    protected TextView errorText;
    /**
     * The list row selected after an appended page; it stays -1 unless a subclass sets it.
     */
    protected int scrollPosition=-1;

    @Override
    public void createPresenter() {
        // Every subclass gets MessageListPresenterImpl unless it overrides this, and the cast to E
        // is unchecked.
        this.presenter=(E) new MessageListPresenterImpl<>(this);

    }

    @Override
    protected void onInitViews(View contentView) {
        this.initRefreshView(contentView);
    }

    @Override
    protected void initData() {

    }

    public void hideProgressDialog() {
        // Only passes the host activity to AlarmMessageUtils.onRefresh.
        AlarmMessageUtils.onRefresh(getActivity());
    }

    protected void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    protected void initRefreshView(View contentView) {

        refreshListView=(PullToRefreshListView)contentView.findViewById(R.id.refresh_layout);
        refreshListView.setOnRefreshListener(this);
        // The header proxy (start true, end false) gets the pull, refreshing and release labels
        // for refreshing from the top.
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        // The footer proxy gets the load-more labels; its pull and release states both show the
        // release_to_load text.
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        this.emptyView=contentView.findViewById(R.id.null_message_lv);
        this.errorIcon=(ImageView)contentView.findViewById(R.id.error_tip_iv);
        this.errorText=(TextView)contentView.findViewById(R.id.error_tip_tv);



    }

    protected abstract BaseListAdapter<T> createAdapter(ArrayList<T> contents);

    protected void resetPaging() {
        if(this.listAdapter != null) {
            this.listAdapter.reset();
        }

    }

    protected void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorIcon.setBackgroundResource(R.drawable.common_pic_nomessage);
        this.errorText.setText(R.string.message_message_emptymsg);

    }

    protected void showErrorView(int msgTip) {
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorIcon.setBackgroundResource(R.drawable.common_pic_nointernet);
        this.errorText.setText(msgTip);
    }

    protected abstract void bindData(Object data);

    @Override
    public void showMessages(Object result, boolean clearItems) {

        if(this.listAdapter == null) {
            // The first result must be a non-null ArrayList, and the adapter is built from a copy
            // of it.
            this.listAdapter =  createAdapter(new ArrayList<>((ArrayList) result));
            this.refreshListView.setAdapter(this.listAdapter);
        } else if(!clearItems) {
            // A next page comes back together with the rows already listed, so those are cleared
            // only now: the request itself reads the last row listed.
            this.resetPaging();
        }

        // bindData runs on every call, including the first one that just created the adapter.
        this.bindData(result);

        if(!clearItems) {
            ((ListView)this.refreshListView.getRefreshableView()).setSelection(this.scrollPosition);
        }
        // The empty view is hidden first and shown again if nothing can be listed; for example, a
        // null result or an adapter with zero rows shows the no-message picture.
        this.hideEmptyView();

        if(result == null || this.listAdapter == null || this.listAdapter.getCount() < 1) {
            this.showEmptyView();
        }

    }

    @Override
    public void showError(int errCode) {

        // The error is shown as a toast every time; the no-internet picture with the same text
        // appears only when no rows are listed, so rows already shown stay visible.
        this.showToastRes(ErrorMessageUtil.getErrorResId(errCode));
        if(this.listAdapter != null && this.listAdapter.getCount() != 0) {
            this.hideEmptyView();
        } else {
            this.showErrorView(ErrorMessageUtil.getErrorResId(errCode));
        }
    }

    protected abstract int getContentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that returns 0 gets the default timeline layout.
        return inflater.inflate(this.getContentLayoutId() == 0? R.layout.message_module_timeline:this.getContentLayoutId(), container, false);
    }

    protected abstract void loadMoreData();

    protected abstract void loadFreshData();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(this.listAdapter != null && !hidden) {
            // Redraws the rows when a hidden fragment becomes visible again.
            this.listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the adapter's paging state before loadFreshData, so a fresh request does not
        // continue from the last listed row.
        this.resetPaging();
        this.hideProgressDialog();
        this.loadFreshData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Rows stay in place while the next page loads.
        this.loadMoreData();

    }

    @Override
    public void onRefreshComplete() {
        // Ends the header or footer refreshing state of the list.
        this.refreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set once the view exists, so the fragment's progress dialog uses the message module
        // layout.
        this.setProgressDialogLayout(R.layout.message_module_common_progressdialog_layout);

    }

    @Override
    public void reportFirstMessageRead(Message msg) {
        // The list is made visible only once the first message is reported, right after the
        // progress dialog is dismissed.
        dismissProgressDialog();
        this.refreshListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onNoMessages(boolean hasMoreData) {

        // When the flag is true, every row is cleared and the empty view is shown. When it is
        // false, the rows are kept, a "no more messages" toast appears, and the empty view is
        // shown only if nothing is listed.
        if(hasMoreData) {
            if(this.listAdapter != null) {
                this.listAdapter.clear();
                this.listAdapter.notifyDataSetChanged();
            }

            this.showEmptyView();
        } else {
            this.showToastRes(R.string.message_message_nomoremsg);
            if(this.listAdapter == null || this.listAdapter.getCount() == 0) {
                this.showEmptyView();
            }

        }

    }
}
