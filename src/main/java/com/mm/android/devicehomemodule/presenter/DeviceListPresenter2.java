/*
 * Presents the home device list. It builds the shown list from cached BLE locks, cached devices
 * and IoT items, and opens the lock, fitting or settings screen when an entry is tapped. Loading
 * goes through the device provider with LifecycleHandler callbacks. A successful page load clears
 * the login refresh flag, may recompute the sort state, redraws from the caches and posts a
 * list-loaded event. The sortState field is shared, so getEditSortState and the page handler
 * overwrite each other and whichever ran last decides what the view receives; release cancels both
 * stored handlers.
 */
package com.mm.android.devicehomemodule.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceEditView;
import com.mm.android.devicehomemodule.constract.DeviceIotView;
import com.mm.android.devicehomemodule.helper.DeviceBundleHelper;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.ViewPresenter;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceListPresenter2<T extends DeviceIotView> extends ViewPresenter<T> implements DeviceEditView {

    /**
     * Kept only so release can cancel the lite-list request. Each loadLiteDevices call replaces
     * it.
     */
    protected LifecycleHandler lightListHandler;
    /**
     * Handler of the latest page request. Each loadDevicePage call assigns a new one, and release
     * cancels and clears it.
     */
    protected LifecycleHandler pageHandler;
    /**
     * Starts as SORT_ENABLE and is rewritten by getEditSortState and by page loads made with
     * refresh set.
     */
    DeviceDataModuleHelper.ListSortState sortState = DeviceDataModuleHelper.ListSortState.SORT_ENABLE;
    protected int pageIndex = 0;

    public DeviceListPresenter2(T t) {
        super(t);
    }

    private List<DHIot> getIotDevices() {
        return ProviderLocator.getDeviceProvider().getIots();
    }

    private void refreshDeviceView(List<DHDevice> devices, List<DHIot> iots, DeviceDataModuleHelper.ListSortState sortState) {
        this.view.get().showDeviceAndIot(devices, iots, sortState);
    }

    @Override
    public void initDevices() {
        // The flag defaults to true, so the first open after login refreshes. It is cleared after
        // the first successful page load in loadDevicePage.
        if (PreferenceHelper.getInstance(this.view.get().getContextInfo()).getBoolean("LOGIN_NEED_TO_REFRESH", true)) {
            this.view.get().startRefresh();
        }
        // Cached entries are shown whether or not a refresh was started above.
        showCachedDevices();
    }

    @Override
    public void showCachedDevices() {
        // The sort state comes from the lite-device count, not from the devices that are drawn.
        DeviceDataModuleHelper.ListSortState editSortState = this.getEditSortState();
        LogUtils.debug("deviceList", "sortState1 : " + editSortState.name());
        this.refreshDeviceView(this.getEditDevices(), this.getIotDevices(), editSortState);
    }

    @Override
    public void loadMoreDevices() {
        this.loadDevicePage(false);
    }

    @Override
    public void loadLiteDevices() {
        lightListHandler = new LifecycleHandler(view) {
            @Override
            protected void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void handleMessage(Message message) {
            }
        };
        LogUtils.debug("28140", "我的--开始获取轻量列表-1: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));

        ProviderLocator.getDeviceProvider().loadLiteDeviceList(lightListHandler);
    }

    @Override
    public DeviceDataModuleHelper.ListSortState getEditSortState() {
        List<DHDeviceLite> lites = ProviderLocator.getDeviceProvider().getLiteDevices();
        // Null or at most one lite device hides sorting, more than MAX_TAG_COUNT disables it, and
        // anything between enables it. For example 0 or 1 devices give SORT_HIDE, and 2 give
        // SORT_ENABLE as long as MAX_TAG_COUNT is at least 2.
        if (lites == null || lites.size() <= 1)
            this.sortState = DeviceDataModuleHelper.ListSortState.SORT_HIDE;
        else
            this.sortState = ((lites.size() > DeviceDataModuleHelper.MAX_TAG_COUNT) ? DeviceDataModuleHelper.ListSortState.SORT_DISABLE : DeviceDataModuleHelper.ListSortState.SORT_ENABLE);
        return sortState;
    }

    @Override
    public void openChild(DataInfo dataInfo) {
        if (dataInfo == null) {
            return;
        }
        // Defaults to CHANNEL and only the AP branch changes it. Any other DataInfo type leaves
        // both ids null and falls through without opening anything.
        Constants.ChildType childType = Constants.ChildType.CHANNEL;
        String deviceId = null;
        String childId = null;
        if (dataInfo instanceof DHChannel) {
            DHChannel dhChannel = (DHChannel) dataInfo;
            deviceId = dhChannel.getDeviceId();
            childId = dhChannel.getChannelId();
        }
        else if (dataInfo instanceof DHAp) {
            DHAp dHAp = (DHAp) dataInfo;
            deviceId = dHAp.getDeviceId();
            childId = dHAp.getApId();
            childType = Constants.ChildType.AP;
        }
        else if (dataInfo instanceof DHFitting) {
            // Fittings open the detail screen by their UUID and never reach the settings call
            // below.
            ARouter.getInstance().build("/DeviceModule/activity/DeviceDetailActivity")
                    .withString("FITTING_UUID", ((DHFitting) dataInfo).getUuid()).navigation(this.view.get().getContextInfo());
            return;
        }
        // Both ids must be non-empty, so a channel or AP with a missing id opens nothing.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(childId)) {
            ProviderLocator.getDeviceSettingProvider().startDeviceSetting((Activity) this.view.get().getContextInfo(), DeviceBundleHelper.buildArguments(childType, deviceId, childId, Constants.DeviceSettingType.DEV_SETTING, 0));
        }
    }

    @Override
    public void openDevice(DHDevice device) {

        // BLE locks go straight to the lock screen, keyed by device id, before any share check.
        if (device.isBleLock()) {
            ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id", device.getDeviceId())
                    .navigation(this.view.get().getContextInfo());
            return;
        }

        // A shared device is blocked in two cases: an ARC-catalog device with no channels, and,
        // outside PaaS mode, any device with more than one channel. Both return without feedback.
        if (device.isShare()) {
            if (DHDevice.DeviceCatalog.ARC.name().equals(device.getCatalog()) && device.getChannelNum() == 0) {
                return;
            }
            if (!DeviceDataModuleHelper.isPaasMode() && device.getChannelNum() > 1) {
                return;
            }
        }
        // Settings open only when the view's context is an Activity; otherwise the tap does
        // nothing.
        if (this.view.get().getContextInfo() instanceof Activity) {
            // A single-channel device opens as its channel "0", and any other count opens the
            // device itself with a null child type and child id "-1". For example 1 channel gives
            // (CHANNEL, id, "0") and 4 channels give (null, id, "-1").
            ProviderLocator.getDeviceSettingProvider().startDeviceSetting((Activity) this.view.get().getContextInfo(),
                    DeviceBundleHelper
                            .buildArguments(device.getChannelNum() == 1 ? Constants.ChildType.CHANNEL : null, device.getDeviceId(), (device.getChannelNum() == 1) ? String.valueOf(0) : "-1", Constants.DeviceSettingType.DEV_SETTING, 0));
        }
    }

    @Override
    public List<DHDevice> getEditDevices() {

        // A new list is built on each call, so adding to or removing from it leaves the provider
        // lists as they are.
        List<DHDevice> list = new ArrayList();

        // Locks come first, each converted to a DHDevice, followed by the provider's devices. A
        // null list from either source is skipped.
        List<LockBean> lockBeanList = ProviderLocator.getBleLockProvider().getLocks();

        if (lockBeanList != null) {
            for (LockBean lockBean : lockBeanList) {
                list.add(DeviceUtils.toDevice(lockBean));
            }
        }

        List<DHDevice> deviceList = ProviderLocator.getDeviceProvider().getDevices();
        if (deviceList != null)
            list.addAll(deviceList);
        return list;
    }

    @Override
    public void release() {
        // Each handler is cancelled and then cleared, and the null checks make a second release do
        // nothing.
        if (this.lightListHandler != null) {
            lightListHandler.cancel();
            this.lightListHandler = null;
        }
        if (this.pageHandler != null) {
            pageHandler.cancel();
            this.pageHandler = null;
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void loadDevicePage(boolean refresh) {
        pageIndex = 1;
        // what == 1 means success with the page list in obj. Any other value is a failure whose
        // arg1 is mapped to an error string.
        pageHandler = new LifecycleHandler(this.view) {
            @Override
            protected void onStart() {

            }

            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    //加载成功后清除刷新标记
                    PreferenceHelper.getInstance(DeviceListPresenter2.this.view.get().getContextInfo()).putBoolean("LOGIN_NEED_TO_REFRESH", false);
                    List deviceList = (List) message.obj;

                    // Outside a refresh, an empty or null page shows a no-more-data tip but still
                    // refreshes the view.
                    if (!refresh) {
                        if (deviceList == null || deviceList.isEmpty()) {
                            DeviceListPresenter2.this.view.get().showToastInfo(R.string.device_list_no_more_data);
                        }
                    }

                    // Same size rule as getEditSortState, applied to the loaded page. Outside a
                    // refresh the previous sortState is kept.
                    if (refresh) {
                        if (deviceList == null || deviceList.size() <= 1) {
                            sortState = DeviceDataModuleHelper.ListSortState.SORT_HIDE;
                        } else {
                            sortState = (deviceList.size() > DeviceDataModuleHelper.MAX_TAG_COUNT) ? DeviceDataModuleHelper.ListSortState.SORT_DISABLE : DeviceDataModuleHelper.ListSortState.SORT_ENABLE;
                        }
                    }

                    LogUtils.debug("deviceList", "sortState : " + sortState.name() + " " + (deviceList == null ? 0 : deviceList.size()));
                    // The view is redrawn from the caches, not from the page in obj; the page only
                    // feeds the toast and the sort state.
                    List<DHDevice> editList = getEditDevices();

                    List<DHIot> lights = DeviceListPresenter2.this.getIotDevices();

                    refreshDeviceView(editList, lights, sortState);

                    // Posted only on success, telling other modules through the event bus that a
                    // page has loaded.
                    EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_LOADED));

                } else {
                    DeviceListPresenter2.this.view.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
                }

                // Called on success and failure alike.
                DeviceListPresenter2.this.view.get().completeRefresh();
            }

            @Override
            public void onFinish() {

            }
        };

        LogUtils.debug("28140", "开始分页详细设备列表: " + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
        // INVALID_VALUE is passed as the first argument, and refresh is forwarded as given;
        // loadMoreDevices passes false.
        ProviderLocator.getDeviceProvider().loadDevicePage(DeviceDataModuleHelper.INVALID_VALUE, refresh, pageHandler);
    }

    @Override
    public void onDeviceChanged(String deviceId) {
        // The changed id is not used; the whole cached list is redrawn.
        showCachedDevices();
    }

}
