/*
 * Composite view that pairs a tab list of top-level device type names with a list of device type
 * cards for the selected tab. Callers install adapters with setAdapters and layout managers with
 * setLayoutManagers, then pass the sorted type data to setDatas, which fills the tabs and shows
 * the cards for the first tab. Clicking a tab records its code, highlights it and rebuilds the
 * cards from the stored typeInfo. selectFirstTab highlights the first type after a delay but does
 * not rebuild the cards.
 */
package com.mm.android.deviceaddmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.adapter.DeviceTypeAdapter;
import com.mm.android.deviceaddmodule.adapter.StringAdapter;
import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.deviceaddmodule.helper.DeviceTypeHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.roll.LcRecyclerView;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

public class LeftTabRecyclerView extends LinearLayout implements LcRecyclerView.ScrollStateListener<DeviceTypeCardInfo> {
    static final String TAG = "LC_ui_DeviceAddModule_" + LeftTabRecyclerView.class.getSimpleName();

    LcRecyclerView leftRecyclerView;

    TabRecyclerView tabRecyclerView;

    DeviceTypeAdapter leftAdapter;

    StringAdapter tabAdapter;
    // 当前被选择的一级菜单
    String selectedType = "0";
    // 是否是用户点击左侧条
    Boolean hasUserSelected = false;
    private DeviceTypeSortInfo typeInfo;

    public LeftTabRecyclerView(Context context) {
        super(context);
        initView();
    }

    public LeftTabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeftTabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 界面初始化
    protected void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.chose_type_left_tab_rev_layout, this);
        leftRecyclerView = findViewById(R.id.device_type_choose_recyclerview);
        tabRecyclerView = findViewById(R.id.device_type_tab_choose_list);
        // Scroll-state callbacks from the card list are delivered to this view.
        leftRecyclerView.setmScrollstateLintener(this);
    }

    /**
     * Does nothing before setDatas or when the type list is empty. The Runnable runs 400 ms later
     * on the UI thread and reads typeInfo at that moment.
     */
    public void selectFirstTab() {
        if (typeInfo != null && typeInfo.getTypeList().size() > 0) {
            LeftTabRecyclerView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("TypeChoosePresenter", "initState(),key == " + typeInfo.getTypeList().get(0).getDeviceType());
                    tabRecyclerView.selectTab(typeInfo.getTypeList().get(0).getDeviceType());
                }
            },400);
        }
    }

    public void setAdapters(DeviceTypeAdapter leftAdapter, StringAdapter tabAdapter) {
        this.leftAdapter = leftAdapter;
        this.tabAdapter = tabAdapter;
        if (leftRecyclerView != null && leftAdapter != null) {
            leftRecyclerView.setAdapter(leftAdapter);
        }
        if (tabRecyclerView != null && tabAdapter != null) {
            tabRecyclerView.setAdapter(tabAdapter);
        }
        // This listener is registered even when tabAdapter is null. tabRecyclerView must have been
        // found in the layout, because this line does not check it for null.
        tabRecyclerView.setItemClickLintener(new LcViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(LcViewHolder holder) {
                if (holder != null && holder.getData() != null) {
                    // The clicked item's toString() is taken as the type code. That code is used
                    // both to highlight the tab and to filter the cards from the stored typeInfo.
                    selectedType = holder.getData().toString();
                    hasUserSelected = true;
                    tabRecyclerView.selectTab(selectedType);
                    refreshLeftList(typeInfo, selectedType);
                } else {
                    LogUtils.log(TAG, "left tab item click,holder == null or holder.getData() == null");
                }
            }
        });
    }

    /**
     * Each list keeps its current layout manager when the matching argument is null.
     */
    public void setLayoutManagers(RecyclerView.LayoutManager manager1, RecyclerView.LayoutManager manager2) {
        if (leftRecyclerView != null && manager1 != null) {
            this.leftRecyclerView.setLayoutManager(manager1);
        }
        if (tabRecyclerView != null && manager2 != null) {
            this.tabRecyclerView.setLayoutManager(manager2);
        }
    }


    /**
     * Replaces all cards with the ones DeviceTypeHelper.buildCardList builds for the given code.
     * Does nothing when there is no left adapter.
     */
    public void refreshLeftList(DeviceTypeSortInfo sortInfo, String bigTypeCode) {
        if (leftAdapter != null) {
            leftAdapter.setItems(DeviceTypeHelper.buildCardList(sortInfo, bigTypeCode));
        }
    }

    /**
     * Requires setAdapters to have been called first, because tabAdapter is used without a check.
     * getItem(0) only sees the names that setLeftTabData has just set, so these two calls must
     * stay in this order.
     */
    public void setDatas(DeviceTypeSortInfo typeInfo) {
        this.typeInfo = typeInfo;
        setLeftTabData(typeInfo);
        refreshLeftList(typeInfo, tabAdapter.getItem(0));
    }

    /**
     * Does nothing when there is no tab adapter; otherwise it replaces all tab names with those
     * built from typeInfo.
     */
    public void setLeftTabData(DeviceTypeSortInfo typeInfo) {
        if (tabAdapter != null) {
            tabAdapter.setItems(DeviceTypeHelper.getTypeNames(typeInfo));
        }
    }

}
