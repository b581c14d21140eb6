/*
 * Fetches the user's experience switch settings via user.push.GetUserExperienceSwitch, sending a
 * body with no real parameters. The reply is decoded into three string fields.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserExperienceSwitch extends SaasApiRequest {
    public static class RequestData {
        // placeholder field, the request carries no parameters
        public int _nouse;
    }

    public static class ResponseData {
        public String enable;
        /**
         * This is a String too, so a JSON number such as 5 arrives as "5" and must be parsed by
         * the caller. Similarly, a JSON true in enable arrives as "true".
         */
        public String uploadLogNum;
        public String logReportEnable;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A malformed reply is printed rather than rethrown, leaving data null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public GetUserExperienceSwitch() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The body is {"_nouse":0}, and the result of buildSaasApi passes straight back.
        return buildSaasApi("user.push.GetUserExperienceSwitch", gson.toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
