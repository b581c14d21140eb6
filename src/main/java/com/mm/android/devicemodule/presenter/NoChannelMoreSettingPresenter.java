/*
 * Keeps the device that a more-settings page without channels works on. restoreState takes the
 * device passed in the bundle, prefers the device cache's copy of it, and returns false when none
 * was passed. The getters answer from that device, treating a missing one as not loaded and
 * offline. refresh swaps in the cache's current copy when the cache has one.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.DeviceProvider;
import com.mm.android.devicemodule.devicemanager.constract.NoChannelMoreSettingView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** The device of a more-settings page without channels ("DHDEVICE_INFO"), as the device cache holds it now. */
public class NoChannelMoreSettingPresenter<V extends NoChannelMoreSettingView> extends BaseMoreSettingPresenter<V> implements DeviceProvider {
    private DHDevice device;

    public NoChannelMoreSettingPresenter(V view) {
        super(view);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        DHDevice given = bundle == null ? null : (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
        if (given == null) {
            return false;
        }
        DHDevice cached = ProviderLocator.getDeviceCacheManager().getDevice(given.getDeviceId());
        // Falls back to the passed device when the cache does not hold it, so the page still has a
        // device to show.
        device = cached != null ? cached : given;
        return true;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public String getDeviceId() {
        return device == null ? null : device.getDeviceId();
    }

    @Override
    public String getName() {
        return device == null ? null : device.getName();
    }

    @Override
    public boolean isLoaded() {
        return device != null;
    }

    @Override
    public boolean isOnline() {
        return device != null && !device.isOffline();
    }

    @Override
    public void refresh() {
        // The cache is checked before replacing, so a device that has left the cache keeps its
        // last known copy instead of becoming null.
        if (device != null && ProviderLocator.getDeviceCacheManager().getDevice(device.getDeviceId()) != null) {
            device = ProviderLocator.getDeviceCacheManager().getDevice(device.getDeviceId());
        }
    }
}
