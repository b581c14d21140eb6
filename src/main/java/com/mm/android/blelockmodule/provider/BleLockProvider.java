/*
 * Implements the lock's cloud API. Each method builds a JSON body, names a cloud method, and hands
 * both to `post` or `postList`. These run the request on the `RequestDispatcher` worker inside a
 * `ResponseObserver` and send `what` 1 to the caller's Handler. `post` converts the reply's data
 * to the requested type, or uses `Boolean.TRUE` when no type is given. `postList` gathers one
 * named array of the data into typed items. `send` makes the raw SaaS request and unwraps the
 * "data" field, throwing `BusinessException` to the observer on an empty reply. `getLocks` alone
 * reads the local lock cache.
 */
package com.mm.android.blelockmodule.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.blelockmodule.entity.bleEntity.LockFirmwareInfo;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.ble.LockTokenInfo;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleLockControlApi;
import com.telberen.client.SaasApiRequestEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock's cloud side for the other modules (/BleLockModule/provider/BleLockProvider): each call
 * sends its cloud method ("things.ble.*") on a worker and answers the Handler, what 1 with the
 * result in obj, what 2 with the BusinessException (error code in arg1).
 */
public class BleLockProvider implements BleLockControlApi {
    /**
     * 20000 ms, meaning each cloud request waits up to 20 seconds in `sendRawRequest`.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Joined to method names; for example, `AREA` + "GetLockToken" gives
     * "things.ble.GetLockToken". The message and key calls use other prefixes.
     */
    private static final String AREA = "things.ble.";

    /**
     * One `Gson` instance serves every worker request; `Gson` is thread-safe.
     */
    private final Gson gson = new Gson();
    private final RequestDispatcher dispatcher = new RequestDispatcher();

    @Override
    public void init(Context context) {
    }

    /** The cloud's token for the lock, given the signature made from the lock's login random. */
    @Override
    public void getSecretKey(String deviceSN, String md5Value, Handler secretKeyHandler) {
        // `body` leaves out null values, so a null serial or signature is simply absent from the
        // request.
        post(secretKeyHandler, AREA + "GetLockToken", LockTokenInfo.class, body("sn", deviceSN, "signature", md5Value));
    }

    @Override
    public void getLockUpdateInfo(String deviceKey, Handler updateInfoHandler) {
        post(updateInfoHandler, AREA + "GetLockUpdateInfo", LockUpdateInfo.class, body("sn", deviceKey));
    }

    /** Tells the cloud the lock's model and version (read from the lock) so it can offer upgrades. */
    @Override
    public void getLockFirmware(String deviceSN, Handler handler) {
        // The request carries only the serial, and the reply data is read as `LockFirmwareInfo`.
        post(handler, AREA + "GetLockFirmware", LockFirmwareInfo.class, body("sn", deviceSN));
    }

    @Override
    public void setLockUpdateInfo(LockBean lockBean, Handler setUpdateInfoHandler) {
        // The whole update info is serialized and "sn" is added to it. The bean's update info must
        // not be null, because `getAsJsonObject` would throw on JSON null.
        JsonObject body = gson.toJsonTree(lockBean.getLockUpdateInfo()).getAsJsonObject();
        body.addProperty("sn", lockBean.getDeviceSN());
        // With no type, a success delivers `Boolean.TRUE`. A null handler, which
        // `CloudUpgradePresenterImpl` passes, skips the success message.
        post(setUpdateInfoHandler, AREA + "SetLockUpdateInfo", null, body);
    }

    @Override
    public void getDevIntroductionInfo(String deviceModelName, Handler resultHandler) {
        post(resultHandler, AREA + "GetDevIntroduction", DeviceIntroductionInfo.class, body("deviceModelName", deviceModelName));
    }

    @Override
    public List<LockBean> getLocks() {
        // Served from the lock cache synchronously, with no worker and no cloud call.
        return ProviderLocator.getBleLockCacheManager().getLockList();
    }

    @Override
    public void addLockPassword(String lockId, String password, String type, String name, String startTime, String endTime, String repeatType, Handler callback) {
        post(callback, AREA + "AddLockPassword", null, body("sn", lockId, "password", password, "type", type, "name", name,
                "startTime", startTime, "endTime", endTime, "repeatType", repeatType));
    }

    @Override
    public void unlockDevice(String lockId, String reason, Handler callback) {
        post(callback, AREA + "UnlockDevice", null, body("sn", lockId, "reason", reason));
    }

    @Override
    public void openLock(String lockId, Handler callback) {
        post(callback, AREA + "OpenLock", null, body("sn", lockId));
    }

    @Override
    public void bindLockDevice(String lockId, String name, Handler callback) {
        post(callback, AREA + "BindLock", null, body("sn", lockId, "name", name));
    }

    @Override
    public void modifyLockPassword(String oldPassword, String newPassword, String type, Handler callback) {
        post(callback, AREA + "ModifyLockPassword", null, body("oldPassword", oldPassword, "newPassword", newPassword, "type", type));
    }

    @Override
    public void updateLockInfo(LockBean lockBean, Handler callback) {
        post(callback, AREA + "UpdateLockInfo", null, body("sn", lockBean.getDeviceSN(), "name", lockBean.getDeviceName()));
    }

    @Override
    public void restartLock(String lockId, Handler callback) {
        post(callback, AREA + "RestartLock", null, body("sn", lockId));
    }

    @Override
    public void setLockName(String lockId, String name, Handler callback) {
        post(callback, AREA + "SetLockName", null, body("sn", lockId, "name", name));
    }

    @Override
    public void deleteLockRecord(long recordId, Handler callback) {
        // The id is sent as a string, so 42 becomes "42".
        post(callback, AREA + "DeleteLockRecord", null, body("recordId", String.valueOf(recordId)));
    }

    @Override
    public void unbindLock(String lockId, Handler callback) {
        post(callback, AREA + "UnbindLock", null, body("sn", lockId));
    }

    @Override
    public void syncLockTime(String time, Handler callback) {
        post(callback, AREA + "SyncLockTime", null, body("time", time));
    }

    @Override
    public void getCallRecords(String lockId, Handler callback) {
        // Call and alarm records come from "cloud.message." methods, and both read the "records"
        // array as `AlarmDetailInfo`.
        postList(callback, "cloud.message.GetCallRecordList", "records", AlarmDetailInfo.class, body("sn", lockId));
    }

    @Override
    public void getAlarmRecords(String lockId, Handler callback) {
        postList(callback, "cloud.message.GetBluetoothDeviceAlarmMessage", "records", AlarmDetailInfo.class, body("sn", lockId));
    }

    @Override
    public void getUseRecords(String lockId, Handler callback) {
        postList(callback, AREA + "GetLockUseRecords", "records", LockUseRecord.class, body("sn", lockId));
    }

    @Override
    public void getLockKeys(String lockId, Handler callback) {
        // The keys come from the reply's "keys" array, one `BleKeyInfo` per element.
        postList(callback, "things.control.GetDevKeys", "keys", BleKeyInfo.class, body("sn", lockId));
    }

    @Override
    public void addLockKey(String lockId, BleKeyInfo keyInfo, Handler callback) {
        // The key info is serialized whole. `addProperty` replaces any "sn" it already held with
        // `lockId`.
        JsonObject body = gson.toJsonTree(keyInfo).getAsJsonObject();
        body.addProperty("sn", lockId);
        post(callback, "things.control.SetDevKeys", null, body);
    }

    @Override
    public void deleteLockKey(String lockId, int userNumber, Handler callback) {
        JsonObject body = body("sn", lockId);
        // `userNumber` goes in as a JSON number, not as a string the way `body()` stores its
        // values.
        body.addProperty("userNumber", userNumber);
        post(callback, "things.control.DeleteDevKeys", null, body);
    }

    // ---------------------------------------------------------------- plumbing

    /** Sends on a worker; what 1 carries the list under key of the reply data, as items of the type. */
    private void postList(Handler handler, final String method, final String key, final Class<?> type, final JsonObject body) {
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                JsonElement data = send(method, body);
                List<Object> result = new ArrayList<>();
                // Missing data, data that is not an object, or a missing key yields an empty list
                // instead of an error.
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has(key)) {
                    for (JsonElement item : data.getAsJsonObject().getAsJsonArray(key)) {
                        // Each element is converted on its own; for example, a "records" array of
                        // three objects gives a list of three items.
                        result.add(gson.fromJson(item, type));
                    }
                }
                // the request keeps the handler until it answers: callers hand in handlers they keep no reference to
                Handler target = handler;
                if (target != null) {
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    /** Sends on a worker; what 1 carries the reply data as the type (true when no type is asked). */
    private void post(Handler handler, final String method, final Class<?> type, final JsonObject body) {
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                JsonElement data = send(method, body);
                // A reply without "data" reaches here as JSON null, which Gson reads as null. That
                // is why the upgrade presenter checks `msg.obj` for null.
                Object result = type == null ? Boolean.TRUE : gson.fromJson(data, type);
                // the request keeps the handler until it answers: callers hand in handlers they keep no reference to
                Handler target = handler;
                if (target != null) {
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    private static JsonElement send(String method, JsonObject body) throws BusinessException {
        // The cloud method name and the body's JSON text go to `SaasClient` with the 20-second
        // timeout.
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx(method, body.toString()), TIMEOUT);
        if (response == null || TextUtils.isEmpty(response.getBody())) {
            // A missing or empty reply becomes `BusinessException` code 9, which
            // `ResponseObserver` receives instead of a result.
            throw new BusinessException(9);
        }
        // The reply must be a JSON object. A missing "data" gives JSON null instead of an
        // exception, so each caller decides what an empty result means.
        JsonObject envelope = JsonParser.parseString(response.getBody()).getAsJsonObject();
        return envelope.has("data") ? envelope.get("data") : JsonParser.parseString("null");
    }

    private static JsonObject body(String... keysAndValues) {
        JsonObject body = new JsonObject();
        // Arguments are read as key, value pairs, and a trailing key with no value is dropped. For
        // example, ("sn", "A", "x") gives {"sn":"A"}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A null value leaves its key out entirely instead of sending JSON null.
            if (keysAndValues[i + 1] != null) {
                body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return body;
    }
}
