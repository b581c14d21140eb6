/*
 * Queries client upgrade details: the request carries no real parameters, and the reply holds
 * per-platform download locations plus the latest version, update notes and an upgrade status.
 * build() serialises data with Gson for buildSaasApi, and parseData() fills ResponseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryClientUpgradeInfo extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("common.service.QueryClientUpgradeInfo", new Gson().toJson(data), "104174");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Because the field is an int, Gson always writes it, so the body sent is {"_nouse":0}
         * rather than an empty object.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {



        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        public String androidUrl;
        public String apkUrl;
        public String iosAppStoreVersion;
        public String iosUrl;
        public String lastVersion;
        public String updateInfo;
        /**
         * Kept as a raw String; nothing in this class interprets its values.
         */
        public String upgradeStatus;
    }
}
