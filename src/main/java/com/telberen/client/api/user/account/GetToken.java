/*
 * Requests a login token through "user.account.GetToken", sending only GPS latitude and longitude
 * in the body. Its build() is the only call in this document that passes "84232" rather than
 * "3421" as the third argument to buildSaasApi. The Response from createResponse() maps username,
 * token, sessionId, entryUrlV2, userId and failNum into ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.account.GetToken
//
public class GetToken extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.GetToken", new Gson().toJson(data), "84232");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public GpsInfo gpsInfo = new GpsInfo();

        public static class GpsInfo {
            /**
             * These are primitive doubles, so an unset position goes out as 0.0 for both values.
             */
            public double latitude;
            public double longitude;
        }
    }

    /**
     * A refused password comes back as failNum (the count of failed tries) with no token.
     */
    public static class ResponseData {
        public String username;
        public String token;
        public String sessionId;
        public String entryUrlV2;
        /**
         * This defaults to 0 when the reply omits it.
         */
        public long userId;
        /**
         * This is a string as received, not a number.
         */
        public String failNum;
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
