/*
 * A stand-in for the devices on the phone's local network (devices are not rebuilt; see GUIDE.md). They are the ones
 * listed in stubs/device/lan-devices.json, a file a user edits. Each answers a search with what it reports about
 * itself, takes a login as admin with its password or the safety code on its label (a device without a password
 * takes the first admin login's password as its own), refuses a wrong one, and hands its debug log to a
 * logged-in session. The device SDK stand-in (INetSDK) and the P2P stand-in (LCSDK_Login) reach them here.
 */
package com.company.NetSDK;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LanDeviceStandIn {
    /** The data file; relative to the project directory the build and the tests run in. */
    public static File dataFile = new File("stubs/device/lan-devices.json");
    private static final String ADMIN = "admin";
    private static JsonArray devices;
    private static final Map<Long, JsonObject> sessions = new HashMap<>();
    private static long nextHandle = 0x1000;

    private LanDeviceStandIn() {
    }

    /** The listed devices; read once, then kept with what logins change. */
    public static synchronized List<JsonObject> devices() {
        if (devices == null) {
            try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                devices = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("devices");
            } catch (Exception e) {
                devices = new JsonArray();
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement device : devices) {
            list.add(device.getAsJsonObject());
        }
        return list;
    }

    /** The device answering at ip:port, or the one with that serial when ip is null; null when none. */
    public static JsonObject find(String ip, int port, String sn) {
        for (JsonObject device : devices()) {
            if (ip == null ? text(device, "sn").equalsIgnoreCase(sn)
                    : text(device, "ip").equals(ip) && device.get("port").getAsInt() == port) {
                return device;
            }
        }
        return null;
    }

    /** What a device reports to a search. */
    public static DEVICE_NET_INFO_EX searchAnswer(JsonObject device) {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        info.iIPVersion = 4;
        copy(text(device, "ip"), info.szIP);
        info.nPort = device.get("port").getAsInt();
        copy(text(device, "sn"), info.szSerialNo);
        copy(text(device, "detailType"), info.szDetailType);
        copy(text(device, "mac"), info.szMac);
        info.byInitStatus = (byte) (device.get("password").isJsonNull() ? 1 : 0);
        if (!text(device, "safetyCode").isEmpty()) {
            info.byInitStatus |= 0x80;
            info.byPwdResetWay = 1;
        }
        info.dwUnLoginFuncMask = device.get("unLoginFuncMask").getAsInt();
        return info;
    }

    /**
     * Sets a new admin password on the device with that MAC when the code is its safety code: 0 when done, else
     * 1 = no such device, 2 = not initialised, 3 = wrong code.
     */
    public static synchronized int resetPassword(String mac, String code, String password) {
        JsonObject device = findByMac(mac);
        if (device == null) {
            return 1;
        }
        if (device.get("password").isJsonNull()) {
            return 2;
        }
        if (code == null || !code.equals(text(device, "safetyCode"))) {
            return 3;
        }
        device.addProperty("password", password);
        return 0;
    }

    public static JsonObject findByMac(String mac) {
        for (JsonObject device : devices()) {
            if (text(device, "mac").equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    /** A login handle for the device, 0 when the user or password is wrong. */
    public static synchronized long login(JsonObject device, String userName, String password) {
        if (device == null || !ADMIN.equals(userName) || password == null || password.isEmpty()) {
            return 0;
        }
        if (device.get("password").isJsonNull()) {
            device.addProperty("password", password);
        }
        if (!password.equals(text(device, "password")) && !password.equals(text(device, "safetyCode"))) {
            return 0;
        }
        sessions.put(++nextHandle, device);
        return nextHandle;
    }

    /** The device of a login handle; null once logged out or never logged in. */
    public static synchronized JsonObject session(long handle) {
        return sessions.get(handle);
    }

    public static synchronized boolean logout(long handle) {
        return sessions.remove(handle) != null;
    }

    public static String text(JsonObject device, String name) {
        JsonElement value = device.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void copy(String text, byte[] field) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
    }
}
