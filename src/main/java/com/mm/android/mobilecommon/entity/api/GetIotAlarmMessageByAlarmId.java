/*
 * Looks up one alarm message by device, product and alarm id through
 * iot.message.GetIotAlarmMessageByAlarmId. build serializes data with Gson and passes it, the
 * method name and "3421" to buildSaasApi. The Response from createResponse parses the reply into
 * ResponseData, whose alarm object holds four strings.
 */
package com.mm.android.mobilecommon.entity.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// iot.message.GetIotAlarmMessageByAlarmId
//
public class GetIotAlarmMessageByAlarmId extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("iot.message.GetIotAlarmMessageByAlarmId", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String productId;
        public String alarmId;
    }

    public static class ResponseData {
        /**
         * Null when the reply has no alarm key, so check it before reading its fields.
         */
        public Alarm alarm;
        public static class Alarm {
            public String skip;
            /**
             * Kept as the raw string from the reply; nothing here parses it into a date.
             */
            public String time;
            public String title;
            public String token;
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
