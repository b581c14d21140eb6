/*
 * Spends a card on cloud recording for a device channel. deviceId, channelId and cardNo are
 * serialized by Gson at build() time for strategy.storage.CloudStorageStrategyCardConsume, and the
 * parsed reply exposes only a result string.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * APP云录制磨机卡消耗接口
 */
public class CloudStorageStrategyCardConsume extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.CloudStorageStrategyCardConsume", new Gson().toJson(data), "6801");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // 响应
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                // A malformed reply is only printed and leaves data null, so check data before
                // reading result.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String result;
    }


    // 请求
    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Gson leaves out null fields, so an unset cardNo is simply absent from the body.
         */
        public String cardNo;
    }
}
