package com.mm.android.devicelogmodule.manager;

import android.net.wifi.WifiInfo;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.devicelogmodule.entity.DeviceLogParams;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;

/**
 * The state of one device-log flow: the device (found on the LAN or through its hotspot), the way it
 * was started and the transfers under way. Released when the flow's activity goes.
 */
public class DeviceLogManager {
    /** The port devices answer on through their own hotspot. */
    private static final int SOFT_AP_PORT = 37777;
    private static final DeviceLogManager INSTANCE = new DeviceLogManager();

    /** Started to collect an offline device's log (true) or to download the log of a device being added. */
    public boolean isCollectDeviceLog;
    public ClientLogFileInfo.FunctionId functionId;
    public boolean loggedIn;
    public boolean wifiReconnectPending;
    public boolean reconnectRequested;
    /** Check the device through the Wi-Fi the phone is on rather than by a search. */
    public boolean useCurrentWifi;
    public String pendingSoftApSsid = "";
    private DeviceLogParams deviceLogParams = new DeviceLogParams();
    /** The log the upload page sends. */
    public DeviceLogParams uploadParams = deviceLogParams;
    private volatile boolean downloading;
    private volatile boolean uploading;

    public static DeviceLogManager getInstance() {
        return INSTANCE;
    }

    public DeviceLogParams getDeviceLogParams() {
        return deviceLogParams;
    }

    public DeviceLogParams getDeviceInfo() {
        return deviceLogParams;
    }

    public void setDeviceId(String deviceId) {
        deviceLogParams.setDeviceId(deviceId);
    }

    public void setDeviceSn(String deviceSn) {
        deviceLogParams.setDeviceId(deviceSn);
    }

    public void setDevicePassword(String password) {
        deviceLogParams.setDevicePassword(password);
    }

    public void setScCode(String scCode) {
        deviceLogParams.setScCode(scCode);
    }

    public void setDeviceLogFilePath(String path) {
        deviceLogParams.setDeviceLogFilePath(path);
    }

    /** A scanned safety code starts the params of the device already chosen (its id and address stay). */
    public DeviceLogParams initDeviceLogParams(String scCode) {
        deviceLogParams.setScCode(scCode);
        uploadParams = deviceLogParams;
        return deviceLogParams;
    }

    /** Takes the device a search found as the one the flow works on. */
    public DeviceLogParams updateDevice(DEVICE_NET_INFO_EX device) {
        DeviceLogParams params = createParams(device);
        params.setScCode(deviceLogParams.getScCode());
        params.setDevicePassword(deviceLogParams.getDevicePassword());
        deviceLogParams = params;
        uploadParams = params;
        return params;
    }

    public DeviceLogParams createParams(DEVICE_NET_INFO_EX device) {
        DeviceLogParams params = new DeviceLogParams();
        params.setDeviceId(new String(device.szSerialNo).trim());
        params.setIp(new String(device.szIP).trim());
        params.setPort(device.nPort);
        params.setNeedInit((device.byInitStatus & 1) != 0);
        params.setScCode(deviceLogParams.getScCode());
        params.setDevicePassword(deviceLogParams.getDevicePassword());
        return params;
    }

    /** The device reached through its hotspot: the phone's gateway is the device. */
    @SuppressWarnings("deprecation")
    public DeviceLogParams createWifiParams(WifiInfo wifiInfo) {
        DeviceLogParams params = new DeviceLogParams();
        params.setDeviceId(deviceLogParams.getDeviceId());
        params.setScCode(deviceLogParams.getScCode());
        params.setDevicePassword(deviceLogParams.getDevicePassword());
        params.setPort(SOFT_AP_PORT);
        if (wifiInfo != null) {
            int ip = wifiInfo.getIpAddress();
            params.setIp((ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".1");
        }
        deviceLogParams = params;
        uploadParams = params;
        return params;
    }

    public boolean startDownload() {
        downloading = true;
        return true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void stopDownload() {
        downloading = false;
    }

    public void startUpload() {
        uploading = true;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void stopUpload() {
        uploading = false;
    }

    public void release() {
        deviceLogParams = new DeviceLogParams();
        uploadParams = deviceLogParams;
        isCollectDeviceLog = false;
        functionId = null;
        loggedIn = false;
        wifiReconnectPending = false;
        reconnectRequested = false;
        useCurrentWifi = false;
        pendingSoftApSsid = "";
        downloading = false;
        uploading = false;
    }
}
