/*
 * Shows one device group's list of IoT products and devices in a RecyclerView grid, and sends taps
 * on its cells to playback, settings, status popups or React Native pages. The presenter made in
 * createPresenter loads data and returns it through the IotListView callbacks such as showIotList.
 * showIotList flattens devices, channels and sub-devices into the shared itemList via buildItems
 * and hands that list to the adapter. switchLayoutMode must run before any data arrives, because
 * it creates the adapter, the six-span grid and the footer whose sort button and end tip
 * updateSortState uses. The fold state of each device is kept in channelExpandedMap, toggled by
 * item clicks and read on every rebuild, while bus events and lifecycle callbacks ask the
 * presenter to re-render or reload.
 */
package com.mm.android.devicehomemodule.p_home;

import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase2;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.event.DeviceModeChangeEvent;
import com.mm.android.devicehomemodule.adpater.home.BaseHomeListExpandableItemAdapter;
import com.mm.android.devicehomemodule.adpater.home.HomeListExpandableLargeItemAdapter;
import com.mm.android.devicehomemodule.adpater.home.HomeListExpandableSmallItemAdapter;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.constract.DeviceListView;
import com.mm.android.devicehomemodule.constract.IotListView;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.BleLockEntity;
import com.mm.android.devicehomemodule.p_home.b.BleLockEntity2;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.devicehomemodule.p_home.b.PlaceholderItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceChannelItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceActionItem;
import com.mm.android.devicehomemodule.p_home.b.ItemFooterPlaceholder;
import com.mm.android.devicehomemodule.p_home.b.IotEntity;
import com.mm.android.devicehomemodule.p_home.b.EmptyStateItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceEntity;
import com.mm.android.devicehomemodule.home.callback.HomeCallback;
import com.mm.android.devicehomemodule.presenter.DeviceListPresenter;
import com.mm.android.devicehomemodule.views.DeviceUpdateAlertDialog;
import com.mm.android.devicehomemodule.views.MoreSettingDialog;
import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.devicehomemodule.views.PullToRefreshRecyclerView2;
import com.mm.android.devicehomemodule.views.DeviceItemClickListener;
import com.mm.android.devicehomemodule.views.ToggleStateListener;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.entity.rn.StartRNExtendParam;
import com.mm.android.mobilecommon.entity.rn.StartRNHomeModule;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.i.DeviceUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one group of the device home page. It is at once the view for the presenter, the
 * pull-to-refresh listener, the click listener for list cells and for the sort button, and the
 * toggle listener handed to the adapter and to MoreSettingDialog.
 */
public class DeviceGroupContentFragment<T extends DeviceListView> extends BaseMvpFragment<T> implements IotListView, PullToRefreshBase2.OnRefreshListener2<RecyclerView>, DeviceItemClickListener, View.OnClickListener, ToggleStateListener {
    /**
     * Optional host callback; finishRefresh reports each refresh result to it, and it stays null
     * until setViewCallback is called.
     */
    private HomeCallback viewCallback;
    protected PullToRefreshRecyclerView2 refreshView;
    protected RecyclerView recyclerView;

    protected TextView sortButton;
    protected LinearLayout tipContainer;
    protected TextView tipText;
    protected View footerView;
    protected View endTipView;
    private Handler handler;
    /**
     * Created in onCreate and used by onItemClick to build status popups.
     */
    PopWindowFactory popWindowFactory;
    /**
     * Holds only the most recent power or lock popup; the other popup types are shown without
     * being stored.
     */
    BasePopupWindow popWindow;
    /**
     * Lets onResume skip the first resume, because onViewCreated has already started loading the
     * lists.
     */
    private boolean firstResume = true;
    /**
     * One list instance that each adapter built in switchLayoutMode is given and that buildItems
     * clears and refills, so it must not be replaced by a new list.
     */
    private ArrayList<MultiItemEntity> itemList = new ArrayList<>();
    /**
     * Fold flag per device id. A missing entry counts as true, and in buildItems true means folded
     * and shortened; CHILD_UNFOLD in onItemClick flips the value.
     */
    private Map<String, Boolean> channelExpandedMap = new HashMap<>();
    protected BaseHomeListExpandableItemAdapter adapter;
    protected PermissionHelper permissionChecker;

    public DeviceGroupContentFragment() {
    }

    /**
     * Stores the group id under "group_id", which loadData reads back; arguments are used so the
     * value survives the fragment being recreated.
     */
    public static DeviceGroupContentFragment newInstance(long groupId) {
        DeviceGroupContentFragment fragment = new DeviceGroupContentFragment();
        Bundle args = new Bundle();
        args.putLong("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the large or small footer layout from the mode type and keeps its end tip and sort
     * button in fields for updateSortState and onClick. A footer is added to each newly created
     * adapter, so it must run after the adapter exists.
     */
    private void addFooter(int deviceMode) {
        int footerViewResID = DeviceMode.LARGE_DEVICE.getDeviceModeType() == deviceMode ? R.layout.list_footer_large_item : R.layout.list_footer_small_item;

        footerView = getActivity().getLayoutInflater().inflate(footerViewResID, null);
        endTipView = footerView.findViewById(R.id.end_tip);
        sortButton = footerView.findViewById(R.id.sort_btn);
        sortButton.setOnClickListener(this);
        adapter.addFooterView(footerView);
    }

    /**
     * Rebuilds itemList from scratch: IoT cells first, then one or more cells per device. Large
     * mode gives every cell a full row. Small mode lays out half- and third-width cells, so it
     * inserts placeholders to keep each device title at the start of a row.
     */
    private void buildItems(List<DeviceTitleEntity> list, List<DHIot> iots) {
        itemList.clear();
        if (adapter instanceof HomeListExpandableLargeItemAdapter) {
            for (DHIot iot : iots) {
                IotEntity iotEntity = new IotEntity();
                iotEntity.setIot(iot);
                itemList.add(iotEntity);
            }
            for (DeviceTitleEntity entity : list) {
                DHDevice device = entity.getDevice();
                if (TextUtils.equals(DHDevice.DeviceCatalog.BluetoothLock.name(), device.getDeviceModelName())) {
                    BleLockEntity bleLockEntity = new BleLockEntity();
                    bleLockEntity.setDevice(entity.getDevice());
                    itemList.add(bleLockEntity);
                    continue;
                }
                // A device with no stored flag, or with true, is treated as folded; in large mode
                // this keeps only the first channel item and the first AP item.
                Boolean expand = channelExpandedMap.get(device.getDeviceId());
                boolean newExpand = expand == null || expand;
                entity.setFolded(newExpand);
                List<MultiItemEntity> channelItems = DeviceHomeHelper.buildChannelItems(entity);
                // When folded, the loop breaks at i == 1. Five channel items therefore show only
                // item 0, and unfolded they all show.
                for (int i = 0; i < channelItems.size(); i++) {
                    if (newExpand) {
                        if (i > 0) {
                            break;
                        }
                    }
                    entity.addSubItem(channelItems.get(i));
                }

                // A multi-channel device with no channel cells gets an action cell in the
                // all-devices group. The condition comes down to PaaS mode or an unshared device,
                // because the inner isPaasMode check is always true where it is reached.
                if (DeviceUtils.isMultiChannelDevice(device) && channelItems.isEmpty() &&
                        ((DeviceListView) presenter).isAllGroup() &&
                        (DeviceDataModuleHelper.isPaasMode() ||
                                (!DeviceDataModuleHelper.isPaasMode() && !device.isShare()))) {
                    DeviceActionItem actionItem = new DeviceActionItem();
                    actionItem.setDevice(device);
                    entity.addSubItem(actionItem);
                }

                List<MultiItemEntity> apItems = DeviceHomeHelper.buildApItems(entity);
                for (int i = 0; i < apItems.size(); i++) {
                    if (newExpand) {
                        if (i > 0) {
                            break;
                        }
                    }
                    entity.addSubItem(apItems.get(i));
                }
                // A gateway or AX device with no sub-device cells gets its own action cell,
                // provided it is owned and the all-devices group is shown.
                if ((DeviceDataModuleHelper.isGatewayDevice(device) || DeviceDataModuleHelper.isAxDevice(device)) && apItems.isEmpty() && !device.isShare() && (((DeviceListView) presenter).isAllGroup())) {
                    DeviceActionItem actionItem = new DeviceActionItem();
                    actionItem.setDevice(device);
                    entity.addSubItem(actionItem);
                }
                // AX设备既无通道也无子设备时，只保留一条提示
                if (DeviceDataModuleHelper.isAxDevice(device) && channelItems.isEmpty() && apItems.isEmpty()
                        && !device.isShare() && (((DeviceListView) presenter).isAllGroup())) {
                    List<MultiItemEntity> tmp = entity.getSubItems();
                    if (tmp != null && tmp.size() >= 2) {
                        entity.removeSubItem(tmp.size() - 1);
                    }
                }
                // Ordinary devices keep their title entity with its sub items and a footer
                // placeholder. Large-image and door-lock devices are shown as a single
                // DeviceEntity that carries only the device and its alarm map.
                if (!DeviceUtils.isLargeImageDevice(device) && !DeviceUtils.isDoorLockDevice(device)) {
                    entity.addSubItem(new ItemFooterPlaceholder());
                    itemList.add(entity);
                    continue;
                }
                DeviceEntity subItem = new DeviceEntity();
                subItem.setDevice(device);
                subItem.setAlarmMessageMap(entity.getAlarmMessageMap());
                itemList.add(subItem);
            }
        } else {
            // Small mode: every IoT cell has span 3, so two share a row.
            for (DHIot iot : iots) {
                IotEntity iotEntity = new IotEntity();
                iotEntity.setIot(iot);
                itemList.add(iotEntity);
            }
            // An odd IoT count leaves a half-empty row, and the placeholder fills it; three IoT
            // cells plus one placeholder make two full rows.
            if (iots.size() % 2 != 0) {
                itemList.add(new PlaceholderItem());
            }
            // Counts the half-width single cells (bluetooth locks, single channels, single
            // devices) added since the last full-width title, so the parity check below can pad
            // the row.
            int emptyCount = 0;
            for (DeviceTitleEntity entity : list) {
                DHDevice device = entity.getDevice();
                if (TextUtils.equals(DHDevice.DeviceCatalog.BluetoothLock.name(), device.getDeviceModelName())) {
                    emptyCount++;
                    BleLockEntity2 bleLockEntity = new BleLockEntity2();
                    bleLockEntity.setDevice(entity.getDevice());
                    itemList.add(bleLockEntity);
                    continue;
                }
                // Devices that are neither multi-channel nor gateways become one half-width cell
                // and no title. The channel cell uses cached channel "0" of the device.
                if (!DeviceUtils.isMultiChannelDevice(device) && !DeviceDataModuleHelper.isGatewayDevice(device)) {
                    if (!DeviceUtils.isLargeImageDevice(device) && !DeviceUtils.isDoorLockDevice(device)) {
                        emptyCount++;
                        DeviceChannelItem subItem = new DeviceChannelItem();
                        subItem.setDevice(device);
                        subItem.setChannel(ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0)));
                        entity.addSubItem(new ItemFooterPlaceholder());
                        itemList.add(subItem);
                        continue;
                    }
                    emptyCount++;
                    DeviceEntity subItem = new DeviceEntity();
                    subItem.setDevice(device);
                    subItem.setAlarmMessageMap(entity.getAlarmMessageMap());
                    entity.addSubItem(new ItemFooterPlaceholder());
                    itemList.add(subItem);
                    continue;
                }
                Boolean expand = channelExpandedMap.get(device.getDeviceId());
                boolean newExpand = expand == null || expand;
                entity.setFolded(newExpand);
                // Padded AP items have span 2, three per row, and folded keeps i = 0..2, which is
                // exactly one row of sub-devices.
                List<MultiItemEntity> apItems = DeviceHomeHelper.buildApItemsPadded(entity);
                for (int i = 0; i < apItems.size(); i++) {
                    if (newExpand) {
                        if (i > 2) {
                            break;
                        }
                    }
                    entity.addSubItem(apItems.get(i));
                }

                // Padded channel items have span 3, two per row, and folded keeps i = 0..1, one
                // row of channels. APs are added before channels here, the reverse of large mode.
                List<MultiItemEntity> channelItems = DeviceHomeHelper.buildChannelItemsPadded(entity);
                for (int i = 0; i < channelItems.size(); i++) {
                    if (newExpand) {
                        if (i > 1) {
                            break;
                        }
                    }
                    entity.addSubItem(channelItems.get(i));
                }
                if ((DeviceDataModuleHelper.isGatewayDevice(device) || DeviceDataModuleHelper.isAxDevice(device)) && apItems.isEmpty()
                        && !device.isShare() && (((DeviceListView) presenter).isAllGroup())) {
                    DeviceActionItem actionItem = new DeviceActionItem();
                    actionItem.setDevice(device);
                    entity.addSubItem(actionItem);
                }

                if (DeviceUtils.isMultiChannelDevice(device) && channelItems.isEmpty() &&
                        ((DeviceListView) presenter).isAllGroup() &&
                        (DeviceDataModuleHelper.isPaasMode() ||
                                (!DeviceDataModuleHelper.isPaasMode() && !device.isShare()))) {
                    DeviceActionItem actionItem = new DeviceActionItem();
                    actionItem.setDevice(device);
                    entity.addSubItem(actionItem);
                }

                if (DeviceDataModuleHelper.isAxDevice(device) && channelItems.isEmpty() && apItems.isEmpty()
                        && !device.isShare() && (((DeviceListView) presenter).isAllGroup())) {
                    List<MultiItemEntity> tmp = entity.getSubItems();
                    if (tmp != null && tmp.size() >= 2) {
                        entity.removeSubItem(tmp.size() - 1);
                    }
                }

                // 被分享的网关没有子设备时，按单个通道显示
                if (device.isShare() && DeviceDataModuleHelper.isGatewayWithChannels(device) && apItems.size() == 0) {
                    emptyCount++;
                    DeviceChannelItem subItem = new DeviceChannelItem();
                    subItem.setDevice(device);
                    subItem.setChannel(ProviderLocator.getDeviceCacheManager().getChannel(device.getDeviceId(), String.valueOf(0)));
                    entity.addSubItem(new ItemFooterPlaceholder());
                    itemList.add(subItem);
                    continue;
                }
                // 补齐单列占位，保证设备标题另起一行
                if (emptyCount % 2 != 0) {
                    itemList.add(new PlaceholderItem());
                    emptyCount += 1;
                }
                entity.addSubItem(new ItemFooterPlaceholder());
                itemList.add(entity);
            }
            // Small mode always ends the list with an empty-state item after all device cells.
            itemList.add(new EmptyStateItem());
        }
    }

    /**
     * Opens the shared group-control React Native module for an IoT item. The group-control flag
     * is turned into "1" only when it equals "1" ignoring case, and to "0" otherwise, including
     * null. The loading indicator is hidden in both callbacks; a failure is only logged.
     */
    private void startGroupControlRn(DHIot currentData) {
        if (currentData == null) {
            return;
        }
        StartRNHomeModule startRn = new StartRNHomeModule();
        startRn.setModuleKey("groupControl");
        startRn.setProductId("groupControl");
        startRn.setUnpack(true);
        startRn.setDebug(false);
        StartRNExtendParam param = new StartRNExtendParam();
        param.setDeviceId(currentData.getDeviceId());
        param.setProductId(currentData.getProductId());
        param.setGroupControlFlg(!"1".equalsIgnoreCase(currentData.getGroupControlFlg()) ? "0" : "1");
        param.setLanguage(ProviderLocator.getAppProvider().getLanguage());
        param.setShareStatus(currentData.getShareStatus());
        // 将用户名回传
        param.setAccount(ProviderLocator.getUserProvider().getAccount());
        startRn.setExtendParam(param);
        showLoading();
        LogUtils.info("225650", "startRn.getUrl()" + startRn.getUrl());
        // The context is cast to Activity, so this call needs the fragment to be attached to an
        // Activity host.
        ActionHelper.doAction((Activity) getContext(), startRn.getUrl(), new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                LogUtils.debug("225650", "onSuccess(DeviceGroupContentFragment.java:1162)------->>");
            }

            @Override
            public void onFail(String code, String message) {
                dismissLoading();
                LogUtils.debug("225650", "onFail(DeviceGroupContentFragment.java:1168)------->>code=" + code + "     message=" + message);
            }
        });
    }


    /**
     * Like startGroupControlRn, but it uses the product id of the item as module key, does not set
     * unpack, and shows a load-failed toast when the action fails.
     */
    private void startIotRn(DHIot currentData) {
        if (currentData == null) {
            return;
        }
        StartRNHomeModule startRn = new StartRNHomeModule();
        startRn.setModuleKey(currentData.getProductId());
        startRn.setProductId(currentData.getProductId());
        startRn.setDebug(false);
        StartRNExtendParam param = new StartRNExtendParam();
        param.setDeviceId(currentData.getDeviceId());
        param.setProductId(currentData.getProductId());
        param.setGroupControlFlg(!"1".equalsIgnoreCase(currentData.getGroupControlFlg()) ? "0" : "1");
        param.setLanguage(ProviderLocator.getAppProvider().getLanguage());
        param.setShareStatus(currentData.getShareStatus());
        // 将用户名回传
        param.setAccount(ProviderLocator.getUserProvider().getAccount());
        startRn.setExtendParam(param);
        showLoading();
        ActionHelper.doAction((Activity) getContext(), startRn.getUrl(), new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                LogUtils.debug("29217", "onSuccess(DeviceGroupContentFragment.java:1162)------->>");
            }

            @Override
            public void onFail(String code, String message) {
                dismissLoading();
                showToast(R.string.device_manager_load_failed);
                LogUtils.debug("29217", "onFail(DeviceGroupContentFragment.java:1168)------->>code=" + code + "     message=" + message);
            }
        });
    }

    /**
     * The adapter position is passed on as the dialog type, and this fragment receives the
     * dialog's toggle callbacks.
     */
    private void showMoreSettingDialog(int position, DHDevice record, DHChannel deviceSnapEntity, int deviceModeType) {
        MoreSettingDialog dialog = MoreSettingDialog.newInstance(record, deviceSnapEntity, deviceModeType);
        dialog.setDialogType(position);
        dialog.setListener(this);
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    protected void loadData() {
        Bundle args = getArguments();

        if (args != null) {
            long groupID = args.getLong("group_id", DeviceDataModuleHelper.INVALID_VALUE);
            switchLayoutMode(((DeviceListView) presenter).getDeviceModeType());
            ((DeviceListView) presenter).selectGroupById(groupID);
        }
    }

    @Override
    public void createPresenter() {
        // The unchecked cast works because DeviceListPresenter is used through the DeviceListView
        // methods that are called on presenter throughout this fragment.
        this.presenter = (T) new DeviceListPresenter<>(this);
    }

    @Override
    public void showGroupSettingsGuide() {
        if (getActivity() == null) {
            return;
        }
        long groupId = ProviderLocator.getUserProvider().getUserId();
        PreferenceHelper.getInstance(getActivity()).putBoolean("SP_KEY_IS_SHOW_GROUP_SETTINGS_GUILD_"
                + groupId, false);
        new GroupSettingsGuildDialog().show(getChildFragmentManager(), null);
    }

    @Override
    protected void initViews(View contentView) {
        initRefreshView(contentView);
        initTipViews(contentView);
    }

    @SuppressLint("NewApi")
    protected void updateSortState(DeviceDataModuleHelper.ListSortState sort, boolean hasIhgDevice, boolean allGroup, boolean noMore) {
        if (noMore) {
            endTipView.setVisibility(View.VISIBLE);
        } else {
            endTipView.setVisibility(View.GONE);
        }
        switch (sort) {
            case SORT_HIDE:
                sortButton.setVisibility(View.GONE);
                break;
            case SORT_ENABLE:
                sortButton.setVisibility(View.VISIBLE);
                sortButton.setAlpha(1);
                break;
            case SORT_DISABLE:
                sortButton.setVisibility(View.VISIBLE);
                sortButton.setAlpha(0.5F);
                break;
        }
    }

    /**
     * Called on first load and on each mode change. It replaces the adapter with a new one over
     * the same itemList, installs a fresh six-column vertical grid, and adds a new footer.
     */
    protected void switchLayoutMode(int layoutMode) {
        GridLayoutManager gridLayoutManager;

        if (DeviceMode.LARGE_DEVICE.getDeviceModeType() == layoutMode) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 6, 1, false);
            adapter = new HomeListExpandableLargeItemAdapter(itemList);
            // Large mode: only small IoT cells share a row (3 of 6 spans, two per row); every
            // other cell takes the full row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal()) {
                        return 3;
                    }
                    return 6;
                }
            });
            if (this.recyclerView != null) {
                this.recyclerView.setLayoutManager(gridLayoutManager);
            }
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 6, 1, false);
            adapter = new HomeListExpandableSmallItemAdapter(itemList);
            // Small mode spans out of 6: 6 is a full row, 3 is half a row, 2 is a third of a row.
            // buildItems pads its item counts to these widths so rows fill completely.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal()) {
                        return 6;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IPC.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal()) {
                        return 2;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL_PLACEHOLDER.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP_PLACEHOLDER.ordinal()) {
                        return 2;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_PLACEHOLDER.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_BLUTTOOTH_LOCK_SMALL.ordinal()) {
                        return 3;
                    }
                    if (type == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal()) {
                        return 3;
                    }
                    return 6;
                }
            });
            this.recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The listener and footer must be attached before binding, and expandAll shows the sub
        // items of each title entity in the flat list.
        adapter.setListener(this);
        addFooter(layoutMode);
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
        adapter.expandAll();
    }

    @Override
    public void showIotList(List<DeviceTitleEntity> deviceList, List<DHIot> iots, boolean hasIhgDevice, boolean allGroup, DeviceDataModuleHelper.ListSortState sort, boolean noMore, List<AdvertiseInfo> deviceMiddleAdverList) {

        // buildItems iterates both lists directly, so null lists would fail here before the null
        // checks in the empty test below are reached.
        buildItems(deviceList, iots);


        // The empty tip appears only when there are no devices and no IoT items, and either locks
        // are unsupported or a specific group rather than the invalid/all value is selected.
        if ((deviceList == null || deviceList.size() == 0) && (!((DeviceListView) presenter).isLockSupported() || DeviceDataModuleHelper.INVALID_VALUE != ((DeviceListView) presenter).getGroupId()) && (iots == null || iots.size() == 0)) {
            tipContainer.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.replaceData(itemList);
            }
            // The empty state turns off pulling; the populated state allows only pulling from the
            // end, which triggers loadMoreDevices.
            refreshView.setMode(Mode.DISABLED);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            refreshView.setMode(Mode.PULL_FROM_END);
            tipContainer.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.replaceData(itemList);
            }
        }
        // expandAll runs again after each data replacement so every title entity shows its newly
        // built sub items.
        adapter.expandAll();
        // The end-of-list tip shows exactly when nothing more can be loaded.
        updateSortState(sort, hasIhgDevice, allGroup, noMore);
    }

    /**
     * The end loading layout is the one that shows during load-more, so only its pull, release and
     * refreshing labels are set. Padding is removed from the inner RecyclerView, with clipping
     * disabled.
     */
    protected void initRefreshView(View view) {
        refreshView = (PullToRefreshRecyclerView2) view.findViewById(R.id.device_list);

        refreshView.setOnRefreshListener(this);
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        refreshView.setCanScrollTop(true);
        refreshView.setCanScrollBottom(true);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, 0);
    }


    protected void initTipViews(View view) {
        tipContainer = (LinearLayout) view.findViewById(R.id.device_tip_container);
        tipText = (TextView) view.findViewById(R.id.device_tip_txt);
    }

    /**
     * Reloads from the first page and then the lite device list; this is used by the
     * refresh-device bus event.
     */
    public void refreshDeviceList() {
        ((DeviceListView) presenter).loadDevicePage(true);
        ((DeviceListView) presenter).loadLiteDevices();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase2<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase2<RecyclerView> refreshView) {
        ((DeviceListView) presenter).loadMoreDevices();
    }

    public void setViewCallback(HomeCallback callback) {
        viewCallback = callback;
    }

    @Override
    public void notifyIotChanged(String iotId, String productId) {
        if (adapter != null) {
            adapter.notifyIotItemChanged(iotId, productId);
        }
    }

    @Override
    public void showDisplaySettingsGuide() {
        if (getActivity() == null) {
            return;
        }
        long groupId = ProviderLocator.getUserProvider().getUserId();
        PreferenceHelper.getInstance(getActivity()).putBoolean("SP_KEY_IS_SHOW_DEVICE_DISPLAY_SETTINGS_GUILD_"
                + groupId, false);
        DeviceDisplayActivity.start(getActivity(), true);
    }

    @Override
    public void setEmptyTip(boolean allGroup) {
        // The all-devices group shows the general no-device text; any other group shows the
        // no-selected-channels text.
        tipText.setText(allGroup ? R.string.device_list_no_device_tip : R.string.home_group_create_selected_channels_none);
    }

    @Override
    public void finishRefresh(boolean success) {
        if (viewCallback != null) {
            viewCallback.onResult(success);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        }, 200);
    }

    @Override
    public void onDeviceAction(String deviceId, String channelId, boolean update, DeviceHomeHelper.ClickType clickType) {
        switch (clickType) {
            case CAMERA_ACTION:
                ((DeviceListView) presenter).setCloseCameraEnabled(deviceId, channelId, update);
                break;
        }
    }


    @Override
    public void onClick(View v) {

        int viewContainerID = v.getId();

        if (R.id.sort_btn == viewContainerID) {

            if (DeviceDataModuleHelper.ListSortState.SORT_ENABLE.equals(((DeviceListView) presenter).getSortState())) {
                ARouter.getInstance().build("/DeviceHomeModule/activity/DeviceSortActivity").withSerializable("device_list_param", (ArrayList) ((DeviceListView) presenter).getDevices()).withLong("group_id", ((DeviceListView) presenter).getGroupId()).navigation(getActivity(), DeviceHomeHelper.defaultLimit);
            } else {
                showToast(R.string.device_sort_disable_tip);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        this.popWindowFactory = new PopWindowFactory();
        permissionChecker = new PermissionHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_group_content, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.onViewDestroyed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        LogUtils.debug("DeviceGroupContentFragment", "onHiddenChanged:" + hidden + "  " + ((DeviceListView) presenter).getGroupId() + "   " + refreshView.isShown());
        if (!hidden && presenter != null) {
            LogUtils.debug("deviceListTag", "渲染列表--页面显示");
            ((DeviceListView) presenter).showCachedDevices();
        }
    }


    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof DeviceModeChangeEvent) {
            String action = event.getAction();

            if (DeviceModeChangeEvent.ACTION_CHANGE_DEVICE_MODE.equals(action)) {
                switchLayoutMode(((DeviceModeChangeEvent) event).getBundle().getInt(DeviceHomeHelper.devListModeKey));
                LogUtils.debug("deviceListTag", "渲染列表--模式切换");
                ((DeviceListView) presenter).showCachedDevices();
            }
        } else if (event instanceof BundleEvent) {
            String action = event.getAction();

            // A renamed device or channel has its cached preview image cleared, keyed by the
            // "device_id" and "channel_id" bundle values.
            if (BundleEvent.ACTION_DEVICE_NAME_CHANGED.equals(action)) {
                Bundle bundle = ((BundleEvent) event).getBundle();
                String iotId = bundle.getString("device_id");
                String channelId = bundle.getString("channel_id");
                if (adapter != null) {
                    adapter.clearImageCache(iotId, channelId);
                }
            } else if (BundleEvent.ACTION_REFRESH_LIST.equals(action)) {
                ((DeviceListView) presenter).clearCache();
            } else if (BundleEvent.ACTION_DEVICE_ONLINE_CHANGED.equals(action) || BundleEvent.ACTION_DEVICE_STATE_CHANGED.equals(action)) {
                ((DeviceListView) presenter).onDeviceChanged();
            } else if (BundleEvent.ACTION_GROUP_CONTROL_CHANGED.equals(action)) {
                // A change to the group-control flag is written to the device cache only. The
                // result handler is empty, so the list is not redrawn here.
                Bundle bundle = ((BundleEvent) event).getBundle();
                if (bundle == null) {
                    return;
                }
                String deviceId = bundle.getString("device_id");
                String productId = bundle.getString("product_id");
                String groupControlFlg = bundle.getString("group_control_info");
                ProviderLocator.getDeviceCacheManager().updateGroupControlFlag(deviceId, productId, groupControlFlg, new MessageHandler() {
                    @Override
                    public void handleResult(Message msg) {
                    }
                });
            } else if (BundleEvent.ACTION_REFRESH_DEVICE.equals(action)) {
                refreshDeviceList();
            } else if ("update_lock_state".equalsIgnoreCase(event.getAction())) {
                Bundle bundle = ((BundleEvent) event).getBundle();
                String did = bundle.getString("did");
                String state = bundle.getString("state");
                String objectType = bundle.getString("objectType");
                DHDoorLockState dhDoorLockState = new DHDoorLockState();
                dhDoorLockState.state = state;
                dhDoorLockState.objectType = objectType;

                if (adapter != null) {
                    adapter.setDoorLockState(did, dhDoorLockState);
                }

            } else if (BundleEvent.ACTION_SHOW_DISPLAY_GUIDE.equalsIgnoreCase(event.getAction())) {
                if (getActivity() == null) {
                    return;
                }
                // showDisplaySettingsGuide stores the display-guide flag for this user and opens
                // DeviceDisplayActivity.
                showDisplaySettingsGuide();
            } else if ("robot_entry_middle_page".equals(event.getAction())) {
                // Opens the robot page through the presenter, using the "did" and "pid" values
                // from the event bundle.
                Bundle bundle = ((BundleEvent) event).getBundle();
                String pid = bundle.getString("pid");
                String did = bundle.getString("did");
                ((DeviceListView) presenter).openRobotPage(did, pid);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("28140", "onResume ; " + firstResume);
        if (!firstResume) {
            LogUtils.debug("deviceListTag", "渲染列表--页面恢复");
            ((DeviceListView) presenter).showCachedDevices();
        }

        firstResume = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DeviceListView) presenter).loadLiteDevices();
        ((DeviceListView) presenter).loadDevicePage(true);
    }

    public void onViewDestroyed() {
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    @Override
    public void onShownChanged(boolean shown) {
        if (refreshView != null) {
            refreshView.setCanScrollTop(shown);
        }
    }

    @Override
    public void onItemClick(final int position, DeviceHomeHelper.ClickType clickType) {
        final Activity activty = getActivity();
        if (activty == null) {
            return;
        }
        DHDevice device = null;
        DHChannel channel = null;
        DHAp ap = null;
        DHIot iot = null;
        MultiItemEntity multiItemEntity = adapter.getItem(position);
        // For a title entity, the presenter chooses which channel stands for the device.
        if (multiItemEntity instanceof DeviceTitleEntity) {
            DeviceTitleEntity deviceTitleEntity = (DeviceTitleEntity) multiItemEntity;
            device = deviceTitleEntity.getDevice();
            channel = ((DeviceListView) presenter).getChannelOf(device);
        } else if (multiItemEntity instanceof DeviceChannelItem) {
            DeviceChannelItem deviceChannelItem = (DeviceChannelItem) multiItemEntity;
            device = deviceChannelItem.getDevice();
            channel = deviceChannelItem.getChannel();
        } else if (multiItemEntity instanceof DeviceEntity) {
            DeviceEntity deviceEntity = (DeviceEntity) multiItemEntity;
            device = deviceEntity.getDevice();
        } else if (multiItemEntity instanceof ChannelEntity) {
            ChannelEntity deviceChannelItem = (ChannelEntity) multiItemEntity;
            channel = deviceChannelItem.getChannel();
            device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        } else if (multiItemEntity instanceof ApEntity) {
            ApEntity subItem = (ApEntity) multiItemEntity;
            ap = subItem.getAp();
            device = ProviderLocator.getDeviceCacheManager().getDevice(ap.getDeviceId());
        } else if (multiItemEntity instanceof DeviceActionItem) {
            DeviceActionItem items = (DeviceActionItem) multiItemEntity;
            device = items.getDevice();
        } else if (multiItemEntity instanceof IotEntity){
            IotEntity items = (IotEntity) multiItemEntity;
            iot = items.getIot();
        } else if (multiItemEntity instanceof BleLockEntity){
            BleLockEntity bleLockEntity = (BleLockEntity) multiItemEntity;
            device = bleLockEntity.getDevice();
        } else if (multiItemEntity instanceof BleLockEntity2){
            BleLockEntity2 bleLockEntity2 = (BleLockEntity2) multiItemEntity;
            device = bleLockEntity2.getDevice();
        }

        LogUtils.log("onDeviceItemClick-itemClickType: " + clickType);

        switch (clickType) {
            // 直接预览
            case PREVIEW:
                // Preview needs both a device and a channel. If the upgrade dialog decides an
                // upgrade prompt is due, it is shown and playback does not start.
                if (device == null || channel == null) {
                    return;
                }
                //检测设备升级
                DeviceUpdateAlertDialog updateAlertDialog = new DeviceUpdateAlertDialog();
                updateAlertDialog.setChannelId(channel.getChannelId());
                updateAlertDialog.setDevice(device);
                if (updateAlertDialog.shouldShowUpgradeDialog(activty)) {
                    updateAlertDialog.show(getChildFragmentManager(), DeviceUpdateAlertDialog.class.getName());
                } else {
                    DeviceHomeHelper.playDeviceVideo(activty, device, channel.getChannelIdInterValue());
                }
                break;
            // 更多下拉
            case MORE_OPTIONS:
                if (device != null) {
                    showMoreSettingDialog(position, device, channel, ((DeviceListView) presenter).getDeviceModeType());
                }
                break;
            // 预览所有窗口
            case PLAY_ALL:
                // A channel index of -1 is passed so playback covers every window of the device.
                if (device != null) {
                    DeviceHomeHelper.playDeviceVideo(activty, device, -1);
                }
                break;
            // 中等模式详情
            case MID_DETAIL:
                if (device != null) {
                    ARouter.getInstance().build("/DHDeviceModule/activity/DeviceDetailActivity").withString("device_id", device.getDeviceId()).navigation(activty);
                }
                break;
            // 设备设置
            case DEV_SETTINGS:
                String subChannleId;
                DeviceHomeHelper.ChildType childType;
                String subDeviceId;
                if (device != null) {
                    subDeviceId = device.getDeviceId();
                    // Device settings open on the first channel of the device, or on "-1" when it
                    // has no channels.
                    subChannleId = device.getChannels() != null && device.getChannels().size() > 0 ? device.getChannels().get(0).getChannelId() : "-1";
                    childType = DeviceHomeHelper.ChildType.CHANNEL;
                    DeviceHomeHelper.startDeviceSettings(activty, subDeviceId, subChannleId, childType, Constants.DeviceSettingType.DEV_SETTING);
                }
                break;
            // AP设置
            case AP_SETTINGS:
                if (ap != null) {
                    // Sub-device settings pass the parent device id together with the AP id as the
                    // child id.
                    subDeviceId = ap.getApId();
                    childType = DeviceHomeHelper.ChildType.AP;
                    DeviceHomeHelper.startDeviceSettings(activty, device.getDeviceId(), subDeviceId, childType, Constants.DeviceSettingType.DEV_SETTING);
                }
                break;
            // 帮助
            case HELP:
                // The help page is built from the channel, so a tap without a channel, or after
                // detaching, does nothing.
                if (channel == null || getActivity() == null) {
                    return;
                }
                // 根据通道是否具备DLS能力获取不同的帮助页地址
                boolean isSupportRecord = channel.hasAbilityInDevice("DLS");
                String url = ProviderLocator.getWebViewUrlProvider().getOfflineHelpUrl(isSupportRecord);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("WEBTITLE", getActivity().getString(com.mm.android.mobilecommon.R.string.common_offline));
                bundle.putString("DEVICE_SNCODE", channel.getDeviceId());
                bundle.putString("CHANNEL_INDEX", channel.getChannelId());
                ProviderLocator.getAppProvider().startWebViewActivity(getActivity(), bundle);

                break;
            // Wifi状态
            case WIFI_STATE:
                if (device != null) {
                    // Devices with the SIMCA ability get a popup chosen by network access type
                    // (LAN, Wifi or SIMCard), and any other type shows no popup. Devices without
                    // it always get the WIFI popup.
                    if (device.hasAbility("SIMCA")) {
                        if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                            popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.LAN, device, channel, null);
                        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                            popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, channel, null);
                        } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                            popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device, channel, null);
                        }
                    } else {
                        popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, channel, null);
                    }
                }
                break;
            // 电源状态
            case POWER_STATE:
                if (device != null) {
                    popWindow = popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.POWER, device, channel, null);
                }
                break;
            case SIGNAL:
                if (device != null) {
                    popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.SIGNAL, device, null, null);
                }
                break;
            // 门锁状态
            case LOCK_STATE:
                if (device != null) {
                    popWindow = popWindowFactory.dimAndShowStatusPop(getActivity(), PopWindowFactory.PopWindowType.LOCK, device, channel, null);
                }
                break;
            // 云存储
            case CLOUD_STATE:
                // channelId is declared in this case but is visible in the whole switch, so
                // SD_STATE and UPGRADE_STATE assign it again to "-1" before use.
                String channelId = "-1";
                if (device != null) {
                    if (channel != null) {
                        channelId = channel.getChannelId();
                    }
                    DeviceHomeHelper.startDeviceSettings(activty, device.getDeviceId(), channelId, DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_STORAGE);
                }
                break;
            // 通道展开收起
            case CHILD_UNFOLD:
                if (device != null) {
                    // A missing entry is read as true, so the first tap on a device stores false
                    // and unfolds it. The re-render reads this value and shows all of its channel
                    // items.
                    boolean expand = channelExpandedMap.get(device.getDeviceId())==null || channelExpandedMap.get(device.getDeviceId());
                    channelExpandedMap.put(device.getDeviceId(),!expand);
                    LogUtils.debug("deviceListTag", "渲染列表--通道展开收起");
                    ((DeviceListView) presenter).showCachedDevices();
                }
                break;
            // 存储状态
            case SD_STATE:
                if (device != null) {
                    // When the device is in low-power mode, a notice dialog is shown instead of
                    // opening storage settings.
                    if (DeviceUtils.isLowPowerMode(device.getPowerStatus())) {
                        // 开启电量保护模式时弹框提示
                        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext());
                        builder.setTitle(getResources().getString(R.string.common_notice));
                        builder.setMessage(getString(R.string.device_low_batter_mode));
                        builder.setPositiveButton(getString(R.string.common_i_know), null);
                        LCAlertDialog dialog = builder.create();
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    } else {

                        channelId = "-1";
                        if (channel != null) {
                            channelId = channel.getChannelId();
                        }
                        DeviceHomeHelper.startDeviceSettings(activty, device.getDeviceId(), channelId, DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SDCARD);
                    }
                }
                break;
            // 升级状态
            case UPGRADE_STATE:
                if (device != null) {
                    channelId = "-1";
                    if (channel != null) {
                        channelId = channel.getChannelId();
                    }
                    DeviceHomeHelper.startDeviceSettings(activty, device.getDeviceId(), channelId, DeviceHomeHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_CLOUD_UPGRADE);
                }
                break;
            case BLUETOOTH_LOCK:
                // The lock page is opened even when no device was found, with an empty device id.
                String sn = "";
                if (device != null) {
                    sn = device.getDeviceId();
                }
                ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id", sn).navigation(activty);
                break;
            case IOT_SET_PROPERTIES:

                // Needs an IoT item with homepage properties. A 30 ms vibration is given as
                // feedback only when the vibrate permission is granted.
                if (iot == null || iot.getHomepage() == null) {
                    return;
                }
                if (permissionChecker.isPermissionGranted(Manifest.permission.VIBRATE)) {
                    if (getActivity() != null) {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(30);
                        }
                    }
                }
                // Only the first property whose area is "1" is toggled: a value of "0" sends 1,
                // and any other value, including null, sends 0. The break stops after one control
                // request.
                for (DHIotPropertyInfo propertyInfo : iot.getHomepage()) {
                    if ("1".equalsIgnoreCase(propertyInfo.getPropertyArea())) {
                        HashMap<String,Integer> map = new HashMap<>();
                        if ("0".equalsIgnoreCase(propertyInfo.getPropertyValue())) {
                            map.put(propertyInfo.getProperty(), 1);
                        } else {
                            map.put(propertyInfo.getProperty(), 0);
                        }
                        ((DeviceListView) presenter).controlIot(iot.getDeviceId(), iot.getProductId(), new String[]{propertyInfo.getProperty()}, map);
                        break;
                    }
                }

                break;
            case IOT_RN_INFO:
                if (iot == null) {
                    return;
                }
                // The two listed product ids open the robot middle page after current playback is
                // stopped. The group-control product id is compared ignoring case, and every other
                // product opens its own React Native module.
                if (TextUtils.equals(iot.getProductId(), "drc9een6i76ma9js") || TextUtils.equals(iot.getProductId(), "m7hjks0l6u8sgwj0")) {
                    ProviderLocator.getPlayProvider().stopPlay();
                    ARouter.getInstance().build("/RobotModule/activity/RobotMiddlePageActivity").withString("device_id", iot.getDeviceId()).withString("product_id", iot.getProductId()).navigation(getActivity());
                } else if (iot.getProductId().equalsIgnoreCase("PRODUCTID_GROUPCONTROL_CROSS")) {
                    startGroupControlRn(iot);
                } else {
                    startIotRn(iot);
                }
                break;
            default:

        }
    }


    @Override
    public void notifyListChanged() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
