/*
 * Declares Bluetooth lock key and lock-link operations for other modules: adding, changing,
 * sharing and removing keys, setting their time windows and limits, and connecting to a lock to
 * read or set its state, open it or send it firmware. Most methods return void and take a Handler,
 * so their outcome is posted to that Handler. The void methods without one, such as setKeyAlias,
 * removeKeyLocal and setKeyAutoRenew, give the caller no result at all. Keys are named by keyId or
 * keyIdent, and locks by lockSn, lockId, sn or MAC, so each call must get the form its parameter
 * names.
 */
package com.mm.android.unifiedapimodule.ble;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;

public interface BleKeyApi extends BaseModuleApi {

    void sendKeyToLock(String lockSn, String keyData, Handler responseHandler);

    void deleteKey(String responseData, Handler responseHandler);

    void queryKeyStatus(String keyId, Handler responseHandler);

    void enableKey(String keyId, Handler responseHandler);

    void disableKey(String keyId, Handler responseHandler);

    void setKeyTimes(String keyId, int times, Handler responseHandler);

    void getKeyList(String lockSn, Handler requestCallback);

    /**
     * Answers synchronously from a String, unlike the Handler-based calls around it.
     */
    boolean isKeyValid(String responseData);

    void addKey(String lockSn, BleKeyInfo keyInfo, Handler responseHandler);

    void resetKeyPassword(String keyIdent, Handler callback);

    void renameKey(String keyIdent, String newName, Handler callback);

    void shareKey(String keyIdent, Handler responseHandler);

    void revokeKey(String keyIdent, Handler responseHandler);

    void setKeyPriority(String keyId, int priority, Handler responseHandler);

    void queryKeyRecords(String responseData, Handler callback);

    void setKeyTimeWindow(String responseData, int startHour, int endHour, Handler callback);

    void clearKeys(String lockSn, Handler responseHandler);

    /**
     * The alias comes before keyId, the reverse of the keyId-first order used elsewhere; both are
     * Strings, so a swap still compiles.
     */
    void setKeyAlias(String alias, String keyId);

    void setKeyMode(String keyId, int mode, Handler responseHandler);

    void sendKeyData(String data, byte[] rawData, long timestamp, Handler responseHandler);

    void updateKey(String keyId, BleKeyInfo keyInfo, Handler responseHandler);

    void removeKeyLocal(String keyId);

    void fetchKeyDetail(String responseData, Handler callback);

    void setKeyLimit(String keyId, int limit, Handler responseHandler);

    /**
     * The flag comes first and the lock serial second, and there is no Handler, so the caller
     * learns nothing of the outcome.
     */
    void setKeyAutoRenew(boolean autoRenew, String lockSn);

    void setKeyVolume(String lockSn, int volume, Handler handler);

    void setKeyValidWindow(String keyId, int validStartTime, int validEndTime, Handler handler);

    void setKeyTone(String tone, int targetDevice, Handler responseHandler);

    void importKey(String importData, BleKeyInfo keyData, Handler responseHandler);

    void bindKeyOwner(String keyId, String ownerId, Handler handler);

    void checkKeyConflict(String keyId, Handler handler);

    void setKeyLevel(String keyId, int level, Handler responseHandler);

    void confirmKey(String responseData, Handler responseHandler);

    void setKeyRepeat(String lockSn, int repeatCount, int repeatTimes, Handler callback);

    /**
     * deviceType and delaySeconds are both ints; passing them in the wrong order compiles without
     * warning.
     */
    void setKeyDelay(String responseData, int deviceType, int delaySeconds, Handler responseHandler);

    void cancelKey(String keyId, Handler responseHandler);

    /**
     * Takes three int clock fields and two long times, all positional; neighbours of the same type
     * can be swapped without a compile error.
     */
    void setKeySchedule(String keyId, int startHour, int startMinute, int endHour, long createTime, long updateTime, Handler handler);

    void pauseKey(String keyId, Handler responseHandler);

    void setKeyFrequency(String keyId, int hours, int unit, Handler responseHandler);

    void setKeyExpiry(String keyId, long expiryTimeMillis, Handler responseHandler);

    void resumeKey(String keyId, Handler responseHandler);

    void encryptKeyData(String responseData, byte[] lockConfig, Handler responseHandler);

    void setKeyWindowLimit(String keyId, int windowStart, int windowEnd, Handler responseHandler);

    void verifyKey(String devType, Handler requestCallback);

    void setKeyCount(String lockSn, int count, Handler requestCallback);

    void downloadKeys(String responseData, Handler requestCallback);

    /**
     * Three ints follow keyId, namely startTime, endTime and days, and only their order tells them
     * apart.
     */
    void setKeyAccessWindow(String keyId, int startTime, int endTime, int days, Handler responseHandler);

    void uploadKey(String responseData, Handler responseHandler);

    /**
     * startLong and startTime are both longs, so the compiler cannot catch them being swapped.
     */
    void setKeyTimeRange(String lockSn, long startLong, long startTime, Handler callback);

    void exportKey(String responseData, Handler responseHandler);

    void syncKeyStatus(String responseData, Handler responseHandler);

    // Called by other modules.
    void connectLock(String lockId, Handler connectHandler);
    /**
     * disconnect takes a serial number, while removeLock and setConnecting take a MAC, so callers
     * must pass the form each one names.
     */
    void disconnect(String sn);
    void getLockModel(String lockId, Handler modelHandler);
    void getLockPowerInfo(String lockId, Handler powerHandler);
    void getLockVersion(String lockId, Handler versionHandler);
    void getLockWorkModel(String lockId, Handler workModeHandler);
    void getSummerTime(String lockId, Handler summerTimeRspHandler);
    boolean isDeviceOnline(String sn);
    void markDeviceUpgraded(String deviceId);
    void onRequestValidCode();
    /**
     * The boolean comes before the device id here and in setConnecting and updateLoginState, none
     * of which takes a Handler.
     */
    void refreshDeviceState(boolean enabled, String deviceId);
    void removeLock(String deviceMac);
    void removeLockInfo(String devId);
    void setConnecting(boolean enabled, String deviceMac);
    void setLockTiming(String lockId, long timeStamp, Handler setTimingHandler);
    void setLockWorkModel(String lockId, int workModel, Handler workModeHandler);
    /**
     * timezoneValue, dstDiff and cityId are ints and utcStart and utcEnd are longs; with
     * neighbours of the same type, order is the only guard.
     */
    void setSummerTime(String lockId, int timezoneValue, int dstDiff, int cityId, long utcStart, long utcEnd, Handler summerTimeHandler);
    /**
     * stopAllTasks takes no lock id, so its signature does not limit it to one lock.
     */
    void stopAllTasks();
    void updateLoginState(boolean enabled, String devId);

    /** Reads one of the lock's options (a command id of blelockmodule's LockCommand); what 1 carries it as a JsonObject. */
    void getLockOption(String lockId, int command, Handler handler);

    /** Sets one of the lock's options; what 1 carries the value the lock keeps now. */
    void setLockOption(String lockId, int command, JsonObject value, Handler handler);

    /** Opens the door in the user's name; what 1 once it opened, what 2 when the lock refused. */
    void openDoor(String lockId, String userName, Handler handler);

    /** Logs in as the lock's manager; what 1 carries 0 for the right password and 1 for a wrong one. */
    void verifyManagerPassword(String lockId, String password, Handler handler);

    /** Sets a new manager password, after verifyManagerPassword on the same link. */
    void resetManagerPassword(String lockId, String password, Handler handler);

    /** Sends new firmware to the lock in chunks: what 3 with the percent sent in arg1, what 1 once the lock took it. */
    void transferFirmware(String lockId, String version, byte[] firmware, Handler handler);
}
