/*
 * Sends an operate type and the current service status for a device channel and product through
 * the vas.charge method this class is named after. All values go as strings, and the reply carries
 * nothing but a placeholder.
 */
package com.telberen.client.api.vas.charge;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetImouProtectPop extends SaasApiRequest {
    public static class RequestData {
        /**
         * All five fields are strings, so any field left null is absent from the JSON body.
         */
        public String deviceId;
        public String productId;
        public String operateType;
        public String vasCurrentStatus;
        public String channelId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed and data stays null. Since the placeholder holds no
                // server value, callers gain nothing from data beyond this.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public SetImouProtectPop() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson output for an untouched data object is {}. The boolean from buildSaasApi is
        // returned unchanged.
        return buildSaasApi("vas.charge.SetImouProtectPop", gson.toJson(data), "92980");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
