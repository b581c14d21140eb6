package com.mm.android.unifiedapimodule.ble;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import java.util.List;

public interface BleLockControlApi extends BaseModuleApi {

    /**
     * Seven String arguments come before the Handler, and both times are Strings, so argument
     * order is the only guard against mix-ups.
     */
    void addLockPassword(String lockId, String password, String type, String name, String startTime, String endTime, String repeatType, Handler callback);

    void unlockDevice(String lockId, String reason, Handler callback);

    void openLock(String lockId, Handler callback);

    void bindLockDevice(String lockId, String name, Handler callback);

    /**
     * Unlike the other calls here, this one takes no lockId.
     */
    void modifyLockPassword(String oldPassword, String newPassword, String type, Handler callback);

    void updateLockInfo(LockBean lockBean, Handler callback);

    void restartLock(String lockId, Handler callback);

    void setLockName(String lockId, String name, Handler callback);

    /**
     * Keyed by a numeric record id rather than a lockId.
     */
    void deleteLockRecord(long recordId, Handler callback);

    void unbindLock(String lockId, Handler callback);

    void syncLockTime(String time, Handler callback);

    // Lists of the lock kept in the cloud; what 1 carries the List.
    void getCallRecords(String lockId, Handler callback);
    void getAlarmRecords(String lockId, Handler callback);
    void getUseRecords(String lockId, Handler callback);
    void getLockKeys(String lockId, Handler callback);
    /** Adds the key to the lock's keys (what 1: true). */
    void addLockKey(String lockId, BleKeyInfo keyInfo, Handler callback);
    /** Removes the key with the user number (what 1: true). */
    void deleteLockKey(String lockId, int userNumber, Handler callback);

    // Called by other modules.
    void getDevIntroductionInfo(String deviceModelName, Handler resultHandler);
    void getLockUpdateInfo(String deviceKey, Handler updateInfoHandler);
    List<LockBean> getLocks();
    void getSecretKey(String deviceSN, String md5Value, Handler secretKeyHandler);
    void setLockUpdateInfo(LockBean lockBean, Handler setUpdateInfoHandler);

    /** The firmware the cloud offers for the lock: what 1 carries its version and package. */
    void getLockFirmware(String deviceSN, Handler handler);
}
