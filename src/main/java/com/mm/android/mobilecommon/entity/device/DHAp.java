/*
 * Describes one peripheral attached to a device, such as a sensor, alarm or smart lock (see
 * ApType), with its ids, name, model, capacity texts, state, status, version and sharing fields,
 * plus a link to its parent DHDevice. Most methods read or write one field. isDoorOpen reads the
 * door value in apState. hasAbility and hasCloudCapacity pass the capacity texts to DHDevice's
 * static checks, and isShared passes shareStatus there too. getUuid names the peripheral unless
 * the inherited uuid field is set.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUuidHelper;
import java.io.Serializable;

public class DHAp extends DataInfo {
    private String apCapacity;
    /**
     * Passed as given to DHDevice.hasCloudCapacity with an index; this class does not parse it.
     */
    private String apCloudCapacity;
    private String apEnable;
    private String apId;
    private String apImageURI;
    private String apModel;
    private String apName;
    /**
     * May be null; isDoorOpen then gives false rather than failing.
     */
    private DHApState apState;
    private String apStatus;
    private String apType;
    private String apVersion;
    private boolean canBeUpgrade;
    private String deviceId;
    /**
     * Parent device, set by setDhDevice; null until set.
     */
    private DHDevice dhDevice;
    private String ioType;
    private String shareFunctions;
    private String shareStatus;
    private String shareToOthers;

    public String getApCapacity() {
        return apCapacity;
    }

    public void setApCapacity(String apCapacity) {
        this.apCapacity = apCapacity;
    }

    public String getApCloudCapacity() {
        return apCloudCapacity;
    }

    public void setApCloudCapacity(String apCloudCapacity) {
        this.apCloudCapacity = apCloudCapacity;
    }

    public String getApEnable() {
        return apEnable;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApImageURI() {
        return apImageURI;
    }

    public void setApImageURI(String apImageURI) {
        this.apImageURI = apImageURI;
    }

    public String getApModel() {
        return apModel;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public DHApState getApState() {
        return apState;
    }

    public void setApState(DHApState apState) {
        this.apState = apState;
    }

    /** A door sensor's contact reads "open" while the door stands open. */
    public boolean isDoorOpen() {
        // The match ignores case and fails on a null doorlock value, so open, OPEN and Open all
        // count while null gives false.
        return apState != null && "open".equalsIgnoreCase(apState.getDoorlock());
    }

    public String getApStatus() {
        return apStatus;
    }

    public void setApStatus(String apStatus) {
        this.apStatus = apStatus;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public String getShareFunctions() {
        return shareFunctions;
    }

    public void setShareFunctions(String shareFunctions) {
        this.shareFunctions = shareFunctions;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getShareToOthers() {
        return shareToOthers;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }



    public enum ApEnable {
        off
    }

    public enum ApStatus {
        offline, online
    }

    public enum ApType {
        AlarmBell, GasSensor, RemoteControl, SmartLock, SmokeDetector, UrgencyButton, WaterDetector
    }

    /**
     * isDoorOpen compares against the text open, which is the name of DoorStatus.open.
     */
    public enum DoorStatus {
        close, open
    }

    public enum IoType {
        in, out
    }

    /**
     * The same three texts that LockBean.isShared accepts.
     */
    public enum ShareStatus {
        auth, share, shareAndAuth
    }

    public enum ShareToOthersState {
        none, shareToOthers
    }


    /** Names the peripheral by its device and peripheral id, unless a uuid was set. */
    @Override
    public String getUuid() {
        // uuid is the inherited field; while it is null the name is built again on each call from
        // deviceId, apId and the peripheral type, and is not stored.
        return uuid != null ? uuid : DeviceUuidHelper.buildUuid(deviceId, apId, DeviceUuidHelper.TYPE_AP);
    }

    /** The peripheral's abilities are the comma-separated capacity text. */
    public boolean hasAbility(String name) {
        return DHDevice.hasAbility(null, apCapacity, name);
    }

    public boolean hasCloudCapacity(int index) {
        // The index is handed on unchanged; what counts as a valid index is decided in DHDevice.
        return DHDevice.hasCloudCapacity(apCloudCapacity, index);
    }

    /** Shared to this account by its owner. */
    public boolean isShared() {
        // Delegates so peripherals and channels use one rule for which share status text counts as
        // shared.
        return DHDevice.isSharedStatus(shareStatus);
    }

    public boolean hasSharedToOthers() {
        // Compares without case against this class's own ShareToOthersState constant name,
        // shareToOthers; null gives false.
        return ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked CloneNotSupportedException becomes an AssertionError, so callers of
            // clone need not catch it.
            throw new AssertionError(e);
        }
    }
}
