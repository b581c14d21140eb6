/*
 * Runs user.account.ThirdAccountCancellation with an otherwise empty body and parses the same
 * three flags as Cancellation.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 注销账号
 */
public class ThirdAccountCancellation extends SaasApiRequest {

    public ThirdAccountCancellation.RequestData data = new ThirdAccountCancellation.RequestData();

    @Override
    public boolean build() {
        // The body is {"_nouse":0}, since the only request field is a primitive.
        return this.buildSaasApi("user.account.ThirdAccountCancellation", new Gson().toJson(this.data), "74044");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Each flag reads false when the reply does not include it.
         */
        public boolean bHaveBindDev;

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
                // Reply keys beyond the three flags are ignored.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only the printed trace records a bad reply, and data remains null.
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public int _nouse;
    }
}
