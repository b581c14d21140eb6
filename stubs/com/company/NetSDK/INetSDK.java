/*
 * A stand-in for the device SDK's entry class (com.company.NetSDK.INetSDK), which on a phone is backed by the native
 * libraries netsdk, configsdk and jninetsdk. On the JVM host there is no device SDK: this class keeps the settings
 * the app hands it, searches and logs in to the devices of the LAN stand-in (LanDeviceStandIn,
 * stubs/device/lan-devices.json) and fetches a logged-in device's debug log. (The app's own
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

    /** Invalid login handle: no device answers, or the handle is no session. */
    private static final int NET_INVALID_HANDLE = 0x80000004;
    /** The user name or password of a login is wrong. */
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000064;
    /** The device keeps no debug log to download. */
    public static final int NET_NO_DEBUG_FILE = 0x80000065;
    private static final java.util.Set<Long> activeSearches = new java.util.HashSet<>();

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

    /**
     * Starts a search of the local network: each device of the LAN stand-in answers the callback once, from the
     * search's own thread, as devices answer a broadcast.
     */
    public static synchronized long StartSearchDevices(final CB_fSearchDevicesCB callback) {
        final long handle = ++searchHandles;
        Thread search = new Thread(new Runnable() {
            @Override
            public void run() {
                for (com.google.gson.JsonObject device : LanDeviceStandIn.devices()) {
                    if (!isSearching(handle)) {
                        return;
                    }
                    callback.invoke(LanDeviceStandIn.searchAnswer(device));
                }
            }
        }, "NetSDK-search");
        search.setDaemon(true);
        activeSearches.add(handle);
        search.start();
        return handle;
    }

    private static synchronized boolean isSearching(long handle) {
        return activeSearches.contains(handle);
    }

    /** Probes the given addresses: each device of the LAN stand-in that answers at one of them answers the callback. */
    public static boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO ips, CB_fSearchDevicesCB callback, int waitTime) {
        if (ips == null || ips.nIpNum <= 0) {
            return false;
        }
        for (com.google.gson.JsonObject device : LanDeviceStandIn.devices()) {
            for (int i = 0; i < ips.nIpNum; i++) {
                if (new String(ips.szIP[i]).trim().equals(LanDeviceStandIn.text(device, "ip"))) {
                    callback.invoke(LanDeviceStandIn.searchAnswer(device));
                }
            }
        }
        return true;
    }

    public static synchronized boolean StopSearchDevices(long searchHandle) {
        return activeSearches.remove(searchHandle);
    }

    /**
     * Logs in to the device answering at ip:port as userName; 0 when no device answers there (NET_INVALID_HANDLE)
     * or the user or password is wrong (NET_LOGIN_ERROR_PASSWORD).
     */
    public static synchronized long LoginEx2(String ip, int port, String userName, String password, int specCap,
                                Object capParam, Object deviceInfo, Integer error) {
        com.google.gson.JsonObject device = LanDeviceStandIn.find(ip, port, null);
        long handle = LanDeviceStandIn.login(device, userName, password);
        if (handle == 0) {
            lastError = device == null ? NET_INVALID_HANDLE : NET_LOGIN_ERROR_PASSWORD;
        }
        return handle;
    }

    /**
     * Fetches the debug log of a logged-in device into savedFileName; false with NET_NO_DEBUG_FILE when the device
     * keeps none, NET_INVALID_HANDLE when the handle is no session.
     */
    public static synchronized boolean DownloadDebugLog(long loginHandle, String savedFileName) {
        com.google.gson.JsonObject device = LanDeviceStandIn.session(loginHandle);
        if (device == null || LanDeviceStandIn.text(device, "log").isEmpty()) {
            lastError = device == null ? NET_INVALID_HANDLE : NET_NO_DEBUG_FILE;
            return false;
        }
        try {
            java.nio.file.Files.write(new java.io.File(savedFileName).toPath(),
                    LanDeviceStandIn.text(device, "log").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (java.io.IOException e) {
            lastError = NET_NO_DEBUG_FILE;
            return false;
        }
    }

    /** Reads the users and rights of a logged-in device; the host has no device logins, so every handle is refused. */
    public static synchronized boolean QueryUserInfoNew(long loginHandle, USER_MANAGE_INFO_NEW info, int waitTime) {
        lastError = NET_INVALID_HANDLE;
        return false;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return LanDeviceStandIn.logout(loginHandle);
    }

    public static synchronized int GetLastError() {
        return lastError;
    }
}
