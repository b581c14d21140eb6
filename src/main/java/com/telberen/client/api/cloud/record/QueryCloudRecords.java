/*
 * Pages through a device channel's cloud recordings: the request holds a time window, a count and
 * a recordId, and the reply returns a list of RecordsElement. build() serialises data with Gson,
 * and the Response from createResponse() fills ResponseData in parseData().
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取云录像录像列表
 */

public class QueryCloudRecords extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.QueryCloudRecords", new Gson().toJson(data), "76854");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public String channelId;
        /**
         * count and recordId are primitives, so Gson always writes them: a caller that sets
         * neither still sends "count":0 and "recordId":0, while unset Strings are left out.
         */
        public int count;
        public String deviceId;
        public String localBeginTime;
        public String localEndTime;
        public String productId;
        public long recordId;
        public String type;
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
        public java.util.List<RecordsElement> records = new java.util.ArrayList<RecordsElement>();

        /**
         * Unlike the GetCloudRecords entries, these carry no channelId or deviceId, so a caller
         * has to keep the request's ids to know which channel a record belongs to.
         */
        public static class RecordsElement {
            public int encryptMode;
            public String encryptSecret;
            public int flags;
            public String localBeginTime;
            public String localEndTime;
            public long recordId;
            public String recordPath;
            public String region;
            public long size;
            public String thumbUrl;
            public String type;
        }
    }
}
