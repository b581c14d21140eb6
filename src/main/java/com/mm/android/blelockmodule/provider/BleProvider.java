/*
 * Exposes a Bluetooth lock's operations to other modules by sending commands over a per-lock BLE
 * link and reporting each outcome to the caller's Handler. Most calls serialise their arguments as
 * JSON bytes, write them under a LockCommand code, and hand an Answer listener that either replies
 * with the decoded answer or fails with a BleErrorMapper code. Two id sets, connecting and
 * loggedIn, hold the provider's view of each lock's session and are guarded by the instance's
 * monitor. Key-management calls have no lock command and fail at once with ERROR_UNSUPPORTED.
 * Firmware transfer chains its writes through one listener, so each chunk goes out only after the
 * lock answers the previous write.
 */
package com.mm.android.blelockmodule.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockModelInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockVersionInfo;
import com.mm.android.blelockmodule.entity.bleEntity.SummerTimeRspInfo;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.blelockmodule.lockcontrol.BluetoothHolder;
import com.mm.android.blelockmodule.lockcontrol.ble.BleConnection;
import com.mm.android.blelockmodule.lockcontrol.ble.BleDataListener;
import com.mm.android.blelockmodule.lockcontrol.ble.BleResultListener;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleKeyApi;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lock's BLE operations for the other modules (/BleLockModule/provider/BleProvider). Each call
 * goes over the lock's link (keyed by MAC) and answers the Handler: what 1 with the result in obj,
 * what 2 with the error code in arg1. Values travel as JSON.
 */
public class BleProvider implements BleKeyApi {
    /**
     * Package-visible aliases of the LockCommand codes this provider sends; each holds the same
     * value as its LockCommand constant.
     */
    static final int CMD_LOGIN = LockCommand.LOGIN;
    static final int CMD_WORK_MODE = LockCommand.WORK_MODE;
    static final int CMD_POWER = LockCommand.POWER;
    static final int CMD_MODEL = LockCommand.MODEL;
    static final int CMD_VERSION = LockCommand.VERSION;
    static final int CMD_SUMMER_TIME = LockCommand.SUMMER_TIME;
    static final int CMD_TIMING = LockCommand.TIMING;

    /**
     * One Gson instance decodes every JSON answer in read and queryKeyRecords.
     */
    private final Gson gson = new Gson();
    /**
     * Ids whose link is being set up; setConnecting adds and removes entries, and a successful
     * login or removeLockInfo drops them. Every change happens under this object's monitor.
     */
    private final Set<String> connecting = new HashSet<>();
    /**
     * Ids the provider treats as logged in; isDeviceOnline requires an entry here as well as a
     * live link.
     */
    private final Set<String> loggedIn = new HashSet<>();

    /**
     * Stores the context in BluetoothHolder; every link method in this class is then reached
     * through BluetoothHolder.getInstance().
     */
    @Override
    public void init(Context context) {
        BluetoothHolder.setContext(context);
    }

    // ---------------------------------------------------------------- lock

    @Override
    public void connectLock(final String lockId, final Handler connectHandler) {
        // Sends the login command; the lock's answer arrives as an int and a failure is reported
        // as ERROR_NOT_CONNECTED.
        link(lockId).sendCommand(new BleResultListener() {
            @Override
            public void onFailure(String mac) {
                fail(connectHandler, BleErrorMapper.ERROR_NOT_CONNECTED);
            }

            @Override
            public void onResponse(String mac, int result) {
                // The int result is packed big-endian into four bytes as the login random, so a
                // result of 258 gives {0, 0, 1, 2}.
                BleLoginInfo info = new BleLoginInfo();
                info.setRandom(ByteBuffer.allocate(4).putInt(result).array());
                // The same monitor as the synchronized methods guards both sets, so the lock
                // counts as logged in and stops counting as connecting in one step, before the
                // handler is told.
                synchronized (BleProvider.this) {
                    loggedIn.add(lockId);
                    connecting.remove(lockId);
                }
                reply(connectHandler, info);
            }
        }, CMD_LOGIN);
    }

    @Override
    public void disconnect(String sn) {
        // The serial is turned into a MAC by macOf before the holder closes that link.
        BluetoothHolder.getInstance().disconnect(macOf(sn));
    }

    @Override
    public void getLockModel(String lockId, Handler modelHandler) {
        read(lockId, CMD_MODEL, LockModelInfo.class, modelHandler);
    }

    @Override
    public void getLockPowerInfo(String lockId, Handler powerHandler) {
        read(lockId, CMD_POWER, BleEletricInfo.class, powerHandler);
    }

    @Override
    public void getLockVersion(String lockId, Handler versionHandler) {
        read(lockId, CMD_VERSION, LockVersionInfo.class, versionHandler);
    }

    @Override
    public void getLockWorkModel(String lockId, final Handler workModeHandler) {
        // Unlike the other reads, this uses readData, whose listener gets an int result directly
        // rather than a JSON payload; that int is passed on unchanged as the reply.
        link(lockId).readData(new BleResultListener() {
            @Override
            public void onFailure(String mac) {
                fail(workModeHandler, BleErrorMapper.ERROR_NO_DATA);
            }

            @Override
            public void onResponse(String mac, int result) {
                reply(workModeHandler, result);
            }
        }, CMD_WORK_MODE);
    }

    /** The work mode goes to the lock under the command it is read with, as the 4-byte value readData answers. */
    @Override
    public void setLockWorkModel(String lockId, int workModel, final Handler workModeHandler) {
        link(lockId).writeData(CMD_WORK_MODE, ByteBuffer.allocate(4).putInt(workModel).array(), new Answer(workModeHandler, BleErrorMapper.ERROR_REFUSED) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                // The first four bytes of the answer are read big-endian, mirroring how the value
                // was written; the answer must hold at least four bytes.
                reply(workModeHandler, ByteBuffer.wrap(data).getInt());
            }
        });
    }

    @Override
    public void getSummerTime(String lockId, Handler summerTimeRspHandler) {
        read(lockId, CMD_SUMMER_TIME, SummerTimeRspInfo.class, summerTimeRspHandler);
    }

    /** Same as getSummerTime (the summer-time page asks under this name). */
    @Override
    public void syncKeyStatus(String responseData, Handler responseHandler) {
        getSummerTime(responseData, responseHandler);
    }

    @Override
    public void setSummerTime(String lockId, int timezoneValue, int dstDiff, int cityId, long utcStart, long utcEnd, Handler summerTimeHandler) {
        writeSummerTime(lockId, timezoneValue, dstDiff, cityId, true, utcStart, utcEnd, summerTimeHandler);
    }

    /** The summer-time page sets the lock's zone here: enable 1 turns summer time on between the two times. */
    @Override
    public void setKeySchedule(String keyId, int startHour, int startMinute, int endHour, long createTime, long updateTime, Handler handler) {
        writeSummerTime(keyId, startHour, 0, endHour, startMinute == 1, createTime, updateTime, handler);
    }

    /**
     * Builds the lock's JSON summer-time setting; "supported" is always true and "enable" carries
     * the caller's flag, while both times are sent exactly as given.
     */
    private void writeSummerTime(String lockId, int timeZoneIndex, int dstDiff, int cityId, boolean enable, long begin, long end, Handler handler) {
        JsonObject value = new JsonObject();
        value.addProperty("timeZoneIndex", timeZoneIndex);
        value.addProperty("dstDiff", dstDiff);
        value.addProperty("cityId", cityId);
        // the summer-time page finds the lock's city by timeZoneId when it reads the setting back
        value.addProperty("timeZoneId", cityId);
        value.addProperty("enable", enable);
        value.addProperty("supported", true);
        value.addProperty("beginTime", begin);
        value.addProperty("endTime", end);
        write(lockId, CMD_SUMMER_TIME, value.toString(), handler);
    }

    /**
     * The lock gets {"time": timeStamp} through write, so a successful answer replies Boolean.TRUE
     * whatever its payload holds.
     */
    @Override
    public void setLockTiming(String lockId, long timeStamp, Handler setTimingHandler) {
        JsonObject value = new JsonObject();
        value.addProperty("time", timeStamp);
        write(lockId, CMD_TIMING, value.toString(), setTimingHandler);
    }

    /** The summer-time page syncs the lock clock here, in seconds. */
    @Override
    public void setKeyExpiry(String keyId, long expiryTimeMillis, Handler responseHandler) {
        setLockTiming(keyId, expiryTimeMillis, responseHandler);
    }

    /**
     * Synchronized so the loggedIn lookup does not race the set changes made by the login callback
     * and the other synchronized methods.
     */
    @Override
    public synchronized boolean isDeviceOnline(String sn) {
        String mac = macOf(sn);
        // Both checks must pass: an id in loggedIn whose link has dropped, or a live link never
        // marked as logged in, reports offline.
        return loggedIn.contains(mac) && BluetoothHolder.getInstance().isConnected(mac);
    }

    @Override
    public void markDeviceUpgraded(String deviceId) {
        ProviderLocator.getBleLockCacheManager().setDeviceUpgradeState(deviceId, 0);
    }

    @Override
    public void onRequestValidCode() {
        // Requesting a valid code clears every session and closes all links through stopAllTasks.
        stopAllTasks();
    }

    /** Leaving the upgrade page (enabled false) drops the link, so the next visit logs in again. */
    @Override
    public void refreshDeviceState(boolean enabled, String deviceId) {
        // enabled true leaves the state untouched; only false reaches updateLoginState, which
        // removes the id and disconnects it.
        if (!enabled) {
            updateLoginState(false, deviceId);
        }
    }

    @Override
    public void removeLock(String deviceMac) {
        // Local session state is cleared first, then the cached lock entry with that MAC is
        // removed.
        removeLockInfo(deviceMac);
        ProviderLocator.getBleLockCacheManager().removeLockByMac(deviceMac);
    }

    @Override
    public synchronized void removeLockInfo(String devId) {
        connecting.remove(devId);
        loggedIn.remove(devId);
    }

    @Override
    public synchronized void setConnecting(boolean enabled, String deviceMac) {
        if (enabled) {
            connecting.add(deviceMac);
        } else {
            connecting.remove(deviceMac);
        }
    }

    /**
     * Clears both sets and then closes every link; a later call must go through connectLock again
     * before the id counts as logged in.
     */
    @Override
    public synchronized void stopAllTasks() {
        connecting.clear();
        loggedIn.clear();
        BluetoothHolder.getInstance().disconnectAll();
    }

    @Override
    public void updateLoginState(boolean enabled, String devId) {
        // Marking logged in returns inside the block without touching the link; only the logout
        // path goes on to disconnect.
        synchronized (this) {
            if (enabled) {
                loggedIn.add(devId);
                return;
            }
            loggedIn.remove(devId);
        }
        // The disconnect runs after the monitor is released, so the Bluetooth call does not hold
        // this object's lock; the id is passed as given, without macOf.
        BluetoothHolder.getInstance().disconnect(devId);
    }

    // ---------------------------------------------------------------- keys (no lock command is known for them: each one fails)

    @Override
    public void sendKeyToLock(String lockSn, String keyData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void deleteKey(String responseData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void queryKeyStatus(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void enableKey(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void disableKey(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyTimes(String keyId, int times, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void getKeyList(String lockSn, Handler requestCallback) {
        unsupported(requestCallback);
    }

    @Override
    public boolean isKeyValid(String responseData) {
        // Any non-empty string counts as valid; the content itself is not checked, so null and ""
        // are the only rejected inputs.
        return !TextUtils.isEmpty(responseData);
    }

    @Override
    public void addKey(String lockSn, BleKeyInfo keyInfo, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void resetKeyPassword(String keyIdent, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void renameKey(String keyIdent, String newName, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void shareKey(String keyIdent, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void revokeKey(String keyIdent, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyPriority(String keyId, int priority, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void queryKeyRecords(String responseData, final Handler callback) {
        // Sends the unlock-records command with an empty payload; a link error fails the handler
        // with ERROR_NO_DATA.
        link(responseData).writeData(LockCommand.UNLOCK_RECORDS, new byte[0], new Answer(callback, BleErrorMapper.ERROR_NO_DATA) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                // The answer is read as a UTF-8 JSON array and decoded into UseRecordInfo entries
                // through a TypeToken, since a plain class cannot carry the list's element type.
                List<UseRecordInfo> records = gson.fromJson(new String(data, StandardCharsets.UTF_8), new TypeToken<List<UseRecordInfo>>() {
                }.getType());
                reply(callback, records);
            }
        });
    }

    @Override
    public void setKeyTimeWindow(String responseData, int startHour, int endHour, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void clearKeys(String lockSn, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyAlias(String alias, String keyId) {
        // With a null handler, fail sends nothing, so this call returns without any visible
        // effect.
        unsupported(null);
    }

    @Override
    public void setKeyMode(String keyId, int mode, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void sendKeyData(String data, byte[] rawData, long timestamp, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void updateKey(String keyId, BleKeyInfo keyInfo, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void removeKeyLocal(String keyId) {
        unsupported(null);
    }

    @Override
    public void fetchKeyDetail(String responseData, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void setKeyLimit(String keyId, int limit, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyAutoRenew(boolean autoRenew, String lockSn) {
        unsupported(null);
    }

    @Override
    public void setKeyVolume(String lockSn, int volume, Handler handler) {
        // Volume goes through the generic option write, so the reply is the lock's own JSON answer
        // rather than Boolean.TRUE.
        JsonObject value = new JsonObject();
        value.addProperty("volume", volume);
        setLockOption(lockSn, LockCommand.VOLUME, value, handler);
    }

    @Override
    public void setKeyValidWindow(String keyId, int validStartTime, int validEndTime, Handler handler) {
        unsupported(handler);
    }

    @Override
    public void setKeyTone(String tone, int targetDevice, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void importKey(String importData, BleKeyInfo keyData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void bindKeyOwner(String keyId, String ownerId, Handler handler) {
        unsupported(handler);
    }

    @Override
    public void checkKeyConflict(String keyId, Handler handler) {
        unsupported(handler);
    }

    @Override
    public void setKeyLevel(String keyId, int level, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void confirmKey(String responseData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyRepeat(String lockSn, int repeatCount, int repeatTimes, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void setKeyDelay(String responseData, int deviceType, int delaySeconds, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void cancelKey(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void pauseKey(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyFrequency(String keyId, int hours, int unit, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void resumeKey(String keyId, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void encryptKeyData(String responseData, byte[] lockConfig, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyWindowLimit(String keyId, int windowStart, int windowEnd, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void verifyKey(String devType, Handler requestCallback) {
        unsupported(requestCallback);
    }

    @Override
    public void setKeyCount(String lockSn, int count, Handler requestCallback) {
        unsupported(requestCallback);
    }

    @Override
    public void downloadKeys(String responseData, Handler requestCallback) {
        unsupported(requestCallback);
    }

    @Override
    public void setKeyAccessWindow(String keyId, int startTime, int endTime, int days, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void uploadKey(String responseData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    @Override
    public void setKeyTimeRange(String lockSn, long startLong, long startTime, Handler callback) {
        unsupported(callback);
    }

    @Override
    public void exportKey(String responseData, Handler responseHandler) {
        unsupported(responseHandler);
    }

    // ---------------------------------------------------------------- lock options, door, manager, firmware

    @Override
    public void getLockOption(String lockId, int command, Handler handler) {
        // A generic option read: whatever JSON the lock answers for the given command is returned
        // as a JsonObject.
        read(lockId, command, JsonObject.class, handler);
    }

    @Override
    public void setLockOption(String lockId, int command, JsonObject value, final Handler handler) {
        link(lockId).writeData(command, value.toString().getBytes(StandardCharsets.UTF_8), new Answer(handler, BleErrorMapper.ERROR_REFUSED) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                // The lock's answer must parse as a JSON object; it becomes the reply as a
                // JsonObject.
                reply(handler, JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        });
    }

    @Override
    public void openDoor(String lockId, String userName, Handler handler) {
        JsonObject value = new JsonObject();
        value.addProperty("userName", userName);
        // The lock gets the current time in whole seconds; integer division drops the
        // milliseconds, so 12_345_678 ms becomes 12_345.
        value.addProperty("time", System.currentTimeMillis() / 1000);
        command(lockId, LockCommand.OPEN_DOOR, value, false, handler);
    }

    @Override
    public void verifyManagerPassword(String lockId, String password, Handler handler) {
        JsonObject value = new JsonObject();
        value.addProperty("password", password);
        // resultAsReply is true here, so any result code, including a refusal, arrives as a what-1
        // message for the caller to judge.
        command(lockId, LockCommand.MANAGER_LOGIN, value, true, handler);
    }

    @Override
    public void resetManagerPassword(String lockId, String password, Handler handler) {
        JsonObject value = new JsonObject();
        value.addProperty("password", password);
        // resultAsReply is false, so a non-zero result from the lock becomes a what-2 message with
        // ERROR_REFUSED.
        command(lockId, LockCommand.MANAGER_PASSWORD, value, false, handler);
    }

    /** START with version and size, the bytes in chunks of FIRMWARE_CHUNK, END: each write waits for the lock's answer to the one before. */
    @Override
    public void transferFirmware(final String lockId, final String version, final byte[] firmware, final Handler handler) {
        JsonObject header = new JsonObject();
        header.addProperty("version", version);
        header.addProperty("size", firmware.length);
        // The link is fetched once and kept, so every chunk and the END write go over the same
        // connection object.
        final BleConnection link = link(lockId);
        link.writeData(LockCommand.FIRMWARE_START, header.toString().getBytes(StandardCharsets.UTF_8), new Answer(handler, BleErrorMapper.ERROR_REFUSED) {
            // Bytes already handed to the lock; it lives in the one listener instance that is
            // passed as "this" to every later write, so the count survives across answers.
            int sent;

            @Override
            public void onData(String mac, byte[] data, int command) {
                // The answer to END closes the transfer: the version string is the reply and
                // nothing more is sent.
                if (command == LockCommand.FIRMWARE_END) {
                    reply(handler, version);
                    return;
                }
                if (command == LockCommand.FIRMWARE_DATA && handler != null) {
                    // Progress goes out as what 3 with the percent in arg1, counted from the bytes
                    // sent so far. With 1000 bytes and a chunk size of 256, the answer to the
                    // second chunk reports 512 * 100 / 1000 = 51.
                    handler.obtainMessage(3, sent * 100 / firmware.length, 0).sendToTarget();
                }
                if (sent < firmware.length) {
                    // The last chunk is cut short at the firmware's end: with 1000 bytes and a
                    // chunk size of 256, the writes cover 0 to 256, 256 to 512, 512 to 768 and 768
                    // to 1000.
                    int end = Math.min(firmware.length, sent + LockCommand.FIRMWARE_CHUNK);
                    byte[] chunk = Arrays.copyOfRange(firmware, sent, end);
                    sent = end;
                    link.writeData(LockCommand.FIRMWARE_DATA, chunk, this);
                } else {
                    // Once every byte is sent, the next answer triggers END carrying the version;
                    // empty firmware skips straight from START's answer to END.
                    JsonObject end = new JsonObject();
                    end.addProperty("version", version);
                    link.writeData(LockCommand.FIRMWARE_END, end.toString().getBytes(StandardCharsets.UTF_8), this);
                }
            }
        });
    }

    /** A command the lock answers with {"result"}: 0 is done; else what 2 with ERROR_REFUSED, or what 1 with the code when asked. */
    private void command(String lockId, int command, JsonObject value, final boolean resultAsReply, final Handler handler) {
        link(lockId).writeData(command, value.toString().getBytes(StandardCharsets.UTF_8), new Answer(handler, BleErrorMapper.ERROR_REFUSED) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                // The answer must be a JSON object with an integer "result" field.
                int result = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject().get("result").getAsInt();
                if (resultAsReply) {
                    reply(handler, result);
                } else if (result == 0) {
                    reply(handler, Boolean.TRUE);
                } else {
                    fail(handler, BleErrorMapper.ERROR_REFUSED);
                }
            }
        });
    }

    // ---------------------------------------------------------------- plumbing

    private BleConnection link(String mac) {
        // The id is used as the MAC exactly as given; only disconnect and isDeviceOnline pass
        // their id through macOf first.
        return BluetoothHolder.getInstance().getConnection(mac);
    }

    /** A lock serial is turned into the lock's MAC when the cache knows it; a MAC stays as it is. */
    private String macOf(String id) {
        LockBean bean = ProviderLocator.getBleLockCacheManager().getLockBeanBySn(id);
        return bean == null || TextUtils.isEmpty(bean.getDeviceMac()) ? id : bean.getDeviceMac();
    }

    /**
     * Reads send an empty payload and decode the UTF-8 JSON answer into the requested type; a link
     * error fails the handler with ERROR_NO_DATA.
     */
    private <T> void read(String lockId, int command, final Class<T> type, final Handler handler) {
        link(lockId).writeData(command, new byte[0], new Answer(handler, BleErrorMapper.ERROR_NO_DATA) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                reply(handler, gson.fromJson(new String(data, StandardCharsets.UTF_8), type));
            }
        });
    }

    /**
     * Writes send the UTF-8 bytes of the JSON value; any answer from the lock counts as success,
     * and only onError reports ERROR_REFUSED.
     */
    private void write(String lockId, int command, String value, final Handler handler) {
        link(lockId).writeData(command, value.getBytes(StandardCharsets.UTF_8), new Answer(handler, BleErrorMapper.ERROR_REFUSED) {
            @Override
            public void onData(String mac, byte[] data, int command) {
                reply(handler, Boolean.TRUE);
            }
        });
    }

    /** A lock's answer to a write: an error fails the handler with the code given. */
    private abstract static class Answer implements BleDataListener {
        /**
         * Each subclass supplies onData; the error code is chosen per call, with ERROR_NO_DATA for
         * reads and the record query and ERROR_REFUSED for writes.
         */
        private final Handler handler;
        private final int errorCode;

        Answer(Handler handler, int errorCode) {
            this.handler = handler;
            this.errorCode = errorCode;
        }

        @Override
        public void onError(String mac, int command) {
            // The failure goes to the same handler and message shape as every other failure, so
            // callers treat a link error and a refusal alike.
            fail(handler, errorCode);
        }
    }

    /** A key operation the lock has no known command for. */
    private static void unsupported(Handler handler) {
        fail(handler, BleErrorMapper.ERROR_UNSUPPORTED);
    }

    /**
     * Success is message what 1 with the result object in obj; with a null handler the result is
     * dropped.
     */
    private static void reply(Handler handler, Object result) {
        if (handler != null) {
            handler.obtainMessage(1, result).sendToTarget();
        }
    }

    /**
     * Failure is message what 2 with the error code in arg1 and 0 in arg2; with a null handler
     * nothing is sent.
     */
    private static void fail(Handler handler, int code) {
        if (handler != null) {
            handler.obtainMessage(2, code, 0).sendToTarget();
        }
    }
}
