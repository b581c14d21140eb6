/*
 * Fetches one page of device records through the "device.list.BasicList" call, carrying product,
 * model, group, channel and ap details. Callers set data and call build, which sends data,
 * serialized by Gson, through buildSaasApi. The Response returned by createResponse maps the reply
 * onto ResponseData in parseData. On both sides, the public field names are the JSON keys.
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

public class BasicList extends SaasApiRequest {

    public RequestData data = new RequestData();
    /**
     * Default Gson drops a null groupId but always writes offset and limit, so an untouched
     * request serializes as {"offset":0,"limit":0}.
     */
    public static class RequestData {
        /**
         * 偏移量(必填)
         */
        public long offset;

        /**
         * 一页数量 (必填)
         */
        public int limit;

        public String groupId;

    }
    public boolean build() {
        // Returns buildSaasApi's result unchanged. data is serialized anew on every call.
        return buildSaasApi("device.list.BasicList", new Gson().toJson(data), "102410");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        /**
         * If Gson rejects the text, the stack trace is printed and data stays null, so check data
         * before reading deviceList.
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
        /** 设备列表 */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            /** 产品id */
            public String productId;

            /** 设备id */
            public String deviceId;

            public String uuid;

            /** 产品品牌 */
            public String brand;

            /** 产品型号 */
            public String productModel;

            public String catalog;

            /**
             * Gson matches keys case-sensitively, so this field and BluetoothModeName2 bind only
             * to keys spelled with a capital B.
             */
            public String BluetoothModeName;

            public String BluetoothModeName2;

            public long groupId;
            public String groupName;

            /** 硬件型号 */
            public String deviceModel;

            public int channelNum;

            /** 产品名称 */
            public String deviceModelName;

            public String deviceName;

            /** 产品界面图标 */
            public String productIcon;

            public List<ChannelListElement> channelList = new ArrayList<>();
            /**
             * groupId is a long here, as it is in the device element and the ap element. A
             * non-numeric group value anywhere in the page fails the whole parse.
             */
            public static class ChannelListElement {
                public long groupId;
                public String groupName;
                public String channelId;
                public String channelName;
            }

            public List<ApListElement> apList = new ArrayList<>();
            /**
             * Separate from ChannelListElement even though both carry groupId and groupName.
             * apType is read as plain text, with no check against the values listed in its
             * comment.
             */
            public static class ApListElement {
                /** N:网络配置(wifi) S:所属的语音路由(语音路由) */
                public String apType;
                public String apId;
                public String apName;
                public long groupId;
                public String groupName;
            }
        }
    }

    public BasicList() {
        super();
    }
}
