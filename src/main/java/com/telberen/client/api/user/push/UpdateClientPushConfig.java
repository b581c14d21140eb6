/*
 * Sends a full push configuration, including status and receive times, through
 * user.push.UpdateClientPushConfig. Its request fields mirror what GetClientPushConfig returns, so
 * values read there can be copied across and sent back. The reply decodes only into a placeholder.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateClientPushConfig extends SaasApiRequest {
    public static class RequestData {
        /**
         * status and timezoneOffset are ints, so they always appear in the body, as 0 when
         * untouched. Check that 0 is an acceptable value before sending a partial update.
         */
        public int status;
        public int timezoneOffset;
        public String appKey;
        public String clientPushId;
        public String mqttPushId;
        public String timeFormat;
        public String language;
        /**
         * Pre-set to an empty list, so it serializes as [] rather than being dropped. For example,
         * adding two entries gives a two-element JSON array in insertion order.
         */
        public List<String> receiveTime = new ArrayList<String>();
        public String sound;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a parse error the stack trace is printed and data remains null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public UpdateClientPushConfig() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.push.UpdateClientPushConfig", gson.toJson(data), "88681");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
