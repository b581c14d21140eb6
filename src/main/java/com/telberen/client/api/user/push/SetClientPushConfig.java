/*
 * Registers push settings for a client via user.push.SetClientPushConfig: system push type, ids,
 * sound, time zone, time format and language. ResponseData holds only a placeholder, so
 * Response.data carries no server values.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetClientPushConfig extends SaasApiRequest {
    public static class RequestData {
        /**
         * Gson skips every String left null. timezoneOffset is an int, so it is always sent, as 0
         * if never set.
         */
        public String systemPushType;
        public String appKey;
        public String clientPushId;
        public String mqttPushId;
        public String sound;
        public int timezoneOffset;
        public String timeFormat;
        public String language;
    }

    public static class ResponseData {
        /**
         * Placeholder only; a reply without _nouse leaves it 0.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public SetClientPushConfig() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Uses the same third argument as GetClientPushConfig and UpdateClientPushConfig.
        return buildSaasApi("user.push.SetClientPushConfig", gson.toJson(data), "88681");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
