/*
 * Fetches full details for chosen devices through the "device.list.DetailInfoGetByIds" call. The
 * request has the same shape as the common-info call: a deviceList of ids with optional ap and
 * channel ids. build serializes it with Gson and passes it to buildSaasApi. The Response from
 * createResponse maps the reply onto ResponseData, which holds product fields, a deviceList with
 * per-device state, ap and channel lists, and root-level subDevices, homepage and properties.
 * Several nested types share names but are distinct classes, so a change to one does not reach its
 * namesakes.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailInfoGetByIds extends SaasApiRequest {

    public RequestData data = new RequestData();

    /**
     * An element whose apList and channelList are left empty still sends both as []. Default Gson
     * leaves out only a list that is null.
     */
    public static class RequestData {
        /** 普通设备(必填)*/
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {

            /** 设备id(必填)*/
            public String deviceId;

            /** 产品id */
            public String productId;

            /** ap列表 */
            public List<String> apList = new ArrayList<>();

            /** 通道列表*/
            public List<String> channelList = new ArrayList<>();

        }
    }

    public boolean build() {
        // Returns buildSaasApi's boolean unchanged, with data serialized at call time.
        return buildSaasApi("device.list.DetailInfoGetByIds", new Gson().toJson(data), "98733");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        /**
         * Gson reads the text form of the reply. On a JsonParseException the stack trace is
         * printed and data stays as it was, which is null for a new Response.
         */
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gson uses the default constructor, so a reply that omits deviceList, subDevices, homepage or
     * properties still yields empty lists and an empty Properties. A key sent as explicit null
     * replaces that default with null.
     */
    public static class ResponseData {

        /**
         * These three product fields sit on the reply root, not on each device, so a reply carries
         * one set of them for all devices.
         */
        public String productIcon;
        public String productModel;
        public String productName;

        /** 设备列表*/
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {

            /**----设备id---- */
            public String deviceId;

            /**----设备关联码- IMEI ---- */
            public String imei;


            /**----设备名称---- */
            public String name;

            /**----硬件型号---- */
            public String deviceModel;

            /**----设备所属品牌---- */
            public String brand;

            /**----设备在线状态-- */
            public String status;

            /**----最后离线时间---- */
            public String lastOffLineTime;

            public String powerStatus;

            public String networkAccessType;

            public String tlsEnable;

            /**----能力集 */
            public String ability;

            /**----sdcard **/
            public String sdcardStatus;
            public String sdcardErrorCode;

            /**----工作模式 */
            public String sceneMode;

            /**----对外访问地址 */
            public String streamEntryAddr;

            /**----设备当前Ip */
            public String deviceIp;

            /**----设备内网Ip ***** */
            public String deviceInnerIp;

            /**----设备版本号 */
            public String version;

            public String mac;

            public String baseLine;

            public String delayTime;

            /**----通道数量：如果是多通道设备，是所挂通道的数量*/
            public String channelNum;

            /**----产品标识 */
            public String productId;

            /**----是否锁定 */
            public String lockState;

            /**
             * Typed as String, so this key must hold text, a number or a boolean. A JSON object
             * here makes the whole parse fail.
             */
            public String lockStateObject;

            /**----硬件型号 */
            public String deviceModelName;

            /**----硬件型号 副本**/
            public String deviceModelNameAlias;

            /**----分类id */
            public String catalog;

            public String port;

            public String rtspPort;

            public String privateMediaPort;

            public String httpPort;

            public String tlsPrivatePort;

            public String upnp;

            public String vendor;

            /**----是否支持更新*** */
            public String canBeUpgrade;

            /**----wifi模块配置WiFi网络的方式*** */
            public String wifiTransferModel;

            /**----接入类型*** */
            public String accessType;

            public String salt;

            /**----高清图片*** */
            public String HDImage;

            /** 第三方分享 */
            public String shareFunctions;

            /** 第三方分享状态 */
            public String shareStatus;

            /** 第三方分享备注 */
            public String shareRemark;

            public String shareToOthers;

            /** 加密类型 */
            public String encryptMode;

            public String alarmInChannels;

            public String alarmOutChannels;

            public String devicePassword;

            public String deviceUsername;

            /**
             * Filled through the pre-built networkSignal field below, so a missing key gives an
             * object whose four strings are null.
             */
            public static class NetworkSignal {
                /** Sig_Strength：信号强度等级, Sig_Intensity：信号强度*/
                public String type;

                public String sigStrength;

                public String intensity;

                public String reportTime;
            }
            public NetworkSignal networkSignal = new NetworkSignal();

            /**----ap列表*/
            public List<ApListElement> apList = new ArrayList<>();
            /**
             * apState is pre-built, so an ap without that key has an empty state rather than null.
             * Every field here, including canBeUpgrade, is read as text.
             */
            public static class ApListElement
            {
                public static class ApState
                {
                    public String sigIntensity;

                    public String reportTime;

                    public String doormagnetic;

                    public String electric;
                }
                public ApState apState = new ApState();

                public String shareFunctions;

                public String shareStatus;

                public String apId;

                public String ioType;

                public String apVersion;

                public String apCapacity;

                public String apEnable;

                public String apStatus;

                public String apModel;

                public String apName;

                public String apModelName;

                public String apType;

                public String apImageURI;

                public String canBeUpgrade;

                public String shareToOthers;
            }

            /**----通道列表*/
            public List<ChannelListElement> channelList = new ArrayList<>();
            /**
             * The WifiState and ElectricState nested here are separate classes from the
             * device-level ones of the same name, even though their fields match, so code cannot
             * assign one to the other.
             */
            public static class ChannelListElement
            {
                public String channelName;

                public String cameraStatus;

                public String channelId;

                public String remindStatus;

                public String cloudRecordSwitch;

                /** 存储策略过期时间 */
                public String storageStrategyExpireTime;

                public String shareToOthers;

                public String humanStrategyStatus;

                public String humanStrategyExpireTime;

                public String shareFunctions;

                public String status;

                public String channelCode;

                public String lastOffLineTime;

                public String shareRemark;

                public String shareStatus;

                /** 存储策略状态 */
                public String storageStrategyStatus;

                /** 能力集*/
                public String ability;

                public String canBeUpgrade;

                public String picType;

                /** ***图片*** */
                public String picUrl;

                public String deviceModel;

                public static class WifiState
                {
                    public String ssId;

                    public String intensity;

                    public String reportTime;

                    public String sigStrength;

                    public String linkEnable;

                }
                public WifiState wifiState = new WifiState();

                public static class ElectricState {
                    public String type;
                    public String electric;
                    public String reportTime;
                    public String alkElec;
                    public String litElec;
                }
                public ElectricState electricState = new ElectricState();
            }

            /**----*****电量检测 **/
            public static class ElectricState {
                public String type;
                public String electric;
                public String reportTime;
                public String alkElec;
                public String litElec;
            }
            /**
             * This device-level battery state is a different type from
             * ChannelListElement.ElectricState. Both are pre-built, so a missing key yields null
             * strings.
             */
            public ElectricState electricState = new ElectricState();


            /**
             * Each entry must be a JSON number that fits in a long, or the whole parse fails. A
             * missing key leaves the empty list.
             */
            public List<Long> cloudCapacity = new ArrayList<>();


            /**----Wifi状态 **/
            public WifiState wifiState = new WifiState();
            public static class WifiState {
                public String ssId;
                public String intensity;
                public String reportTime;
                public String sigStrength;
                public String linkEnable;
            }
        }

        public List<SubDevicesElement> subDevices = new ArrayList<>();
        /**
         * In this class canBeUpgrade is a boolean, unlike the String used in the device, ap and
         * channel records, so it reads as false when the key is missing.
         */
        public static class SubDevicesElement {

            public boolean canBeUpgrade;

            public String shareToOthers;

            /**
             * Holds one package's details, with a single attention string alongside the
             * per-language language and desc pairs in multiLanguageAttention.
             */
            public static class UpgradeGeneralInfo {

                public List<MultiLanguageAttentionElement> multiLanguageAttention = new ArrayList<>();
                public static class MultiLanguageAttentionElement {
                    public String language;
                    public String desc;
                }

                public String packageId;
                public String packageName;
                public String packageType;
                public String packageUrl;
                public String version;
                public String attention;
            }
            public UpgradeGeneralInfo upgradeGeneralInfo = new UpgradeGeneralInfo();

            public String productId;

            public List<HomepageElement> homepage = new ArrayList<>();
            public static class HomepageElement {
                public String property;
                public String propertyValue;
                public String propertyContent;
                public String propertyArea;
                public String propertyIcon;
            }

            public String status;

            /**
             * This sub-device Properties has only ref1, while the root-level Properties also has
             * ref2. They are separate classes.
             */
            public static class Properties {
                public String ref1;
            }
            public Properties properties = new Properties();

            public String version;

            public String deviceId;

            public String productIcon;

            public String token;

            public String productModel;

            public String shareFunctions;

            public String shareStatus;

            public String name;

            public String productName;
        }

        /**
         * The root-level homepage list is separate from each sub-device's homepage, even though
         * both element classes have the same five fields.
         */
        public List<HomepageElement> homepage = new ArrayList<>();
        public static class HomepageElement {
            public String property;
            public String propertyArea;
            public String propertyContent;
            public String propertyIcon;
            public String propertyValue;
        }

        public static class Properties {
            public String ref1;
            public String ref2;
        }
        public Properties properties = new Properties();
    }

    public DetailInfoGetByIds() {
        super();
    }
}
