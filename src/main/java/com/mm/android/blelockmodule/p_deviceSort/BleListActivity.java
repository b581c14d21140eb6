/*
 * Shows the Bluetooth locks held in the shared lock cache as a vertical list. onCreate reads the
 * cache before initView builds the adapter, so the adapter starts with that list. Tapping a row
 * opens BleLockDetailActivity for that lock's MAC, and the right title button opens the sort page
 * through ARouter with request 100. Whenever any page started from here returns, onActivityResult
 * reads the cache again and gives the new list to the adapter. This way, changes made on those
 * pages appear without restarting.
 */
package com.mm.android.blelockmodule.p_deviceSort;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.BluetoothListAdapter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

public class BleListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    private BluetoothListAdapter adapter;
    /**
     * Replaced on each refresh. Row clicks index into this field, so it must stay the same list
     * the adapter is showing.
     */
    private List<LockBean> lockList;
    private RecyclerView recyclerView;
    private CommonTitle title;

    /**
     * 加载蓝牙门锁
     */
    private void loadLockList(){
        //获取已添加的蓝牙门锁列表
        lockList = ProviderLocator.getBleLockCacheManager().getLockList();
    }

    private void initView(){
        title = findViewById(R.id.title);
        title.initTitle(R.drawable.mobile_common_title_back, 0, R.string.user_account_my_device);
        title.setItemVisible(true, 2);
        title.setOnTitleClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BluetoothListAdapter(R.layout.item_bluetooth_lock, lockList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BleListActivity.this, BleLockDetailActivity.class);
                // The position maps straight into lockList, which holds because refreshList
                // updates the field and the adapter together.
                intent.putExtra("DEVICE_MAC", lockList.get(position).getDeviceMac());
                intent.putExtra("DEVICE_COME_FROM", 1);
                // Request 202 is not checked on return, because onActivityResult refreshes for
                // every request and result code.
                BleListActivity.this.startActivityForResult(intent, 202);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void refreshList(){
        lockList = ProviderLocator.getBleLockCacheManager().getLockList();
        // Guards against a refresh arriving before initView has created the adapter.
        if (adapter != null){
            adapter.setNewData(lockList);
        }
    }

    @Override
    public void onTitleClick(int type) {
        switch (type){
            case CommonTitle.ID_LEFT:
                finish();
                break;
            case CommonTitle.ID_RIGHT:
                // The sort page is started for a result, so the list is read again when it closes.
                ARouter.getInstance().build("/BleLockModule/activity/BleLockSortActivity").navigation(this, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes even when the result is cancelled or the data is null.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_list);
        // Must run before initView, because the adapter is built from lockList.
        loadLockList();
        initView();

    }
}
