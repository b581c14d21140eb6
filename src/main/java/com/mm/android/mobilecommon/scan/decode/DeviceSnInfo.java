package com.mm.android.mobilecommon.scan.decode;

/** A scanned device code with the fields of IoT codes too: type, name, product key and time. */
public class DeviceSnInfo extends com.mm.android.mobilecommon.qrcode.decode.DeviceSnInfo {
    private String deviceType = "";
    private String deviceName = "";
    private String productKey = "";
    private String time = "";

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
