/*
 * Callback contract through which device item views report taps, either by adapter position or by
 * device serial and channel.
 */
package com.mm.android.devicehomemodule.views;

import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;

public interface DeviceItemClickListener {
    void onItemClick(int position, DeviceHomeHelper.ClickType clickType);

    void onDeviceAction(String deviceSn, String channelCode, boolean isLock,
                        DeviceHomeHelper.ClickType clickType);
}
