package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// device.list.DeviceDetailsInfoGetByDeviceId
//
public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public String deviceId;
            public String imei;
            public String streamEntryAddr;
            public String port;
            public String httpPort;
            public String rtspPort;
            public String tlsPrivatePort;
            public String tlsEnable;
            public String privateMediaPort;
            public String brand;
            public String name;
            public String deviceModel;
            public String deviceModelName;
            public String deviceModelNameAlias;
            public String wifiTransferMode;
            public String accessType;
            public String status;
            public String catalog;
            public String ability;
            public List<String> cloudCapacity = new ArrayList<>();
            public String deviceUsername;
            public String devicePassword;
            public String canBeUpgrade;
            public UpgradePopInfo upgradePopInfo;
            public String version;
            public String encryptMode;
            public String sdcardStatus;
            public String channelNum;
            public String alarmInChannels;
            public String alarmOutChannels;
            public String lastOffLineTime;
            public String shareStatus;
            public String shareFunctions;
            public String shareToOthers;
            public NetworkSignal networkSignal;
            public String networkAccessType;
            public String sceneMode;
            public WifiState wifiState;
            public ElectricState electricState;
            public String lockState;
            public String lockStateObject;
            public boolean grayFlag;
            public String productId;
            public String salt;
            public String HDImage;
            public String vendor;
            public String maxRecordNum;
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();
            public static class UpgradePopInfo {
                public String popContent;
                public String popTitle;
                public String upgradePopInterval;
            }
            public static class NetworkSignal {
                public String type;
                public String sigStrength;
                public String intensity;
            }
            public static class WifiState {
                public String ssId;
                public String intensity;
                public String linkEnable;
                public String sigStrength;
                public String isRepeater;
            }
            public static class ElectricState {
                public String electric;
                public String type;
                public String alkElec;
                public String litElec;
            }
            public static class ChannelsElement {
                public String channelId;
                public String channelName;
                public String channelCode;
                public String canBeUpgrade;
                public String status;
                public String ability;
                public String picUrl;
                public String picType;
                public String shareStatus;
                public String shareFunctions;
                public String humanStrategyExpireTime;
                public String humanStrategyStatus;
                public List<ResolutionsElement> resolutions = new ArrayList<>();
                public String cameraStatus;
                public WifiState wifiState;
                public ElectricState electricState;
                public String remindStatus;
                public String lastOffLineTime;
                public String shareToOthers;
                public VasRights vasRights;
                public static class ResolutionsElement {
                    public int streamType;
                    public String name;
                    public int imageSize;
                }
                public static class WifiState {
                    public String ssId;
                    public String intensity;
                    public String linkEnable;
                    public String sigStrength;
                }
                public static class ElectricState {
                    public String electric;
                    public String type;
                    public String alkElec;
                    public String litElec;
                }
                public static class VasRights {
                    public String autoRenewalStatus;
                    public String cloudRecordSwitch;
                    public String currentImouProtectGrade;
                    public String endTime;
                    public String startTime;
                    public String supportVasType;
                    public String channelNameIcon;
                    public String imouProtectIcon;
                    public String vasCurrentStatus;
                    public List<VasSupportRightsElement> vasSupportRights = new ArrayList<>();
                    public String isBindByOthers;
                    public static class VasSupportRightsElement {
                        public String imouProtectGrade;
                        public String isCurrentSupport;
                        public String rightName;
                        public String rightType;
                        public String rightPic;
                    }
                }
            }
            public static class AplistElement {
                public String apId;
                public String apName;
                public String apType;
                public String apModelName;
                public String apModel;
                public String ioType;
                public String apVersion;
                public String apStatus;
                public String apEnable;
                public List<String> apCloudCapacity = new ArrayList<>();
                public String canBeUpgrade;
                public String apCapacity;
                public String shareStatus;
                public String shareFunctions;
                public String shareToOthers;
                public ApState apState;
                public String apImageURI;
                public static class ApState {
                    public String doormagnetic;
                    public String electric;
                    public String sigIntensity;
                }
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
