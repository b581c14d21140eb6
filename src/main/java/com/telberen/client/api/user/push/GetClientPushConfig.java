/*
 * Reads the push settings stored for one client push registration, identified by app key and push
 * ids, via user.push.GetClientPushConfig. build serializes data to JSON for buildSaasApi. The
 * Response from createResponse turns the reply into ResponseData. Its status, time, language and
 * sound fields are the same ones that UpdateClientPushConfig sends back.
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

public class GetClientPushConfig extends SaasApiRequest {
    public static class RequestData {
        /**
         * Any id left null is absent from the JSON, since Gson skips null fields by default.
         */
        public String appKey;
        public String clientPushId;
        public String mqttPushId;
    }

    public static class ResponseData {
        public int status;
        public int timezoneOffset;
        public String timeFormat;
        /**
         * Starts empty, so a reply without receiveTime yields a list of size 0, not null.
         */
        public List<String> receiveTime = new ArrayList<String>();
        public String language;
        public String sound;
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

    public GetClientPushConfig() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Shares its third argument with SetClientPushConfig and UpdateClientPushConfig.
        return buildSaasApi("user.push.GetClientPushConfig", gson.toJson(data), "88681");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
