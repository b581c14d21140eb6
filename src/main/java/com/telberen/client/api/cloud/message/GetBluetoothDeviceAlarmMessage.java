/*
 * Queries cloud.message.GetBluetoothDeviceAlarmMessage for one device's alarms, bounded by times,
 * an alarm-id range and a count, and parses the reply into alarm entries. The caller fills data
 * and build() serializes it. The Response from createResponse() then fills data from the reply.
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
// cloud.message.GetBluetoothDeviceAlarmMessage
//
public class GetBluetoothDeviceAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetBluetoothDeviceAlarmMessage", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String beginTime;
        public String endTime;
        public long beginAlarmId;
        public long endAlarmId;
        /**
         * beginAlarmId, endAlarmId and count are primitives, so any of them left unset is sent as
         * 0.
         */
        public int count;
    }

    public static class ResponseData {
        public List<AlarmsElement> alarms = new ArrayList<>();
        public static class AlarmsElement {
            /**
             * alarmId is declared as a String, unlike the long alarmId fields of the requests, so
             * passing a value back into a request needs a conversion.
             */
            public String alarmId;
            public String type;
            public String time;
            public String remark;
            /**
             * Because hasMoreInfo is a primitive boolean, it reads false when the reply leaves it
             * out.
             */
            public boolean hasMoreInfo;
            public String title;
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
