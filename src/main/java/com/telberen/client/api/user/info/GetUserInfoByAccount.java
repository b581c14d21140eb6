/*
 * Looks up a user's id and status from an account value and its type, via the SaaS method
 * user.info.GetUserInfoByAccount. Callers fill data.type and data.account before calling build.
 * createResponse then supplies the Response that decodes the reply into ResponseData.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserInfoByAccount extends SaasApiRequest {
    public static class RequestData {
        /**
         * Gson omits null fields, so leaving type or account unset drops that key from the body
         * instead of sending null.
         */
        public String type;
        public String account;
    }

    public static class ResponseData {
        /**
         * Stays 0 when the reply has no userId key.
         */
        public long userId;
        public String userStatus;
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

    public GetUserInfoByAccount() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The third argument is the same value used by GetUserExperienceSwitch, GetEnable and
        // SetEnable.
        return buildSaasApi("user.info.GetUserInfoByAccount", gson.toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
