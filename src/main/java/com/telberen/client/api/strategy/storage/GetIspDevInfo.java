/*
 * Asks whether a device is an ISP-strategy device. build() serializes the single deviceId for
 * strategy.storage.GetIspDevInfo, and Response binds the two 0/1 string flags in ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取设备是否是ISP策略设备接口
 */
public class GetIspDevInfo  extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.GetIspDevInfo", new Gson().toJson(data), "26132");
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
                // A malformed reply is only printed, so data can be null afterwards.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Both flags are Strings, so compare them with "1". Gson also reads a numeric 0 or 1 into
         * them.
         */
        public String ispStrategyUsing;//ISP服务是否被使用 0未使用，1正在使用
        public String isIspDev;//是否ISP设备 0否，1是
    }

    // 请求
    public static class RequestData {
        /**
         * Left null, deviceId is omitted from the body entirely.
         */
        public String deviceId; // 设备ID
    }
}
