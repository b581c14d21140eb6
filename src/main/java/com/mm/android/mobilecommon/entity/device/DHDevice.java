/*
 * A record of one device as the app holds it, built on DataInfo, with dozens of mostly text fields
 * behind plain getters and setters. Status, access type, catalog, share state and encrypt mode are
 * kept as raw strings. Predicate methods read them by comparing them, ignoring case, with fixed
 * words or with the names of the nested enums, so those constant names act as the accepted values.
 * Abilities live in two forms, a comma-separated string and a list, and getAbility and hasAbility
 * merge them. clone gives the copy its own channel, peripheral and ability lists, so the copy's
 * lists can be edited apart from the original's.
 */
package com.mm.android.mobilecommon.entity.device;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp.ShareToOthersState;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;

public class DHDevice extends DataInfo {
    /**
     * Comma-separated ability text. When it is set, getAbility returns it as is and ignores
     * abilityArray, while hasAbility searches both forms.
     */
    private String ability;
    /**
     * The list form of the abilities. getAbility joins it only while ability is null.
     */
    private List<String> abilityArray;
    /**
     * isP2PDevice, isEasy4Ip and isNonPaasDevice match this, ignoring case, against the AccessType
     * constant names.
     */
    private String accessType;
    private int alarmInChannels;
    private int alarmOutChannels;
    private String alkElec;
    private long bindId;
    private String brand;
    private boolean canBeUpgrade;
    /**
     * isBleLock compares this, ignoring case, with the name of DeviceCatalog.BluetoothLock.
     */
    private String catalog;
    /**
     * Read by isMultiDevice, where any value above 1 counts as several channels.
     */
    private int channelNum;
    /**
     * Decimal integer text that hasCloudCapacity reads as a bit set. Text that is not a number
     * counts as having no bits set.
     */
    private String cloudCapacity;
    private String deviceId;
    private String deviceModel;
    private String deviceModelName;
    private String deviceModelNameAlias;
    private String devicePassword;
    private String deviceUsername;
    private String electric;
    private String electricType;
    /**
     * Only the text custom, in any case, maps to 1 in getEncryptModeIntValue.
     */
    private String encryptMode;
    private String grayFlag;
    private String hDImage;
    private String httpPort;
    private String imei;
    private String isRepeater;
    private String lastOfflineTime;
    private String litElec;
    private DHDoorLockState lockState;
    private String maxRecordNum;
    private String name;
    /**
     * Starts as an empty list, so getAps and getNetAps return non-null until setNetAps stores
     * null. netChannels has no start value and stays null until it is set.
     */
    private List<DHAp> netAps = new ArrayList<>();
    private List<DHChannel> netChannels;
    private String networkAccessType;
    private DHNetworkSignal networkSignal;
    private String port;
    private String powerStatus;
    private String privateMediaPort;
    private String productId;
    private String reportTime;
    private String rtsp_port;
    private String salt;
    private String sceneMode;
    private String sdcardStatus;
    private String shareFunctions;
    /**
     * isShare reads this through isSharedStatus, which DHIot also uses.
     */
    private String shareStatus;
    /**
     * hasSharedToOthers tests this against the name of ShareToOthersState.shareToOthers.
     */
    private String shareToOthers;
    /**
     * Compared, ignoring case, with online, offline and sleep. A null or any other word makes both
     * isOffline and isOnlineOrSleep false.
     */
    private String status;
    private String streamEntryAddr;
    private boolean tlsEnable;
    private String tlsPrivatePort;
    private String type;
    private UpgradePopInfo upgradePopInfo;
    private String vendor;
    private String version;
    private String wifiIntensity;
    private String wifiLinkEnable;
    private String wifiSigStrength;
    private String wifiSsId;
    private String wifiTransferMode;



    public List<String> getAbilityArray() {
        return abilityArray;
    }

    /**
     * Keeps the caller's list object, not a copy, so later changes to that list show up in
     * getAbility and hasAbility.
     */
    public void setAbilityArray(List<String> abilityArray) {
        this.abilityArray = abilityArray;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public int getAlarmInChannels() {
        return alarmInChannels;
    }

    public void setAlarmInChannels(int alarmInChannels) {
        this.alarmInChannels = alarmInChannels;
    }

    public int getAlarmOutChannels() {
        return alarmOutChannels;
    }

    public void setAlarmOutChannels(int alarmOutChannels) {
        this.alarmOutChannels = alarmOutChannels;
    }

    public String getAlkElec() {
        return alkElec;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }


    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }


    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }


    public String getCloudCapacity() {
        return cloudCapacity;
    }

    public void setCloudCapacity(String cloudCapacity) {
        this.cloudCapacity = cloudCapacity;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getDeviceModelNameAlias() {
        return deviceModelNameAlias;
    }

    public void setDeviceModelNameAlias(String deviceModelNameAlias) {
        this.deviceModelNameAlias = deviceModelNameAlias;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getDeviceUsername() {
        return deviceUsername;
    }

    public void setDeviceUsername(String deviceUsername) {
        this.deviceUsername = deviceUsername;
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

    public String getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }


    public String getGrayFlag() {
        return grayFlag;
    }

    public void setGrayFlag(String grayFlag) {
        this.grayFlag = grayFlag;
    }

    public String getHDImage() {
        return hDImage;
    }

    public void setHDImage(String hDImage) {
        this.hDImage = hDImage;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsRepeater() {
        return isRepeater;
    }

    public void setIsRepeater(String isRepeater) {
        this.isRepeater = isRepeater;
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

    public DHDoorLockState getLockState() {
        return lockState;
    }

    public void setLockState(DHDoorLockState lockState) {
        this.lockState = lockState;
    }

    public String getMaxRecordNum() {
        return maxRecordNum;
    }

    public void setMaxRecordNum(String maxRecordNum) {
        this.maxRecordNum = maxRecordNum;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DHAp> getNetAps() {
        return netAps;
    }

    /**
     * Stores the given list itself. Passing null makes getAps and getNetAps return null.
     */
    public void setNetAps(List<DHAp> netAps) {
        this.netAps = netAps;
    }

    public List<DHChannel> getNetChannels() {
        return netChannels;
    }

    public void setNetChannels(List<DHChannel> netChannels) {
        this.netChannels = netChannels;
    }

    public String getNetworkAccessType() {
        return networkAccessType;
    }

    public void setNetworkAccessType(String networkAccessType) {
        this.networkAccessType = networkAccessType;
    }

    public DHNetworkSignal getNetworkSignal() {
        return networkSignal;
    }

    public void setNetworkSignal(DHNetworkSignal networkSignal) {
        this.networkSignal = networkSignal;
    }





    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }

    public String getPrivateMediaPort() {
        return privateMediaPort;
    }

    public void setPrivateMediaPort(String privateMediaPort) {
        this.privateMediaPort = privateMediaPort;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getRtsp_port() {
        return rtsp_port;
    }

    public void setRtsp_port(String rtsp_port) {
        this.rtsp_port = rtsp_port;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSceneMode() {
        return sceneMode;
    }

    public void setSceneMode(String sceneMode) {
        this.sceneMode = sceneMode;
    }

    public String getSdcardStatus() {
        return sdcardStatus;
    }

    public void setSdcardStatus(String sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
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

    public String getStreamEntryAddr() {
        return streamEntryAddr;
    }

    public void setStreamEntryAddr(String streamEntryAddr) {
        this.streamEntryAddr = streamEntryAddr;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public String getTlsPrivatePort() {
        return tlsPrivatePort;
    }

    public void setTlsPrivatePort(String tlsPrivatePort) {
        this.tlsPrivatePort = tlsPrivatePort;
    }

    public String getType() {
        return type;
    }

    public UpgradePopInfo getUpgradePopInfo() {
        return upgradePopInfo;
    }

    public void setUpgradePopInfo(UpgradePopInfo upgradePopInfo) {
        this.upgradePopInfo = upgradePopInfo;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getWifiTransferMode() {
        return wifiTransferMode;
    }

    public void setWifiTransferMode(String wifiTransferMode) {
        this.wifiTransferMode = wifiTransferMode;
    }

    public enum AbilitysSwitch {
        AlarmSound, aiHuman, alarmPIR, autoZoomFocus, checkBox, clAnimal, clCar, clHuman, closeCamera, headerDetect, hoverLinkSound, hoveringAlarm, humanDetect, localRecord, localStorageEnable, mobileDetect, motionDetect, playSoundEnable, sleepEnable, smartTrack, smdHuman, wideDynamic
    }

    /**
     * These constant names are the accessType values the access predicates accept, so renaming one
     * changes which devices match.
     */
    public enum AccessType {
        Easy4IP, P2P, PaaS, Lechange
    }

    /**
     * isBleLock compares catalog with BluetoothLock's name, so renaming that constant changes
     * which catalogs count as such locks.
     */
    public enum DeviceCatalog {
        ARC, BluetoothLock, IHG, SmartLock
    }

    public enum DeviceType {
        BOX, IOT, CAMERA, DB10, JACK, SAM1000, MOVE_SENSOR, INFRARED_SENSOR, ap
    }

    public enum Distance {
        near, remote
    }

    /**
     * getEncryptModeIntValue looks only at custom; DEFAULT and every other text give 0.
     */
    public enum EncryptMode {
        DEFAULT, custom
    }

    public enum Function {
        alarmMsg, cloudRecordManage, configure, localVideoRecord, seniorConfigure, videoMonitor, videoRecord
    }

    public enum KeyType {
        card, fingerPrint, password
    }

    public enum LinkEnable {
        exist
    }

    public enum NetworkAccessType {
        LAN, SIMCard, Wifi
    }

    public enum RelateType {
        accessory, device, reply
    }

    public enum SceneMode {
        Away, Disarm, Home
    }

    public enum SdcardStatus {
        abnormal, empty, normal, recovering, storageCheck
    }

    /**
     * hasSharedToOthers compares shareToOthers with the name of shareToOthers only; the constant
     * none is not read there.
     */
    public enum ShareToOthersState {
        shareToOthers, none
    }

    public enum SignalType {
        NB, NOSIM;

        /** The signal type as the device reports it. */
        public String getSignalTypeStr() {
            // name() returns the constant's declared name, so NB gives "NB". Renaming a constant
            // changes the reported text.
            return name();
        }
    }

    public enum SoundVolumeType {
        siren,
        abAlarmSound
    }


    /** The abilities as one comma-separated text: the one set, else the list joined. */
    public String getAbility() {
        // The text wins whenever it is present, and with both fields null the result is null.
        // Otherwise the list is joined: [a, b] gives "a,b" and an empty list gives "".
        if (ability != null || abilityArray == null) {
            return ability;
        }
        StringBuilder sb = new StringBuilder();
        for (String a : abilityArray) {
            // A comma goes before every item but the first, so no separator leads or trails.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(a);
        }
        return sb.toString();
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    /** True when the ability list, or the comma-separated ability text, names this ability. */
    public boolean hasAbility(String name) {
        return hasAbility(abilityArray, ability, name);
    }

    /**
     * Static and package-private so that hasAbility can pass in the list, the text and the name as
     * arguments.
     */
    static boolean hasAbility(List<String> list, String text, String name) {
        // A null name never matches, even when the list holds a null item.
        if (name == null) {
            return false;
        }
        // A list entry must equal name exactly, case included, and is not trimmed.
        if (list != null && list.contains(name)) {
            return true;
        }
        if (text != null) {
            // Text pieces are trimmed before the exact compare. For example, text "a, b" matches
            // name b on the piece " b".
            for (String a : text.split(",")) {
                if (name.equals(a.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cloud capacity is a number whose bits name what the cloud offers; true when bit {@code index} is set. */
    public boolean hasCloudCapacity(int index) {
        return hasCloudCapacity(cloudCapacity, index);
    }

    /**
     * index must be zero or more, because BigInteger.testBit throws ArithmeticException for a
     * negative index and this method does not catch it.
     */
    static boolean hasCloudCapacity(String capacity, int index) {
        // Null or blank text means no capacity bits are set.
        if (capacity == null || capacity.trim().isEmpty()) {
            return false;
        }
        try {
            // For example, "5" is binary 101, so index 0 and index 2 give true and index 1 gives
            // false. Negative numbers use two's complement, so "-1" has every bit set.
            return new BigInteger(capacity.trim()).testBit(index);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The channels the device came with. */
    public List<DHChannel> getChannels() {
        // Returns the same list as getNetChannels, so it may be null.
        return netChannels;
    }

    /** The peripherals the device came with. */
    public List<DHAp> getAps() {
        // Returns the same list object as getNetAps.
        return netAps;
    }

    /**
     * Ignores case, and a null status gives false.
     */
    public boolean isOffline() {
        return "offline".equalsIgnoreCase(status);
    }

    /**
     * A status can be neither offline nor online or sleep, so this method and isOffline are not
     * opposites.
     */
    public boolean isOnlineOrSleep() {
        return "online".equalsIgnoreCase(status) || "sleep".equalsIgnoreCase(status);
    }

    /** Shared to this account by its owner (shared, or authorized). */
    public boolean isShare() {
        return isSharedStatus(shareStatus);
    }

    /**
     * Accepts share, auth and shareAndAuth in any case; null or any other text gives false.
     */
    static boolean isSharedStatus(String shareStatus) {
        return "share".equalsIgnoreCase(shareStatus) || "auth".equalsIgnoreCase(shareStatus)
                || "shareAndAuth".equalsIgnoreCase(shareStatus);
    }

    public boolean hasSharedToOthers() {
        return ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    public boolean isP2PDevice() {
        return AccessType.P2P.name().equalsIgnoreCase(accessType);
    }

    public boolean isEasy4Ip() {
        return AccessType.Easy4IP.name().equalsIgnoreCase(accessType);
    }

    /** Devices that do not come in through the PaaS access (cloud devices of the app's own platform). */
    public boolean isNonPaasDevice() {
        // Also true when accessType is null or unrecognised, because only PaaS is excluded.
        return !AccessType.PaaS.name().equalsIgnoreCase(accessType);
    }

    /** A recorder or hub with more than one channel. */
    public boolean isMultiDevice() {
        // A channelNum of 0 or 1, including the default 0, reads as a single-channel device.
        return channelNum > 1;
    }

    public boolean isBleLock() {
        return DeviceCatalog.BluetoothLock.name().equalsIgnoreCase(catalog);
    }

    /** The encrypt mode as the player takes it: 1 for a custom key, else 0. */
    public int getEncryptModeIntValue() {
        // For example, "CUSTOM" gives 1, while "DEFAULT", null or empty text give 0.
        return EncryptMode.custom.name().equalsIgnoreCase(encryptMode) ? 1 : 0;
    }

    public String deviceInfoString() {
        // Goes through getAbility, so the joined list appears when ability is null. Null fields
        // print as "null" through string concatenation.
        return "deviceId=" + getDeviceId() + ", name=" + name + ", model=" + deviceModel + ", version=" + version
                + ", status=" + status + ", accessType=" + accessType + ", ability=" + getAbility();
    }

    /** A copy whose channel and peripheral lists are new lists holding copies of the old items. */
    @Override
    public DHDevice clone() {
        try {
            // The steps below give the copy its own lists, so adding or removing items on the copy
            // does not touch the original's lists. lockState, networkSignal and upgradePopInfo are
            // left as super.clone set them.
            DHDevice copy = (DHDevice) super.clone();
            if (netChannels != null) {
                copy.netChannels = new ArrayList<>();
                for (DHChannel c : netChannels) {
                    // Null items stay null; every other item is copied through its own clone.
                    copy.netChannels.add(c == null ? null : (DHChannel) c.clone());
                }
            }
            if (netAps != null) {
                copy.netAps = new ArrayList<>();
                for (DHAp a : netAps) {
                    copy.netAps.add(a == null ? null : (DHAp) a.clone());
                }
            }
            if (abilityArray != null) {
                // Strings cannot change, so a new list holding the same strings is enough.
                copy.abilityArray = new ArrayList<>(abilityArray);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an error, so callers need not catch anything.
            throw new AssertionError(e);
        }
    }

    /** The power of the device as its fields hold it. */
    public DeviceEletricInfo getElectricInfo() {
        // Builds a new object on every call, so changing it does not change this device's fields.
        DeviceEletricInfo info = new DeviceEletricInfo();
        info.setType(electricType);
        info.setElectric(electric);
        info.setAlkElec(alkElec);
        info.setLitElec(litElec);
        info.setReportTime(reportTime);
        return info;
    }

    /** The model name to show: the alias when there is one, else the model name. */
    public String getModeShowName() {
        // An empty or null alias falls back to deviceModelName, which may itself be null.
        return deviceModelNameAlias != null && !deviceModelNameAlias.isEmpty() ? deviceModelNameAlias : deviceModelName;
    }
}
