/*
 * Shows a lock's call records as a paged pull-to-refresh list and leaves the fetching to
 * CallRecordPresenter, which is built from the launch intent in initPresenter. Pulling down resets
 * the presenter to page 1 and refreshes. Pulling up moves to the next page and loads it. The
 * presenter answers through showRecords, finishRefresh and setEmptyVisible. The list offers
 * pull-up only while the presenter reports more pages, so load-more cannot be triggered past the
 * last page.
 */
package com.mm.android.blelockmodule.p_callRecord;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.AlarmRecordDetailAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.CallRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.blelockmodule.impl.CallRecordPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class BleLockCallRecordActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, CallRecordView {

    private View emptyView;
    private PullToRefreshListView recordListView;

    private CallRecordPresenter recordPresenter;
    private CommonTitle titleBar;
    private AlarmRecordDetailAdapter recordAdapter;
    private ListView listView;

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = findViewById(R.id.call_record_empty);
        // The adapter starts with an empty list so the ListView can be attached before any record
        // arrives; showRecords fills it later through updateData.
        recordAdapter = new AlarmRecordDetailAdapter(new ArrayList<AlarmDetailInfo>(), this);
        recordListView = (PullToRefreshListView) findViewById(R.id.call_record_list);
        recordListView.setOnRefreshListener(this);
        // getLoadingLayoutProxy(true, false) addresses the top (pull-down) loading layout and
        // (false, true) the bottom (pull-up) one, so each gets its own pull, release and loading
        // labels.
        recordListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        recordListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        recordListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        recordListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        recordListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        recordListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        listView = recordListView.getRefreshableView();
        listView.setAdapter(recordAdapter);

        // Runs 200 ms later. It restricts the list to pull-from-start first, so load-more is only
        // offered once the presenter confirms further pages, and then puts the list into its
        // refreshing state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordListView.setMode(Mode.PULL_FROM_START);
                recordListView.setRefreshing(true);
            }
        }, 200);
    }

    @Override
    public void initPresenter() {
        recordPresenter = new CallRecordPresenter(this);
        recordPresenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_call_record);
    }

    @Override
    public void showRecords(List<AlarmDetailInfo> records) {
        // On a null or empty result, only the empty view is shown; the adapter keeps its previous
        // rows and the list mode is left as it was.
        if(records == null || records.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
            recordAdapter.updateData(records);
            recordAdapter.notifyDataSetChanged();
            // Mode.BOTH turns on pull-up load-more; with no further page the list falls back to
            // pull-down only.
            recordListView.setMode(recordPresenter.hasMore() ? Mode.BOTH : Mode.PULL_FROM_START);
        }
    }

    @Override
    public void finishRefresh() {
        // Ends the header or footer loading state started by a pull; it has to follow every load,
        // or the spinner stays visible.
        recordListView.onRefreshComplete();
    }

    @Override
    protected View createTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_call_record);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int index) {
        if (index == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 before refreshing, so a later pull-up asks for page 2.
        recordPresenter.setPageIndex(1);
        recordPresenter.refreshRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is raised before loading, so being on page 2 and pulling up requests page 3.
        recordPresenter.setPageIndex(recordPresenter.getPageIndex()+1);
        recordPresenter.loadRecords(true);
    }

    @Override
    public void setLoadingVisible(boolean isVisibility) {
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
