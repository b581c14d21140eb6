/*
 * Backs the settings page of a device looked up in the cache by its "device_id". Name, online
 * state, switch state, storage and cloud-storage checks all read the cached device anew on each
 * call. Unbinding and deleting both go through one cloud removal, whose handler shows progress,
 * announces the removal on the EventBus and closes the page. release() cancels that handler.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSwitchProvider;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * The settings page of a device without channels (a hub, a doorbell chime ...): the device it was
 * opened with, and its removal from the account, after which the page closes.
 */
public class DeviceSettingPresenter<T extends ControlView> implements DeviceSwitchProvider, MvpPresenter {
    private final WeakReference<T> view;
    private String deviceId;
    /**
     * Handler of the latest removal request, kept so that release() can cancel it.
     */
    private LifecycleHandler<T> deleteHandler;

    public DeviceSettingPresenter(T view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public boolean initFromArguments(Bundle arguments) {
        return restoreState(arguments);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
        }
        // Succeeds only when the cache holds the device. An id missing from the cache fails, just
        // as an absent id does.
        return getDevice() != null;
    }

    @Override
    public DHDevice getDevice() {
        // A null or empty id skips the cache lookup and yields null.
        return TextUtils.isEmpty(deviceId) ? null : ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /** The channel key of the page's shortcuts: a device without channels has channel "0". */
    @Override
    public String getName() {
        return "0";
    }

    @Override
    public boolean isLoaded() {
        return getDevice() != null;
    }

    @Override
    public boolean isOnline() {
        DHDevice device = getDevice();
        return device != null && !device.isOffline();
    }

    @Override
    public void refresh() {
        // setDeviceInfo ignores its arguments and rereads getDevice(), so "" serves only to fill
        // the parameter.
        setDeviceInfo(deviceId, "");
    }

    @Override
    public void setDeviceInfo(String name, String value) {
        T v = view.get();
        // The name is shown only while the view is active. A missing device shows "".
        if (v != null && v.isViewActive()) {
            v.showText(getDevice() == null ? "" : getDevice().getName());
        }
    }

    @Override
    public void showLoading() {
        T v = view.get();
        if (v != null) {
            v.showProgressDialog();
        }
    }

    @Override
    public boolean isSwitchEnabled() {
        // Both the switch's enabled state and its on state follow whether the device is online.
        return isOnline();
    }

    @Override
    public void setSwitchState(boolean enabled, boolean checked) {
    }

    @Override
    public void refreshSwitch() {
        refresh();
    }

    @Override
    public boolean isSwitchOn() {
        return isOnline();
    }

    @Override
    public boolean isStorageDevice() {
        DHDevice device = getDevice();
        // Either the "LocalStorage" ability or the "SDCard" ability counts as storage.
        return device != null && (device.hasAbility("LocalStorage") || device.hasAbility("SDCard"));
    }

    @Override
    public boolean isCloudStorageOpened() {
        DHDevice device = getDevice();
        // With no device or no channel list, cloud storage counts as not opened.
        if (device == null || device.getChannels() == null) {
            return false;
        }
        for (DHChannel channel : device.getChannels()) {
            // Any channel with a non-empty strategy status other than notExist, compared ignoring
            // case, makes the result true. "NOTEXIST" does not count, and any other non-empty
            // value does.
            if (channel != null && !TextUtils.isEmpty(channel.getStorageStrategyStatus())
                    && !DHChannel.StorageStatus.notExist.name().equalsIgnoreCase(channel.getStorageStrategyStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void unbindSharedDevice() {
        remove();
    }

    @Override
    public void deleteDevice(boolean clearData, boolean closeRenewal) {
        remove();
    }

    /** Removes the device from the account; the list pages hear of it and the page closes. */
    private void remove() {
        // Each removal replaces the handler, so release() cancels only the latest one.
        deleteHandler = new LifecycleHandler<T>(view) {
            @Override
            protected void handleResult(Message msg) {
                T v = view.get();
                if (v == null) {
                    return;
                }
                // what == 1 is success. Before the toast and closePage, DEVICE_DELETED is posted
                // with the device id, so pages listening on the EventBus hear of the removal.
                if (msg.what == 1) {
                    BundleEvent event = new BundleEvent(BundleEvent.DEVICE_DELETED);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    event.setBundle(bundle);
                    EventBus.getDefault().post(event);
                    v.showToast(R.string.mobile_common_bec_operate_success);
                    v.closePage();
                } else {
                    // On failure, arg1 carries the error code, which ErrorMessageUtil maps to a
                    // message.
                    v.showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }

            @Override
            protected void onRequestStart() {
                // Goes through showLoading, which shows the progress dialog. onRequestFinish
                // dismisses it.
                showLoading();
            }

            @Override
            protected void onRequestFinish() {
                T v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().deleteDevice(deviceId, deleteHandler);
    }

    @Override
    public void release() {
        if (deleteHandler != null) {
            deleteHandler.cancel();
        }
    }
}
