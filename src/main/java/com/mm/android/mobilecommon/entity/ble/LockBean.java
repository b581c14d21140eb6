/*
 * Describes one Bluetooth lock for device lists: identity, connection and online state, power,
 * sharing, update info, query capabilities and group. Most methods read or write one field.
 * isOnline, hasInquireCap, isShared, hasSharedToOthers and compareTo derive answers from the
 * fields, matching status text without regard to case.
 */
package com.mm.android.mobilecommon.entity.ble;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import java.io.Serializable;
import java.util.List;

public class LockBean implements Serializable, Comparable<LockBean> {
    private int connectStatus;
    private String deviceMac;
    private String deviceModelName;
    private String deviceName;
    private String deviceSN;
    private BleEletricInfo eletricInfo;
    private long groupId;
    private int inquireCap;
    private List<String> keys;
    /**
     * Created up front, so getLockUpdateInfo gives a usable object until setLockUpdateInfo
     * replaces it, possibly with null.
     */
    private LockUpdateInfo lockUpdateInfo = new LockUpdateInfo();
    private boolean lowBatteryModel;
    private String lowType;
    private boolean online;
    /**
     * setRandom stores the caller's array and getRandom hands that same array back, so a change
     * made through either is seen by both.
     */
    private byte[] random;
    private String shareStatus;
    private String shareToOthers;
    private int workModel;
    /**
     * Enum name() gives the constant's declared name, so this is the text BluetoothLock; with no
     * setter it stays that for every lock.
     */
    private String catalog = DHDevice.DeviceCatalog.BluetoothLock.name();
    private String groupName;

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public BleEletricInfo getEletricInfo() {
        return eletricInfo;
    }

    public void setEletricInfo(BleEletricInfo eletricInfo) {
        this.eletricInfo = eletricInfo;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public LockUpdateInfo getLockUpdateInfo() {
        return lockUpdateInfo;
    }

    public void setLockUpdateInfo(LockUpdateInfo lockUpdateInfo) {
        this.lockUpdateInfo = lockUpdateInfo;
    }

    public boolean isLowBatteryModel() {
        return lowBatteryModel;
    }

    public String getLowType() {
        return lowType;
    }

    /** Online, or connected over Bluetooth (connectStatus 2, as setConnectState keeps it). */
    public boolean isOnline() {
        return online || connectStatus == 2;
    }

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getShareToOthers() {
        return shareToOthers;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }



    public int getWorkModel() {
        return workModel;
    }

    public void setWorkModel(int workModel) {
        this.workModel = workModel;
    }

    public enum ShareStatusType {
        share
    }

    public enum ShareToOtherType {
        shareToOthers
    }


    /** The lock's query capabilities as bit flags; capability n is bit n. */
    public void setInquireCap(int inquireCap) {
        this.inquireCap = inquireCap;
    }

    /**
     * The shift binds before the mask, so this is (inquireCap >> bit) & 1: with inquireCap 5
     * (binary 101), bit 2 gives 1 and true, bit 1 gives 0 and false. Java takes int shift
     * distances modulo 32, so bits 0 to 31 are the meaningful range.
     */
    public boolean hasInquireCap(int bit) {
        return (inquireCap >> bit & 1) == 1;
    }

    /** Shared to this account by its owner. */
    public boolean isShared() {
        // A null status matches none of the three texts and gives false.
        return "share".equalsIgnoreCase(shareStatus) || "auth".equalsIgnoreCase(shareStatus)
                || "shareAndAuth".equalsIgnoreCase(shareStatus);
    }

    /** Locks list by device name, then by mac. */
    @Override
    public int compareTo(LockBean other) {
        // A null name counts as empty text, so nameless locks sort first; names that differ only
        // in case tie.
        String name = deviceName == null ? "" : deviceName;
        String otherName = other.deviceName == null ? "" : other.deviceName;
        int byName = name.compareToIgnoreCase(otherName);
        if (byName != 0) {
            return byName;
        }
        // Ties fall to the mac, compared case-sensitively; String.valueOf turns a null mac into
        // the text null, which sorts by those letters rather than first. The other lock must not
        // be null.
        return String.valueOf(deviceMac).compareTo(String.valueOf(other.deviceMac));
    }

    public boolean hasSharedToOthers() {
        // The enum constant's name is the text shareToOthers, compared without case; a null value
        // gives false.
        return DHDevice.ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /** A lock is listed among devices under the Bluetooth lock catalog. */
    public String getCatalog() {
        return catalog;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
