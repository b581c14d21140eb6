/*
 * Declares navigation and capability checks for devices. The open and go methods take the calling
 * Activity plus a Bundle and return void. The is, has and support predicates answer directly from
 * a DHDevice, a DHChannel or a uuid String. Two setters change a device's time format and time
 * zone, and only setTimeFormat takes a Handler.
 */
package com.mm.android.unifiedapimodule.api;

import android.app.Activity;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import android.os.Handler;

public interface DeviceRouteApi extends BaseProvider {
    boolean isChannelPlayable(DHChannel dhChannel);

    boolean isDeviceBound(DHDevice device);

    boolean isDeviceOnlineCheck(String uuid);

    boolean isDeviceSharable(DHDevice dhDevice);

    void openDeviceDetail(Activity activity, Bundle bundle);

    void openDeviceList(Activity activity, Bundle bundle);

    void openLiveView(Activity activity, Bundle bundle);

    void openPlayback(Activity activity, Bundle bundle);

    void openSettings(Activity activity, Bundle bundle);

    // Called by other modules.
    void goApplyShareCodePage(Activity activity, Bundle bundle);
    void goDeviceSetting(Activity activity, Bundle bundle);
    /**
     * goDeviceSetting and goDeviceSettings differ by one letter yet are separate methods with the
     * same parameters, so a typo still compiles and calls the other one. startDeviceSetting and
     * openSettings share that shape too.
     */
    void goDeviceSettings(Activity activity, Bundle bundle);
    void goDeviceShare(Activity activity, Bundle bundle);
    void goShareCodeFunctionPage(Activity activity, Bundle bundle);
    void goSharedDeviceDetail(Activity activity, Bundle bundle);
    boolean hasDevice(String uuid);
    boolean isApDevice(DHDevice device);
    boolean isBoxDevice(DHDevice device);
    boolean isCloudCapable(DHDevice device);
    boolean isCorridorDevice(DHDevice device);
    boolean isDefenceSupported(DHChannel channel);
    boolean isNewDeviceModule(DHDevice device);
    void openShare(Activity activity, Bundle bundle);
    void openShareDetail(Activity activity, Bundle bundle);
    void setTimeFormat(String deviceId, String timeFormat, Handler messageHandler);
    /**
     * Takes seven positional arguments: cityIndex and timeZone are adjacent ints, and the two time
     * Strings come before auto, so swapped values compile. Unlike setTimeFormat, it has no Handler
     * to report back.
     */
    void setTimeZone(String deviceId, String type, int cityIndex, int timeZone, boolean summerTimeOpen, String uploadStartTime, String uploadEndTime, boolean auto);
    void startDeviceSetting(Activity activity, Bundle bundle);
    boolean supportApMessage(DHDevice device);
}
