/*
 * Sets the free cloud-recording strategy on one device channel. build() serializes deviceId,
 * channelId and onlyFeeStrategyDays for
 * strategy.storage.DeviceCloudStorageFreeStrategySetToDevice, and the reply is bound to a result
 * string.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 免费一周云录制设置接口
 * todo: 要不要修改时效
 */
public class DeviceCloudStorageFreeStrategySetToDevice extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Passes the same third argument as CloudStorageFreeStrategyDetail.
        return buildSaasApi("strategy.storage.DeviceCloudStorageFreeStrategySetToDevice", new Gson().toJson(data), "77787");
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
                // On a JsonParseException only the trace is printed and data stays null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String result;//success fail
    }
    // 请求
    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * A String, like the field of the same name in
         * CloudStorageFreeStrategyDetail.ResponseData. If left null, Gson leaves it out of the
         * body.
         */
        public String onlyFeeStrategyDays;//收费事件录制
    }
}
