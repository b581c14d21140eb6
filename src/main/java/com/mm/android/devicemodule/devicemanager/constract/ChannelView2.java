/*
 * Adds to DeviceView a single getter that returns a DHChannel.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.device.DHChannel;

public interface ChannelView2 extends DeviceView {

    DHChannel getChannel();
}
