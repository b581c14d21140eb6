/*
 * Applies a change set to the phone-alarm device configuration in one call. insertDevices and
 * deleteDevices each hold device entries with plain string AP and channel IDs. build() serializes
 * both lists for strategy.phoneAlarm.PhoneAlarmDeviceSet. The reply maps to a ResponseData whose
 * only field is _nouse.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置手机告警的设备信息接口
 */
public class PhoneAlarmDeviceSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceSet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // 响应
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                // A parse failure is only printed, leaving data null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;

    }

    // 请求
    public static class RequestData {
        /**
         * Both lists start empty, and Gson writes an empty list as []. A request that fills only
         * insertDevices therefore still sends an empty deleteDevices array.
         */
        public List<InsertDevicesElement> insertDevices = new ArrayList<InsertDevicesElement>();

        public static class InsertDevicesElement {
            public String deviceId; // 设备ID

            /**
             * Unlike the response types, AP and channel entries here are bare ID strings, not
             * objects with names.
             */
            public List<String> apList = new ArrayList<String>();
            public List<String> channelList = new ArrayList<String>();

        }

        public List<DeleteDevicesElement> deleteDevices = new ArrayList<DeleteDevicesElement>();

        public static class DeleteDevicesElement {
            public String deviceId; // 设备ID

            public List<String> apList = new ArrayList<String>();
            public List<String> channelList = new ArrayList<String>();
        }
    }
}
