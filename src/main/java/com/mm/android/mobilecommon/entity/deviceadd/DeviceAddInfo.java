/*
 * Collects the details of one device being added: identity codes, model and brand, binding and
 * existence state, configuration and transfer modes, cloud plan, batch serials and gateway. Each
 * value is set and read through its own accessor. Three methods do more: hasAbility checks the
 * stored ability text through AbilityHelper, and getGpsInfo reads the phone's last known position
 * from the Android LocationManager into a new GPSInfo without storing it. The third, clearCache,
 * resets every instance field by reflection so the same object can take the next device. After
 * clearCache, lists, strings, enums and nested holders are null, booleans are false and numbers
 * are zero.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class DeviceAddInfo implements Serializable {
    /**
     * Raw ability text that hasAbility passes on; it is null before setAbility and after
     * clearCache.
     */
    private String ability;
    private GatewayInfo gatewayInfo;
    private boolean wifiOfflineMode;
    private String strategyType;
    /**
     * Stored and returned by reference: setBatchList keeps the caller's list and getBatchList
     * hands it back, so edits on either side are shared. It is null, not empty, after clearCache.
     */
    private ArrayList<String> batchList;
    private String accessType;
    private String bindAcount;
    private String bindStatus;
    private String brand;
    private String canBeBind;
    private String catalog;
    /**
     * Zero until setChannelNum is called, and zero again after clearCache.
     */
    private int channelNum;
    /**
     * configMode and curConfigMode are separate strings with separate setters. Changing one leaves
     * the other as it was, and neither is checked against the ConfigMode constants.
     */
    private String configMode;
    private String curConfigMode;
    /**
     * Typed as the DeviceAddType enum, so only its constants or null can be stored; clearCache
     * sets it to null.
     */
    private DeviceAddType curDeviceAddType;
    private DeviceIntroductionInfo devIntroductionInfos;
    private String deviceCodeModel;
    private String deviceDefaultName;
    /**
     * deviceDetail, easy4ipP2PDev and p2PDev have getters but no setters in this class. They read
     * false unless code outside this class sets them, and clearCache puts them back to false.
     */
    private boolean deviceDetail;
    private String deviceExist;
    private boolean deviceInServer;
    private String deviceModel;
    private String deviceModelNameAlias;
    /**
     * Held as a plain String reference until clearCache sets it to null.
     */
    private String devicePwd;
    private String deviceSn;
    private boolean easy4ipP2PDev;
    private String family;
    private String identifier;
    private String imeiCode;
    private boolean iotDevAdd;
    private String modelName;
    private String nc;
    private String nextStep;
    private boolean p2PDev;
    private String port;
    private String productId;
    /**
     * recordSaveDays and requestId have getters only; clearCache sets them to null.
     */
    private String recordSaveDays;
    private String regCode;
    private String requestId;
    private String sc;
    private String sectionIcon;
    private String sectionId;
    private String status;
    private boolean supportBatchAdd;
    private boolean supportCollectDeviceLog;
    private String token;
    private String type;
    private String watchSetupVideoUrl;
    private boolean wifiConfigModeOptional;
    private String wifiTransferMode;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getBindAcount() {
        return bindAcount;
    }

    public void setBindAcount(String bindAcount) {
        this.bindAcount = bindAcount;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCanBeBind() {
        return canBeBind;
    }

    public void setCanBeBind(String canBeBind) {
        this.canBeBind = canBeBind;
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

    public String getConfigMode() {
        return configMode;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public String getCurConfigMode() {
        return curConfigMode;
    }

    public void setCurConfigMode(String curConfigMode) {
        this.curConfigMode = curConfigMode;
    }

    public DeviceAddType getCurDeviceAddType() {
        return curDeviceAddType;
    }

    public void setCurDeviceAddType(DeviceAddType curDeviceAddType) {
        this.curDeviceAddType = curDeviceAddType;
    }

    /**
     * getDevIntroductionInfo and getDevIntroductionInfos return the same field, so both names give
     * the same object.
     */
    public DeviceIntroductionInfo getDevIntroductionInfo() {
        return devIntroductionInfos;
    }

    public DeviceIntroductionInfo getDevIntroductionInfos() {
        return devIntroductionInfos;
    }

    public void setDevIntroductionInfos(DeviceIntroductionInfo devIntroductionInfos) {
        this.devIntroductionInfos = devIntroductionInfos;
    }

    public String getDeviceCodeModel() {
        return deviceCodeModel;
    }

    public void setDeviceCodeModel(String deviceCodeModel) {
        this.deviceCodeModel = deviceCodeModel;
    }

    public String getDeviceDefaultName() {
        return deviceDefaultName;
    }

    public void setDeviceDefaultName(String deviceDefaultName) {
        this.deviceDefaultName = deviceDefaultName;
    }

    public boolean isDeviceDetail() {
        return deviceDetail;
    }

    public String getDeviceExist() {
        return deviceExist;
    }

    public void setDeviceExist(String deviceExist) {
        this.deviceExist = deviceExist;
    }

    public boolean isDeviceInServer() {
        return deviceInServer;
    }

    public void setDeviceInServer(boolean deviceInServer) {
        this.deviceInServer = deviceInServer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModelNameAlias() {
        return deviceModelNameAlias;
    }

    public void setDeviceModelNameAlias(String deviceModelNameAlias) {
        this.deviceModelNameAlias = deviceModelNameAlias;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public boolean isEasy4ipP2PDev() {
        return easy4ipP2PDev;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public boolean isIotDevAdd() {
        return iotDevAdd;
    }

    public void setIotDevAdd(boolean iotDevAdd) {
        this.iotDevAdd = iotDevAdd;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public boolean isP2PDev() {
        return p2PDev;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRecordSaveDays() {
        return recordSaveDays;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSectionIcon() {
        return sectionIcon;
    }

    public void setSectionIcon(String sectionIcon) {
        this.sectionIcon = sectionIcon;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSupportBatchAdd() {
        return supportBatchAdd;
    }

    public void setSupportBatchAdd(boolean supportBatchAdd) {
        this.supportBatchAdd = supportBatchAdd;
    }

    /**
     * Unlike the other booleans, this one is read with a get prefix. It is false until
     * setSupportCollectDeviceLog is called, and false again after clearCache.
     */
    public boolean getSupportCollectDeviceLog() {
        return supportCollectDeviceLog;
    }

    public void setSupportCollectDeviceLog(boolean supportCollectDeviceLog) {
        this.supportCollectDeviceLog = supportCollectDeviceLog;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWatchSetupVideoUrl() {
        return watchSetupVideoUrl;
    }

    public void setWatchSetupVideoUrl(String watchSetupVideoUrl) {
        this.watchSetupVideoUrl = watchSetupVideoUrl;
    }

    public boolean getWifiConfigModeOptional() {
        return wifiConfigModeOptional;
    }

    public void setWifiConfigModeOptional(boolean wifiConfigModeOptional) {
        this.wifiConfigModeOptional = wifiConfigModeOptional;
    }

    public String getWifiTransferMode() {
        return wifiTransferMode;
    }

    public void setWifiTransferMode(String wifiTransferMode) {
        this.wifiTransferMode = wifiTransferMode;
    }

    /**
     * String fields such as bindStatus, configMode, status and nextStep are not typed by these
     * enums, and no method here converts between them.
     */
    public enum BindStatus {
        bindByMe, bindByOther
    }

    public enum ConfigMode {
        Bluetooth, LAN, Location, NBIOT, SmartConfig, SoftAP, SoundWave, WIFI, iotLan
    }

    public enum DeviceAddType {
        AP, HUB, LAN, LOCAL, NBIOT, ONLINE, SOFTAP, WLAN
    }

    public enum DeviceType {
        ap
    }

    /** Where the phone is while the device is added; empty texts when it is not known. */
    public static class GPSInfo implements Serializable {
        /**
         * These fields have no setters: getGpsInfo in the outer class writes them directly, which
         * Java allows between a class and its nested class.
         */
        private String latitude = "";
        private String longitude = "";

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * Holds only a serial. The outer gatewayInfo stays null until setGatewayInfo is called, so
     * getGatewayInfo().getSn() needs a null check first.
     */
    public static class GatewayInfo implements Serializable {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

    }

    public enum IotDeviceAddNextStep {
        bind, bindByMe, bindByOther, networkConfig
    }

    public enum Status {
        offline, online, sleep, upgrading
    }


    public GatewayInfo getGatewayInfo() {
        return gatewayInfo;
    }

    public void setGatewayInfo(GatewayInfo gatewayInfo) {
        this.gatewayInfo = gatewayInfo;
    }

    /**
     * Hands the stored ability text, possibly null, and the wanted name to AbilityHelper; the
     * answer comes from that helper alone.
     */
    public boolean hasAbility(String name) {
        return com.mm.android.mobilecommon.entity.AbilityHelper.hasAbility(ability, name);
    }

    /** The last position the phone knows (network, then GPS); empty when there is none or no permission. */
    public GPSInfo getGpsInfo(Context context) {
        // A new GPSInfo is made on each call and nothing is cached on this object, so clearCache
        // has no effect on later results.
        GPSInfo info = new GPSInfo();
        // A null context or a missing location service returns the empty result instead of
        // throwing.
        if (context == null) {
            return info;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return info;
        }
        // Network is tried first, then GPS, and the first non-null fix wins. Example: network has
        // no fix and GPS has 30.5 and 120.2, so the result holds "30.5" and "120.2".
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    // String.valueOf keeps the double's own text, so very small values come out in
                    // exponent form; for example, 0.0001 becomes "1.0E-4".
                    info.latitude = String.valueOf(location.getLatitude());
                    info.longitude = String.valueOf(location.getLongitude());
                    return info;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        // Reached when both providers return null or throw; latitude and longitude are still empty
        // strings.
        return info;
    }

    /** The device is set up for use without the cloud (it joins Wi-Fi but is not bound). */
    public boolean isWifiOfflineMode() {
        return wifiOfflineMode;
    }

    public void setWifiOfflineMode(boolean wifiOfflineMode) {
        this.wifiOfflineMode = wifiOfflineMode;
    }

    /** The cloud plan offered with the device ("vipStrategy" ...). */
    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    /** The serial numbers of a batch being added together. */
    public ArrayList<String> getBatchList() {
        return batchList;
    }

    public void setBatchList(ArrayList<String> batchList) {
        this.batchList = batchList;
    }

    /** Forgets everything about the device being added, so the next add starts clean. */
    public void clearCache() {
        // getDeclaredFields sees only fields declared in DeviceAddInfo, private ones included, and
        // not those of a subclass. Nested GPSInfo or GatewayInfo objects are not cleared field by
        // field; they are dropped when their reference is nulled.
        for (Field field : DeviceAddInfo.class.getDeclaredFields()) {
            // Static fields are left alone, so only this object's own state is reset.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Needed because every field is private; without it the set calls below would
                // throw IllegalAccessException.
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Each primitive kind needs its own typed setter, since set(this, null) on a
                // primitive field throws. Boolean and int cover the primitives declared here, long
                // is handled too, and any other primitive type would keep its value.
                if (type == boolean.class) {
                    field.setBoolean(this, false);
                } else if (type == int.class) {
                    field.setInt(this, 0);
                } else if (type == long.class) {
                    field.setLong(this, 0L);
                } else if (!type.isPrimitive()) {
                    // References are dropped, not emptied: a batch list handed out earlier by
                    // getBatchList keeps its contents for whoever still holds it.
                    field.set(this, null);
                }
            } catch (IllegalAccessException e) {
                // Wraps a reflective access failure in an unchecked exception, so clearCache
                // declares none. Fields reset before the failure stay reset, leaving the object
                // partly cleared.
                throw new IllegalStateException(e);
            }
        }
    }
}
