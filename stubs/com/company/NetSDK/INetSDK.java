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
    private static int lastError;
    private static long searchHandles;

    /** Invalid login handle: no device login on the host. */
    private static final int NET_INVALID_HANDLE = 0x80000004;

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

    /** Starts a time-range download on a logged-in device; the host has no device logins, so every handle is refused. */
    public static synchronized long DownloadByTimeEx(long loginHandle, int channel, int recordType, NET_TIME start, NET_TIME end,
                                                     String savedFileName, CB_fTimeDownLoadPosCallBack callback, Object dataCallback, Object reserved) {
        lastError = NET_INVALID_HANDLE;
        return 0;
    }

    public static synchronized boolean StopDownload(long downloadHandle) {
        if (downloadHandle == 0) {
            lastError = NET_INVALID_HANDLE;
            return false;
        }
        return true;
    }

    /** Pan/tilt/zoom on a logged-in device; the host has no device logins, so every handle is refused. */
    public static synchronized boolean SDKPTZControl(long loginHandle, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
        lastError = NET_INVALID_HANDLE;
        return false;
    }

    /** Sets a mode of a logged-in device (record stream, query type ...); the host has no device logins, so every handle is refused. */
    public static synchronized boolean SetDeviceMode(long loginHandle, int mode, Object value) {
        lastError = NET_INVALID_HANDLE;
        return false;
    }

    /** Lists the record files of a logged-in device; the host has no device logins, so every handle is refused and no file is listed. */
    public static synchronized boolean QueryRecordFile(long loginHandle, int channel, int recordFileType, NET_TIME start, NET_TIME end,
                                                       String cardId, NET_RECORDFILE_INFO[] files, Integer fileCount, int waitTime, boolean byTime) {
        lastError = NET_INVALID_HANDLE;
        return false;
    }

    /** Starts a search of the local network; the host has no device network, so no device ever answers the callback. */
    public static synchronized long StartSearchDevices(CB_fSearchDevicesCB callback) {
        return ++searchHandles;
    }

    /** Probes the given addresses for devices; like StartSearchDevices, no device answers on the host. */
    public static synchronized boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO ips, CB_fSearchDevicesCB callback, int waitTime) {
        return ips != null && ips.nIpNum > 0;
    }

    public static synchronized boolean StopSearchDevices(long searchHandle) {
        return searchHandle != 0;
    }

    /** Logs in to a device on the local network; the host has none, so every login is refused. */
    public static synchronized long LoginEx2(String ip, int port, String userName, String password, int specCap,
                                             Object capParam, Object deviceInfo, Integer error) {
        lastError = NET_INVALID_HANDLE;
        return 0;
    }

    /** Reads the users and rights of a logged-in device; the host has no device logins, so every handle is refused. */
    public static synchronized boolean QueryUserInfoNew(long loginHandle, USER_MANAGE_INFO_NEW info, int waitTime) {
        lastError = NET_INVALID_HANDLE;
        return false;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return loginHandle != 0;
    }

    public static synchronized int GetLastError() {
        return lastError;
    }
}
