package com.mm.android.blelockmodule.lockcontrol.ble;

/**
 * The commands the app sends a BLE lock, one id each, written with BleConnection.writeData. A value
 * travels as UTF-8 JSON; empty data reads what the lock keeps under the command.
 * <ul>
 * <li>LOGIN (sendCommand) answers a fresh random; MODEL, VERSION, POWER, SUMMER_TIME, TIMING are read or
 * set as their entities (LockModelInfo, LockVersionInfo, BleEletricInfo, SummerTimeRspInfo).</li>
 * <li>WORK_MODE is a 4-byte value.</li>
 * <li>VOLUME {"volume"}, AUTO_CLOSE {"state","closeTime"}, COMBINED_OPEN_DOOR and INFRARED_FACE {"enable"}:
 * the lock's options, read with empty data, set with the new value.</li>
 * <li>OPEN_DOOR {"userName","time"}: the lock opens and adds an unlock record (auth type BLUETOOTH);
 * answers {"result"}, 0 opened, 1 refused in avoid mode (work mode 2).</li>
 * <li>UNLOCK_RECORDS: the lock's unlock records, a JSON array of UseRecordInfo, newest first.</li>
 * <li>MANAGER_LOGIN {"password"}: answers {"result"}, 0 when it is the manager password, 1 when not;
 * MANAGER_PASSWORD {"password"} sets a new one, only after a manager login on the same link.</li>
 * <li>FIRMWARE_START {"version","size"}, FIRMWARE_DATA (raw chunks of at most FIRMWARE_CHUNK bytes, in
 * order), FIRMWARE_END {"version"}: the lock takes the firmware once all bytes came and then reports
 * the new version under VERSION.</li>
 * </ul>
 */
public final class LockCommand {
    public static final int LOGIN = 1;
    public static final int WORK_MODE = 2;
    public static final int POWER = 3;
    public static final int MODEL = 4;
    public static final int VERSION = 5;
    public static final int SUMMER_TIME = 6;
    public static final int TIMING = 7;
    public static final int OPEN_DOOR = 8;
    public static final int UNLOCK_RECORDS = 9;
    public static final int VOLUME = 10;
    public static final int AUTO_CLOSE = 11;
    public static final int COMBINED_OPEN_DOOR = 12;
    public static final int INFRARED_FACE = 13;
    public static final int MANAGER_LOGIN = 14;
    public static final int MANAGER_PASSWORD = 15;
    public static final int FIRMWARE_START = 16;
    public static final int FIRMWARE_DATA = 17;
    public static final int FIRMWARE_END = 18;

    /** Bytes of firmware in one FIRMWARE_DATA write. */
    public static final int FIRMWARE_CHUNK = 128;
    /** The auth type of an unlock record the app opened over Bluetooth. */
    public static final int AUTH_BLUETOOTH = 6;

    private LockCommand() {
    }
}
