/*
 * Shows the device categories in a left list and the section types of the selected category in a
 * three-column grid, below a header that shows the category name. queryCategories fetches
 * everything through DeviceAddManager, and its handler fills both lists with the first category
 * shown. Tapping a category swaps the grid's data. Tapping a section type resets the shared
 * DeviceAddInfo, fills it for that type, and routes to the IoT type page, the next page or the IoT
 * add module. selectedIndex is shared between the click handler and CategoryAdapter, which
 * highlights the row at that index.
 */
package com.mm.android.deviceaddmodule.p_typechoose;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.iot.IotAddModuleHelper;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DevCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

public class DevTypeChooseFragment extends BaseDevAddFragment {
    View rootView;
    RecyclerView mainTypeList;
    CategoryAdapter mainTypeAdapter;
    TextView emptyTipView;
    RecyclerView litTypeGrid;
    SectionTypeAdapter litTypeAdapter;

    TextView mapTitleView;
    TextView litNoDevTipView;
    RelativeLayout mapTitleLayout;
    boolean litMode;
    MessageHandler queryHandler;
    /**
     * Position of the highlighted category; it starts at 0, matching the first category that the
     * query handler displays.
     */
    int selectedIndex;
    /**
     * Row that was highlighted before the latest category tap, kept so that row can be redrawn
     * unhighlighted.
     */
    int previousIndex;


    public static DevTypeChooseFragment newInstance(boolean liteMode) {
        DevTypeChooseFragment fragment = new DevTypeChooseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setLitMode(liteMode);
        return fragment;
    }

    @Override
    protected void afterViewInflated() {
        queryCategories();
    }

    @Override
    protected void initViews(View rootView) {
        mainTypeList = rootView.findViewById(R.id.mainTypeLeftTabRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragmentContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mainTypeList.setLayoutManager(linearLayoutManager);
        mainTypeAdapter = new CategoryAdapter();
        mainTypeList.setAdapter(mainTypeAdapter);
        mainTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category already shown does nothing, so the grid is neither reset
                // nor scrolled.
                if (selectedIndex == position) {
                    return;
                }
                previousIndex = selectedIndex;
                selectedIndex = position;
                // Only the old and new rows are rebound, and CategoryAdapter.convert recolours
                // them from selectedIndex; for example, moving from 0 to 2 redraws rows 0 and 2.
                mainTypeAdapter.notifyItemChanged(previousIndex);
                mainTypeAdapter.notifyItemChanged(selectedIndex);
                DevCategoryInfo.CategoryItemBean selectedCategory = mainTypeAdapter.getData().get(position);
                mapTitleView.setText(selectedCategory.getCategoryName());
                litNoDevTipView.setVisibility(selectedCategory.getItems().size() > 0 ? View.GONE : View.VISIBLE);
                litTypeAdapter.setNewData(selectedCategory.getItems());
                // Scrolls back to the top so the new category starts at its header and first cell.
                litTypeGrid.scrollToPosition(0);
            }
        });
        litTypeGrid = rootView.findViewById(R.id.litTypeGridRv);
        LinearLayoutManager llmgr = new GridLayoutManager(getFragmentContext(), 3);
        llmgr.setOrientation(RecyclerView.VERTICAL);
        litTypeGrid.setLayoutManager(llmgr);
        litTypeAdapter = new SectionTypeAdapter();
        // The header must be added after litTypeAdapter exists, and it creates mapTitleView and
        // mapTitleLayout, which both the category click handler and the query handler use.
        addListHeader();
        litTypeGrid.setAdapter(litTypeAdapter);
        litTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DevCategoryInfo.SectionTypeItemBean item = litTypeAdapter.getData().get(position);
                // Resetting first drops every field left over from an earlier choice before this
                // type's fields are written.
                DeviceAddManager.getInstance().resetDeviceInfo();
                DeviceAddInfo curDevInfo = DeviceAddManager.getInstance().getDeviceInfo();
                if (item.hasSubcategory()) {//有三级分类
                    // These three values are what DevIotTypeChooseFragment reads to query its
                    // products and to set its title.
                    curDevInfo.setSectionId(item.getSectionId());
                    curDevInfo.setIdentifier(item.getIdentifier());
                    curDevInfo.setModelName(item.getName());
                    AddFlowNavigator.gotoIotTypeChoosePage(DevTypeChooseFragment.this);
                } else {
                    // PaaS devices and plain devices are recorded the same way, with the type name
                    // used as both model name and device model.
                    if (item.isPaasDev()) {
                        curDevInfo.setModelName(item.getName());
                        curDevInfo.setDeviceModel(item.getName());
                        AddFlowNavigator.gotoTypeChosenNextPage(DevTypeChooseFragment.this);
                    } else if (item.isIotDev()) {//IOT添加
                        curDevInfo.setProductId(item.getProductId());
                        curDevInfo.setConfigMode(item.getWifiConfigMode());
                        curDevInfo.setDeviceModel(item.getName());
                        curDevInfo.setModelName(item.getName());
                        curDevInfo.setSectionIcon(item.getIcon());
                        curDevInfo.setSupportBatchAdd(item.isSupportBatchAdd());
                        curDevInfo.setIotDevAdd(true);
                        // Same routing as on the IoT type page: a mode containing iotLan goes to
                        // the next page; otherwise an SN-invisible product starts the IoT add
                        // module directly, and any other product goes to the next page.
                        if (!TextUtils.isEmpty(item.getWifiConfigMode()) && item.getWifiConfigMode().contains(DeviceAddInfo.ConfigMode.iotLan.name())) {
                            AddFlowNavigator.gotoTypeChosenNextPage(DevTypeChooseFragment.this);
                        } else {
                            if (item.isProductPropertiesSnInvisible()) {
                                IotAddModuleHelper.INSTANCE.startUpFromFragment(curDevInfo, DevTypeChooseFragment.this);
                            } else {
                                AddFlowNavigator.gotoTypeChosenNextPage(DevTypeChooseFragment.this);
                            }
                        }
                    } else {//设备
                        curDevInfo.setModelName(item.getName());
                        curDevInfo.setDeviceModel(item.getName());
                        AddFlowNavigator.gotoTypeChosenNextPage(DevTypeChooseFragment.this);
                    }
                }
            }
        });
        emptyTipView = rootView.findViewById(R.id.emptyTipTv);
        // Tapping the failure tip reruns the whole category query.
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCategories();
            }
        });
        litNoDevTipView = rootView.findViewById(R.id.litNoDevTipTv);
    }

    @SuppressLint("HandlerLeak")
    void queryCategories() {
        showProgressDialog();
        queryHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // Replies that arrive once the page is no longer valid are ignored.
                if (!isPageValid()) {
                    return;
                }
                dismissProgressDialog();
                // Only a reply with what == 1 and at least one category fills the page and returns
                // early; a failure and an empty category list both fall through to the toast and
                // the retry tip.
                if (msg.what == 1) {
                    DevCategoryInfo data = (DevCategoryInfo) msg.obj;
                    if (data.getItems().size() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                        mainTypeAdapter.setNewData(data.getItems());
                        mapTitleLayout.setVisibility(View.VISIBLE);
                        // The first category is shown by default, matching selectedIndex's initial
                        // 0; if its item list is empty, the no-device tip appears instead of
                        // cells.
                        DevCategoryInfo.CategoryItemBean topCategory = data.getItems().get(0);
                        mapTitleView.setText(topCategory.getCategoryName());
                        litNoDevTipView.setVisibility(topCategory.getItems().size() > 0? View.GONE : View.VISIBLE);
                        litTypeAdapter.setNewData(topCategory.getItems());
                        return;
                    }
                }
                showToast(R.string.add_device_query_type_failed);
                emptyTipView.setVisibility(View.VISIBLE);
            }
        };
        // The request runs through DeviceAddManager; the reply arrives in queryHandler, which
        // onDestroy cancels.
        DeviceAddManager.getInstance().queryCategoryInfo(queryHandler);
    }

    void setLitMode(boolean liteMode) {
        this.litMode = liteMode;
    }


    void addListHeader() {
        // Inflated with no parent because the adapter attaches it as a header; the title layout
        // stays hidden until the first successful query.
        View header = getLayoutInflater().inflate(R.layout.item_dev_choose_lit_type_head_layout, null);
        mapTitleView = header.findViewById(R.id.mapTabTitleTv);
        mapTitleLayout = header.findViewById(R.id.mapTabTitleLayout);
        mapTitleLayout.setVisibility(View.GONE);
        litTypeAdapter.addHeaderView(header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = false;
        // On re-creation the cached view is detached from its old parent and reused, so views and
        // listeners are set up, and the category query is sent, only once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_dev_type_choose, container, false);
            initViews(rootView);
            afterViewInflated();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Cancels the handler of the latest query so no reply touches views after destruction.
        Cancelable.cancel(queryHandler);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title bar is switched to blank mode each time this view is created, while the IoT
        // type page sets IoT mode.
        DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }

    class SectionTypeAdapter extends BaseQuickAdapter<DevCategoryInfo.SectionTypeItemBean, BaseViewHolder> {

        public SectionTypeAdapter() {
            super(R.layout.item_dev_choose_lit_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, DevCategoryInfo.SectionTypeItemBean item) {
            helper.setText(R.id.devNameTv, item.getName());
            ImageView devIconIv = helper.getView(R.id.devIconIv);
            // Cells with a subcategory fall back to the IoT default icon and other cells to the
            // small device icon, used as placeholder, error image and empty-URL image alike.
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(getFragmentContext())
                        .load(item.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(item.hasSubcategory()? R.drawable.iot_icon_default : R.drawable.adddevice_icon_device_default_small)
                                .error(item.hasSubcategory()? R.drawable.iot_icon_default : R.drawable.adddevice_icon_device_default_small)
                        ).into(devIconIv);
            } else {
                // Clearing cancels a pending load on this recycled view so an earlier item's image
                // cannot replace the default.
                Glide.with(getFragmentContext()).clear(devIconIv);
                devIconIv.setImageResource(item.hasSubcategory()? R.drawable.iot_icon_default : R.drawable.adddevice_icon_device_default_small);
            }
        }
    }

    class CategoryAdapter extends BaseQuickAdapter<DevCategoryInfo.CategoryItemBean, BaseViewHolder> {

        public CategoryAdapter() {
            super(R.layout.item_dev_choose_main_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, DevCategoryInfo.CategoryItemBean item) {
            TextView tv = helper.getView(R.id.mainTypeTitleTv);
            // getAdapterPosition is compared with selectedIndex: the matching row gets the
            // selected colours and bold text, and every other row gets the normal colours and
            // style, so a rebound row is always reset.
            if (selectedIndex == helper.getAdapterPosition()) {
                tv.setBackgroundColor(ContextCompat.getColor(getFragmentContext(), R.color.c43));
                tv.setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.c10));
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setBackgroundColor(ContextCompat.getColor(getFragmentContext(), R.color.c54));
                tv.setTextColor(ContextCompat.getColor(getFragmentContext(), R.color.c40));
                tv.setTypeface(null, Typeface.NORMAL);
            }
            tv.setText(item.getCategoryName());
        }
    }
}
