package com.mm.android.unifiedapimodule.ble;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;

import java.util.List;

/**
 * Locks are addressed three ways here: by lockId, by MAC, or by room id. Check which one each
 * method expects.
 */
public interface BleLockDataApi extends BaseModuleApi {

    void setLockMac(String lockId, String mac);

    void setLockTags(String lockId, List<String> tags);

    void setScanTimeout(int timeout);

    void setLockBattery(String lockId, int battery);

    void setLockSerial(String lockId, String serial);

    void setLockElectricInfo(String lockId, BleEletricInfo eleInfo);

    void saveLockList(List<LockBean> lockList);

    List<LockBean> getLockList();

    LockBean findLockByMac(String mac);

    void setLockOnline(String lockId, boolean online);

    boolean isLockBound(String lockId);

    void clearLockCache();

    /**
     * The key is passed as a raw byte array.
     */
    void setLockKey(String lockId, byte[] key);

    LockBean findLockById(String lockId);

    void setLockUpdateInfo(String lockId, LockUpdateInfo updateInfo);

    boolean isScanning();

    /**
     * Takes MAC addresses, not lockIds, although most setters here are keyed by lockId.
     */
    void removeLocks(List<String> macList);

    int getScanState();

    void removeLockByMac(String mac);

    List<LockBean> getConnectedLocks();

    List<LockBean> getPairedLocks();

    void setLockSignal(String lockId, int signal);

    List<LockBean> getLocksByRoom(long roomId);

    void disconnectLock(String lockId);

    boolean hasLockKey(String lockId);

    // Called by other modules.
    void disconnect(String deviceMac);
    int getBlePowerStatus();
    LockBean getLock(String deviceId);
    LockBean getLockBean(String deviceMac);
    LockBean getLockBeanByMac(String deviceMac);
    LockBean getLockBeanBySn(String deviceSn);
    List<LockBean> getLockBeans();
    int getSystemMode();
    int getUpgradeStatus();
    boolean isBleLockDevice(String deviceId);
    boolean isLockSupported();
    boolean isLowBatteryRemind(String deviceMac);
    boolean needRemindLowBattery(String devMac);
    void onSecretKeyObtained(String lockId);
    void saveElectricInfo(String lockId, BleEletricInfo eletricInfo);
    void saveLockUpdateInfo(String lockId, LockUpdateInfo lockUpdateInfo);
    void saveNotRemindLowBattery(String devMac, boolean isCheck);
    void saveRandom(String deviceId, byte[] random);
    void saveWorkMode(String lockId, int workMode);
    void setAutoConnect(String deviceMac, boolean enabled);
    void setConnectState(String deviceMac, int number);
    void setDeviceMode(String deviceId, int number);
    void setDeviceUpgradeState(String deviceId, int number);
    void setLowBatteryNotRemind(String deviceMac, boolean b);
    void setSystemMode(int number);
    void setUpgradeStatus(int number);
    void setVerifyState(int number);
    List<LockBean> getLockList(long groupId);
}
