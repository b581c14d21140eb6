/*
 * Applies strategies from the user's cloud-storage repository to a set of device channels. The
 * caller fills data.devices and data.repositoryList, build() serializes both lists for
 * strategy.storage.UserCloudStorageStrategyRepositorySetToDevice, and the reply is bound to a
 * result string.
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
 * 将用户云存储策略库设置到设备接口
 */
public class UserCloudStorageStrategyRepositorySetToDevice extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The third argument equals the one DeviceCloudStorageStrategyListGet passes.
        return buildSaasApi("strategy.storage.UserCloudStorageStrategyRepositorySetToDevice", new Gson().toJson(data), "75010");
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
        public String result;//success fail
    }
    // 请求
    public static class RequestData {
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();

        public static class DevicesElement {
            /**
             * pid is set on each device entry here rather than once for the whole request.
             */
            public String pid; //取值：com.cloudlinks.pms
            public String deviceId;
            public String channelId;
        }

        /**
         * Like devices, this list starts empty and is sent as [] if the caller adds nothing.
         */
        public List<RepositoryListElement> repositoryList = new ArrayList<RepositoryListElement>();

        public static class RepositoryListElement {
            public String repositoryId;
            /**
             * An int, unlike the String strategyType fields in the query replies, so it is always
             * sent, as 0 when unset.
             */
            public int strategyType;
        }
    }
}
