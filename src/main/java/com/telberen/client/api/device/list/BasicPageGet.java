/*
 * Pages through bound devices through the "device.list.BasicPageGet" call, selecting by type and a
 * bindId position rather than by an offset. build serializes data with Gson for buildSaasApi. The
 * Response from createResponse fills ResponseData from the reply JSON in parseData. On both sides,
 * the field names are the JSON keys.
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

public class BasicPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    /**
     * needGroupInfo and needApInfo are strings, not booleans, so whatever text is set goes out
     * verbatim. Unset strings are null, and default Gson leaves them out, while bindId and limit
     * are always written, even when they are 0.
     */
    public static class RequestData {

        /**
         * 设备类型:D：设备;Z:软件设备;all:设备和软件设备(必填)
         */
        public String type;

        /**
         * 偏移量(必填)
         */
        public long bindId;

        /**
         * 一页数量 (必填)
         */
        public int limit;

        /** 是否需要获取设备分组信息(必填) */
        public String needGroupInfo;

        /** 是否需要获取ap信息(必填)*/
        public String needApInfo;

    }

    public boolean build() {
        // Returns buildSaasApi's boolean unchanged, using the JSON of data as it stands when build
        // is called.
        return buildSaasApi("device.list.BasicPageGet", new Gson().toJson(data), "75999");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        /**
         * A JsonParseException prints the stack trace and leaves data null for a fresh Response.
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
        /** 设备信息数组*/
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            public String deviceId;
            public String deviceName;
            public String catalog;
            public String productId;
            public String brand;
            public String deviceModel;
            public String deviceModelName;
            public int channelNum;
            public String groupName;
            /**
             * Read as a long, the same type as RequestData.bindId. A missing key leaves 0.
             */
            public long bindId;
            /**
             * Pre-built lists mean a device with no ap or channel keys still has empty lists,
             * because Gson constructs the element through its default constructor.
             */
            public List<ApListElement> apList = new ArrayList<>();
            public static class ApListElement {
                public String apType;
                public String apId;
                public String apName;
                public String groupName;
            }
            public List<ChannelListElement> channelList = new ArrayList<>();
            public static class ChannelListElement {
                public String channelId;
                public String channelName;
                public String groupName;
            }
        }

    }

    public BasicPageGet() {
        super();
    }
}
