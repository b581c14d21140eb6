/*
 * Fetches the devices in a group: bindId, limit and groupId go out as Gson JSON via buildSaasApi,
 * and parseData maps the reply's deviceList into elements carrying bindId, deviceId and their
 * channel and ap id lists.
 */
package com.telberen.client.api.device.group;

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
// device.group.GetGroupDeviceList
//
public class GetGroupDeviceList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.group.GetGroupDeviceList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * These are primitives, so Gson always sends them; an untouched request sends
         * {"bindId":0,"limit":0,"groupId":0}.
         */
        public long bindId;
        public int limit;
        public long groupId;
    }

    public static class ResponseData {
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public long bindId;
            public String deviceId;
            /**
             * Both lists start empty, so a device entry whose reply omits channelList or apList
             * still yields an empty list, not null.
             */
            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();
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
