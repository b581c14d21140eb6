/*
 * Unbinds the storage strategy from a device or from one of its channels. build() serializes
 * deviceId and channelId for strategy.storage.DeviceStrategyUnBind, and the reply carries only
 * _nouse.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 解绑设备的存储策略接口
 */
public class DeviceStrategyUnBind extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.DeviceStrategyUnBind", new Gson().toJson(data), "3421");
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
                // A parse failure is only printed, leaving data null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;

    }

    // 请求
    public static class RequestData {
        public String deviceId; // 设备ID
        /**
         * Gson omits null Strings, so leaving channelId null gives the not-passed form, while
         * setting "0" sends it explicitly.
         */
        public String channelId; // 通道ID （如果要停用全局 不传 或传 0）
    }
}
