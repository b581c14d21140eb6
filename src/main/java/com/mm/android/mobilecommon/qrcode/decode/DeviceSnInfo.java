package com.mm.android.mobilecommon.qrcode.decode;

/** A device QR code read (see the parser's DeviceSnInfo); getDeviceSn is the serial. */
public class DeviceSnInfo extends com.mm.android.mobilecommon.qrcode.parser.DeviceSnInfo {
    public String getDeviceSn() {
        return getSn();
    }
}
