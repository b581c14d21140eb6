package com.mm.android.playmodule.utils;

import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;

import java.util.List;

/**
 * Turns an app channel into the player's live source: the device it streams from, its channel
 * number and the first stream of its resolution list.
 */
public final class ChannelConverter {
    private ChannelConverter() {
    }

    /** A channel id that is not a number throws NumberFormatException. */
    public static LCChannel toLCChannel(LCDevice lcDevice, DHChannel channel, DHDevice device) {
        LCChannel lcChannel = new LCChannel(lcDevice.getDeviceId(), Integer.parseInt(channel.getChannelId()));
        List<DHResolutionsElement> resolutions = channel.getResolutionsElementList();
        if (resolutions != null && !resolutions.isEmpty()) {
            lcChannel.setResolutionsElement(resolutions.get(0));
        }
        return lcChannel;
    }
}
