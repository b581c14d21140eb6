/*
 * A two-pane device-type picker that feeds a LeftTabRecyclerView with the category data produced
 * by a DeviceTypePresenter. A card adapter sits in a three-column grid and a string adapter in a
 * second grid. Tapping a card either writes an IoT selection into the shared DeviceAddManager info
 * and moves on, or asks the presenter to look up the model by name. The root view is cached and
 * reused the same way across onCreateView calls. The finishOnBack flag decides whether leaving
 * this screen goes through the activity's back handling or navigates within the add flow.
 */
package com.mm.android.deviceaddmodule.p_typechoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.adapter.DeviceTypeAdapter;
import com.mm.android.deviceaddmodule.adapter.StringAdapter;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.DevAddPresenter;
import com.mm.android.deviceaddmodule.contract.DeviceTypeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.deviceaddmodule.presenter.DeviceTypePresenter;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.views.LeftTabRecyclerView;
import com.mm.android.deviceaddmodule.views.item.DeviceTypeCardItem;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.roll.LcGridLayout;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

import java.util.List;

@Deprecated
public class TypeChooseNewFragment extends BaseDevAddFragment implements DeviceTypeView, LcViewHolder.OnItemClickListener {
    static final String TAG = "LC_ui_DeviceAddModule_" + TypeChooseNewFragment.class.getSimpleName();
    View rootView;

    DevAddPresenter presenter;

    StringAdapter gridAdapter;
    DeviceTypeAdapter leftAdapter;

    LeftTabRecyclerView tabRecyclerView;
    /**
     * When true, back presses, IoT selections and requestTypeList all leave through the activity's
     * onBackPressed instead of opening another add-flow screen.
     */
    private boolean finishOnBack = false;

    private String keyword = "";

    /**
     * Must run after initViews, because it uses tabRecyclerView. Only the card adapter receives
     * this fragment as click listener, so onItemClick sees taps from that grid alone.
     */
    private void setupAdapters() {
        leftAdapter = new DeviceTypeAdapter(getActivity());
        leftAdapter.setOnItemClickListener(this);
        gridAdapter = new StringAdapter(getActivity());
        LcGridLayout leftGridLayout = new LcGridLayout.GridBuilder(getActivity())
                .setAdapter(leftAdapter)
                .setLayoutManager(null)
                .setSpanCount(3)
                .build();
        // No span count is given here, so this grid uses the builder's default while the card grid
        // uses three columns.
        LcGridLayout rightGridLayout = new LcGridLayout.GridBuilder(getActivity())
                .setLayoutManager(null)
                .setAdapter(gridAdapter)
                .build();
        tabRecyclerView.setAdapters(leftAdapter, gridAdapter);
        tabRecyclerView.setLayoutManagers(leftGridLayout.getGridManager(), rightGridLayout.getGridManager());
    }

    @Override
    protected void initPresenter() {
        presenter = new DeviceTypePresenter(this);
        presenter.getDeviceModelList();
    }

    @Override
    protected void initViews(View rootView) {
        tabRecyclerView = (LeftTabRecyclerView) rootView.findViewById(R.id.device_type_lefttab_recyclerview);
        // Logs both the real and the usable screen dimensions to help diagnose layout differences
        // between devices.
        LogUtils.info(TAG, "initData ,realHeight == " + ScreenUtils.getRealHeight(getActivity()) + ",realWidth == " + ScreenUtils.getRealWidth(getActivity()) +
                " ,screenWidth == " + ScreenUtils.getScreenWidth(getActivity()) + ", screenHeight == " + ScreenUtils.getScreenHeight(getActivity()));
    }

    @Override
    public void onBack() {
        if (finishOnBack) {
            getActivity().onBackPressed();
        } else {
            AddFlowNavigator.showAddType(this);
        }
    }

    @Override
    public void onItemClick(LcViewHolder holder) {
        if (holder instanceof DeviceTypeCardItem) {
            // The tap is ignored when ScreenUtils.isFastClick reports one or when the card carries
            // no data.
            if (ScreenUtils.isFastClick() || holder == null || holder.getData() == null) {
                return;
            }
            DeviceTypeCardItem cardItem = (DeviceTypeCardItem) holder;
            String deviceModleName = ((DeviceTypeCardInfo) cardItem.getData()).getDeviceModelName();
            int type = ((DeviceTypeCardInfo) cardItem.getData()).getDeviceMode();
            LogUtils.debug(TAG, "onItemClick - deviceModleName: " + deviceModleName + " type: " + type);

            // The card's int mode is compared with the IOT enum ordinal, so mode values must
            // follow the declaration order of Constants.DeviceType.
            if (type == Constants.DeviceType.IOT.ordinal()) {
                // reset runs before the section id and model name are written, so it cannot wipe
                // those two values.
                DeviceAddManager.getInstance().reset();
                DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
                deviceAddInfo.setSectionId(((DeviceTypeCardInfo) cardItem.getData()).getDeviceTypeId());
                deviceAddInfo.setModelName(deviceModleName);
                if (finishOnBack) {
                    getActivity().onBackPressed();
                } else {
                    AddFlowNavigator.showDevIotTypeChoose(this);
                }
            } else {
                // Models that are not IoT are resolved by the presenter from the model name alone.
                presenter.getDeviceInfoSync(deviceModleName);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataLoaded = false;
        // reuse the cached root view, detaching it from its previous parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_type_new_choose, container, false);
            initViews(rootView);
            setupAdapters();
        }

        // initPresenter is not called from this onCreateView, so presenter may still be null here.
        if (presenter != null) {
            presenter.clearCache();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestTypeList(boolean isConnect) {
        if (finishOnBack) {
            getActivity().onBackPressed();
        } else {
            // Passes true as the last argument, where the single-grid variant passes false.
            AddFlowNavigator.showTipShowModel(this, isConnect, keyword, DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(), true);
        }
    }

    @Override
    public void onNextStep() {
        AddFlowNavigator.showManualInput(this);
    }

    @Override
    public void showSortInfo(DeviceTypeSortInfo sortInfo) {
        tabRecyclerView.setDatas(sortInfo);
        // Called after setDatas so that a tab exists to be selected.
        tabRecyclerView.selectFirstTab();
    }

    @Override
    public void showTypeList(List<DeviceTypeSortInfo.DeviceType> typeList) {

    }
}
