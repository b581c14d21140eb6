/*
 * Lists clean records in a vertical RecyclerView, with an empty view shown until setEmptyVisible
 * says otherwise. onCreate builds the title and list, asks the presenter to load, and reads the
 * product and device ids from the launching Intent. The presenter reports back through showRecords
 * and setEmptyVisible. Tapping a row opens CleanRecordDetailActivity2 with the presenter's record
 * items and the row index as the starting page.
 */
package com.mm.android.robot.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.DividerItemDecoration;
import com.mm.android.robot.adapter.RobotClearListAdapter;
import com.mm.android.robot.adapter.item.CleanAreaItem;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.CleanRecordView;
import com.mm.android.robot.contract.MapAreaView;
import com.mm.android.robot.presenter.CleanRecordListPresenterImpl;

import java.util.List;

public class CleanRecordListActivity extends LCActivity implements MapAreaView, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private CleanRecordView presenter;
    private RobotClearListAdapter adapter;
    private String productId;
    private String deviceId;



    private void initTitle() {
        CommonTitle titleView = (CommonTitle) findViewById(R.id.title);
        titleView.setTitleGravity(Gravity.CENTER);
        titleView.getTextViewCenter().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.initView(R.drawable.mobile_common_title_back,0,R.string.sweeper_sweep_logs_nav_title);
        titleView.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Only click index 0 goes back; other title clicks do nothing.
                if (position == 0) {
                    onBackPressed();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        adapter = new RobotClearListAdapter();
        recyclerView.setAdapter(adapter);
        // Starts on the empty view, so a blank list is never shown while loading.
        setEmptyVisible(true);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showRecords(List<CleanAreaItem> items) {
        adapter.setNewData(items);
    }

    @Override
    public void setEmptyVisible(boolean empty) {
        // The empty view and the list are always toggled opposite to each other, so exactly one is
        // visible.
        findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CleanRecordListPresenterImpl(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_clean_record_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // showRecords and setEmptyVisible use adapter and recyclerView, so both are built before
        // the presenter is first asked to show anything.
        initRecyclerView();
        presenter.loadRecords();
        Intent intent = getIntent();
        if (intent!= null){
            // The ids are needed only when a row is tapped, so reading them after the load call is
            // early enough.
            productId = intent.getStringExtra("product_id");
            deviceId = intent.getStringExtra("device_id");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.log("212595","开始跳转");
        // The row index is used as an index into the presenter's records, so the adapter rows and
        // that list must be in the same order.
        CleanRecordDetailActivity2.start(this,deviceId,productId, presenter.getRecordItems(), position);
    }
}
