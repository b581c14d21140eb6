/*
 * A stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served by a registry): it wraps
 * the phone's fingerprint reader. The JVM host has no fingerprint reader, so after init() the hardware reads as
 * absent, as on a phone without one; where the host declares the feature, the reader holds no enrolled finger, so
 * an identification run finds no match and fails once its tries are used up.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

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

    /** The reader has enrolled fingers; this host's reader has none. */
    public boolean isRegisteredFingerprint() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            listener.onFailed(false);
        }
    }

    public void cancelIdentify() {
    }
}
