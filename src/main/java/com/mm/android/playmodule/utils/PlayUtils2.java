package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** Builds the player's live source of a device channel. */
public class PlayUtils2 {
    private PlayUtils2() {
    }

    /** The channel's live stream of the device (its password in device), configured for the channel. */
    public static LCChannel createChannel(LCDevice device, DHChannel channel, DHDevice dhDevice) {
        int channelIndex = TextUtils.isEmpty(channel.getChannelId()) ? 0 : Integer.parseInt(channel.getChannelId());
        LCChannel source = new LCChannel(device, channelIndex);
        MediaPlayFuncSupportUtils.configureChannel(channel, dhDevice, source);
        return source;
    }
}
