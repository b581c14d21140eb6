/*
 * A stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served by a registry): it wraps
 * the phone's fingerprint reader. The JVM host has no fingerprint reader, so after init() the hardware reads as
 * absent, as on a phone without one.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

public class FingerprintIdentify {
    private final Context context;
    private boolean hardwareEnable;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void init() {
        hardwareEnable = context.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
    }

    public boolean isHardwareEnable() {
        return hardwareEnable;
    }
}
