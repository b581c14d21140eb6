/*
 * Asks cloud.message.GetBluetoothDeviceLatestAlarmMessage for the latest alarm of several devices
 * at once and parses the reply into an alarm list in which each entry names its deviceId. The
 * caller adds one DeviceListElement per device before build() serializes data. createResponse()
 * supplies the parsing Response.
 */
package com.telberen.client.api.cloud.message;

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
// cloud.message.GetBluetoothDeviceLatestAlarmMessage
//
public class GetBluetoothDeviceLatestAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetBluetoothDeviceLatestAlarmMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * The list starts empty, so with no devices added the request sends an empty array.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public String deviceId;
        }
    }

    public static class ResponseData {
        public List<AlarmListElement> alarmList = new ArrayList<>();
        public static class AlarmListElement {
            /**
             * Each entry carries its own deviceId, and that field is what links it back to a
             * requested device.
             */
            public String alarmId;
            public String deviceId;
            public String name;
            public String title;
            /**
             * Because unread is a primitive int, it reads 0 when the reply omits it.
             */
            public int unread;
            public String time;
            public String type;
            public String remark;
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
