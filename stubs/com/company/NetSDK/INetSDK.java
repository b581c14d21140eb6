/*
 * A stand-in for the device SDK's entry class (com.company.NetSDK.INetSDK), which on a phone is backed by the native
 * libraries netsdk, configsdk and jninetsdk. On the JVM host there is no device SDK: this class keeps the settings
 * the app hands it, searches and logs in to the devices of the LAN stand-in (LanDeviceStandIn,
 * stubs/device/lan-devices.json), fetches a logged-in device's debug log, lists and downloads the record files on
 * its SD card, and resets a device's admin password with the safety code on its label. (The app's own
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
    /** Password reset: no device with that MAC answers on the LAN. */
    public static final int NET_ERROR_RESET_NO_DEVICE = 0x80000450;
    /** Password reset: the device has no password yet (initialise it instead). */
    public static final int NET_ERROR_RESET_NOT_INIT = 0x80000451;
    /** Password reset: the code is not the device's safety code. */
    public static final int NET_ERROR_RESET_WRONG_CODE = 0x80000452;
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

    /**
     * Downloads the record files of a logged-in device's channel that overlap start..end into savedFileName, on a
     * thread of its own: the callback hears the sizes in KB as the files arrive, then -1 when all are written
     * (-2 when the file can't be written). 0 with NET_INVALID_HANDLE when the handle is no session.
     */
    public static synchronized long DownloadByTimeEx(long loginHandle, int channel, int recordType, NET_TIME start, NET_TIME end,
                                                     String savedFileName, final CB_fTimeDownLoadPosCallBack callback, Object dataCallback, Object reserved) {
        NET_RECORDFILE_INFO[] files = new NET_RECORDFILE_INFO[64];
        for (int i = 0; i < files.length; i++) {
            files[i] = new NET_RECORDFILE_INFO();
        }
        Integer found = new Integer(0);
        if (!QueryRecordFile(loginHandle, channel, recordType, start, end, "", files, found, 0, true)) {
            return 0;
        }
        final int count = found;
        final java.io.File target = new java.io.File(savedFileName);
        final long handle = ++searchHandles;
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                int total = 0;
                for (int i = 0; i < count; i++) {
                    total += files[i].size;
                }
                int done = 0;
                try (java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                    for (int i = 0; i < count; i++) {
                        byte[] line = (new String(files[i].filename).trim() + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                        for (long written = 0; written < files[i].size * 1024L; written += line.length) {
                            out.write(line);
                        }
                        done += files[i].size;
                        callback.invoke(handle, total, done, i, files[i]);
                    }
                } catch (java.io.IOException e) {
                    callback.invoke(handle, total, -2, 0, null);
                    return;
                }
                callback.invoke(handle, total, -1, count, null);
            }
        }, "NetSDK-download");
        download.setDaemon(true);
        download.start();
        return handle;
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

    /**
     * Lists the record files on the SD card of a logged-in device ("records" of its LAN data) of the channel that
     * overlap start..end, at most files.length. As the native SDK does, the number found is written into
     * fileCount, the Integer the caller hands in.
     */
    public static synchronized boolean QueryRecordFile(long loginHandle, int channel, int recordFileType, NET_TIME start, NET_TIME end,
                                                       String cardId, NET_RECORDFILE_INFO[] files, Integer fileCount, int waitTime, boolean byTime) {
        com.google.gson.JsonObject device = LanDeviceStandIn.session(loginHandle);
        if (device == null) {
            lastError = NET_INVALID_HANDLE;
            return false;
        }
        int count = 0;
        com.google.gson.JsonArray records = device.has("records") ? device.getAsJsonArray("records") : new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : records) {
            com.google.gson.JsonObject record = e.getAsJsonObject();
            NET_TIME from = netTime(LanDeviceStandIn.text(record, "start"));
            NET_TIME to = netTime(LanDeviceStandIn.text(record, "end"));
            if (count < files.length && record.get("channel").getAsInt() == channel
                    && from.toString().compareTo(end.toString()) <= 0 && to.toString().compareTo(start.toString()) >= 0) {
                NET_RECORDFILE_INFO file = files[count++];
                file.ch = channel;
                byte[] name = LanDeviceStandIn.text(record, "file").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                System.arraycopy(name, 0, file.filename, 0, Math.min(name.length, file.filename.length - 1));
                file.size = record.get("size").getAsInt();
                file.starttime = from;
                file.endtime = to;
                file.nRecordFileType = record.get("type").getAsInt();
            }
        }
        try {
            java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            unsafe.putInt(fileCount, unsafe.objectFieldOffset(Integer.class.getDeclaredField("value")), count);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static NET_TIME netTime(String text) {
        NET_TIME time = new NET_TIME();
        String[] f = text.split("[- :]");
        time.dwYear = Long.parseLong(f[0]);
        time.dwMonth = Long.parseLong(f[1]);
        time.dwDay = Long.parseLong(f[2]);
        time.dwHour = Long.parseLong(f[3]);
        time.dwMinute = Long.parseLong(f[4]);
        time.dwSecond = Long.parseLong(f[5]);
        return time;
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

    /** As StartSearchDevices, each answer handed to the input's callback with the search handle. */
    public static synchronized long StartSearchDevicesEx(NET_IN_STARTSERACH_DEVICE in, NET_OUT_STARTSERACH_DEVICE out) {
        final CB_fSearchDevicesCBEx callback = in.cbSearchDevices;
        final long[] handle = new long[1];
        handle[0] = StartSearchDevices(new CB_fSearchDevicesCB() {
            @Override
            public void invoke(DEVICE_NET_INFO_EX deviceNetInfo) {
                DEVICE_NET_INFO_EX2 info = new DEVICE_NET_INFO_EX2();
                info.stuDevInfo = deviceNetInfo;
                callback.invoke(handle[0], info);
            }
        });
        return handle[0];
    }

    /** How the device with that MAC lets its password be reset; false with NET_ERROR_RESET_* when it can't be. */
    public static boolean GetDescriptionForResetPwd(String mac, NET_OUT_DESCRIPTION_FOR_RESET_PWD out, int waitTime) {
        com.google.gson.JsonObject device = LanDeviceStandIn.findByMac(mac);
        if (device == null || device.get("password").isJsonNull()) {
            setLastError(device == null ? NET_ERROR_RESET_NO_DEVICE : NET_ERROR_RESET_NOT_INIT);
            return false;
        }
        byte[] sn = LanDeviceStandIn.text(device, "sn").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(sn, 0, out.szSerialNo, 0, Math.min(sn.length, out.szSerialNo.length - 1));
        byte[] text = "safety code on the device label".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(text, 0, out.szDescription, 0, text.length);
        return true;
    }

    /** Sets a new admin password on the device with that MAC, given its safety code; false with NET_ERROR_RESET_*. */
    public static boolean ResetPwd(String mac, String securityCode, String newPassword, int waitTime) {
        int result = LanDeviceStandIn.resetPassword(mac, securityCode, newPassword);
        if (result != 0) {
            setLastError(result == 1 ? NET_ERROR_RESET_NO_DEVICE : result == 2 ? NET_ERROR_RESET_NOT_INIT : NET_ERROR_RESET_WRONG_CODE);
        }
        return result == 0;
    }

    private static synchronized void setLastError(int error) {
        lastError = error;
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
        if (handle != 0 && deviceInfo instanceof NET_DEVICEINFO_Ex) {
            ((NET_DEVICEINFO_Ex) deviceInfo).nChanNum = device.has("channels") ? device.get("channels").getAsInt() : 1;
        }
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

    /** Sets the clock of a logged-in device (its "time" in the LAN data); NET_INVALID_HANDLE when the handle is no session. */
    public static synchronized boolean SetupDeviceTime(long loginHandle, NET_TIME time) {
        com.google.gson.JsonObject device = LanDeviceStandIn.session(loginHandle);
        if (device == null || time == null) {
            lastError = NET_INVALID_HANDLE;
            return false;
        }
        device.addProperty("time", time.toString());
        return true;
    }
}
