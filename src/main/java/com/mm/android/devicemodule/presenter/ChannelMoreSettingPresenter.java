/*
 * Holds the one channel of a more-settings page; the base class handles changed settings and
 * loading. restoreState takes the channel from the bundle and uses the cached copy instead when
 * the cache has one. refresh repeats that swap. The getters read the held channel, and isOnline
 * also asks the cache for the channel's device.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.ChannelMoreSettingView;
import com.mm.android.devicemodule.devicemanager.constract.ChannelView2;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** The channel of a more-settings page ("DHCHANNEL_INFO"), as the device cache holds it now. */
public class ChannelMoreSettingPresenter<V extends ChannelMoreSettingView> extends BaseMoreSettingPresenter<V> implements ChannelView2 {
    private DHChannel channel;

    public ChannelMoreSettingPresenter(V view) {
        super(view);
    }

    @Override
    public boolean restoreState(Bundle bundle) {
        DHChannel given = bundle == null ? null : (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        if (given == null) {
            // Returning false leaves any channel held before unchanged.
            return false;
        }
        DHChannel cached = ProviderLocator.getDeviceCacheManager().getChannel(given.getDeviceId(), given.getChannelId());
        // The bundle's copy is kept when the cache lacks the channel, so the page still has one.
        channel = cached != null ? cached : given;
        return true;
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public String getDeviceId() {
        return channel == null ? null : channel.getDeviceId();
    }

    @Override
    public String getName() {
        return channel == null ? null : channel.getChannelName();
    }

    @Override
    public boolean isLoaded() {
        return channel != null;
    }

    @Override
    public boolean isOnline() {
        // With no channel the answer is offline, and DeviceUtils is not consulted.
        return channel != null && !DeviceUtils.isUnavailable(ProviderLocator.getDeviceCacheManager().getDevice(getDeviceId()), channel);
    }

    @Override
    public void refresh() {
        DHChannel cached = channel == null ? null : ProviderLocator.getDeviceCacheManager().getChannel(channel.getDeviceId(), channel.getChannelId());
        // A channel that has left the cache keeps its last copy rather than becoming null.
        if (cached != null) {
            channel = cached;
        }
    }
}
