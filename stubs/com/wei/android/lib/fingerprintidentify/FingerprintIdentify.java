/*
 * A stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served by a registry): it wraps
 * the phone's fingerprint reader. The JVM host has no reader of its own: the reader is there where the host declares
 * the feature, and it holds the fingers that a test enrols (enrol); touch puts a finger on it during an
 * identification run, which succeeds on an enrolled finger and counts down its tries on any other.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.util.HashSet;
import java.util.Set;

public class FingerprintIdentify {
    private static final Set<String> ENROLLED = new HashSet<>();
    private static FingerprintIdentify running;

    private final Context context;
    private boolean hardwareEnable;
    private BaseFingerprint.IdentifyListener listener;
    private int availableTimes;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /** Enrols a finger on the host's reader; null removes them all. */
    public static synchronized void enrol(String finger) {
        if (finger == null) {
            ENROLLED.clear();
        } else {
            ENROLLED.add(finger);
        }
    }

    /** Puts a finger on the reader: the running identification, if any, reads it. */
    public static void touch(String finger) {
        FingerprintIdentify identify;
        synchronized (FingerprintIdentify.class) {
            identify = running;
        }
        if (identify != null) {
            identify.read(finger);
        }
    }

    public void init() {
        hardwareEnable = context.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
    }

    public boolean isHardwareEnable() {
        return hardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        synchronized (FingerprintIdentify.class) {
            return !ENROLLED.isEmpty();
        }
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            listener.onFailed(false);
            return;
        }
        synchronized (FingerprintIdentify.class) {
            this.listener = listener;
            availableTimes = maxAvailableTimes;
            running = this;
        }
    }

    public void cancelIdentify() {
        synchronized (FingerprintIdentify.class) {
            if (running == this) {
                running = null;
            }
            listener = null;
        }
    }

    private void read(String finger) {
        BaseFingerprint.IdentifyListener current = listener;
        if (current == null) {
            return;
        }
        boolean match;
        synchronized (FingerprintIdentify.class) {
            match = ENROLLED.contains(finger);
        }
        if (match) {
            cancelIdentify();
            current.onSucceed();
        } else if (--availableTimes > 0) {
            current.onNotMatch(availableTimes);
        } else {
            cancelIdentify();
            current.onFailed(false);
        }
    }
}
