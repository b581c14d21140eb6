/*
 * Builds the SaaS API request user.alexa.QueryBindStatus with an empty JSON body, since
 * RequestData has no fields and Gson writes it as {}. The reply is read into two link flags
 * through Response.parseData.
 */
package com.mm.android.mine.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.alexa.QueryBindStatus
//
public class QueryBindStatusSync extends SaasApiRequest {

    public RequestData requestData = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.alexa.QueryBindStatus", new Gson().toJson(requestData), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
    }

    /**
     * Gson leaves a flag false when its key is missing from the reply, so absent and false cannot
     * be told apart.
     */
    public static class ResponseData {
        public boolean googleLinkStatus;
        public boolean alexaLinkStatus;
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
