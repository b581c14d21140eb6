/*
 * Lists the IoT product types under the section chosen on the previous page and records the picked
 * product into the shared DeviceAddInfo. The section id, identifier and model name it reads are
 * the ones DevTypeChooseFragment stores before navigating here. queryTypes asks DeviceAddManager
 * for the products, and a MessageHandler then does one of three things: it fills a three-column
 * grid, it shows a no-device tip for an empty list, or it shows a tappable tip that retries after
 * a failure. onDestroy cancels the pending handler. A tapped product either continues to the next
 * page or starts the IoT add module directly.
 */
package com.mm.android.deviceaddmodule.p_typechoose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.mm.android.mobilecommon.entity.deviceadd.DevProductInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

public class DevIotTypeChooseFragment extends BaseDevAddFragment {
    View rootView;
    TextView titleView;
    TextView emptyTipView;
    TextView noDevTipView;
    RecyclerView typeGrid;
    IotTypeAdapter typeAdapter;

    /**
     * Holds the handler of the latest query so onDestroy can cancel it; each queryTypes call
     * replaces it.
     */
    MessageHandler queryHandler;

    public static DevIotTypeChooseFragment newInstance() {
        DevIotTypeChooseFragment fragment = new DevIotTypeChooseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterViewInflated() {
        queryTypes();
    }

    @Override
    protected void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.iotTypeTitleTv);
        titleView.setText(DeviceAddManager.getInstance().getDeviceInfo().getModelName());
        emptyTipView = rootView.findViewById(R.id.emptyTipTv);
        // Tapping the failure tip reruns queryTypes, which shows the progress dialog again and
        // sends a new request.
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTypes();
            }
        });
        noDevTipView = rootView.findViewById(R.id.noDevTipTv);
        typeGrid = rootView.findViewById(R.id.iotTypeGridRv);
        LinearLayoutManager llmgr = new GridLayoutManager(getFragmentContext(), 3);
        llmgr.setOrientation(RecyclerView.VERTICAL);
        typeGrid.setLayoutManager(llmgr);
        typeAdapter = new IotTypeAdapter();
        typeGrid.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All product fields are copied into the shared device info, and the add is marked
                // as IoT, before the route is chosen, so the next page or the IoT module sees
                // them.
                DevProductInfo.ProductItemBean item = typeAdapter.getData().get(position);
                DeviceAddInfo addDevInfo = DeviceAddManager.getInstance().getDeviceInfo();
                addDevInfo.setProductId(item.getProductId());
                addDevInfo.setConfigMode(item.getWifiConfigMode());
                addDevInfo.setDeviceModel(item.getModel());
                addDevInfo.setModelName(item.getName());
                addDevInfo.setSectionIcon(item.getIcon());
                addDevInfo.setSupportBatchAdd(item.isSupportBatchAdd());
                addDevInfo.setIotDevAdd(true);
                // A config mode containing iotLan, such as "iotLan", goes to the next page;
                // otherwise a product whose SN is marked invisible starts the IoT add module
                // straight away, and the rest go to the next page. A null or empty mode skips the
                // contains check.
                if (!TextUtils.isEmpty(item.getWifiConfigMode()) && item.getWifiConfigMode().contains(DeviceAddInfo.ConfigMode.iotLan.name())) {
                    AddFlowNavigator.gotoTypeChosenNextPage(DevIotTypeChooseFragment.this);
                } else {
                    if (item.isProductPropertiesSnInvisible()) {
                        IotAddModuleHelper.INSTANCE.startUpFromFragment(addDevInfo, DevIotTypeChooseFragment.this);
                    } else {
                        AddFlowNavigator.gotoTypeChosenNextPage(DevIotTypeChooseFragment.this);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void queryTypes() {
        showProgressDialog();
        queryHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // A reply that arrives after the page is no longer valid is dropped before any
                // view is touched.
                if (!isPageValid()) {
                    return;
                }
                dismissProgressDialog();
                // what == 1 marks a successful reply whose obj is the DevProductInfo; any other
                // value is treated as a failure.
                if (msg.what == 1) {
                    DevProductInfo productInfo = (DevProductInfo) msg.obj;
                    if (productInfo.getItem().size() > 0) {
                        emptyTipView.setVisibility(View.GONE);
                        noDevTipView.setVisibility(View.GONE);
                        typeAdapter.setNewData(productInfo.getItem());
                    } else {
                        // An empty product list counts as a success with nothing to show, so only
                        // the no-device tip appears and the adapter keeps its current data.
                        noDevTipView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(R.string.add_device_query_type_failed);
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The third argument is passed as 0; the request runs through DeviceAddManager and reports
        // back through queryHandler.
        DeviceAddManager.getInstance().queryProductInfo(
                DeviceAddManager.getInstance().getDeviceInfo().getSectionId(),
                DeviceAddManager.getInstance().getDeviceInfo().getIdentifier(),
                0,
                queryHandler
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = false;
        // The view is inflated once; on re-creation the cached view is detached from its old
        // parent and reused, so the query is not repeated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_dev_iot_type_choose, container, false);
            initViews(rootView);
            afterViewInflated();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Cancelling the handler stops a reply from being handled after the fragment is gone.
        Cancelable.cancel(queryHandler);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Switches the shared title bar to IoT mode each time the view is created.
        DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.IOT);
    }

    class IotTypeAdapter extends BaseQuickAdapter<DevProductInfo.ProductItemBean, BaseViewHolder> {

        public IotTypeAdapter() {
            super(R.layout.item_dev_iot_type_choose);
        }

        @Override
        protected void convert(BaseViewHolder helper, DevProductInfo.ProductItemBean item) {
            helper.setText(R.id.devNameTv, item.getName());
            helper.setText(R.id.devModelTv, item.getModel());
            ImageView devIconIv = helper.getView(R.id.devIconIv);
            // Glide is called only for a non-empty icon URL. Otherwise the ImageView shows the
            // default icon.
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(getFragmentContext())
                        .load(item.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.iot_icon_default)
                                .error(R.drawable.iot_icon_default)
                        ).into(devIconIv);
            } else {
                // Clearing cancels any load still pending on this recycled ImageView, so an image
                // requested for an earlier item cannot replace the default icon.
                Glide.with(getFragmentContext()).clear(devIconIv);
                devIconIv.setImageResource(R.drawable.iot_icon_default);
            }
        }
    }
}
