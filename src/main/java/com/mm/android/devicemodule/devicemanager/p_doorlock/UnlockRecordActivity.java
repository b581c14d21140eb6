/*
 * Shows a door lock's unlock records in a pull-to-refresh list whose pages are loaded by
 * UnlockRecordPresenter. The presenter reads the launching intent and then drives the screen
 * through the view callbacks showRecordLoading, showUnlockRecords, hideRecordLoading and
 * setRecordEmpty. Pulling down reloads the first page and pulling up asks for the next one.
 * Pull-up only becomes possible once setRecordEmpty(false) switches the list to both directions.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.UnlockRecordPresenter;
import com.mm.android.devicemodule.devicemanager.adapter.UnlockRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView2;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ListDividerDecoration;
import com.mm.android.mobilecommon.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UnlockRecordActivity<T extends LoadStateView> extends BaseManagerFragmentActivity<T> implements UnlockRecordView2,
        CommonTitle.OnTitleClickListener, PullToRefreshBase.OnRefreshListener2 {

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    protected UnlockRecordAdapter adapter;
    protected View emptyView;

    @Override
    protected void initData() {
        // The presenter reads its parameters from the intent here, so it must already exist when
        // this runs.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_unlock_record);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = findViewById(R.id.unlock_record_empty);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.unlock_record_list);
        // The pull-to-refresh widget wraps the RecyclerView, so the decoration, layout manager and
        // adapter go on the inner view.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getColor(R.color.c53)));
        refreshView.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and rows appear only when the presenter calls
        // showUnlockRecords.
        adapter = new UnlockRecordAdapter(this, new ArrayList());
        recyclerView.setAdapter(adapter);
        // Clears any refreshing state before the delayed runnable below turns the indicator on.
        hideRecordLoading();
        // Show the pull-down refresh indicator shortly after the list is set up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.setMode(Mode.PULL_FROM_START);
                refreshView.setRefreshing(true);
            }
        }, 200);
        // The first page is requested at once, without waiting for the 200 ms delayed indicator.
        presenter.loadFirstPage();
    }

    @Override
    protected View createContentView() {
        // Looks up the title in the layout set by initLayout, so that layout must already be the
        // content view.
        CommonTitle title = (CommonTitle) findViewById(R.id.unlock_record_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_unlock_record);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onCommonTitleClick(int rightId) {
        // Only the click id 0 closes the screen, and other ids are ignored.
        if (rightId == 0) {
            finish();
        }
    }

    @Override
    public void initPresenter() {
        // Unchecked cast, because the presenter is stored as the activity's generic type T.
        presenter = (T) new UnlockRecordPresenter<>(this);
    }

    @Override
    public void showRecordLoading() {
        // Avoids restarting the indicator when a pull gesture is already showing it.
        if (!refreshView.isRefreshing()) {
            refreshView.setRefreshing(true);
        }
    }

    @Override
    public void showUnlockRecords(List<UnlockRecordInfo> list) {
        // Replaces the adapter's data and redraws every row; nothing is appended here.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideRecordLoading() {
        refreshView.onRefreshComplete();
    }

    @Override
    public void setRecordEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // Enabling both directions is what allows pull-up paging. An empty result leaves the
            // mode as it was.
            refreshView.setMode(Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        presenter.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        presenter.loadNextPage();
    }
}
