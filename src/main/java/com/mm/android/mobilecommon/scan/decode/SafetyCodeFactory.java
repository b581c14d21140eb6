package com.mm.android.mobilecommon.scan.decode;

/** Reads a device QR code for the scan page (see the parser's SafetyCodeFactory); the model is the code's device type too. */
public class SafetyCodeFactory extends com.mm.android.mobilecommon.qrcode.parser.SafetyCodeFactory {
    public static DeviceSnInfo parse(String text) {
        DeviceSnInfo info = fill(new DeviceSnInfo(), text);
        info.setDeviceType(info.getDeviceModel() == null ? "" : info.getDeviceModel());
        return info;
    }
}
