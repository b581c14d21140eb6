/*
 * Requests the user's canary value from the SaaS API under the method name
 * user.info.GetUserCanaryInfo. The caller calls build, which serializes the public data object
 * with Gson and hands the JSON to buildSaasApi. The caller then gets a Response from
 * createResponse, whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserCanaryInfo extends SaasApiRequest {
    public static class RequestData {
        // placeholder field, the request carries no parameters
        public int _nouse;
    }

    public static class ResponseData {
        public int canary;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Gson fills canary from the matching JSON key, and a missing key leaves it 0. A
                // syntax or type error is caught below and printed, which leaves data null on a
                // fresh Response, so callers must check data before reading canary.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public GetUserCanaryInfo() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The only field is an int, so the body is always {"_nouse":0}. The boolean from
        // buildSaasApi is returned unchanged.
        return buildSaasApi("user.info.GetUserCanaryInfo", gson.toJson(data), "96974");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
