/*
 * Queries user.account.CheckCancellation and reads back four boolean flags covering bound devices,
 * sharing with others, the user and mall orders.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Unlike Cancellation this takes no real input, and the request body carries only _nouse.
 */
public class CheckCancellation extends SaasApiRequest {

    public CheckCancellation.RequestData data = new CheckCancellation.RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("user.account.CheckCancellation", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * A flag missing from the reply reads as false, so false may also mean the key was absent.
         */
        public boolean bHaveBindDev;
        /**
         * 是否正在分享其他人
         */
        public boolean bHaveShareDev;
        public boolean bOpenUser;
        public boolean bMallOrder;
    }

    /**
     * 注销账号校验
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson ignores keys beyond the four flags.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse failure is printed and swallowed, leaving data null.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * A primitive is always serialized, so the body is {"_nouse":0} unless the caller changes
         * it.
         */
        public int _nouse;
    }
}
