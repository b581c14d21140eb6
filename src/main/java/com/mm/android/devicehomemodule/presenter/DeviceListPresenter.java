/*
 * Presenter for the device home list. It reads the selected group's devices, IoT items and locks
 * from providers, builds list entries and hands them to the view with a sort state, an animation
 * flag and advertisements. selectGroupById stores the group and renders cached data, while
 * loadLiteDevices and loadDevicePage fetch through the model and re-render in LifecycleHandler
 * callbacks. After a page load, alarm messages for the returned devices are fetched, merged into a
 * shared map keyed by deviceId_channelId and rendered a second time. Other methods pass single
 * actions (IoT control, camera switch, robot page) to providers or the model, and some show
 * failures as toasts.
 */
package com.mm.android.devicehomemodule.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceListView;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.constract.IotListView;
import com.mm.android.devicehomemodule.group.DeviceHomeModel;
import com.mm.android.devicehomemodule.group.DeviceModel;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpBasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

@SuppressLint("HandlerLeak")
public class DeviceListPresenter<T extends IotListView, F extends DeviceModel> extends
        MvpBasePresenter<T> implements DeviceListView {
    public static final String LOG_TAG = "a";
    protected F model;

    /**
     * Alarm messages keyed "deviceId_channelId" or "deviceId_apId". This one map instance is
     * passed to every device entry built in renderDeviceList, and refreshAlarmMessages updates it
     * by removing and merging keys.
     */
    private Map<String, List<UniAlarmMessageInfo>> alarmMessageMap = new ConcurrentHashMap<>();

    /**
     * Reassigned by every loadLiteDevices and loadDevicePage call, so the field only refers to the
     * latest request's handler.
     */
    protected LifecycleHandler deviceListHandler;
    protected LifecycleHandler homeDeviceHandler;
    /**
     * Selected group, where INVALID_VALUE means the all-devices view. Until selectGroupById runs,
     * it keeps the long default 0.
     */
    private long groupId;
    protected DeviceMode deviceMode = DeviceMode.LARGE_DEVICE;
    /**
     * Shared sort state, rewritten by getSortState and by refreshing page loads. The alarm-message
     * callback renders with whatever value it holds when the response arrives.
     */
    DeviceDataModuleHelper.ListSortState sortState = DeviceDataModuleHelper.ListSortState.SORT_ENABLE;
    protected int pageState = 0;

    public DeviceListPresenter(T each) {
        super(each);
        // Whatever F is, the model is created as a DeviceHomeModel and cast to F.
        model = (F) new DeviceHomeModel();
    }

    private void refreshAlarmMessages(final List<BaseDeviceLite> displayDevices, final boolean refreshDeviceListAnimation) {
        // The lookup is skipped when the display preference (default true) is off, and then no
        // second render happens from this path.
        if (!PreferenceHelper.getInstance(viewRef.get().getViewContext()).getBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", true)) {
            return;
        }

        // Each non-null device is queued as a clone. When the provider has no lite record or the
        // device is device-level, channel "-1" is appended, so both the request and the cleanup
        // also cover key deviceId_-1. Example: device D1 with channels [1] is queued with [1, -1].
        final List<BaseDeviceLite> pendingDevices = new ArrayList<>();
        for (BaseDeviceLite deviceLite : displayDevices) {
            if (deviceLite == null) {
                continue;
            }
            DHDeviceLite device = ProviderLocator.getDeviceProvider().getDeviceLite(deviceLite.getDeviceId());
            BaseDeviceLite lite = (BaseDeviceLite) deviceLite.clone();
            if (null == device) {
                lite.getChannelIdList().add("-1");
                pendingDevices.add(lite);
            } else if (DeviceUtils.isDeviceLevel(device)) {
                lite.getChannelIdList().add("-1");
                pendingDevices.add(lite);
            } else {
                pendingDevices.add(lite);
            }
        }

        // On success, every key of the queued devices (each channel id and AP id) is removed
        // before the new map is merged. This way stale alarms for those devices vanish even when
        // the response has no entry for them. The whole list is then re-rendered from provider
        // data.
        homeDeviceHandler = new LifecycleHandler(viewRef) {

            @Override
            public void onRelease() {

            }

            @Override
            protected void onUpdate() {

            }

            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    Map<String, List<UniAlarmMessageInfo>> alarmMap = (Map<String, List<UniAlarmMessageInfo>>) msg.obj;
                    if (alarmMap != null) {
                        for (BaseDeviceLite deviceLite : pendingDevices) {
                            String id = deviceLite.getDeviceId();
                            List<String> channelIdList = deviceLite.getChannelIdList();
                            List<String> apIdList = deviceLite.getApIdList();
                            for (String channelId : channelIdList) {
                                String keyStr = id + "_" + channelId;
                                alarmMessageMap.remove(keyStr);
                            }
                            for (String apId : apIdList) {
                                String keyStr = id + "_" + apId;
                                alarmMessageMap.remove(keyStr);
                            }

                        }
                        alarmMessageMap.putAll(alarmMap);
                        List<DHDevice> devices = getDevices();
                        List<DHIot> iotDevices = getIotDevices();
                        LogUtils.info("deviceListTag","渲染列表--消息");
                        renderDeviceList(devices, iotDevices, sortState, refreshDeviceListAnimation);
                    }
                }
            }
        };
        // With nothing queued, no request is made and the handler created above never fires.
        if (pendingDevices.size() > 0) {
            model.loadHomepageAlarmMessages(pendingDevices, homeDeviceHandler);
        }
    }

    private void initDeviceMode() {
        // The stored mode type is compared with the LARGE_DEVICE ordinal, and any other value
        // means SMALL_DEVICE, so reordering DeviceMode changes this mapping.
        if (DeviceMode.LARGE_DEVICE.ordinal() == model.getDeviceModeType()) {
            deviceMode = DeviceMode.LARGE_DEVICE;
        } else {
            deviceMode = DeviceMode.SMALL_DEVICE;
        }
        LogUtils.info("deviceListTag","渲染列表--初始");
        showCachedDevices();
    }

    /**
     * True only when both lists exist, the model's cached lite list for the group is non-empty and
     * the sizes match. Example: 3 lite devices and 3 detail devices give true, and 0 lite devices
     * give false. The result is used as the list animation flag.
     */
    private boolean isDeviceCountSame(List<DHDevice> devices) {
        List<BaseDeviceLite> originList = model.getDevicesByGroup(groupId);
        if (null == devices || null == originList) {
            return false;
        }

        int originSize = originList.size();
        if (0 == originSize) {
            return false;

        }
        if (devices.size() == originSize) {
            return true;
        }

        return false;
    }


    /**
     * Entries are built with locks first (when supported) and then devices. The sortState
     * parameter shadows the field, so forcing SORT_HIDE for an empty list leaves the stored state
     * unchanged.
     */
    private void renderDeviceList(List<DHDevice> devices, List<DHIot> iotList, DeviceDataModuleHelper.ListSortState sortState, boolean deviceListAnimation) {
        List<DHIot> deviceIotList = new ArrayList<>();
        // When no IoT list is given, it is read again for the current group. A null result leaves
        // the IoT list empty.
        if (iotList == null || iotList.size() < 0) {
            iotList = getIotDevices();
            if (iotList != null) {
                deviceIotList.addAll(iotList);
            }
        } else {
            deviceIotList.addAll(iotList);
        }
        List<DeviceTitleEntity> data = new ArrayList<>();
        if (isLockSupported()) {
            List<LockBean> lockBeans = ProviderLocator.getLockProvider().getLockList(groupId);
            if (lockBeans != null) {
                for (LockBean lockBean : lockBeans) {
                    DeviceTitleEntity lockEntity = new DeviceTitleEntity();
                    lockEntity.setDevice(DeviceUtils.toDevice(lockBean));
                    data.add(lockEntity);
                }
            }
        }

        for (DHDevice device : devices) {
            DeviceTitleEntity entity = new DeviceTitleEntity();
            entity.setDevice(device);
            entity.setAlarmMessageMap(alarmMessageMap);
            data.add(entity);
        }
        // IoT items are not counted here, so a group holding only IoT items still hides the sort
        // bar.
        if (data.isEmpty()) {
            sortState = DeviceDataModuleHelper.ListSortState.SORT_HIDE;
        }

        List<AdvertiseInfo> advertiseInfo = ProviderLocator.getAdvertiseProvider().getAdvertiseList();
        viewRef.get().showIotList(data, deviceIotList, hasIhgDevice(devices), isAllGroup(), sortState, deviceListAnimation, advertiseInfo);

        // The group-settings guide appears when devices plus IoT items across all groups reach 8
        // and the per-user preference (default true) is still set. This code only reads that
        // preference.
        final List<DHDevice> devicesAll = ProviderLocator.getDeviceProvider().getAllDevices();
        final List<DHIot> iotsAll = ProviderLocator.getDeviceProvider().getAllIots();
        if (devicesAll.size() + iotsAll.size() >= 8) {
            long currentUserId = ProviderLocator.getAccountProvider().getUserId();
            PreferenceHelper prefs = PreferenceHelper.getInstance(viewRef.get().getViewContext());
            boolean isShow = prefs.getBoolean("SP_KEY_IS_SHOW_GROUP_SETTINGS_GUILD_" + currentUserId, true);
            if (isShow) {
                viewRef.get().showGroupSettingsGuide();
            }
        }
    }

    /**
     * 刷新记录的当前列表
     */
    @Override
    public void showCachedDevices() {
        // getSortState also writes the sortState field before the render.
        DeviceDataModuleHelper.ListSortState sortState = getSortState();
        List<DHDevice> devices = getDevices();
        renderDeviceList(devices, getIotDevices(), sortState, isDeviceCountSame(devices));
    }

    @Override
    public void openRobotPage(final String deviceId, final String productId) {
        // The stored md5 (empty if none) is passed to getModelInfo. On success, the returned model
        // JSON and md5 replace the stored values.
        String localThingModel = SPUtils.getInstance().getString("robot_module_thing_model_md5", "");
        // Navigation only happens on success (what == 1); a failure shows nothing. The page opens
        // before the new model info is stored.
        LifecycleHandler getModelHandler = new LifecycleHandler(viewRef) {
            @Override
            public void onRelease() {

            }

            @Override
            protected void onUpdate() {

            }

            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    GetModelInfo.ResponseData data = (GetModelInfo.ResponseData) msg.obj;
                    ARouter.getInstance()
                            .build("/RobotModule/activity/RobotMiddlePageActivity")
                            .withString("device_id", deviceId)
                            .withString("product_id", productId)
                            .navigation(viewRef.get().getViewContext());
                    SPUtils.getInstance().put("robot_module_thing_model_info", data.modelJson);
                    SPUtils.getInstance().put("robot_module_thing_model_md5", data.md5);
                }
            }

        };
        model.getModelInfo(productId, localThingModel, getModelHandler);
    }

    /**
     * 加载设备列表
     */
    @Override
    public void loadMoreDevices() {
        // Loads the next page, not a refresh.
        loadDevicePage(false);
    }

    /**
     * 设备显示模式
     */
    @Override
    public int getDeviceModeType() {
        // Returns the model's mode type, the same value initDeviceMode maps to a DeviceMode.
        return model.getDeviceModeType();
    }

    @Override
    public void clearCache() {
        model.clearCache();
    }


    /**
     * 获取分组轻量设备列表
     */
    @Override
    public void loadLiteDevices() {
        // onUpdate re-renders from cache, and results delivered through handleResult are ignored.
        // The same handler is given to the group refresh and to the device load below.
        deviceListHandler = new LifecycleHandler(viewRef) {

            @Override
            public void onRelease() {

            }

            @Override
            protected void onUpdate() {
                showCachedDevices();
            }

            @Override
            protected void handleResult(Message msg) {

            }
        };
        ProviderLocator.getGroupProvider().refreshGroup(-1L, deviceListHandler);
        // INVALID_VALUE means no custom group is selected (see isAllGroup), so the user's own
        // device list is loaded.
        if (DeviceDataModuleHelper.INVALID_VALUE == groupId) {
            LogUtils.info("baseDeviceList--Tag", "开始获取我的分组轻量列表: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
            model.loadAllDevices(deviceListHandler);
        } else {
            LogUtils.info("baseDeviceList--Tag", "开始获取自定义分组轻量列表: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
            model.loadGroupDeviceLites(groupId, deviceListHandler);
        }
    }

    @Override
    public void controlIot(final String iotId, final String productId, String[] properties, HashMap<String, Integer> values) {
        Log.d(LOG_TAG, "handleBusiness: 开始请求" + System.currentTimeMillis());
        // Messages are dropped when the view is gone or inactive. Otherwise the view is told the
        // IoT item changed whether or not the request succeeded, and the outcome is only logged.
        MessageHandler handler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (viewRef.get() == null) {
                    return;
                }
                if (viewRef.get() != null && !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().notifyIotChanged(iotId, productId);
                if (msg.what == 1) {
                    Log.d(LOG_TAG, "handleBusiness: 请求成功" + System.currentTimeMillis());

                } else {
                    Log.d(LOG_TAG, "handleBusiness: 请求失败" + System.currentTimeMillis());
                }
            }
        };
        ProviderLocator.getDeviceProvider().handleBusiness(iotId, productId, properties, values, handler);
    }

    public List<DHIot> getIotDevices() {
        // IoT items of the currently selected group, read from the provider on each call.
        return ProviderLocator.getDeviceProvider().getIotsByGroup(groupId);
    }

    @Override
    public DeviceDataModuleHelper.ListSortState getSortState() {
        // Based on the model's cached lite count: 0 or 1 device hides the bar, more than
        // MAX_TAG_COUNT disables it, and anything in between enables it. The result is also stored
        // in the field.
        List<BaseDeviceLite> devices = model.getDevicesByGroup(groupId);
        if (devices == null || devices.size() <= 1) {
            // 进入设备-板块短，不显示分类栏目。
            sortState = DeviceDataModuleHelper.ListSortState.SORT_HIDE;
            return sortState;
        }
        if (devices.size() > DeviceDataModuleHelper.MAX_TAG_COUNT) {
            sortState = DeviceDataModuleHelper.ListSortState.SORT_DISABLE;
        } else {
            sortState = DeviceDataModuleHelper.ListSortState.SORT_ENABLE;
        }
        return sortState;
    }

    @Override
    public DHChannel getChannelOf(DHDevice detailsDevice) {
        // Returns the first channel only for a non-multi device with at least one channel. A null
        // device, null or empty channels, or a multi device give null.
        if (detailsDevice != null && detailsDevice.getChannels() != null) {
            if ((detailsDevice.getChannels() == null || detailsDevice.getChannels().size() != 0) && !detailsDevice.isMultiDevice() && detailsDevice.getChannels() != null && detailsDevice.getChannels().size() > 0) {
                return  detailsDevice.getChannels().get(0);
            }
        }
        return null;
    }


    /**
     * 判断设备列表是否有Ihg设备
     *
     * @param devices 设备列表
     */
    public boolean hasIhgDevice(List<DHDevice> devices) {
        // Always false in PaaS mode. Otherwise a device matches when its catalog equals the IHG
        // enum name, ignoring case. The list must not be null, and an empty list gives false.
        if (DeviceDataModuleHelper.isPaasMode()) {
            return false;
        }

        for (DHDevice device : devices) {
            if (DHDevice.DeviceCatalog.IHG.name().equalsIgnoreCase(device.getCatalog())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void selectGroupById(long groupId) {
        // groupId must be set first, because initDeviceMode renders the cached list for it.
        this.groupId = groupId;
        initDeviceMode();
        viewRef.get().setEmptyTip(isAllGroup());
    }

    @Override
    public boolean isLockSupported() {
        return ProviderLocator.getLockProvider().isLockSupported();
    }

    @Override
    public boolean isAllGroup() {
        return groupId == DeviceDataModuleHelper.INVALID_VALUE;
    }

    @Override
    public List<DHDevice> getDevices() {
        return ProviderLocator.getDeviceProvider().getDevicesByGroup(groupId);
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public void onDeviceChanged() {
        showCachedDevices();
    }


    @Override
    @SuppressLint("HandlerLeak")
    public void loadDevicePage(final boolean refresh) {
        // When refresh is true, the sort state is recomputed and the result is trimmed. When
        // false, an empty result shows a "no more data" toast.
        pageState = 1;
        deviceListHandler = new LifecycleHandler(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1) {
                    //登录后不需要刷新设备列表
                    PreferenceHelper.getInstance(((IotListView) viewRef.get()).getViewContext()).putBoolean("LOGIN_NEED_TO_REFRESH", false);
                    List<DHDevice> devices = (List<DHDevice>) msg.obj;
                    // Only a next-page load with an empty or null result shows the "no more data"
                    // toast.
                    if (!refresh && (devices == null || devices.isEmpty())) {
                        viewRef.get().showToastInfo(R.string.device_list_no_more_data);
                    }
                    if (refresh) {
                        if (devices == null || devices.size() <= 1) {
                            sortState = DeviceDataModuleHelper.ListSortState.SORT_HIDE;
                        } else if (devices.size() > DeviceDataModuleHelper.MAX_TAG_COUNT) {
                            sortState = DeviceDataModuleHelper.ListSortState.SORT_DISABLE;
                        } else {
                            sortState = DeviceDataModuleHelper.ListSortState.SORT_ENABLE;
                        }
                    }

                    // The rendered list is the provider's cached group list, not msg.obj. The
                    // returned page only drives the sort state, the animation flag and the alarm
                    // lookup.
                    List<DHDevice> originDevices = getDevices();
                    boolean refreshDeviceListAnimation;
                    if (refresh) {
                        // Animates on a refresh when 1 to MAX_TAG_COUNT devices came back. Otherwise
                        // it animates only when the counts match.
                        if (null == devices || devices.size() == 0 || devices.size() > DeviceDataModuleHelper.MAX_TAG_COUNT) {
                            refreshDeviceListAnimation = false;
                        } else {
                            refreshDeviceListAnimation = true;
                        }
                    } else {
                        refreshDeviceListAnimation = isDeviceCountSame(originDevices);
                    }

                    if (devices != null && !devices.isEmpty()) {
                        if (refresh) {
                            // A refresh that returns exactly MAX_TAG_COUNT + 1 devices drops the
                            // last one before the alarm lookup. The sort state and flag were
                            // computed from the untrimmed size, so this case is SORT_DISABLE with
                            // no animation. Example: if MAX_TAG_COUNT were 10, 11 devices give
                            // SORT_DISABLE and 10 alarm lookups.
                            if (devices.size() == DeviceDataModuleHelper.MAX_TAG_COUNT + 1) {
                                devices.remove(devices.size() - 1);
                            }
                        }
                        List<BaseDeviceLite> displayDevices = DeviceDataModuleHelper.toLiteDevices(devices);
                        refreshAlarmMessages(displayDevices, refreshDeviceListAnimation);
                    }

                    LogUtils.info("deviceListTag", "渲染列表--设备详情");
                    List<DHIot> iotList = getIotDevices();
                    renderDeviceList(originDevices, iotList, sortState, refreshDeviceListAnimation); // 首先渲染列表。

                    // Posted after the first render, so listeners see the list already shown.
                    EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_REFRESH));
                    final List<DHDevice> devicesAll = ProviderLocator.getDeviceProvider().getAllDevices();
                    final List<DHIot> iotsAll = ProviderLocator.getDeviceProvider().getAllIots();
                    // The display-settings guide uses a lower threshold of 4 devices plus IoT
                    // items across all groups, with its own per-user preference key.
                    if (devicesAll.size() + iotsAll.size() >= 4) {
                        long currentUserId = ProviderLocator.getAccountProvider().getUserId();
                        PreferenceHelper prefs = PreferenceHelper.getInstance(((IotListView) viewRef.get()).getViewContext());
                        boolean isShow = prefs.getBoolean("SP_KEY_IS_SHOW_DEVICE_DISPLAY_SETTINGS_GUILD_" + currentUserId, true);
                        if (isShow) {
                            viewRef.get().showDisplaySettingsGuide();
                        }
                    }
                    viewRef.get().finishRefresh(true);
                } else {
                    // On failure the refresh indicator stops without success, and an error toast
                    // is chosen from the code in arg1.
                    viewRef.get().finishRefresh(false);
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }

            @Override
            protected void onUpdate() {

            }

            @Override
            public void onRelease() {

            }
        };
        LogUtils.info("deviceListTag", "开始获取分页详细设备列表: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
        model.loadGroupDevices(groupId, refresh, deviceListHandler);
    }

    @Override
    public void setCloseCameraEnabled(String deviceId, String channelId, boolean enable) {
        LifecycleHandler handler = new LifecycleHandler(viewRef) {
            @Override
            public void onRelease() {

            }

            @Override
            protected void onUpdate() {

            }

            @Override
            protected void handleResult(Message msg) {
                // Only failures are handled: the progress dialog is dismissed and an error message
                // is shown. Success takes no action here.
                if (msg.what != 1) {
                    viewRef.get().dismissProgressDialog();
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1, viewRef.get().getViewContext()));
                }
            }
        };
        model.setCloseCameraEnabled(deviceId, channelId, enable, handler);
    }



}
