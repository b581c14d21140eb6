/*
 * Builds a request that names a device, a channel and a list of numeric record ids, serialises it
 * with Gson in build(), and reads the reply through Response.parseData() into ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteCondensedRecords extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.DeleteCondensedRecords", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * Starts empty rather than null, so if no ids are added the JSON carries "recordIds":[]
         * instead of leaving the key out.
         */
        public java.util.List<Long> recordIds = new java.util.ArrayList<Long>();
    }

    public static class Response extends SaasApiResponse {



        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A malformed or mistyped reply throws JsonParseException or a subclass, which is
                // printed and swallowed, leaving data at its previous value, null on a fresh
                // Response.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        public int _nouse;
    }
}
