/*
 * Declares the device-adding contract as an extension of BaseProvider. addDeviceByCode and
 * loginP2pDevice take a Handler, while addDevice and loginDevices return nothing and take no
 * Handler. getDeviceHandle and getDeviceChannels return a long and a String array for a given
 * DHDevice.
 */
package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.p2pDevice.entity.P2pDeviceInfo;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;

import java.util.List;

public interface DeviceAddService extends BaseProvider {

    void addDeviceByCode(String deviceId, String password, Handler handler);

    void loginP2pDevice(P2pDeviceInfo p2pDeviceInfo, Handler handler);

    void addDevice(DeviceAddInfo deviceAddInfo, int channelCount);

    void loginDevices(List<DeviceLoginParams> deviceList);

    long getDeviceHandle(DHDevice dhDevice);

    String[] getDeviceChannels(DHDevice dhDevice);
}
