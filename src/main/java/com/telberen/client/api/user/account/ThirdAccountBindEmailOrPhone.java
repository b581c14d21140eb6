/*
 * Sends "user.account.ThirdAccountBindEmailOrPhone" with type, account, areaCode, a merge number
 * and validCode. build() serializes data with Gson for buildSaasApi. The Response from
 * createResponse() reads userId, nickname, country, avatar fields and a setPasswordValidCode into
 * ResponseData. SetNewPassword sends a field of that same name.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.account.ThirdAccountBindEmailOrPhone
//
public class ThirdAccountBindEmailOrPhone extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.ThirdAccountBindEmailOrPhone", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String type;
        public String account;
        public String areaCode;
        /**
         * This is a primitive int, so it goes out as 0 when not set.
         */
        public int merge;
        public String validCode;
    }

    public static class ResponseData {
        /**
         * This is 0 when the reply omits it.
         */
        public long userId;
        public String nickname;
        public String country;
        public String setPasswordValidCode;
        public String avatarUrl;
        public String avatarMD5;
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
