package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * A row about one device, channel or accessory of the settings page: it keeps the three and the
 * cached device they belong to, and the ids its page extras carry.
 */
public abstract class DeviceSection<T extends MvpView> extends BaseSettingPresenter<T> {
    protected DHDevice device;
    protected DHChannel channel;
    protected DHAp ap;

    protected DeviceSection(T view, DHDevice device) {
        super(view, device == null ? null : device.getDeviceId());
        this.device = device;
        init(view);
    }

    protected DeviceSection(T view, DHChannel channel) {
        super(view, channel == null ? null : channel.getDeviceId());
        this.channel = channel;
        this.device = channel == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        init(view);
    }

    protected DeviceSection(T view, DHAp ap) {
        super(view, ap == null ? null : ap.getDeviceId());
        this.ap = ap;
        this.device = ap == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(ap.getDeviceId());
        init(view);
    }

    private void init(T view) {
        builder.getExtras().putString("device_id", deviceId);
        if (channel != null) {
            builder.getExtras().putString("channel_id", channel.getChannelId());
            builder.getExtras().putSerializable("DHCHANNEL_INFO", channel);
        }
        if (ap != null) {
            builder.getExtras().putString("ap_id", ap.getApId());
            builder.getExtras().putSerializable("DHAP_INFO", ap);
        }
        if (device != null) {
            builder.getExtras().putSerializable("DHDEVICE_INFO", device);
        }
        builder.setVisible(device != null && isShown());
        if (builder.isVisible()) {
            setUp(view.getContextInfo());
        }
    }

    protected boolean isOffline() {
        if (ap != null) {
            return com.mm.android.mobilecommon.device.DeviceUtils.isOffline(device) || com.mm.android.mobilecommon.device.DeviceUtils.isApOffline(ap);
        }
        // A row of the device itself has no channel: the device's own state decides.
        return device == null || (channel == null ? com.mm.android.mobilecommon.device.DeviceUtils.isOffline(device)
                : com.mm.android.mobilecommon.device.DeviceUtils.isUnavailable(device, channel));
    }

    protected boolean isShared() {
        return channel != null ? channel.isShared() : device != null && device.isShare();
    }

    /** Whether the row is offered for this device. */
    protected abstract boolean isShown();

    /** Fills the builder of a shown row. */
    protected abstract void setUp(android.content.Context context);
}
