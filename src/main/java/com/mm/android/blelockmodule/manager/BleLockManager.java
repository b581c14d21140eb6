/*
 * Implements BleLockDataApi on top of the process-wide LockBeanCache, which holds LockBean objects
 * keyed by MAC address. The order of a default group is kept in DeviceStore, and small per-lock
 * records are kept in PreferenceHelper. init must run before anything else, because it supplies
 * the cache, the device store and the context that every preference access uses. Most setters look
 * the lock up through findLockByMac and change that object in place. Temporary keys are saved per
 * MAC and user id, with a flag that decides whether saveLockList restores them. The methods below
 * the marker comment map other API names onto the earlier ones.
 */
package com.mm.android.blelockmodule.manager;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.devicedatamodule.manager.DeviceStore;
import com.mm.android.devicedatamodule.manager.DeviceStoreFactory;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleLockDataApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleLockManager implements BleLockDataApi {
    /**
     * This is the group id under which saveLockSort writes the ordered MAC list and
     * getGroupDeviceIds reads it back.
     */
    private final long DEFAULT_GROUP_ID = -3l;
    /**
     * Group id that getLocksByGroup treats as "every group".
     */
    private final long ALL_GROUP_ID = -1l;
    private LockBeanCache lockCache;
    private DeviceStore groupManager;
    private int mode;
    private int verifyState;
    private int blePowerStatus;
    /** While a firmware upgrade runs, the upgrade pages keep 2 here (BleCloudUpgradeActivity / BleCloudUpgradeNActivity). */
    private int upgradeStatus;
    private int systemMode;
    /** Each lock's upgrade state, by device id, as the upgrade pages set it when an upgrade ends. */
    private final Map<String, Integer> deviceUpgradeStates = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Set by init and used by every PreferenceHelper call, so preference-backed methods cannot run
     * before init.
     */
    private Context context;

    public BleLockManager() {

    }

    @Override
    public void setLockName(String macAddress, String name) {
        // findLockByMac returns a new LockBean rather than null. For an unknown MAC, the name is
        // set on that detached object and the cache is unchanged. The same holds for the other
        // setters built this way.
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setDeviceName(name);
        }
    }

    /**
     * This resolves the default group's stored ids, in their stored order, to cached locks. Ids
     * with no cached lock are skipped, so the result may be shorter than the id list.
     */
    public List<LockBean> getGroupLocks() {
        List<String> groupIds = getGroupDeviceIds();
        List<LockBean> lockBeans = new ArrayList<>();
        if (null != groupIds) {
            for (String deviceId : groupIds) {
                LockBean lockBean = lockCache.getLockByMac(deviceId);
                if (null != lockBean) {
                    lockBeans.add(lockBean);
                }
            }
        }
        return lockBeans;
    }

    public List<String> getGroupDeviceIds() {
        // A null result from the store, or null entries in it, yield an empty list or are skipped,
        // never an exception here.
        List<DHDeviceSort> groupLocks = groupManager.getDeviceSorts(DEFAULT_GROUP_ID);
        List<String> groupIds = new ArrayList<>();
        if (null != groupLocks) {
            for (DHDeviceSort deviceSort : groupLocks) {
                if (null != deviceSort) {
                    groupIds.add(deviceSort.getDeviceId());
                }
            }
        }
        return groupIds;
    }

    @Override
    public void updateLockKeys(String macAddress, List<String> keys) {
        LockBean lockBean = findLockByMac(macAddress);
        LogUtils.logTag("updateBleLockKeys", "bleTest 更新临时秘钥  macAddress: " + macAddress + " keys: " + (null == keys ? "null" : keys.size())
                + " lockBean: " + lockBean.toString());
        // A shared lock's keys are left as they are, both in memory and in BleCryptoUtils.
        if (lockBean.isShared()) {
            return;
        }
        lockBean.setKeys(keys);
        BleCryptoUtils.saveKeys(macAddress, keys);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setLockWorkMode(String macAddress, int workMode) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setWorkModel(workMode);
        }
    }

    @Override
    public void setLockShareToOthers(String macAddress, String shareToOthers) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setShareToOthers(shareToOthers);
        }
    }

    @Override
    public void setLockElectricInfo(String macAddress, BleEletricInfo info) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setEletricInfo(info);
        }
    }


    @Override
    public void saveLockList(List<LockBean> list) {
        List<LockBean> lockBeans = lockCache.getAllLocks();
        if (null != lockBeans) {
            for (LockBean bean : lockBeans) {
                if (bean == null) {
                    continue;
                }
                boolean isContain = false;
                for (LockBean lockBean : list) {
                    if (bean.getDeviceMac() != null && bean.getDeviceMac().equalsIgnoreCase(lockBean.getDeviceMac())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    lockCache.removeItem(bean.getDeviceMac());
                }
            }
        }
        for (LockBean bean : list) {
            // The keys are per MAC and current user. For MAC "AA" and user id 7, the flag key is
            // "AA$7flag" and the list key is "AA$7".
            String cacheFlges = bean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
            boolean flag = PreferenceHelper.getInstance(context).getBoolean(cacheFlges, false);
            String cacheKeys = bean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId();
            List<String> cacheList = PreferenceHelper.getInstance(context).getList(cacheKeys, new ArrayList<String>());
            // Cached keys are restored only while the flag is true. clearLockKeys and
            // removeLockByMac reset it to false.
            if (flag) {
                bean.setKeys(cacheList);
            }
        }
        // saveLocks keeps the cached keys of any bean that still has null keys at this point.
        lockCache.saveLocks(list);
    }

    @Override
    public List<LockBean> getLockList() {
        List<LockBean> lockBeans = lockCache.getAllLocks();
        // getAllLocks already returns a new list, so callers may change it without touching the
        // cache.
        return null != lockBeans ? lockBeans : new ArrayList<LockBean>();
    }

    @Override
    public LockBean findLockByMac(String macAddress) {
        LockBean lockBean = lockCache.getLockByMac(macAddress);
        return null != lockBean ? lockBean : new LockBean();
    }

    @Override
    public void saveLowBatteryRecord(String macAddress, boolean notRemind) {
        // -1 marks the record as cleared, which makes shouldRemindLowBattery return false until it
        // is overwritten.
        long value = notRemind ? -1 : System.currentTimeMillis();
        // Records are per MAC under "BluetoothLowBatteryRecord_<mac>". shouldRemindLowBattery
        // compares them with the connect record.
        PreferenceHelper.getInstance(context).putLong("BluetoothLowBatteryRecord_" + macAddress, value);
    }

    @Override
    public boolean isLockBound(String sn) {
        // A null or empty SN never matches. Otherwise this is a linear scan over the sorted locks.
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        List<LockBean> lockBeans = getLocksInNaturalOrder();
        for (LockBean lockBean : lockBeans) {
            if (TextUtils.equals(sn, lockBean.getDeviceSN())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearLockKeys() {
        LogUtils.log("clearKeys - 临时秘钥");
        List<LockBean> locks = lockCache.getAllLocks();
        if (null == locks) {
            return;
        }
        // Only locks still in the cache get their flag and saved list reset, and only for the
        // current user id.
        for (LockBean lockBean : locks) {
            String cacheFlges = lockBean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
            PreferenceHelper.getInstance(context).putBoolean(cacheFlges, false);
            String cacheKeys = lockBean.getDeviceMac() + "$" + ProviderLocator.getUserProvider().getUserId();
            PreferenceHelper.getInstance(context).putList(cacheKeys, new ArrayList<String>());
        }
    }

    @Override
    public void setLockRandom(String macAddress, byte[] random) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setRandom(random);
        }
    }

    @Override
    public LockBean findLockBySn(String sn) {
        // Unlike findLockByMac, this returns null when no lock has the SN, so callers of getLock
        // and getLockBeanBySn must check for null.
        List<LockBean> lockBeans = lockCache.getAllLocks();
        for (LockBean bean : lockBeans) {
            if (TextUtils.equals(bean.getDeviceSN(), sn)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void setLockUpdateInfo(String macAddress, LockUpdateInfo info) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setLockUpdateInfo(info);
        }
    }

    @Override
    public boolean hasLocks() {
        return !lockCache.getAllLocks().isEmpty();
    }

    @Override
    public void init(Context context) {
        // Both stores come from shared singletons, so every BleLockManager instance works on the
        // same data.
        lockCache = LockBeanCache.getInstance();
        groupManager = DeviceStoreFactory.getDeviceStore();
        this.context = context;
    }

    @Override
    public void saveLockSort(List<String> groupLockMac) {
        // A null or empty list leaves the stored order as it was instead of clearing it.
        if (null == groupLockMac || groupLockMac.isEmpty()) {
            return;
        }
        // The whole group is replaced: old sorts are deleted, then new ones are saved in the order
        // of groupLockMac.
        groupManager.deleteSortsOfGroup(DEFAULT_GROUP_ID);
        List<DHDeviceSort> groupLocks = new ArrayList<>();
        for (String groupLock : groupLockMac) {
            DHDeviceSort deviceSort = new DHDeviceSort();
            deviceSort.setDeviceId(groupLock);
            deviceSort.setGroupId(DEFAULT_GROUP_ID);
            groupLocks.add(deviceSort);
        }
        groupManager.saveDeviceSorts(groupLocks);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void removeLockByMac(String macAddress) {
        // Removing a lock also wipes its saved keys for the current user, so a later saveLockList
        // will not restore them.
        lockCache.removeItem(macAddress);
        String cacheFlges = macAddress + "$" + ProviderLocator.getUserProvider().getUserId() + "flag";
        PreferenceHelper.getInstance(context).putBoolean(cacheFlges, false);
        String cacheKeys = macAddress + "$" + ProviderLocator.getUserProvider().getUserId();
        PreferenceHelper.getInstance(context).putList(cacheKeys, new ArrayList<String>());
    }

    @Override
    public List<LockBean> getLocksInNaturalOrder() {
        List<LockBean> lockBeans = lockCache.getAllLocks();
        if (null != lockBeans) {
            // Sorts the copy from getAllLocks by LockBean's own ordering. The cache itself is not
            // reordered.
            Collections.sort(lockBeans);
            return lockBeans;
        }
        return new ArrayList<>();
    }

    @Override
    public List<LockBean> getPairedLocks() {
        List<LockBean> list = new ArrayList<>();
        List<LockBean> lockBeans = lockCache.getAllLocks();
        if (null != lockBeans && !lockBeans.isEmpty()) {
            List<String> defaultLocks = getGroupDeviceIds();
            LinkedHashMap<String, LockBean> linkedHashMap = new LinkedHashMap<>();
            for (LockBean bean : lockBeans) {
                linkedHashMap.put(bean.getDeviceMac(), bean);
            }
            for (String id : defaultLocks) {
                if (linkedHashMap.containsKey(id)) {
                    linkedHashMap.remove(id);
                }
            }
            list.addAll(linkedHashMap.values());
            list.addAll(getGroupLocks());
        }
        return list;
    }

    @Override
    public void setLockConnectStatus(String macAddress, int connectStatus) {
        LockBean lockBean = findLockByMac(macAddress);
        if (null != lockBean) {
            lockBean.setConnectStatus(connectStatus);
        }
    }

    @Override
    public List<LockBean> getLocksByGroup(long groupId) {
        List<LockBean> list = new ArrayList<>();
        for (LockBean lockBean : getLocksInNaturalOrder()) {
            // ALL_GROUP_ID selects every lock. Results follow the sorted order of
            // getLocksInNaturalOrder.
            if (groupId == ALL_GROUP_ID || lockBean.getGroupId() == groupId) {
                list.add(lockBean);
            }
        }
        return list;
    }

    @Override
    public void saveConnectRecord(String macAddress) {
        // Stores the current time. shouldRemindLowBattery treats a connect newer than the
        // low-battery record as a reason to remind.
        PreferenceHelper.getInstance(context).putLong("BluetoothConnectRecord_" + macAddress, System.currentTimeMillis());
    }

    @Override
    public boolean shouldRemindLowBattery(String macAddress) {
        // A missing record reads as 0. For example, if there is no low-battery record and the
        // connect time is 5000, then 5000 > 0 gives true. If the low record is 6000 and the
        // connect time is 5000, the result is false. If neither record exists, 0 > 0 gives false.
        long lowPower = PreferenceHelper.getInstance(context).getLong("BluetoothLowBatteryRecord_" + macAddress, 0);
        if (lowPower == -1) {
            return false;
        }
        long connected = PreferenceHelper.getInstance(context).getLong("BluetoothConnectRecord_" + macAddress, 0);
        return connected > lowPower;
    }

    // The names other modules call the methods above by.

    @Override
    public void disconnect(String deviceMac) {
        // This changes only the cached connection status. It makes no Bluetooth call of its own.
        setLockConnectStatus(deviceMac, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Nothing in the tree sets it: 0 until then. */
    @Override
    public int getBlePowerStatus() {
        return blePowerStatus;
    }

    @Override
    public LockBean getLock(String deviceSn) {
        return findLockBySn(deviceSn);
    }

    @Override
    public LockBean getLockBean(String deviceMac) {
        return findLockByMac(deviceMac);
    }

    @Override
    public LockBean getLockBeanByMac(String deviceMac) {
        return findLockByMac(deviceMac);
    }

    @Override
    public LockBean getLockBeanBySn(String deviceSn) {
        return findLockBySn(deviceSn);
    }

    @Override
    public List<LockBean> getLockBeans() {
        return getLockList();
    }

    @Override
    public int getSystemMode() {
        return systemMode;
    }

    @Override
    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    @Override
    public boolean isBleLockDevice(String deviceSn) {
        // This is true when any cached lock has this SN.
        return isLockBound(deviceSn);
    }

    @Override
    public boolean isLockSupported() {
        // This is true as soon as the cache holds at least one lock.
        return hasLocks();
    }

    @Override
    public boolean isLowBatteryRemind(String deviceMac) {
        return shouldRemindLowBattery(deviceMac);
    }

    @Override
    public boolean needRemindLowBattery(String devMac) {
        return shouldRemindLowBattery(devMac);
    }

    @Override
    public void onSecretKeyObtained(String deviceMac) {
        // Obtaining a key counts as a connect, which feeds the time comparison in
        // shouldRemindLowBattery.
        saveConnectRecord(deviceMac);
    }

    @Override
    public void saveElectricInfo(String deviceMac, BleEletricInfo eletricInfo) {
        setLockElectricInfo(deviceMac, eletricInfo);
    }

    @Override
    public void saveLockUpdateInfo(String deviceMac, LockUpdateInfo lockUpdateInfo) {
        setLockUpdateInfo(deviceMac, lockUpdateInfo);
    }

    @Override
    public void saveNotRemindLowBattery(String devMac, boolean isCheck) {
        saveLowBatteryRecord(devMac, isCheck);
    }

    @Override
    public void saveRandom(String deviceMac, byte[] random) {
        setLockRandom(deviceMac, random);
    }

    @Override
    public void saveWorkMode(String deviceMac, int workMode) {
        setLockWorkMode(deviceMac, workMode);
    }

    @Override
    public void setAutoConnect(String deviceMac, boolean enabled) {
        // Enabling does nothing here. Only disabling has an effect, and it marks the lock
        // disconnected.
        if (!enabled) {
            disconnect(deviceMac);
        }
    }

    @Override
    public void setConnectState(String deviceMac, int connectState) {
        setLockConnectStatus(deviceMac, connectState);
    }

    @Override
    public void setDeviceMode(String deviceId, int upgradeState) {
        // Despite its name, this writes to the per-device upgrade state map.
        setDeviceUpgradeState(deviceId, upgradeState);
    }

    @Override
    public void setDeviceUpgradeState(String deviceId, int upgradeState) {
        // The map is wrapped by Collections.synchronizedMap, so each put is made under the map's
        // lock.
        deviceUpgradeStates.put(deviceId, upgradeState);
    }

    @Override
    public void setLowBatteryNotRemind(String deviceMac, boolean notRemind) {
        saveLowBatteryRecord(deviceMac, notRemind);
    }

    @Override
    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    @Override
    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    @Override
    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    @Override
    public List<LockBean> getLockList(long groupId) {
        return getLocksByGroup(groupId);
    }
}
