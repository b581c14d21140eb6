/*
 * Channel-level view contract on top of DeviceView. It exposes the page's channel and online
 * state, sets its switch state, refreshes, and leaves dormancy.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface DeviceChannelView extends DeviceView {

    boolean isChannelOnlineOrSleep();

    DHChannel getChannel();

    boolean isOnline();

    void setChannelState(boolean enabled, boolean checked);

    void showChannelSettings();

    void refreshChannel();

    void onChannelChanged();

    void updateChannel();

    boolean hasCloudStorage();

    boolean hasTimingGraphics();

    void exitDormant();

    /** What the delete or power dialog of the page decided. */
    void setDeviceState(boolean on, boolean send);

    /**
     * Alias of getChannel, so both names return the same channel.
     */
    default DHChannel getDHChannel() {
        return getChannel();
    }
}
