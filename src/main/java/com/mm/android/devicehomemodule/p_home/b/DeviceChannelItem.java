/*
 * Holds a device and one of its channels for the multi-type home adapter; both are set separately,
 * and the item type is TYPE_LEVEL_SMALL_IPC's ordinal.
 */
package com.mm.android.devicehomemodule.p_home.b;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

/**
 * Small card of a single-channel device: the device and its channel 0.
 */
public class DeviceChannelItem implements MultiItemEntity {
    private DHDevice device;

    public DHDevice getDevice() {
        return device;
    }

    public void setDevice(DHDevice device) {
        this.device = device;
    }

    /**
     * Set apart from device; nothing here checks that the channel belongs to it, so callers must
     * set both.
     */
    private DHChannel channel;

    public DHChannel getChannel() {
        return channel;
    }

    public void setChannel(DHChannel channel) {
        this.channel = channel;
    }

    @Override
    public int getItemType() {
        // An enum ordinal, so reordering AdapterItemType changes it.
        return DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IPC.ordinal();
    }
}
