/*
 * Shows the device's call records in a pull-to-refresh list whose loading and paging come from a
 * presenter. loadIntentData hands the intent to the presenter and creates an empty adapter, which
 * initContentView attaches to the list before asking the presenter for a first refresh. Pull-down
 * calls startRefresh and pull-up calls loadMore; the presenter answers through showCallRecords,
 * showEmptyView and completeRefresh. Pull-up becomes possible only after showEmptyView reports
 * data, because that is where the mode is set to BOTH.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.CallRecordPresenter;
import com.mm.android.devicemodule.devicemanager.adapter.CallRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.RefreshStateView;
import com.mm.android.devicemodule.devicemanager.constract.CallRecordView;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity<T extends RefreshStateView> extends BaseManagerFragmentActivity<T> implements CallRecordView, CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Created in loadIntentData; initContentView relies on it already existing when it attaches it
     * to the list.
     */
    protected CallRecordAdapter adapter;
    protected PullToRefreshListView refreshListView;
    protected ListView listView;

    /**
     * Only position 0 closes the page; other positions are ignored.
     */
    @Override
    public void onNavigateBack(int position) {
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected View createContentView() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.call_record_title);
        commonTitle.setTitleGravity(17);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_call_record);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    public void completeRefresh() {
        this.refreshListView.onRefreshComplete();
    }

    /**
     * The start labels (first proxy argument true) belong to the pull-down refresh header, and the
     * end labels belong to the pull-up load-more footer.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.call_record_list);
        this.refreshListView = pullToRefreshListView;
        pullToRefreshListView.setOnRefreshListener(this);
        this.refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        this.refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        this.refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        this.refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        this.refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        this.refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        ListView listView = this.refreshListView.getRefreshableView();
        this.listView = listView;
        listView.setAdapter(this.adapter);
        completeRefresh();
        // The pull-down indicator is shown 200 ms later, while the refresh request below goes out
        // at once. PULL_FROM_START limits pulling to the top until showEmptyView widens it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CallRecordActivity.this.refreshListView.setMode(Mode.PULL_FROM_START);
                CallRecordActivity.this.refreshListView.setRefreshing(true);
            }
        }, 200L);
        this.presenter.startRefresh();
    }

    /**
     * Hiding the empty view also switches to BOTH so pull-up load-more works; showing it leaves
     * the mode unchanged.
     */
    @Override
    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.call_record_empty).setVisibility(View.GONE);
        this.refreshListView.setMode(Mode.BOTH);
    }

    @Override
    protected void loadIntentData() {
        this.presenter.dispatchIntentData(getIntent());
        this.adapter = new CallRecordAdapter(new ArrayList<>(), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.presenter.startRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.presenter.loadMore();
    }

    /**
     * A non-empty list replaces the adapter's data and redraws it. A null or empty list shows the
     * empty view without touching the refresh mode. A non-empty list does not hide an empty view
     * shown earlier; that is done in showEmptyView.
     */
    @Override
    public void showCallRecords(List<CallRecordInfo> list) {
        if (list != null && !list.isEmpty()) {
            this.adapter.setData(list);
            this.adapter.notifyDataSetChanged();
            return;
        }
        findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_call_record);
    }

    @Override
    public void createPresenter() {
        // The cast to T is unchecked; the presenter gets this activity as its view.
        this.presenter = (T) new CallRecordPresenter<>(this);
    }
}
