/*
 * Requests the detailed device list of a group. The bindId, groupId and limit in RequestData are
 * turned into JSON with Gson and passed to buildSaasApi as device.group.GetGroupDeviceDetailList.
 * The reply is bound into a tree of nested classes rooted at ResponseData.deviceList: each device
 * holds its access points, channels and state objects, and each channel holds its own resolutions,
 * rights and state objects. Gson is built with no naming policy, so JSON keys must match field
 * names exactly, and renaming a field silently drops that value.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetGroupDeviceDetailList extends SaasApiRequest {
    /**
     * Root of the parsed reply; only the deviceList key is bound here, and Gson ignores any other
     * keys at this level.
     */
    public static class ResponseData {
        public static class DeviceListElement {
            public static class AplistElement {
                public static class ApState {
                    public String doormagnetic;
                    public String electric;
                    public String sigIntensity;
                } 

                public String apCapacity;
                /**
                 * Declared as List<Long> but created as a raw ArrayList; Gson reads the declared
                 * generic type, so elements parse as Long. The empty list remains when the key is
                 * absent, but an explicit JSON null replaces it with null.
                 */
                public List<Long> apCloudCapacity=new ArrayList(); 
                public String apEnable;
                public String apId;
                public String apModel;
                public String apModelName;
                public String apName;
                public String apStatus;
                public String apType;
                public String apVersion;
                /**
                 * Created up front, so a device whose JSON lacks apState still has a non-null
                 * ApState with null fields; the other state objects set up this way behave the
                 * same.
                 */
                public ApState apState=new ApState();
                public String canBeUpgrade;
                public String ioType;
                public String shareFunctions;
                public String shareStatus;
                public String shareToOthers;
            } 

            /**
             * One entry per element of the device's channels array. Its WifiState and
             * ElectricState are separate classes from the device-level ones, and this WifiState
             * has no isRepeater field, so that key is dropped at channel level.
             */
            public static class ChannelsElement {
                public static class ResolutionsElement {
                    public String name;
                    /**
                     * Primitive int fields stay 0 when their key is missing, so a missing value
                     * can't be told apart from a real 0.
                     */
                    public int imageSize;
                    public int streamType;
                } 

                public static class VasRights {
                    public static class VasSupportRightsElement {
                        public String rightName;
                        public String rightPic;
                        public String rightType;
                        public String isCurrentSupport;
                        public String imouProtectGrade;
                    } 

                    public String autoRenewalStatus;
                    public String channelNameIcon;
                    public String cloudRecordSwitch;
                    public String currentImouProtectGrade;
                    public String endTime;
                    public String imouProtectIcon;
                    public String isBindByOthers;
                    public String startTime;
                    public String supportVasType;
                    /**
                     * Holds one entry per element of the vasSupportRights array; it starts empty,
                     * so iterating needs no null check unless the JSON sends null.
                     */
                    public List<VasSupportRightsElement> vasSupportRights=new ArrayList(); 
                    public String vasCurrentStatus;
                    public String vasCurrentType;
                } 

                public static class WifiState {
                    public String intensity;
                    public String linkEnable;
                    public String sigStrength;
                    public String ssId;
                } 

                public static class ElectricState {
                    public String alkElec;
                    public String electric;
                    public String litElec;
                    public String type;
                } 

                public String ability;
                public String autoRenewalStatus;
                public String cameraStatus;
                public String canBeUpgrade;
                public String channelCode;
                public String channelId;
                public String channelName;
                public String cloudRecordSwitch;
                public String deviceModel;
                public String encryptStrategyExpireTime;
                public String encryptStrategyStatus;
                public String encryptStrategySwitch;
                public String humanStrategyExpireTime;
                public String humanStrategyStatus;
                public String lastOffLineTime;
                public String picType;
                public String picUrl;
                public List<ResolutionsElement> resolutions=new ArrayList(); 
                public String remindStatus;
                public String shareFunctions;
                public String shareRemark;
                public String shareStatus;
                public String shareToOthers;
                public String smartDisplaySwitch;
                public String status;
                public String storageStrategyExpireTime;
                public String storageStrategyStatus;
                public VasRights vasRights=new VasRights();
                public WifiState wifiState=new WifiState();
                public ElectricState electricState=new ElectricState();
            } 

            /**
             * Device-level Wi-Fi state; unlike the channel-level class of the same name, it also
             * binds isRepeater.
             */
            public static class WifiState {
                public String intensity;
                public String isRepeater;
                public String linkEnable;
                public String sigStrength;
                public String ssId;
            } 

            public static class ElectricState {
                public String alkElec;
                public String electric;
                public String litElec;
                public String type;
            } 

            public static class NetworkSignal {
                public String intensity;
                public String sigStrength;
                public String type;
            } 

            public static class UpgradePopInfo {
                public String popContent;
                public String popTitle;
                public String upgradePopInterval;
            } 

            public String ability;
            public String accessType;
            public String alarmInChannels;
            public String alarmOutChannels;
            public List<AplistElement> aplist=new ArrayList(); 
            public List<ChannelsElement> channels=new ArrayList(); 
            public String brand;
            public List<Long> cloudCapacity=new ArrayList(); 
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelNameAlias;
            public String imei;
            public String lastOffLineTime;
            public String lockState;
            public String lockStateObject;
            public String mac;
            public String name;
            public String deviceId;
            public String powerStatus;
            public ElectricState electricState=new ElectricState();
            public String sceneMode;
            public String shareFunctions;
            public String shareRemark;
            public String shareStatus;
            public String shareToOthers;
            public String streamEntryAddr;
            /**
             * Primitive long, so a missing bindId parses as 0.
             */
            public long bindId;
            public String deviceIp;
            public String deviceInnerIp;
            public String port;
            public String privateMediaPort;
            public String rtspPort;
            public String httpPort;
            public String deviceUsername;
            public String devicePassword;
            public String salt;
            public String version;
            public String vendor;
            public String canBeUpgrade;
            public UpgradePopInfo upgradePopInfo=new UpgradePopInfo();
            public String maxRecordNum;
            public WifiState wifiState=new WifiState();
            public String sdcardErrorCode;
            public String sdcardStatus;
            public String channelNum;
            public String catalog;
            public String encryptMode;
            /**
             * A missing grayFlag reads as false, the same as an explicit false.
             */
            public boolean grayFlag;
            public String wifiTransferMode;
            public NetworkSignal networkSignal=new NetworkSignal();
            public String networkAccessType;
            public String productId;
            public String status;
            public String tlsPrivatePort;
            public String tlsEnable;
        }

        public List<DeviceListElement> deviceList=new ArrayList(); 
    } 

    /**
     * build() serializes all of it. These fields are primitives and have no null state, so unset
     * ones are still sent: setting only groupId = 5 also sends bindId 0 and limit 0.
     */
    public static class RequestData {
        public long bindId;
        public long groupId;
        public int limit;
    } 

    public static class Response extends SaasApiResponse {
        /**
         * Null until parseData succeeds, and stays null if the JSON can't be bound.
         */
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // The reply JSONObject is turned back into a string and parsed again by Gson. A
                // JsonParseException, which includes type mismatches such as non-numeric text in
                // bindId, is printed and swallowed.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    } 

    /**
     * Fill this in before build(). It is read when build() runs, so later changes are not in the
     * request.
     */
    public RequestData data=new RequestData();


    @Override
    public boolean build() {
        // Returns what buildSaasApi reports for the method name, the JSON of data and the string
        // 101317; the JSON is made fresh on each call.
        return buildSaasApi("device.group.GetGroupDeviceDetailList", new Gson().toJson(data), "101317");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
