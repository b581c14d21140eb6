package com.mm.android.unifiedapimodule.api;

import android.app.Activity;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The is* methods answer synchronously; the open* methods start screens from the given Activity
 * using the Bundle contents.
 */
public interface DeviceRouteApi extends BaseProvider {
    boolean isChannelPlayable(DHChannel channel);

    boolean isDeviceBound(DHDevice device);

    /**
     * Takes a deviceId, while the other checks take device or channel objects.
     */
    boolean isDeviceOnlineCheck(String deviceId);

    boolean isDeviceSharable(DHDevice device);

    void openDeviceDetail(Activity activity, Bundle bundle);

    void openDeviceList(Activity activity, Bundle bundle);

    void openLiveView(Activity activity, Bundle bundle);

    void openPlayback(Activity activity, Bundle bundle);

    void openSettings(Activity activity, Bundle bundle);
}
