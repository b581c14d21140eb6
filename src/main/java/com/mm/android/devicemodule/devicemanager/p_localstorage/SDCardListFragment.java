/*
 * Shows one device's SD card state and opens the format page from it. initData reads the
 * arguments, looks up the cached device and calls refreshStatus. refreshStatus chooses between the
 * no-storage layout and the status view, and for a status outside the listed ones it schedules
 * loadCapacity. The capacity reply fills capacities, updates the view and posts
 * ACTION_STORAGE_TOTAL so SDCardFormatFragment can show the total, while errors set a status text
 * instead. StorageEvents for the same device repaint the status, and a format success marks the
 * card normal, writes that to the cache when asked, and reloads capacity.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.StorageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SDCardListFragment<F extends DeviceModel> extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected LinearLayout noStorageLayout;
    protected StorageStatusView storageStatusView;
    protected CommonTitle titleBar;
    /**
     * Holds {total, free}; onCapacityLoaded replaces it only with lists of exactly two values.
     */
    protected List<Long> capacities;
    protected String deviceId;
    protected boolean autoGoPage;
    protected DHDevice device;
    protected F model;

    /**
     * Replaced on each loadCapacity call.
     */
    LifecycleHandler handler;

    /**
     * load only matters in the last branch: initData passes true to fetch capacity, while event
     * repaints pass false so they start no request; format success asks for capacity itself.
     */
    private void refreshStatus(boolean load) {
        if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())) {
            noStorageLayout.setVisibility(View.VISIBLE);
            storageStatusView.setVisibility(View.GONE);
        } else {
            if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus())) {
                // The status view only opens the format page when the device is not read-only.
                storageStatusView.setClickable(!DeviceUtils.isReadOnly(device));
                noStorageLayout.setVisibility(View.GONE);
                storageStatusView.setVisibility(View.VISIBLE);
                storageStatusView.setStorageStatus(device.getSdcardStatus());
                // With autoGoPage, an abnormal card leads straight to the format page.
                if (autoGoPage) {
                    goFormatPage();
                }
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(device.getSdcardStatus())) {
                storageStatusView.setClickable(!DeviceUtils.isReadOnly(device));
                noStorageLayout.setVisibility(View.GONE);
                storageStatusView.setVisibility(View.VISIBLE);
                storageStatusView.setStorageStatus(device.getSdcardStatus());
            } else if (DHDevice.SdcardStatus.storageCheck.name().equalsIgnoreCase(device.getSdcardStatus())) {
                storageStatusView.setClickable(!DeviceUtils.isReadOnly(device));
                noStorageLayout.setVisibility(View.GONE);
                storageStatusView.setVisibility(View.VISIBLE);
                storageStatusView.setStorageStatus(device.getSdcardStatus());
            } else {
                storageStatusView.setClickable(!DeviceUtils.isReadOnly(device));
                noStorageLayout.setVisibility(View.GONE);
                storageStatusView.setVisibility(View.VISIBLE);
                if (load) {
                    // Capacity is requested 100 ms later on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadCapacity(deviceId);
                        }
                    }, 100);
                }
            }
        }
    }

    private void loadCapacity(String deviceId) {
        handler = new LifecycleHandler(new WeakReference(this)) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 1 carries the capacity list; for other values only a BusinessException
                // payload is handled, and anything else is ignored.
                if (msg.what == 1) {
                    // 结果：获取存储容量总容量值
                    List<Long> result = (List<Long>) msg.obj;
                    onCapacityLoaded(result);
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException e = (BusinessException) msg.obj;
                    if (e.errorCode == 12002) {
                        storageStatusView.setStorageStatus(device.getSdcardStatus());
                    }
                    // Code 3068 marks the card storageCheck both on the device and in the cache;
                    // any other error code shows the get-info-failed text.
                    if (e.errorCode == 3068) {
                        device.setSdcardStatus(DHDevice.SdcardStatus.storageCheck.name());
                        ProviderLocator.getDeviceCacheManager().updateSdcardStatus(device.getDeviceId(), device.getSdcardStatus());
                        storageStatusView.setStorageStatus(device.getSdcardStatus());
                    } else {
                        storageStatusView.setStorageStatus(getResources().getString(R.string.mobile_common_get_info_failed));
                    }
                }
            }

            @Override
            protected void onBegin() {
                showPopupWindow();
            }

            @Override
            public void onEnd() {
                dismissPopupWindow();
            }
        };
        model.queryDeviceSensor(deviceId, "", handler);
    }

    private void goFormatPage() {
        // Stays {0, 0} until capacity has loaded, in which case SDCardFormatFragment skips its
        // capacity display because the first value is not above 0.
        long[] capacity = new long[2];
        if (capacities != null && capacities.size() == 2) {
            capacity[0] = capacities.get(0);
            capacity[1] = capacities.get(1);
        }
        DeviceNavigator.showSdCardFormatInFragment(this, deviceId, capacity, autoGoPage);
    }

    private void onCapacityLoaded(List<Long> capacities) {
        // Lists that are null or not of size two are ignored, keeping the previous values and
        // view.
        if (capacities != null && capacities.size() == 2) {
            this.capacities.clear();
            this.capacities.addAll(capacities);
            storageStatusView.setStorageStatus(device.getSdcardStatus());
            storageStatusView.setCapacity(capacities.get(0), capacities.get(1));
            //notify format fragment capacity total;
            StorageEvent storageEvent = new StorageEvent(StorageEvent.ACTION_STORAGE_TOTAL);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", device.getDeviceId());
            // Index 0 is the total, the same slot SDCardFormatFragment reads as total from its
            // capacity argument.
            bundle.putLong("sd_storage_total", capacities.get(0));
            storageEvent.setBundle(bundle);
            EventBus.getDefault().post(storageEvent);
        }
    }

    @Override
    protected void initData() {
        // Created before the argument check so goFormatPage and onCapacityLoaded never see a null
        // list.
        capacities = new ArrayList<>(2);
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id", "");
            // An empty id skips the lookup, leaving device null so initData returns without
            // painting.
            if (!TextUtils.isEmpty(deviceId)) {
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            }
            if (getArguments().containsKey("AUTO_GO_PAGE")) {
                autoGoPage = getArguments().getBoolean("AUTO_GO_PAGE");
            }
            if (null == device) {
                return;
            }
            refreshStatus(true);
        }
    }

    @Override
    public void onDialogResult(int which) {
        // A result of 0 pops one back-stack entry, or finishes the activity when the stack is
        // empty.
        if (which == 0) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void bindViews(View parent) {
        noStorageLayout = (LinearLayout) parent.findViewById(R.id.no_local_storage_ll);
        storageStatusView = (StorageStatusView) parent.findViewById(R.id.storage_status_view);
        storageStatusView.setOnClickListener(this);
        // The model is always a DeviceSettingModel, cast unchecked to F.
        model = (F) new DeviceSettingModel();
    }

    @Override
    protected View createTitleBar(View parent) {
        titleBar = (CommonTitle) parent.findViewById(R.id.title);
        titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_local_storage);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        if (v == storageStatusView) {
            // Rapid repeat taps are dropped so the format page is not opened twice.
            if (ScreenUtils.isFastClick()) {
                return;
            }
            goFormatPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sdcard_list, container, false);
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (!isActive()) {
            return;
        }

        if (event instanceof StorageEvent) {
            StorageEvent storageEvent = (StorageEvent) event;
            Bundle bundle = storageEvent.getBundle();
            String did = bundle.getString("device_id");
            if (deviceId == null || !deviceId.equals(did)) {
                return;
            }
            DHDevice _device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            // The previous device is kept when the cache has no entry, and the repaint passes
            // false so no capacity request starts.
            if (_device != null) {
                device = _device;
                refreshStatus(false);
            }
            if (StorageEvent.ACTION_FORMAT_SUCCESS.equalsIgnoreCase(event.getAction())) {
                device.setSdcardStatus(DHDevice.SdcardStatus.normal.name());
                // Defaults to false when the flag is absent; SDCardFormatFragment sets it true
                // when its own format reply reports success.
                boolean needSync = bundle.getBoolean(StorageEvent.ACTION_FORMAT_SUCCESS);
                if (needSync) {
                    ProviderLocator.getDeviceCacheManager().updateSdcardStatus(deviceId, device.getSdcardStatus());
                }
                loadCapacity(deviceId);
            }
        }
    }
}
