/*
 * Describes one channel of a device as the app lists it: ids and name, status, abilities, power
 * readings, sharing fields, strategy and storage statuses, Wi-Fi values, resolutions and
 * value-added rights, with a link to its parent DHDevice. Most methods read or write a single
 * field. getChannelIdInterValue parses the channel id and getUuid names the channel. hasAbility
 * and hasAbilityInDevice check the channel and then its device, and the share checks match status
 * text. getElectricInfo bundles the power fields, and getVasRight and hasVasRight search vasRights
 * through findVasRight.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHChannel extends DataInfo {
    /**
     * The ability text and abilityArray are both handed to DHDevice.hasAbility; setting one does
     * not update the other.
     */
    private String ability;
    private List<String> abilityArray;
    private String alkElec;
    private String cameraStatus;
    private boolean canBeUpgrade;
    private String channelCode;
    private String channelId;
    private String channelName;
    private String deviceId;
    /**
     * Parent device; hasAbilityInDevice falls back to it, and when it is null only the channel's
     * own abilities count.
     */
    private DHDevice dhDevice;
    /**
     * electric, electricType, alkElec, litElec and reportTime are what getElectricInfo copies out,
     * together with channelId.
     */
    private String electric;
    private String electricType;
    private String humanStrategyExpireTime;
    private String humanStrategyStatus;
    private String lastOfflineTime;
    private String litElec;
    private String picType;
    private String picUrl;
    private String remindStatus;
    private String reportTime;
    private ArrayList<DHResolutionsElement> resolutionsElementList;
    private String shareFunctions;
    private String shareStatus;
    private String shareToOthers;
    /**
     * isOnlineOrSleep compares this against online and sleep without case; ChannelState lists only
     * offline.
     */
    private String status;
    private String storageStrategyStatus;
    private boolean streamEncrypt;
    /**
     * Searched by findVasRight; null means every right lookup gives null.
     */
    private VasRight vasRights;
    private String wifiIntensity;
    private String wifiLinkEnable;
    private String wifiSigStrength;
    private String wifiSsId;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public List<String> getAbilityArray() {
        return abilityArray;
    }

    public void setAbilityArray(List<String> abilityArray) {
        this.abilityArray = abilityArray;
    }

    public String getAlkElec() {
        return alkElec;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public String getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(String cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }


    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public String getHumanStrategyExpireTime() {
        return humanStrategyExpireTime;
    }

    public void setHumanStrategyExpireTime(String humanStrategyExpireTime) {
        this.humanStrategyExpireTime = humanStrategyExpireTime;
    }

    public String getHumanStrategyStatus() {
        return humanStrategyStatus;
    }

    public void setHumanStrategyStatus(String humanStrategyStatus) {
        this.humanStrategyStatus = humanStrategyStatus;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public String getLitElec() {
        return litElec;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }


    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public ArrayList<DHResolutionsElement> getResolutionsElementList() {
        return resolutionsElementList;
    }

    public void setResolutionsElementList(ArrayList<DHResolutionsElement> resolutionsElementList) {
        this.resolutionsElementList = resolutionsElementList;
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



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStorageStrategyStatus() {
        return storageStrategyStatus;
    }

    public boolean isStreamEncrypt() {
        return streamEncrypt;
    }

    public VasRight getVasRights() {
        return vasRights;
    }

    public void setVasRights(VasRight vasRights) {
        this.vasRights = vasRights;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public String getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public String getWifiSigStrength() {
        return wifiSigStrength;
    }

    public void setWifiSigStrength(String wifiSigStrength) {
        this.wifiSigStrength = wifiSigStrength;
    }

    public String getWifiSsId() {
        return wifiSsId;
    }

    public void setWifiSsId(String wifiSsId) {
        this.wifiSsId = wifiSsId;
    }

    public enum CameraStatus {
        off, on
    }

    public enum ChannelState {
        offline
    }

    public enum CoverMode {
        auto, custom
    }

    public enum HumanStrategyStatus {
        expired, using
    }

    public enum OverturnStatus {
        Normal, Reverse
    }

    public enum RemindStatus {
        on
    }

    public enum StorageStatus {
        expired, notExist, soonExpire, using
    }


    /** The channel number: the channel id read as a number, 0 when it is none. */
    public int getChannelIdInterValue() {
        // Examples: " 3 " trims to 3 and null gives 0. "abc", or "3000000000" beyond int range,
        // throws NumberFormatException and also gives 0, so a result of 0 cannot tell channel 0
        // from an unreadable id.
        try {
            return channelId == null ? 0 : Integer.parseInt(channelId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Names the channel by its device and channel id, unless a uuid was set. */
    @Override
    public String getUuid() {
        // uuid is the inherited field; while it is null the name is built again on every call from
        // deviceId and channelId and is not kept.
        return uuid != null ? uuid : ChannelUuidUtils.buildUuid(deviceId, channelId);
    }

    public boolean hasAbility(String name) {
        // Both the list and the text form go to the shared DHDevice check, so channels and devices
        // read abilities the same way.
        return DHDevice.hasAbility(abilityArray, ability, name);
    }

    /** The channel's own abilities and those of the device it belongs to. */
    public boolean hasAbilityInDevice(String name) {
        // && binds before ||, so this is hasAbility(name) || (dhDevice != null &&
        // dhDevice.hasAbility(name)). The channel is asked first, and the device is consulted only
        // when the channel lacks the ability and a parent is linked.
        return hasAbility(name) || dhDevice != null && dhDevice.hasAbility(name);
    }

    public boolean isOnlineOrSleep() {
        // A null status matches neither text and gives false.
        return "online".equalsIgnoreCase(status) || "sleep".equalsIgnoreCase(status);
    }

    /** Shared to this account with rights to run it ("auth" or "shareAndAuth"). */
    public boolean isAuthed() {
        // A plain share status, or null, gives false here.
        return "auth".equalsIgnoreCase(shareStatus) || "shareAndAuth".equalsIgnoreCase(shareStatus);
    }

    /** Shared to this account by its owner. */
    public boolean isShared() {
        // Delegates so channels use the same rule as DHAp.
        return DHDevice.isSharedStatus(shareStatus);
    }

    public boolean hasSharedToOthers() {
        // Compares without case against the constant name shareToOthers; null gives false.
        return DHDevice.ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /** The power of the channel as its fields hold it. */
    public DeviceEletricInfo getElectricInfo() {
        // A new object on every call, so changing it does not write back to the channel.
        DeviceEletricInfo info = new DeviceEletricInfo();
        info.setChannelId(channelId);
        info.setType(electricType);
        info.setElectric(electric);
        info.setAlkElec(alkElec);
        info.setLitElec(litElec);
        info.setReportTime(reportTime);
        return info;
    }

    @Override
    public Object clone() {
        try {
            // Only abilityArray is given a new list here, so abilities added to or removed from
            // the copy leave the original's list alone. Resolutions, rights and the parent device
            // stay as the superclass clone leaves them.
            DHChannel copy = (DHChannel) super.clone();
            if (abilityArray != null) {
                copy.abilityArray = new java.util.ArrayList<>(abilityArray);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is checked; wrapping it in AssertionError lets clone
            // declare no exception.
            throw new AssertionError(e);
        }
    }

    /** The value-added right of this name in the channel's plan, or null. */
    public VasRight.VasSupportRight getVasRight(VasRight.VasSupportRight.RightName name) {
        // Matches the enum constant's name against each right's name with case-sensitive equals.
        return findVasRight(name.name(), true);
    }

    /** The value-added right of this type in the channel's plan, or null. */
    public VasRight.VasSupportRight getVasRight(VasRight.VasSupportRight.RightType type) {
        // Same search, but against each right's type.
        return findVasRight(type.name(), false);
    }

    public boolean hasVasRight(VasRight.VasSupportRight.RightName name) {
        // A right that is missing and a right that is not currently supported both give false.
        VasRight.VasSupportRight right = getVasRight(name);
        return right != null && right.isCurrentSupport();
    }

    public boolean hasVasRight(VasRight.VasSupportRight.RightType type) {
        VasRight.VasSupportRight right = getVasRight(type);
        return right != null && right.isCurrentSupport();
    }

    private VasRight.VasSupportRight findVasRight(String key, boolean byName) {
        // A null rights object or null list gives null, the same answer as no match.
        if (vasRights == null || vasRights.getVarSupportRights() == null) {
            return null;
        }
        // The list is read in order and the first match wins, so a duplicate name or type later in
        // the list is never returned. Null entries are skipped, and a right whose name or type is
        // null does not match because the key is compared against it.
        for (VasRight.VasSupportRight right : vasRights.getVarSupportRights()) {
            if (right != null && key.equals(byName ? right.getRightName() : right.getRightType())) {
                return right;
            }
        }
        return null;
    }
}
