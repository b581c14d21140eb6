/*
 * Screen that lists a lock's alarm records in a pull-to-refresh list that the presenter pages
 * through. initPresenter builds AlarmRecordPresenter from the launching intent, initData creates
 * the empty adapter and asks for the first records, and initContentView attaches that adapter and
 * starts the refresh spinner. Pulling down resets the presenter's page index to 1 and reloads,
 * while pulling up moves to the next page and requests it. The presenter answers through
 * AlarmRecordView. showAlarmRecords reads the page index to decide whether to replace or append
 * rows, and whether pull-up stays enabled.
 */
package com.mm.android.blelockmodule.p_alarmrecord;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.AlarmRecordAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.AlarmRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.blelockmodule.impl.AlarmRecordPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class BleLockAlarmRecordActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements
        CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AlarmRecordView {
    private CommonTitle   commonTitle;


    private ListView listView;
    private PullToRefreshListView refreshListView;
    private View emptyView;

    private AlarmRecordPresenter presenter;
    private AlarmRecordAdapter alarmAdapter;

    @Override
    public void onTitleClick(int itemId) {
        switch (itemId) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        // The presenter must already be set when this runs. The adapter must exist before
        // initContentView hands it to the list.
        alarmAdapter = new AlarmRecordAdapter(new ArrayList<AlarmDetailInfo>(),this);
        presenter.refreshRecords();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_alarm_record);
    }

    @Override
    public void initPresenter() {
        presenter = new AlarmRecordPresenter(this);
        presenter.init(getIntent());
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        emptyView = findViewById(R.id.call_record_empty);

        refreshListView = (PullToRefreshListView) findViewById(R.id.call_record_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.mobile_common_pull_down_to_refresh));
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.mobile_common_release_to_refresh));

        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.mobile_common_data_loading_more));

        listView = refreshListView.getRefreshableView();
        listView.setAdapter(alarmAdapter);

        // The handler posts to the thread that created it, here the main thread. After 200 ms the
        // list is limited to pull-down and shown as refreshing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setMode(Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
            }
        }, 200);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showAlarmRecords(List<AlarmDetailInfo> alarmList) {
        // For null or empty results, a refresh clears the adapter and shows the empty view;
        // in both cases pull-up paging is turned off.
        if(alarmList == null || alarmList.isEmpty()){
            // An empty page 1 means there is nothing to show. An empty later page keeps the loaded
            // rows and only ends paging.
            if (presenter.getPageIndex() == 1) {
                alarmAdapter.clearData();
                alarmAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshListView.setMode(Mode.PULL_FROM_START);
            return;
        }
        // A refresh starts again from page 1, which replaces what the adapter holds; later pages
        // are appended to it.
        if (presenter.getPageIndex() == 1) {
            alarmAdapter.clearData();
        }
        alarmAdapter.addData(alarmList);
        alarmAdapter.notifyDataSetChanged();
        // Pull-up stays on only while the presenter reports more records. For example, page 1 with
        // more gives BOTH, and the last page gives PULL_FROM_START.
        refreshListView.setMode(presenter.hasMoreRecords() ? Mode.BOTH : Mode.PULL_FROM_START);
    }

    @Override
    public void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefreshFinished() {
        // Hides the header or footer spinner. Each refresh or load-more needs this call to end, or
        // the list stays in its refreshing state.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 first lets showAlarmRecords clear the old rows when the reply arrives.
        presenter.setPageIndex(1);
        presenter.refreshRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index moves forward before the request, so showAlarmRecords appends the reply
        // instead of replacing the list.
        presenter.setPageIndex(presenter.getPageIndex() + 1);
        presenter.requestRecords(true);
    }

    @Override
    protected View createTitleBar() {
        commonTitle = (CommonTitle)findViewById(R.id.title);
        // Back icon on the left, no right icon (0), and the alarm-record title.
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.ble_lock_alarm_info_title);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }


}
