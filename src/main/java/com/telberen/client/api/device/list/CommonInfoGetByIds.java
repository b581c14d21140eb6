/*
 * Fetches common details for a chosen set of devices through the "device.list.CommonInfoGetByIds"
 * call. Callers add one DeviceListElement per device to data.deviceList, optionally naming ap and
 * channel ids, and then call build. build serializes data with Gson and passes it to buildSaasApi.
 * The Response from createResponse maps the reply onto ResponseData, whose per-device records
 * carry their own ap and channel lists. On both sides, the public field names are the JSON keys.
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

public class CommonInfoGetByIds extends SaasApiRequest {

    /**
     * Starts with an empty deviceList, which build sends as [] unless elements are added.
     */
    public RequestData data = new RequestData();

    public static class RequestData {
        /** 普通设备(必填)*/
        public List<DeviceListElement> deviceList = new ArrayList<>();

        /**
         * apList and channelList start empty and are serialized as [] rather than left out.
         * Setting either to null makes default Gson drop that key. For example, deviceId "d1" with
         * nothing else set gives {"deviceId":"d1","apList":[],"channelList":[]}, with productId
         * omitted.
         */
        public static class DeviceListElement {

            /** 设备id(必填)*/
            public String deviceId;

            /** 产品id */
            public String productId;

            /** ap列表  */
            public List<String> apList = new ArrayList<>();

            /** 通道列表*/
            public List<String> channelList = new ArrayList<>();

        }
    }

    public boolean build() {
        // Returns buildSaasApi's boolean as is. The JSON is rebuilt from data on every call.
        return buildSaasApi("device.list.CommonInfoGetByIds", new Gson().toJson(data), "98699");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        /**
         * On a JsonParseException the stack trace is printed and data keeps its old value, which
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
        /** 设备列表*/
        public List<DeviceListElement> deviceList = new ArrayList<>();
        /**
         * Almost every field is a String, and Gson fills a String field from a JSON string, number
         * or boolean. A nested object or array under such a key fails the parse. channelNum is the
         * exception: it is an int, stays 0 when the key is missing and fails the parse when its
         * value is not numeric.
         */
        public static class DeviceListElement {

            /** 设备id */
            public String deviceId;

            /** ***设备关联码（关联标识）*** */
            public String imei;

            public String deviceModel;
            public String deviceUsername;
            public String devicePassword;

            /** ***设备名称*** */
            public String name;

            /** ***设备所属品牌*** */
            public String brand;

            /** 设备在线状态 */
            public String status;

            /** ***最后离线时间*** */
            public String lastOffLineTime;

            /** ***设备类型 */
            public String deviceType;

            /** 能力集 */
            public String ability;

            /** 通道数量：如果是多通道设备，是所挂通道的数量*/
            public int channelNum;

            /** 设备版本号 */
            public String version;

            public String deviceModelName;

            /** 分类id */
            public String catalog;

            public String ownerId;

            /** ***是否支持更新*** */
            public String canBeUpgrade;

            /** 隧道通道 ，映射ip:port */
            public String streamEntryAddr;

            /** 播放倍率 */
            public String replayMultiple;

            /** 产品标识 */
            public String productId;

            /** ***拥有者和绑定设备id*** */
            public String ownerAccount;

            /** ***接入类型*** */
            public String accessType;

            /** ***高清图片*** */
            public String HDImage;

            /** 第三方分享功能 */
            public String shareFunctions;

            /** 第三方分享状态 */
            public String shareStatus;

            /** 第三方分享启用 */
            public String shareToOthers;

            /** 第三方分享备注 */
            public String shareRemark;

            /** 加密类型 */
            public String encryptMode;

            public String alarmInChannels;

            public String alarmOutChannels;

            /**
             * The ports are kept as text, so code that needs them as numbers must handle null and
             * non-numeric values itself.
             */
            public String port;

            public String rtspPort;

            public String httpPort;

            public String tlsPrivatePort;

            public String upnp;

            /** ap列表 */
            public List<AplistElement> aplist = new ArrayList<>();
            /**
             * The reply list that holds these elements is bound to the key aplist, all lower case,
             * unlike apList in the request. Because Gson binds by the exact field name, renaming
             * that field would stop it being filled.
             */
            public static class AplistElement {
                /** IO类型*/
                public String ioType;

                /** ap画面地址 */
                public String apImageURI;

                /** ap型号*/
                public String apModel;

                /** 分享状态 */
                public String shareStatus;

                /** 第三方分享功能 */
                public String shareFunctions;

                /** ap_id */
                public String apId;

                /** ap版本 */
                public String apVersion;

                /** ap容量 */
                public String apCapacity;

                /** 是否启用 */
                public String apEnable;

                /** ap在线状态 */
                public String apStatus;

                /** ap类型*/
                public String apType;

                /** AP名称*/
                public String apName;

            }

            /** 通道列表 */
            public List<ChannelListElement> channelList = new ArrayList<>();
            /**
             * Each channel record repeats deviceId and productId, so these values are available on
             * the record itself.
             */
            public static class ChannelListElement {

                /**通道id*/
                public String channelId;

                /**通道名*/
                public String channelName;

                /**在线状态：是否在线*/
                public String cameraStatus;

                /**通道状态*/
                public String status;

                /**通道分类*/
                public String channelCode;

                /** 能力集 */
                public String ability;

                /** 体现图片类型*/
                public String picType;

                /** ***图片（关联字段）*** */
                public String picUrl;

                public String remindStatus;

                /** 分享是否启用*/
                public String shareToOthers;

                public String canBeUpgrade;

                public String productId;

                /** 第三方分享状态 */
                public String shareStatus;

                /** 第三方分享功能 */
                public String shareFunctions;

                /** 第三方分享备注 */
                public String shareRemark;

                public String deviceId;

                public String lastOffLineTime;

                /** 存储策略状态 */
                public String storageStrategyStatus;

            }

        }


    }

    /**
     * Field initializers, including the fresh RequestData, run only after super() has returned.
     */
    public CommonInfoGetByIds() {
        super();
    }
}
