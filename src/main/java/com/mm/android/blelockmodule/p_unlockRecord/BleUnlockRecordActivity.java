/*
 * Shows the unlock records of one lock in a pull-to-refresh list, with pages loaded by
 * UnlockRecordPresenter. The lock comes from the intent extra "intent_lock_bean" and is handed to
 * the presenter, which this activity drives through the page index and reports back through the
 * UnlockRecordView callbacks. Pulling down resets to page 1, pulling up asks for the next page,
 * and each result updates the adapter, the empty view and whether pull-up stays available.
 */
package com.mm.android.blelockmodule.p_unlockRecord;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.UseRecordAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.d.UnlockRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.blelockmodule.f.UnlockRecordPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class BleUnlockRecordActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, UnlockRecordView {
    private CommonTitle titleBar;
    private LockBean lockBean;
    private UseRecordAdapter recordAdapter;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private View emptyView;
    private UnlockRecordPresenter presenter;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_unlock_record);
    }

    @Override
    public void initData() {
        // A missing extra leaves lockBean null, and it is passed to the presenter as is.
        lockBean = (LockBean) getIntent().getSerializableExtra("intent_lock_bean");
        presenter = new UnlockRecordPresenter(this,lockBean);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = findViewById(R.id.call_record_empty);
        // The adapter starts empty and gets its rows from onRecordsLoaded.
        recordAdapter = new UseRecordAdapter(new ArrayList(),this);
        pullRefreshList = findViewById(R.id.call_record_list);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        pullRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        pullRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        pullRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(recordAdapter);
        // Delayed by 200 ms so that the list is already laid out when it is put into the
        // refreshing state with only pull-down allowed, which starts the first load.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pullRefreshList.setMode(Mode.PULL_FROM_START);
                pullRefreshList.setRefreshing(true);
            }
        }, 200);


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onCommonTitleClick(int position) {
        if(position == CommonTitle.ID_LEFT){
            finish();
        }
    }

    @Override
    protected View createTitleBar() {
        titleBar = findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_unlock_record_title);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 is set before refreshing so that a later pull-up continues from page 2.
        presenter.setPageIndex(1);
        presenter.refreshRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index is advanced before loading, so page 1 is followed by page 2 on the first
        // pull-up.
        presenter.setPageIndex(presenter.getPageIndex()+1);
        presenter.loadRecords(true);
    }

    @Override
    public void onLoadTimeOut(boolean isTimeOut) {

    }

    @Override
    public void setEmptyVisible(boolean isEmpty) {
        emptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
    }

    @Override
    public void onRecordsLoaded(List<UseRecordInfo> infoList) {
        // An empty or null result only shows the empty view; the adapter keeps its previous rows
        // and the pull mode is left unchanged.
        if(infoList==null||infoList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
            recordAdapter.setData(infoList);
            recordAdapter.notifyDataSetChanged();
            // Pull-up loading is enabled only while the presenter reports more pages; otherwise
            // only pull-down refresh remains.
            pullRefreshList.setMode(presenter.hasMore()?Mode.BOTH:Mode.PULL_FROM_START);
        }
    }

    @Override
    public void stopRefresh() {
        // Ends the refreshing state for both directions.
        pullRefreshList.onRefreshComplete();
    }
}
