/*
 * Sends a request holding only a list of record ids: build() turns data into JSON via Gson, and
 * createResponse() returns a Response that fills ResponseData from the reply.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteCondensedRecordsByRecordIds extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.DeleteCondensedRecordsByRecordIds", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public java.util.List<Long> recordIds = new java.util.ArrayList<Long>();
    }

    public static class Response extends SaasApiResponse {



        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    /**
     * Gson ignores reply keys that have no matching field, so unless the reply contains _nouse, a
     * parsed instance has _nouse equal to 0.
     */
    public static class ResponseData {
        public int _nouse;
    }
}
