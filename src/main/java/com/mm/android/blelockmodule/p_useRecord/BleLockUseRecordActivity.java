/*
 * Shows a paged list of usage records for the lock passed in the intent. initPresenter reads that
 * lock and builds a UseRecordPresenter, and initContentView wires a pull-to-refresh list to an
 * adapter that starts empty, then puts the list into its refreshing state shortly after start.
 * Pulling down resets the presenter to page 1 and refreshes. Pulling up advances the page and
 * loads more. The presenter reports back through showRecords, finishRefresh and showEmptyView, and
 * bottom loading is offered only while the presenter says more pages exist.
 */
package com.mm.android.blelockmodule.p_useRecord;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.OperationRecordAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.UseRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.blelockmodule.impl.UseRecordPresenter;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 *蓝牙锁使用记录Activity
 */

public class BleLockUseRecordActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,UseRecordView {

    /**
     * Built in initPresenter for the lock from the intent; the pull handlers drive its page index.
     */
    private UseRecordPresenter presenter;

    private CommonTitle         title;
    private ListView listView;
    private PullToRefreshListView pullRefreshList;
    private OperationRecordAdapter adapter;
    private  LockBean lockBean;


    private View emptyView;

    @Override
    public void onTitleClicked(int flag) {
        if (flag == CommonTitle.ID_LEFT)
        finish();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void setLoadingState(boolean loading) {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_use_record);
    }

    @Override
    public void initPresenter() {
        // The key must match the one the launching screen uses; a missing extra gives null, which
        // is handed to the presenter as is.
        lockBean = (LockBean) getIntent().getSerializableExtra("intent_lock_bean");
        presenter = new UseRecordPresenter(this,lockBean);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = findViewById(R.id.call_record_empty);
        // Starts with no rows, so nothing is listed until the first showRecords call supplies
        // data.
        adapter = new OperationRecordAdapter(new ArrayList<LockUseRecord>(),this);
        pullRefreshList = (PullToRefreshListView) this.findViewById(R.id.call_record_list);
        pullRefreshList.setOnRefreshListener(this);
        // The (true, false) proxy labels the header used by pull-down refresh; the (false, true)
        // proxy below labels the footer used by pull-up loading.
        pullRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        pullRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        pullRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));

        pullRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));

        listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
        // Posted 200 ms later rather than run at once, then set to refreshing, so the screen opens
        // already showing the list loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only header refresh is allowed until showRecords learns from the presenter
                // whether more pages exist.
                pullRefreshList.setMode(Mode.PULL_FROM_START);
                pullRefreshList.setRefreshing(true);
            }
        },200L);
    }

    @Override
    public void showRecords(List<LockUseRecord> records) {

        // A null or empty list only shows the empty view; the adapter's rows are left as they
        // were.
        if (null != records && !records.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.setData(records);
            adapter.notifyDataSetChanged();
            // For example, while hasMore() is true the mode is BOTH and pull-up fetches the next
            // page; once it is false the mode drops back to PULL_FROM_START, so no further page
            // can be requested.
            pullRefreshList.setMode(presenter.hasMore() ? Mode.BOTH : Mode.PULL_FROM_START);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // Ends the header or footer loading state; without this call the list stays stuck
        // refreshing after each pull.
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is reset before refreshing, so the following pull-up asks for page 2.
                presenter.setPageIndex(1);
                presenter.refreshRecords();
            }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is advanced before the request, e.g. from 3 to 4, and then
                // loadRecords(true) is called.
                presenter.setPageIndex(presenter.getPageIndex()+1);
                presenter.loadRecords(true);
            }

    @Override
    protected View createTitleBar() {
        // The back icon on the left leads to onTitleClicked, which finishes the screen.
        title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_use_record_title);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void showEmptyView(boolean visiable) {
        // Lets the presenter switch the empty state on or off without calling showRecords.
        emptyView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }
}
