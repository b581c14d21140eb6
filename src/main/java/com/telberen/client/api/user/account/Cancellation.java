/*
 * Sends an account cancellation through user.account.Cancellation with a cancellation type, the
 * account and a validation code. The reply holds three boolean flags, the same set
 * CheckCancellation returns minus bHaveShareDev.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//
// user.account.Cancellation
//
public class Cancellation extends SaasApiRequest {

    public Cancellation.RequestData data = new Cancellation.RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("user.account.Cancellation", new Gson().toJson(this.data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Each flag stays false when its key is missing from the reply.
         */
        public boolean bHaveBindDev;
        public boolean bOpenUser;
        public boolean bMallOrder;
    }

    /**
     * 注销账号
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Unknown keys in the reply are dropped, and only the three flags are kept.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Nothing but the printed trace reports a malformed reply, and data stays null.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        /**
         * 1手机注销
         * 2邮箱注销
         */
        public String type;
        /**
         * type is a String, so "1" or "2" is sent quoted. account and validCode are omitted from
         * the body while null.
         */
        public String account;

        public String validCode;
    }
}
