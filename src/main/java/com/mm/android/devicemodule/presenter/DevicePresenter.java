package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The settings page's hold on one device (and one of its channels): the ids the page was opened
 * with, the cached device, and the page it reports to. Channel pages extend it.
 */
public class DevicePresenter<T extends DeviceDetailView, F extends DeviceModel> implements MvpPresenter {
    protected WeakReference<T> view;
    protected F model;
    protected String deviceId;
    protected String channelId;

    @SuppressWarnings("unchecked")
    public DevicePresenter(T view) {
        this.view = new WeakReference<>(view);
        this.model = (F) new DeviceSettingModel();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The channel the page shows: the key of its channel rows and shortcuts. */
    public String getName() {
        return channelId;
    }

    public DHDevice getDevice() {
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    public boolean isLoaded() {
        return getDevice() != null;
    }

    public boolean isOnline() {
        DHDevice device = getDevice();
        return device != null && !device.isOffline();
    }

    /** Reads the device anew from the cloud into the cache, then shows it again. */
    public void refresh() {
        setDeviceInfo(deviceId, channelId);
    }

    public boolean restoreState(Bundle bundle) {
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            channelId = bundle.getString("channel_id");
        }
        return deviceId != null;
    }

    /** Shows the cached device (or the channel's device) on the page again; closes it once the device is gone. */
    public void setDeviceInfo(String deviceId, String channelId) {
        T v = view.get();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        if (v != null && device != null) {
            v.showDevice(device);
        } else if (v != null) {
            // The device left the account: its page closes.
            v.closePage();
        }
    }

    public void showLoading() {
        T v = view.get();
        if (v != null) {
            v.showLoading();
        }
    }

    public boolean isChannelOnlineOrSleep() {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        return channel != null && channel.isOnlineOrSleep();
    }

    public void setChannelState(boolean enabled, boolean checked) {
    }

    public void showChannelSettings() {
        setDeviceInfo(deviceId, channelId);
    }

    public void onChannelChanged() {
        setDeviceInfo(deviceId, channelId);
    }

    @Override
    public void release() {
        if (model != null) {
            model.release();
        }
    }
}
