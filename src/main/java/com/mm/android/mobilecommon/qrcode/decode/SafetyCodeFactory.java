package com.mm.android.mobilecommon.qrcode.decode;

/** Reads a device QR code (see the parser's SafetyCodeFactory). */
public class SafetyCodeFactory extends com.mm.android.mobilecommon.qrcode.parser.SafetyCodeFactory {
    public static DeviceSnInfo parse(String text) {
        return fill(new DeviceSnInfo(), text);
    }
}
