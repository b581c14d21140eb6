// Stand-in for the native P2P login layer of the player SDK (device connections, local P2P
// ports, NetSDK handles); see GUIDE.md. No P2P server runs on this host, so no device gets a
// local port or a handle and every play falls back to the media REST route.
package com.lorreno.lcsdk.login;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Login {
    private static final Login INSTANCE = new Login();
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    public static Login getInstance() {
        return INSTANCE;
    }

    /** Adds the devices of a JSON array (or a single object) keyed by their "Sn". */
    public synchronized void addDevices(String json) {
        try {
            Object value = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < array.length(); i++) {
                JSONObject device = array.getJSONObject(i);
                devices.put(device.optString("Sn"), device);
            }
        } catch (JSONException e) {
            // not a device list: nothing added
        }
    }

    public synchronized void delDevices(String deviceSn) {
        devices.remove(deviceSn);
    }

    public synchronized void delAllDevices() {
        devices.clear();
    }

    public synchronized boolean hasDevice(String deviceSn) {
        return devices.containsKey(deviceSn);
    }

    /** The device as it was added (Sn, User, Pwd ...); null when not added. */
    public synchronized JSONObject getDevice(String deviceSn) {
        return devices.get(deviceSn);
    }

    /** Local port of a P2P tunnel to the device; 0 = no tunnel. */
    public int getP2PPort(String deviceSn, int[] state, int timeout, int[] count, long context) {
        state[0] = -1;
        count[0] = count[0] + 1;
        return 0;
    }

    /** Stored stream route of the device: 0 = P2P first, otherwise the media REST route. */
    public int getStreamMode(String deviceSn, int channelId, int streamType) {
        return 0;
    }

    /** NetSDK login handle of the device; 0 = not logged in. */
    public Long getNetSDKHandler(String deviceSn, String userName, String password, String loginType, int timeout, long context) {
        return 0L;
    }

    /** Link type of the device's P2P connection; -1 = none. */
    public int getP2PLinkType(String deviceSn) {
        return -1;
    }
}
