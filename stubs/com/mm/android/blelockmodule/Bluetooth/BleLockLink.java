/*
 * A stand-in for the BLE GATT link to a door lock (the lock is a device; on a phone this is a GATT connection).
 * On the JVM host there is no radio: each link reaches a plain lock that keeps, per MAC, what the app writes to it
 * and answers reads with what it keeps; a read of something never written fails. A lock listed in
 * stubs/ble/locks.json starts with the state given there (model, version, power, options, manager password,
 * records). A login (sendCommand) answers a fresh random, as a lock does for each session. The commands with
 * an effect of their own (LockCommand: open door, unlock records, manager login and password, firmware
 * transfer) are answered as a lock does them.
 */
package com.mm.android.blelockmodule.Bluetooth;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.blelockmodule.lockcontrol.ble.BleConnection;
import com.mm.android.blelockmodule.lockcontrol.ble.BleDataListener;
import com.mm.android.blelockmodule.lockcontrol.ble.BleResultListener;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BleLockLink implements BleConnection {
    private static final Map<String, Map<Integer, byte[]>> LOCKS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Where a lock's starting state is read from; names of the file's entries per command. */
    private static final File DATA = new File("stubs/ble/locks.json");
    private static final String[] NAMES = {"", "", "workMode", "power", "model", "version", "summerTime", "",
            "", "unlockRecords", "volume", "autoClose", "combinedOpenDoor", "infraredFace", "", "managerPassword"};

    private String mac;
    private boolean connected;
    private boolean notifyEnabled;
    private boolean managerLoggedIn;
    private JsonObject firmwareHeader;
    private ByteArrayOutputStream firmware;

    @Override
    public synchronized void connect(String mac) {
        this.mac = mac;
        connected = mac != null;
        if (connected) {
            synchronized (LOCKS) {
                if (!LOCKS.containsKey(mac)) {
                    LOCKS.put(mac, initialState(mac));
                }
            }
        }
    }

    @Override
    public void sendCommand(BleResultListener resultListener, int command) {
        if (!connected) {
            resultListener.onFailure(mac);
            return;
        }
        resultListener.onResponse(mac, RANDOM.nextInt());
    }

    @Override
    public void readData(BleResultListener resultListener, int command) {
        byte[] value = connected ? state().get(command) : null;
        if (value == null || value.length < 4) {
            resultListener.onFailure(mac);
            return;
        }
        resultListener.onResponse(mac, ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF));
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /** Non-empty data is kept under the command; the answer is what the lock keeps for it. */
    @Override
    public void writeData(int command, byte[] data, BleDataListener bleDataListener) {
        if (!connected) {
            bleDataListener.onError(mac, command);
            return;
        }
        Map<Integer, byte[]> state = state();
        byte[] value;
        synchronized (LOCKS) {
            boolean option = command < LockCommand.OPEN_DOOR || command >= LockCommand.VOLUME && command <= LockCommand.INFRARED_FACE;
            value = option ? keep(state, command, data) : act(state, command, data);
        }
        if (value == null) {
            bleDataListener.onError(mac, command);
        } else {
            bleDataListener.onData(mac, value.clone(), command);
        }
    }

    private static byte[] keep(Map<Integer, byte[]> state, int command, byte[] data) {
        if (data != null && data.length > 0) {
            state.put(command, data.clone());
        }
        return state.get(command);
    }

    /** The commands that do something on the lock besides keeping a value. */
    private byte[] act(Map<Integer, byte[]> state, int command, byte[] data) {
        switch (command) {
            case LockCommand.UNLOCK_RECORDS:
                return state.containsKey(command) ? state.get(command) : bytes(new JsonArray());
            case LockCommand.MANAGER_LOGIN:
                managerLoggedIn = state.containsKey(LockCommand.MANAGER_PASSWORD)
                        && json(state.get(LockCommand.MANAGER_PASSWORD)).get("password").equals(json(data).get("password"));
                return result(managerLoggedIn ? 0 : 1);
            case LockCommand.MANAGER_PASSWORD:
                if (!managerLoggedIn || !json(data).has("password")) {
                    return null;
                }
                state.put(command, data.clone());
                return result(0);
            case LockCommand.FIRMWARE_START:
                firmwareHeader = json(data);
                firmware = new ByteArrayOutputStream();
                return result(0);
            case LockCommand.FIRMWARE_DATA:
                if (firmware == null) {
                    return null;
                }
                firmware.write(data, 0, data.length);
                return result(firmware.size());
            case LockCommand.FIRMWARE_END:
                if (firmware == null || firmware.size() != firmwareHeader.get("size").getAsInt()) {
                    firmware = null;
                    return null;
                }
                JsonObject version = state.containsKey(LockCommand.VERSION) ? json(state.get(LockCommand.VERSION)) : new JsonObject();
                version.add("swVersion", firmwareHeader.get("version"));
                state.put(LockCommand.VERSION, bytes(version));
                firmware = null;
                return result(0);
            default:
                return openDoor(state, data);
        }
    }

    private static byte[] openDoor(Map<Integer, byte[]> state, byte[] data) {
        byte[] mode = state.get(LockCommand.WORK_MODE);
        if (mode != null && ByteBuffer.wrap(mode).getInt() == 2) {
            return result(1);
        }
        JsonObject request = json(data);
        JsonArray records = state.containsKey(LockCommand.UNLOCK_RECORDS) ? JsonParser.parseString(
                new String(state.get(LockCommand.UNLOCK_RECORDS), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("authType", LockCommand.AUTH_BLUETOOTH);
        record.addProperty("number", records.size() + 1);
        record.add("userName", request.get("userName"));
        record.addProperty("userType", 0);
        record.add("time", request.get("time"));
        JsonArray newest = new JsonArray();
        newest.add(record);
        newest.addAll(records);
        state.put(LockCommand.UNLOCK_RECORDS, bytes(newest));
        return result(0);
    }

    private static Map<Integer, byte[]> initialState(String mac) {
        Map<Integer, byte[]> state = new HashMap<>();
        if (!DATA.isFile()) {
            return state;
        }
        try (Reader reader = new FileReader(DATA, StandardCharsets.UTF_8)) {
            JsonObject locks = JsonParser.parseReader(reader).getAsJsonObject();
            JsonObject lock = locks.has(mac) ? locks.getAsJsonObject(mac) : new JsonObject();
            for (int command = 0; command < NAMES.length; command++) {
                JsonElement value = NAMES[command].isEmpty() ? null : lock.get(NAMES[command]);
                if (value != null) {
                    state.put(command, command == LockCommand.WORK_MODE
                            ? ByteBuffer.allocate(4).putInt(value.getAsInt()).array() : bytes(value));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("lock data " + DATA, e);
        }
        return state;
    }

    private static JsonObject json(byte[] data) {
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] bytes(JsonElement value) {
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] result(int code) {
        JsonObject out = new JsonObject();
        out.addProperty("result", code);
        return bytes(out);
    }

    private Map<Integer, byte[]> state() {
        synchronized (LOCKS) {
            return LOCKS.get(mac);
        }
    }
}
