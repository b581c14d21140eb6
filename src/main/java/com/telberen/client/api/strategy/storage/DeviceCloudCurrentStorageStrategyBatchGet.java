/*
 * Queries, in one batch, the strategy each listed device channel is actually using. The caller
 * fills data.deviceList with deviceId and channelId pairs, build() serializes it for
 * strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet, and Response binds the reply into a
 * list of DeviceStoragesElement.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取设备实际在用什么策略
 * <p>
 * 当前只查询云录制播放引导和录制开关状态
 */
public class DeviceCloudCurrentStorageStrategyBatchGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet", new Gson().toJson(data), "70964");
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
                // A parse failure is only printed and leaves data null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<DeviceStoragesElement>();

        /**
         * Each entry carries its own deviceId and channelId, so results are matched to the
         * requested pairs by those fields, not by position. Every value, including the expire
         * time, arrives as a String.
         */
        public static class DeviceStoragesElement {
            public String deviceId;
            public String channelId;
            public String storageStrategyType;
            public String storageStrategyStatus;
            public String storageStrategyExpireTime;
            public String recordSwitchStatus;
            public String autoRenewalStatus;
        }
    }


    // 请求
    public static class RequestData {
        /**
         * Starts empty. If the caller adds nothing, Gson still sends deviceList as [].
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            public String deviceId;
            public String channelId;
        }
    }
}
