/*
 * A stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served by a registry): the
 * callbacks of one identification run.
 */
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
