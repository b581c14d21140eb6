/*
 * Shows devices and IoT items in a pull-to-refresh expandable list. The presenter loads the data
 * and calls back showDeviceAndIot, which rebuilds dataList with IoT items first and binds it to a
 * lazily created adapter. That call also shows the tip when the list is empty and tells the host
 * DeviceListActivity whether editing is possible. A group tap opens a device through the presenter
 * or an IoT item's settings through an ActionHelper route, and a child tap goes to the presenter.
 * EventBus events reload one device or the cache, open the sort screen, or start a programmatic
 * refresh. The add button shows a popup offering a manual add or a scan.
 */
package com.mm.android.devicehomemodule.p_devicelist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.adpater.devicemanage.DeviceManageAdapter;
import com.mm.android.devicehomemodule.base.BaseManagerFragment;
import com.mm.android.devicehomemodule.constract.DeviceEditView;
import com.mm.android.devicehomemodule.constract.DeviceIotView;
import com.mm.android.devicehomemodule.helper.DeviceAddHelper2;
import com.mm.android.devicehomemodule.helper.DeviceBundleHelper;
import com.mm.android.devicehomemodule.presenter.DeviceListPresenter2;
import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.mobilecommon.adddevice.DeviceAddListener;
import com.mm.android.mobilecommon.adddevice.DeviceAddMenu;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNSettingModule;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceSortEvent;
import com.mm.android.mobilecommon.eventbus.event.RefreshDeviceListEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListFragment<T extends DeviceEditView> extends BaseManagerFragment<T> implements DeviceIotView,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView>, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, DeviceManageAdapter.ItemSelectListener, View.OnClickListener {
    protected LinearLayout tipContainer;
    protected ExpandableListView expandableList;
    protected PullToRefreshExpandableListView refreshList;
    protected DeviceManageAdapter adapter;
    protected DeviceEditView presenter;
    protected TextView noDeviceText;
    DeviceAddMenu addPopupWindow;
    PopWindowFactory popWindowFactory3;
    Animation addAnimation;
    Animation cancelAnimation;
    protected ImageView addImage;
    private DeviceAddHelper2 helper;
    protected TextView shopText;
    /**
     * Filled by updateDataList and then adopted by refreshData as the list it was given. When
     * showDeviceAndIot runs, both are the same object.
     */
    protected List<DataInfo> dataList;
    protected List<DataInfo> pendingDataList;
    protected Handler handler;
    PermissionHelper deviceHelper;
    /**
     * Lets onResume skip the first resume, which follows the initial load that initData starts.
     */
    private boolean firstResume = true;
    protected boolean firstVisible = true;

    /**
     * Both lists must be non-null. IoT items go first and devices after them, so 2 IoT items and 3
     * devices give group positions 0–1 for IoT and 2–4 for devices. The list is cleared only after
     * the merge is built, and dataList must already exist from initData.
     */
    private void updateDataList(List<DHDevice> devices, List<DHIot> iots) {
        List items = new ArrayList();
        Iterator iotIterator = iots.iterator();
        while (iotIterator.hasNext()) {
            DHIot iot = (DHIot) iotIterator.next();
            items.add(iot);
        }
        Iterator deviceIterator = devices.iterator();
        while (deviceIterator.hasNext()) {
            DHDevice device = (DHDevice) deviceIterator.next();
            items.add(device);
        }
        this.dataList.clear();
        this.dataList.addAll(items);
    }

    private void initRefreshList(View rootView) {
        this.refreshList = ((PullToRefreshExpandableListView) rootView.findViewById(R.id.device_list_refresh_list));
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh. The (true, false) proxy below labels the pull-down header and the
        // (false, true) proxy labels the pull-up footer.
        this.refreshList.setMode(Mode.BOTH);
        this.refreshList.setOnRefreshListener(this);
        refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));

        this.expandableList = this.refreshList.getRefreshableView();
        this.expandableList.setOnGroupClickListener(this);
        this.expandableList.setOnChildClickListener(this);
        // Removes the default expand arrow. Expansion is driven by the adapter through
        // onItemSelected instead.
        this.expandableList.setGroupIndicator(null);

        this.noDeviceText = ((TextView) rootView.findViewById(R.id.device_list_no_device_find));
        this.shopText = ((TextView) rootView.findViewById(R.id.tv_shop));

        this.addImage = ((ImageView) rootView.findViewById(R.id.device_list_add_iv));
        this.addImage.setOnClickListener(this);

        this.tipContainer = ((LinearLayout) rootView.findViewById(R.id.device_tip_container));

        shopText.setOnClickListener(this);
        // The shop link is hidden when DeviceDataModuleHelper.isPaasMode() is true. When shown,
        // bringToFront raises it above its sibling views.
        shopText.setVisibility(DeviceDataModuleHelper.isPaasMode() ? View.GONE : View.VISIBLE);
        if (shopText.getVisibility() == View.VISIBLE) {
            shopText.bringToFront();
        }
    }

    private void bindData(List<DataInfo> items) {
        this.adapter.setData(items);
        this.adapter.notifyDataSetChanged();
        // An empty list selects the empty state, and one or more items select the list state.
        if (items.size() > 0) {
            showListState();
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // Both states keep the list visible and hide the tip and the no-device text. They differ
        // only in the shop link, which the empty state shows unless in PaaS mode. showDeviceAndIot
        // turns the tip back on afterwards when the list is empty.
        this.refreshList.setVisibility(View.VISIBLE);

        this.setTipVisible(false);
        this.shopText.setVisibility(DeviceDataModuleHelper.isPaasMode() ? View.GONE : View.VISIBLE);
        this.noDeviceText.setVisibility(View.GONE);
    }

    private void showListState() {
        refreshList.setVisibility(View.VISIBLE);
        this.setTipVisible(false);
        this.shopText.setVisibility(View.GONE);
        this.noDeviceText.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        presenter = new DeviceListPresenter2<>(this);
    }

    @Override
    protected void initData() {
        helper = new DeviceAddHelper2(this);
        dataList = new ArrayList<>();
        pendingDataList = new ArrayList<>();
        handler = new Handler();
        deviceHelper = new PermissionHelper(this);

        // presenter must already be set by initPresenter, or this call fails.
        this.presenter.initDevices();
    }

    @Override
    protected View createContentView(View rootView) {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        popWindowFactory3 = new PopWindowFactory();
        initRefreshList(rootView);
        addAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.device_add_bg);
        addAnimation.setInterpolator(new LinearInterpolator());
        // setFillAfter keeps each animation's final state on the add button after it ends. The add
        // animation's end state therefore holds until the popup is dismissed and the cancel
        // animation plays.
        addAnimation.setFillAfter(true);
        cancelAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.device_cancel_bg);
        cancelAnimation.setInterpolator(new LinearInterpolator());
        cancelAnimation.setFillAfter(true);
    }

    public void setTipVisible(boolean flag) {
        this.tipContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDeviceAndIot(List<DHDevice> devices, List<DHIot> iots, DeviceDataModuleHelper.ListSortState sortState) {
        this.updateDataList(devices, iots);

        // The tip is set after refreshData because bindData always hides it. Setting it here shows
        // the tip only for an empty list.
        this.refreshData(this.dataList);
        this.setTipVisible(this.dataList == null || this.dataList.size() == 0);

        if (getActivity() != null) {
            ((DeviceListActivity) this.getActivity()).setEditEnabled((this.dataList != null) && (this.dataList.size() > 1), false);
            LogUtils.info("225650", "DEVICE setUserVisibleHint" + (this.dataList != null && this.dataList.size() > 1));
        }
    }

    @Override
    public void completeRefresh() {
        // The list's refresh indicator is closed 200 ms later. The null check covers a call made
        // before initRefreshList has set refreshList.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshList != null) {
                    refreshList.onRefreshComplete();
                }
            }
        }, 200L);
    }

    public void refreshData(List<DataInfo> items) {
        // The adapter is built on the first data delivery, with one layout for group rows and one
        // for child rows. It reports expand taps back through onItemSelected.
        if (this.adapter == null) {
            this.adapter = new DeviceManageAdapter(this.getActivity(), R.layout.device_list_group_item, R.layout.device_list_child_item);
            this.expandableList.setAdapter(this.adapter);
            this.adapter.setListener(this);
        }
        this.bindData(items);
        this.dataList = items;
    }

    @Override
    public void onItemSelected(int groupPosition, boolean expanded) {
        // Toggles the group the adapter reports, collapsing it when expanded and expanding it
        // otherwise.
        if (expanded) {
            this.expandableList.collapseGroup(groupPosition);
        } else {
            this.expandableList.expandGroup(groupPosition);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        this.presenter.openChild(this.adapter.getChild(groupPosition, childPosition));

        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.device_list_add_iv == v.getId()) {
            if ((getActivity() == null)) {
                return;
            }

            // A new popup is built on each tap, and the open animation plays only if it actually
            // showed. The dismiss listener restores the window and plays the cancel animation.
            addPopupWindow = this.popWindowFactory3.dimAndShowAddPopAbove(getActivity(), addImage);
            if (addPopupWindow.isShowing()) {
                addImage.startAnimation(addAnimation);
            }
            addPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getActivity() != null) {
                        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                        layoutParams.alpha = 1.0F;
                        // Restores the window once the popup closes: alpha goes back to 1 and
                        // FLAG_DIM_BEHIND is cleared. The cancel animation then plays.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(layoutParams);
                    }
                    DeviceListFragment.this.addImage.startAnimation(cancelAnimation);
                }
            });
            addPopupWindow.setListener(new DeviceAddListener() {
                @Override
                public void onAddClicked() {
                    if (getActivity() == null) {
                        return;
                    }
                    // The add entry starts device adding with false and the scan entry with true.
                    // Each then dismisses the popup, which runs the dismiss listener.
                    helper.startDeviceAdd(DeviceListFragment.this.getActivity(), false);
                    if (addPopupWindow != null) {
                        addPopupWindow.dismiss();
                    }
                }

                @Override
                public void onScanClicked() {
                    if (getActivity() == null) {
                        return;
                    }
                    helper.startDeviceAdd(DeviceListFragment.this.getActivity(), true);

                    if ((addPopupWindow != null)) {
                        addPopupWindow.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list, container, false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        DataInfo dataInfo = this.adapter.getGroup(groupPosition);
        // Only DHDevice and DHIot groups act. Every group click returns true, which stops the
        // list's default expand or collapse, so expansion happens only through onItemSelected.
        if ((dataInfo instanceof DHDevice)) {
            this.presenter.openDevice((DHDevice) dataInfo);
        } else if ((dataInfo instanceof DHIot)) {
            DHIot iot = (DHIot) dataInfo;
            StartRNSettingModule settingModule = new StartRNSettingModule();
            settingModule.setModuleKey(iot.getProductId());
            settingModule.setProductId(iot.getProductId());
            settingModule.setUnpack(true);

            StartRNExtendParam extendParam = new StartRNExtendParam();
            extendParam.setDeviceId(iot.getDeviceId());
            extendParam.setProductId(iot.getProductId());
            extendParam.setLanguage(ProviderLocator.getAppProvider().getLanguage());
            extendParam.setShareStatus(iot.getShareStatus());
            extendParam.setAccount(ProviderLocator.getUserProvider().getAccount());
            // Normalises the flag: "1" in any case gives "1", and any other value, including null,
            // gives "0".
            extendParam.setGroupControlFlg("1".equalsIgnoreCase(iot.getGroupControlFlg()) ? "1" : "0");
            settingModule.setExtendParam(extendParam);

            // The progress dialog shown here is dismissed in both callbacks, and a failure also
            // shows a load-failed toast. getContext() must be an Activity for the cast.
            showProgressDialog(com.mm.android.mobilecommon.R.layout.mobile_common_progressdialog_layout);
            ActionHelper.doAction((Activity) getContext(), settingModule.getUrl(), new Callback<Object>() {

                @Override
                public void onFail(String code, String message) {
                    dismissProgressDialog();
                    showToast(R.string.device_manager_load_failed);
                    LogUtils.debug("29217", "onFail(DeviceListFragment.java:351)------->>code=" + code + "     message=" + message);
                }

                @Override
                public void onSuccess(Object value) {
                    dismissProgressDialog();
                    LogUtils.debug("29217", "onSuccess(DeviceListFragment.java:344)------->>");
                }
            });
        }

        return true;
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if ((event instanceof BundleEvent)) {
            String code = event.getCode();
            if (BundleEvent.DEVICE_ITEM_CHANGED.equals(code)) {
                // DEVICE_ITEM_CHANGED reloads one device, whose id the bundle carries under
                // "device_id". DEVICE_LIST_RELOAD redraws from the presenter's cache.
                presenter.onDeviceChanged(((BundleEvent) event).getBundle().getString("device_id"));
            } else if (BundleEvent.DEVICE_LIST_RELOAD.equals(code)) {
                this.presenter.showCachedDevices();
            }
        } else if ((event instanceof DeviceSortEvent)) {
            // The sort screen opens only in the SORT_ENABLE state. Devices whose model name equals
            // the BluetoothLock catalog name, compared case-insensitively, are left out of the
            // list passed to it.
            if (DeviceDataModuleHelper.ListSortState.SORT_ENABLE.equals(this.presenter.getEditSortState())) {
                ArrayList<DHDevice> devices = new ArrayList<DHDevice>();
                for (DHDevice device : this.presenter.getEditDevices()) {
                    if (!DHDevice.DeviceCatalog.BluetoothLock.name().equalsIgnoreCase(device.getDeviceModelName())) {
                        devices.add(device);
                    }
                }
                ARouter.getInstance().build("/DeviceHomeModule/activity/DeviceSortActivity").
                        withSerializable("device_list_param", devices).navigation(getActivity(), DeviceBundleHelper.DEFAULT_REQUEST_CODE);
            }
        } else if ((event instanceof RefreshDeviceListEvent)) {
            // The refresh posted by DeviceListActivity after an accepted result lands here.
            startRefresh();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pulling down reloads the first page and the lite list; pulling up loads the next page.
        this.presenter.loadDevicePage(true);
        this.presenter.loadLiteDevices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        this.presenter.loadMoreDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; every later return to the fragment calls showCachedDevices.
        if (!firstResume) {
            presenter.showCachedDevices();
        }
        firstResume = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hidden pages do nothing. Each time the devices page becomes visible it re-sends its edit
        // state, because DeviceListActivity shares one right button between both pages.
        if (!isVisibleToUser) {
            return;
        }

        if (firstVisible) {
            firstVisible = false;
        }

        if (getActivity() != null) {
            ((DeviceListActivity) this.getActivity()).setEditEnabled((this.dataList != null) && (this.dataList.size() > 1), false);
            LogUtils.info("225650", "DEVICE setUserVisibleHint" + (this.dataList != null && this.dataList.size() != 0));
        }
    }


    @Override
    public void startRefresh() {
        // An active refresh is ended through completeRefresh, 200 ms later.
        if (refreshList.isRefreshing()) {
            completeRefresh();
        }
        // The new refresh starts 500 ms later, after the 200 ms completion posted to the same
        // handler has already run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList.setRefreshing(true);
            }
        }, 500);
    }
}
