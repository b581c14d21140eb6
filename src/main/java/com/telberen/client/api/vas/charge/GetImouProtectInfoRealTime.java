/*
 * Fetches the current value-added-service protection status for one device channel via the
 * vas.charge method this class is named after. The caller fills device, user and product
 * identifiers in data, and build serializes them. The Response decodes display texts, colors,
 * icon, link and two flags into ResponseData.
 */
package com.telberen.client.api.vas.charge;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetImouProtectInfoRealTime extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        /**
         * userId is the only numeric request field, so it is always sent, as 0 when unset. Every
         * String left null is omitted from the body.
         */
        public long userId;
        public String deviceVendor;
        public String channelId;
        public String accessType;
        public String deviceModel;
        public String productId;
        public String countryCode;
    }

    public static class ResponseData {
        public String icon;
        public String grade;
        public String status;
        /**
         * Booleans default to false when the reply omits them, so a missing isLorreNoPaas or
         * popFlag reads as false.
         */
        public boolean isLorreNoPaas;
        public String vasType;
        public String statusDesc;
        public boolean popFlag;
        public String statusTitle;
        /**
         * Colors come back as plain strings, and no format check is done on them here.
         */
        public String statusDescColor;
        public String statusTitleBgColor;
        public String url;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and leaves data null, so every display field
                // must be read through a null check on data.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public GetImouProtectInfoRealTime() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("vas.charge.GetImouProtectInfoRealTime", gson.toJson(data), "109367");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
