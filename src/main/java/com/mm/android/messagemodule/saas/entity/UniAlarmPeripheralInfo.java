/*
 * Holds the state of one alarm peripheral attached to a device: identity, model, version, on/off
 * and online/offline state, capability text and upgrade details. Callers fill it through setters
 * and read it back through getters. copyFrom overwrites an existing instance in place from another
 * one, while clone returns a new object from the superclass clone. getUuid computes its identifier
 * on each call from the serial number and apId. The inherited extandAttributeTable is the only map
 * state and gets its own handling in copyFrom.
 */
package com.mm.android.messagemodule.saas.entity;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUuidHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.Hashtable;

public class UniAlarmPeripheralInfo extends DataInfo implements Cloneable  {
    private boolean mIoType;
    private AlarmPeripheralEnable apEnable;
    private String apId;
    private String apModel;
    private String apName;
    private AlarmPeripheralStatus apStatus;
    private String apType;
    private String apVersion;
    /**
     * Capability text that is never split or parsed; hasAbility tests it by substring, and
     * copyFrom leaves it unchanged.
     */
    private String mAbility;
    private boolean mCanBeUpgrade;
    private String mDescription;
    //设备序列号
    private String mDeviceSnCode;
    private DHDevice.DeviceType mDeviceType;
    /**
     * Kept apart from getUuid, whose value is built from mDeviceSnCode and apId, so setting this
     * field does not change getUuid.
     */
    private String mDeviceUUID;
    private String mNewVersion;
    private String mPackageUrl;

    @Override
    public Object clone(){
        // Built through the superclass clone; if that throws, the stack trace is printed and null
        // is returned, so callers must handle a null result.
        UniAlarmPeripheralInfo clientAlarmPeripheralInfo = null;
        try{
            clientAlarmPeripheralInfo = (UniAlarmPeripheralInfo) super.clone();
        }catch(Exception e){
            e.printStackTrace();
        }
        return clientAlarmPeripheralInfo;
    }

    /**
     * Overwrites this instance in place with each field of info except mAbility, so references
     * held elsewhere see the new values; a null info throws NullPointerException on the first
     * read.
     */
    public void copyFrom(UniAlarmPeripheralInfo info) {
        this.apName = info.apName;
        this.apType = info.apType;
        this.mDeviceUUID = info.mDeviceUUID;
        this.apModel = info.apModel;
        this.apVersion = info.apVersion;
        this.apStatus = info.apStatus;
        this.apEnable = info.apEnable;
        this.mDeviceType = info.mDeviceType;
        this.mCanBeUpgrade = info.mCanBeUpgrade;
        this.mDescription = info.mDescription;
        this.mDeviceSnCode = info.mDeviceSnCode;
        this.mNewVersion = info.mNewVersion;
        this.mPackageUrl = info.mPackageUrl;
        this.apId = info.apId;
        this.mIoType = info.mIoType;
        // The table is reused rather than replaced and allocated only when missing; a null source
        // table sets this one to null.
        if (info.extandAttributeTable != null) {
            if (extandAttributeTable == null) {
                extandAttributeTable = new Hashtable<>();
            }
            // Clearing and refilling happens only when the contents differ, so copying an equal
            // table leaves it untouched; putAll puts the same entry objects into this table.
            if (!info.extandAttributeTable.equals(extandAttributeTable)) {
                extandAttributeTable.clear();
                extandAttributeTable.putAll(info.extandAttributeTable);
            }
        }
        else {
            extandAttributeTable = null;
        }
    }

    public String getAbility() {
        return this.mAbility;
    }

    public AlarmPeripheralEnable getApEnable() {
        return this.apEnable;
    }

    public String getApId() {
        return this.apId;
    }

    public String getApModel() {
        return this.apModel;
    }

    public String getApName() {
        return this.apName;
    }

    public AlarmPeripheralStatus getApStatus() {
        return this.apStatus;
    }

    public String getApType() {
        return this.apType;
    }

    public String getApVersion() {
        return this.apVersion;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public String getDeviceSnCode() {
        return this.mDeviceSnCode;
    }

    public DHDevice.DeviceType getDeviceType() {
        return this.mDeviceType;
    }

    public String getDeviceUUID() {
        return this.mDeviceUUID;
    }

    public String getNewVersion() {
        return this.mNewVersion;
    }

    public String getPackageUrl() {
        return this.mPackageUrl;
    }

    @Override
    public String getUuid() {
        // Computed on every call from the serial number and apId with a fixed third argument, not
        // read from mDeviceUUID.
        return DeviceUuidHelper.buildUuid(this.mDeviceSnCode, this.apId, 4);
    }

    public boolean hasAbility(String ability) {
        if (TextUtils.isEmpty(this.mAbility))
            return false;
        // Substring match after an empty check, so "Up" matches capability text containing
        // "Upgrade"; a null ability throws when the text is non-empty.
        return this.mAbility.contains(ability);
    }

    public boolean isCanBeUpgrade() {
        return this.mCanBeUpgrade;
    }

    public boolean isIoType() {
        return this.mIoType;
    }

    public void setAbility(String mAbility) {
        this.mAbility = mAbility;
    }

    public void setApEnable(AlarmPeripheralEnable apEnable) {
        this.apEnable = apEnable;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApStatus(AlarmPeripheralStatus apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setCanBeUpgrade(boolean mCanBeUpgrade) {
        this.mCanBeUpgrade = mCanBeUpgrade;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setDeviceSnCode(String mDeviceSnCode) {
        this.mDeviceSnCode = mDeviceSnCode;
    }

    public void setDeviceType(DHDevice.DeviceType mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setDeviceUUID(String mDeviceUUID) {
        this.mDeviceUUID = mDeviceUUID;
    }

    public void setNewVersion(String mNewVersion) {
        this.mNewVersion = mNewVersion;
    }

    public void setPackageUrl(String mPackageUrl) {
        this.mPackageUrl = mPackageUrl;
    }

    public void setmIoType(boolean mIoType) {
        this.mIoType = mIoType;
    }

    /**
     * Constant names are lower case, so valueOf needs exact case: "on" works, "ON" throws
     * IllegalArgumentException.
     */
    public static enum AlarmPeripheralEnable {
      on, off;
    }

    public static enum AlarmPeripheralStatus {
      online, offline;
    }
}
