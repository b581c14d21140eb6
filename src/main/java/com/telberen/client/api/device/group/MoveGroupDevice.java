/*
 * Changes a group's membership in one request: the caller names the group by groupId and groupName
 * and fills add and delete lists for ordinary devices with channel and ap ids, for iot devices
 * with productId, and for ble devices by deviceId alone; build() serializes all of it with Gson
 * for buildSaasApi, and parseData reads back the group's id and name.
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

//
// device.group.MoveGroupDevice
//
public class MoveGroupDevice extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.group.MoveGroupDevice", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Boxed Long, so leaving it null drops groupId from the JSON, while the six lists are
         * always sent, as [] when nothing was added.
         */
        public Long groupId;
        public String groupName;
        /**
         * Each add list has a matching delete list with the same element fields, so one request
         * can carry additions and removals of every kind together.
         */
        public List<DeviceListToAddElement> deviceListToAdd = new ArrayList<>();
        public List<DeviceListToDeleteElement> deviceListToDelete = new ArrayList<>();
        public List<IotListToAddElement> iotListToAdd = new ArrayList<>();
        public List<IotListToDeleteElement> iotListToDelete = new ArrayList<>();
        public List<BleListToAddElement> bleListToAdd = new ArrayList<>();
        public List<BleListToDeleteElement> bleListToDelete = new ArrayList<>();

        public static class DeviceListToAddElement {
            public String deviceId;
            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();
        }

        public static class DeviceListToDeleteElement {
            public String deviceId;
            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();
        }

        public static class IotListToAddElement {
            public String deviceId;
            public String productId;
        }

        public static class IotListToDeleteElement {
            public String deviceId;
            public String productId;
        }

        public static class BleListToAddElement {
            public String deviceId;
        }

        public static class BleListToDeleteElement {
            public String deviceId;
        }
    }

    public static class ResponseData {
        /**
         * Primitive long, so it reads as 0 when the reply has no groupId.
         */
        public long groupId;
        public String groupName;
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
