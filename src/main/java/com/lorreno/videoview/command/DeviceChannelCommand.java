/*
 * A play source for one device channel, named by the device serial and the channel index. toString
 * joins the two with a $ sign.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.ChannelBase;

/**
 * 设备通道播放源：设备序列号和通道号
 */
public class DeviceChannelCommand extends ChannelBase {
    private String deviceSn;
    private int channelIndex;

    public DeviceChannelCommand(String deviceSn, int channelIndex) {
        this.deviceSn = deviceSn;
        this.channelIndex = channelIndex;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String toString() {
        // The separator is $, not the + used by PlayWindowUtils2.getHandleKey, so serial "ABC"
        // with channel 2 gives "ABC$2".
        return deviceSn + "$" + channelIndex;
    }

    private String shareState = "";

    /** How the channel is shared with the account ("" when it is the owner's). */
    public String getShareState() {
        return shareState;
    }
}
