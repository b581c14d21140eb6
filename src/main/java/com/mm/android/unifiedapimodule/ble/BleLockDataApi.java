/*
 * Declares the locally kept lock records and BLE state that other modules read and write: lock
 * lists, per-lock names, keys, modes, battery and update info, connect state, and a system-wide
 * mode and upgrade status. No method takes a Handler. The setters return void, and the lookups
 * return a LockBean, a list or a primitive directly.
 */
package com.mm.android.unifiedapimodule.ble;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;

import java.util.List;

/**
 * Locks are addressed three ways here: by MAC, by serial number, or by group id. Check which one
 * each method expects.
 */
public interface BleLockDataApi extends BaseModuleApi {

    void setLockName(String mac, String name);

    void updateLockKeys(String mac, List<String> keys);

    /**
     * setMode and getMode take no lock address, as do setSystemMode and getSystemMode below; they
     * are declared separately and nothing here ties the two pairs together.
     */
    void setMode(int mode);

    void setLockWorkMode(String mac, int workMode);

    void setLockShareToOthers(String mac, String shareToOthers);

    void setLockElectricInfo(String mac, BleEletricInfo eleInfo);

    void saveLockList(List<LockBean> lockList);

    /**
     * This no-argument form is overloaded by getLockList(long groupId) at the end of the
     * interface, which takes a group id as getLocksByGroup does.
     */
    List<LockBean> getLockList();

    /**
     * findLockByMac, getLockBean and getLockBeanByMac all take a MAC and return a LockBean;
     * likewise findLockBySn, getLock and getLockBeanBySn take a serial number.
     */
    LockBean findLockByMac(String mac);

    void saveLowBatteryRecord(String mac, boolean notRemind);

    boolean isLockBound(String sn);

    void clearLockKeys();

    /**
     * The random is passed as a raw byte array.
     */
    void setLockRandom(String mac, byte[] random);

    LockBean findLockBySn(String sn);

    void setLockUpdateInfo(String mac, LockUpdateInfo updateInfo);

    boolean hasLocks();

    /**
     * Takes MAC addresses, in the order to save for the default group.
     */
    void saveLockSort(List<String> macList);

    int getMode();

    void removeLockByMac(String mac);

    List<LockBean> getLocksInNaturalOrder();

    List<LockBean> getPairedLocks();

    void setLockConnectStatus(String mac, int connectStatus);

    List<LockBean> getLocksByGroup(long groupId);

    void saveConnectRecord(String mac);

    boolean shouldRemindLowBattery(String mac);

    // Called by other modules.
    void disconnect(String deviceMac);
    int getBlePowerStatus();
    LockBean getLock(String deviceSn);
    LockBean getLockBean(String deviceMac);
    LockBean getLockBeanByMac(String deviceMac);
    LockBean getLockBeanBySn(String deviceSn);
    List<LockBean> getLockBeans();
    int getSystemMode();
    int getUpgradeStatus();
    boolean isBleLockDevice(String deviceSn);
    boolean isLockSupported();
    boolean isLowBatteryRemind(String deviceMac);
    boolean needRemindLowBattery(String devMac);
    void onSecretKeyObtained(String deviceMac);
    void saveElectricInfo(String deviceMac, BleEletricInfo eletricInfo);
    void saveLockUpdateInfo(String deviceMac, LockUpdateInfo lockUpdateInfo);
    void saveNotRemindLowBattery(String devMac, boolean isCheck);
    void saveRandom(String deviceMac, byte[] random);
    void saveWorkMode(String deviceMac, int workMode);
    void setAutoConnect(String deviceMac, boolean enabled);
    void setConnectState(String deviceMac, int connectState);
    /**
     * Both setDeviceMode and setDeviceUpgradeState take a device id, not a MAC or serial, and an
     * int named upgradeState.
     */
    void setDeviceMode(String deviceId, int upgradeState);
    void setDeviceUpgradeState(String deviceId, int upgradeState);
    void setLowBatteryNotRemind(String deviceMac, boolean notRemind);
    void setSystemMode(int systemMode);
    void setUpgradeStatus(int upgradeStatus);
    void setVerifyState(int verifyState);
    List<LockBean> getLockList(long groupId);
}
