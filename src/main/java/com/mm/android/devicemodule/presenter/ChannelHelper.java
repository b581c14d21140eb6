/*
 * Static lookups over the device cache: a device's channel list, and one channel in it matched by
 * id.
 */
package com.mm.android.devicemodule.presenter;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** The channels of a cached device, and one of them by its id. */
public class ChannelHelper {

    public static List<DHChannel> getChannels(String deviceId) {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // Null when the cache has no such device; otherwise the list as the device returns it.
        return device == null ? null : device.getChannels();
    }

    public static DHChannel findChannel(String deviceId, String channelId) {
        List<DHChannel> channels = getChannels(deviceId);
        // A missing list or a null id gives null without a search.
        if (channels == null || channelId == null) {
            return null;
        }
        for (DHChannel channel : channels) {
            // Null entries are skipped, and with duplicate ids the first match is returned.
            if (channel != null && channelId.equals(channel.getChannelId())) {
                return channel;
            }
        }
        return null;
    }
}
