/*
 * Fetches motion detection parameters for one channel via transfer.alarm.MotionDetectParamGet.
 * build() serializes deviceId and channelId with Gson for buildSaasApi, and parseData reads row,
 * column and region from the reply.
 */
package com.telberen.client.api.transfer.alarm;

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
// transfer.alarm.MotionDetectParamGet
//
public class MotionDetectParamGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.alarm.MotionDetectParamGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        /**
         * Primitive ints: when the reply omits row or column, Gson leaves them at 0, so a value of
         * 0 cannot be told apart from a missing key.
         */
        public int row;
        public int column;
        /**
         * Kept as the raw string from the reply; this class does not interpret it against row and
         * column.
         */
        public String region;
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
