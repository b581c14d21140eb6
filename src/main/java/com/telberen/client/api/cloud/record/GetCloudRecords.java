/*
 * Queries the recordings of one device channel within a local time window; every request field is
 * a String, so only those the caller sets appear in the JSON. build() serialises data with Gson
 * for buildSaasApi, and the Response from createResponse() maps the reply into a list of
 * RecordsElement entries.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取云录像信息
 */

public class GetCloudRecords extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.GetCloudRecords", new Gson().toJson(data), "74538");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String localBeginTime;
        public String localEndTime;
        public String need;
        public String order;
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
        /**
         * The initialiser runs when Gson creates the object through its no-argument constructor,
         * so a reply without a records key yields an empty list rather than null.
         */
        public java.util.List<RecordsElement> records = new java.util.ArrayList<RecordsElement>();

        public static class RecordsElement {
            public String channelId;
            public String deviceId;
            /**
             * encryptMode and flags are ints, so a reply value with a fraction or outside int
             * range makes Gson throw, which parseData catches and prints.
             */
            public int encryptMode;
            public String encryptSecret;
            public int flags;
            public String localBeginTime;
            public String localBeginTimeStamp;
            public String localEndTime;
            public String localEndTimeStamp;
            public long recordId;
            public String recordPath;
            public String region;
            public long size;
            public String thumbUrl;
            public String type;
        }
    }
}
