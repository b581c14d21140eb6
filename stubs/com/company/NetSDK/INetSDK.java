/*
 * A stand-in for the device SDK's entry class (com.company.NetSDK.INetSDK), which on a phone is backed by the native
 * libraries netsdk, configsdk and jninetsdk. On the JVM host there is no device SDK: this class keeps the settings
 * the app hands it, so the project's start-up code runs. (The app's own
 * System.loadLibrary("netsdk"/"configsdk"/"jninetsdk") calls stay as written: under Robolectric they are no-ops,
 * its sandbox intercepts java.lang.System.loadLibrary in every instrumented class; see README "Native libraries".)
 */
package com.company.NetSDK;

public final class INetSDK {
    private static NET_INTERNAL_CONTROL_PARAM internalControlParam;
    private static NET_PARAM networkParam;
    private static int optimizeMode;

    private INetSDK() {
    }

    public static synchronized void SetInternalControlParam(NET_INTERNAL_CONTROL_PARAM param) {
        internalControlParam = param;
    }

    public static synchronized boolean SetOptimizeMode(int mode, Object param) {
        optimizeMode = mode;
        return true;
    }

    public static synchronized void SetNetworkParam(NET_PARAM param) {
        networkParam = param;
    }
}
