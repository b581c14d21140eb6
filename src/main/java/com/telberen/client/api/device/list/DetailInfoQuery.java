/*
 * Pages through full device details through the "device.list.DetailInfoQuery" call, using offset,
 * limit and an optional groupId. build serializes data with Gson and passes it to buildSaasApi.
 * The Response from createResponse maps the reply onto ResponseData, whose deviceList elements
 * each carry their own ap, channel, sub-device, homepage, properties, state and capacity data.
 * Unlike the by-id detail call, sub-devices, homepage and properties hang off each device rather
 * than off the reply root. Nested types repeat names at several levels but are separate classes.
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

public class DetailInfoQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    /**
     * Default Gson writes offset and limit even when they are 0 and omits a null groupId. Setting
     * offset 0, limit 20 and groupId "g1" sends all three keys, while leaving groupId unset sends
     * only offset and limit.
     */
    public static class RequestData {

        /**
         * 偏移量
         */
        public long offset;

        /**
         * 一页数量
         */
        public int limit;

        public String groupId;

    }
    public boolean build() {
        // Returns buildSaasApi's result unchanged. data is read when build is called.
        return buildSaasApi("device.list.DetailInfoQuery", new Gson().toJson(data), "104359");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;
        /**
         * On a JsonParseException the stack trace is printed and data keeps its prior value, which
         * is null for a new Response.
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

    public static class ResponseData {
        /**
         * 设备列表
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        /**
         * Most fields are strings, which Gson fills from JSON strings, numbers or booleans. The
         * exceptions are createTime, a long, and privateMediaPort, an int. Both default to 0 when
         * missing, and a non-numeric value in either fails the whole parse.
         */
        public static class DeviceListElement {
            /** 设备id */
            public String deviceId;

            /** 产品id */
            public String productId;


            /**
             * createTime is a long while updateTime is a String, so comparing the two requires
             * parsing updateTime first.
             */
            public long createTime;

            public String updateTime;

            /** 硬件型号 */
            public String deviceModel;

            /** 产品品牌 */
            public String brand;

            /** 产品名称 */
            public String deviceModelName;

            public String catalog;

            /** 是否可以更新*/
            public String canBeUpgrade;

            /** 最后离线时间*/
            public String lastOffLineTime;

            public String name;

            public String ownerId;

            public String productIcon;

            public String productModel;

            public String productName;

            public String latitude;
            public String longitude;


            /** 设备关联码（关联标识） */
            public String imei;

            /** 设备在线状态*/
            public String status;

            public String modelIcon;

            /** 接入类型*/
            public String accessType;

            /**
             * channelNum is a String here but an int in the common-info reply, so code that moves
             * values between the two must convert them.
             */
            public String channelNum;

            public String deviceIp;

            /** 播放倍率*/
            public String replayMultiple;

            /** 能力集*/
            public String ability;

            public String sdcardErrorCode;


            public String modify;

            public String mac;

            public String wifiTransferMode;

            public String salt;

            public String powerStatus;

            public String action;

            public String devicePassword;

            /** 设备版本号 */
            public String version;

            public String maxRecordNum;

            public String wifiTransferModel;

            public String port;

            public String rtspPort;

            /**
             * The only port typed as int. Every other port field here is text.
             */
            public int privateMediaPort;

            public String httpPort;

            public String tlsPrivatePort;

            /** 设备内网Ip*/
            public String deviceInnerIp;

            public String alarmOutChannels;

            public String alarmInChannels;

            public String shareRemark;

            public String shareFunctions;

            public String upnp;

            public String vendor;

            public String sceneMode;

            public String baseLine;

            public String networkAccessType;

            public String streamEntryAddr;

            public String sdcardStatus;

            public String encryptMode;

            public String tlsEnable;

            public String shareToOthers;

            public String shareStatus;

            public String deviceModelNameAlias;

            public String deviceUsername;

            public String lockState;

            public String lockStateObject;

            /**
             * Declared ahead of the apList field that holds it. apState is pre-built, so a missing
             * key leaves an empty state rather than null.
             */
            public static class ApListElement {
                /** ApId*/
                public String apId;
                public String apEnable;
                public String apName;
                public static class ApState {
                    public String reportTime;
                    public String sigIntensity;
                    public String doormagnetic;
                    public String electric;
                }
                public ApState apState = new ApState();
                public String apType;

                public String ioType;

                public String shareFunctions;

                public String shareStatus;

                public String apVersion;

                public String apCapacity;

                public String apModel;

                public String apStatus;

                public String apModelName;

                public String canBeUpgrade;

                public String shareToOthers;
            }

            /** ap列表*/
            public List<ApListElement> apList = new ArrayList<>();

            /**
             * Carries per-channel wifi and battery state, resolutions and switchList. All four are
             * pre-built, so absent keys give empty objects and lists instead of null.
             */
            public static class ChannelListElement {
                /** 能力集*/
                public String ability;
                public String picType;
                public String picUrl;
                public String sceneMode;
                public String channelId;
                public String remindStatus;
                public String shareToOthers;
                public String storageStrategyExpireTime;
                public String storageStrategyType;

                public String deviceId;

                /** 通道名称*/
                public String channelName;

                public String cameraStatus;

                public String shareRemark;

                public String shareFunctions;

                public String shareStatus;

                public String lastOffLineTime;

                public String channelCode;

                public String status;

                public String storageStrategyStatus;

                public String canBeUpgrade;

                public String cloudRecordSwitch;

                public String deviceModel;

                public String humanStrategyExpireTime;


                public String encryptStrategyExpireTime;

                public String humanStrategyStatus;

                public String encryptStrategySwitch;

                public String encryptStrategyStatus;

                public static class WifiState {

                    public String linkEnable;

                    public String intensity;

                    public String reportTime;

                    /**
                     * wifi信号强度
                     *
                     */
                    public String sigStrength;

                    public String ssId;
                }
                public WifiState wifiState = new WifiState();

                public static class ElectricState {

                    public String type;

                    public String reportTime;

                    public String alkElec;

                    public String litElec;

                    public String electric;
                }
                public ElectricState electricState = new ElectricState();

                public static class ResolutionsElement {

                    public String name;

                    /**
                     * imageSize and streamType are ints that read as 0 when missing, and a
                     * non-numeric value fails the parse.
                     */
                    public int imageSize;

                    public int streamType;
                }
                public List<ResolutionsElement> resolutions = new ArrayList<>();

                public static class SwitchListElement {

                    public String type;

                    /**
                     * A missing enable key reads as false, the same as an explicit false.
                     */
                    public boolean enable;
                }
                public List<SwitchListElement> switchList = new ArrayList<>();
            }

            /** 通道列表*/
            public List<ChannelListElement> channelList = new ArrayList<>();

            /**
             * The device-level battery state is a different class from the channel-level
             * ElectricState, even though the fields are the same.
             */
            public static class ElectricState {

                public String type;

                public String electric;

                public String reportTime;

                public String alkElec;

                public String litElec;

                }
            public ElectricState electricState = new ElectricState();


            public static class NetworkSignal {

                public String type;

                public String sigStrength;

                public String reportTime;

                public String intensity;

            }
            public NetworkSignal networkSignal = new NetworkSignal();

            /**
             * In this class canBeUpgrade is a boolean, so it reads as false when absent, unlike
             * the String canBeUpgrade on the device, ap and channel records.
             */
            public static class SubDevicesElement {

                public String name;

                public String version;

                public String productId;

                public String productModel;

                public String productName;

                public String status;

                public String productIcon;

                public String deviceId;

                public String token;

                public static class Properties {

                    public String ref1;
                }
                public Properties properties = new Properties();

                public String shareToOthers;

                public String shareFunctions;

                public boolean canBeUpgrade;

                public String shareStatus;

                /**
                 * Pre-built, so a sub-device without upgrade data still has an empty
                 * multiLanguageAttention list and null package strings.
                 */
                public static class UpgradeGeneralInfo {

                    public String packageUrl;

                    public List<MultiLanguageAttentionElement> multiLanguageAttention = new ArrayList<>();
                    public static class MultiLanguageAttentionElement {

                        public String desc;

                        public String language;
                    }

                    public String packageName;

                    public String version;

                    public String packageId;

                    public String attention;

                    public String packageType;
                }
                public UpgradeGeneralInfo upgradeGeneralInfo = new UpgradeGeneralInfo();

                public List<HomepageElement> homepage = new ArrayList<>();

                public static class HomepageElement {

                    public String property;

                    public String propertyArea;

                    public String propertyContent;

                    public String propertyIcon;

                    public String propertyValue;
                }
            }
            public List<SubDevicesElement> subDevices = new ArrayList<>();

            /**
             * This device-level Properties has ref1 and ref2, whereas the sub-device Properties
             * has only ref1. They are separate classes.
             */
            public static class Properties {

                public String ref1;

                public String ref2;
            }
            public Properties properties = new Properties();

            /**
             * This device-level WifiState is a separate class from the channel-level WifiState, so
             * the two cannot be assigned to each other.
             */
            public static class WifiState {

                public String linkEnable;

                public String intensity;

                public String reportTime;

                public String sigStrength;

                public String ssId;
            }
            public WifiState wifiState = new WifiState();

            /**
             * This device-level homepage element is distinct from
             * SubDevicesElement.HomepageElement, even though the five fields match.
             */
            public static class HomepageElement {

                public String property;

                public String propertyArea;

                public String propertyContent;

                public String propertyIcon;

                public String propertyValue;
            }
            public List<HomepageElement> homepage = new ArrayList<>();

            /**
             * Each entry must be a JSON number that fits in a long. A missing key leaves the empty
             * list.
             */
            public List<Long> cloudCapacity = new ArrayList<>();

        }
    }

    public DetailInfoQuery() {
        super();
    }
}
