/*
 * Fetches one Bluetooth device alarm through cloud.message.GetBluetoothDeviceAlarmMessageDetail by
 * device id and alarm id, and parses the alarm object in the reply. build() serializes data, and
 * the Response from createResponse() parses the reply.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// cloud.message.GetBluetoothDeviceAlarmMessageDetail
//
public class GetBluetoothDeviceAlarmMessageDetail extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetBluetoothDeviceAlarmMessageDetail", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        /**
         * alarmId is a long, so a String alarmId taken from GetBluetoothDeviceAlarmMessage must be
         * parsed first. If left unset, it is sent as 0.
         */
        public long alarmId;
    }

    public static class ResponseData {
        /**
         * alarm stays null when the reply has no alarm key, even though the parse itself
         * succeeded, so callers check both data and alarm.
         */
        public Alarm alarm;

        public static class Alarm {
            public long alarmId;
            public String name;
            public String type;
            public String time;
            public String title;
            public String content;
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
