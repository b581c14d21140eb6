/*
 * Requests one page of devices with their channels and aplist entries. The caller fills bindId,
 * limit, type and needApInfo on data before build(), which serializes it with Gson for
 * buildSaasApi. The Response from createResponse() then maps the reply's deviceList in parseData.
 */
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
// device.list.DeviceBasicListPageGet
//
public class DeviceBasicListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.list.DeviceBasicListPageGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * bindId and limit are primitives, so they are always in the JSON even when unset. With
         * limit = 10 and nothing else set, the body is {"bindId":0,"limit":10}, as the null
         * strings are dropped.
         */
        public long bindId;
        public int limit;
        public String type;
        public String needApInfo;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            public String deviceName;
            public String groupName;
            public String deviceModel;
            public String deviceModelName;
            public String catalog;
            public String channelNum;
            /**
             * Both lists default to empty, so a device reply without channels or aplist gives an
             * empty list rather than null.
             */
            public List<ChannelsElement> channels = new ArrayList<>();
            public List<AplistElement> aplist = new ArrayList<>();
            public static class ChannelsElement {
                public String channelId;
                public String channelName;
                /**
                 * Each channel and aplist item keeps its own groupName beside the device's
                 * groupName.
                 */
                public String groupName;
            }
            public static class AplistElement {
                public String apId;
                public String apName;
                public String groupName;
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
