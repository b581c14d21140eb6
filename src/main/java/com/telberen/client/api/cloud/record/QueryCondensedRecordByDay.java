/*
 * Fetches condensed recording log entries grouped by day for a device channel between beginTime
 * and endTime. RequestData goes through Gson into buildSaasApi in build(), and the reply comes
 * back as itemList, each day holding its own records list.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取简约录制日志的录像信息
 */


public class QueryCondensedRecordByDay extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.QueryCondensedRecordByDay", new Gson().toJson(data), "48189");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public String beginTime;
        public String channelId;
        /**
         * As primitives, count and recordId are serialised even when unset, as 0; the String
         * fields are left out while null.
         */
        public int count;
        public String deviceId;
        public String endTime;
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
        public java.util.List<ItemListElement> itemList = new java.util.ArrayList<ItemListElement>();

        public static class ItemListElement {
            public String day;
            public String reason;
            /**
             * Each day's list is also created empty up front, so a day whose reply has no records
             * key gives an empty list rather than null.
             */
            public java.util.List<RecordsElement> records = new java.util.ArrayList<RecordsElement>();

            public static class RecordsElement {
                public String channelId;
                public String channelName;
                public String createTime;
                public String deviceId;
                public int length;
                public long recordId;
                public String recordPath;
                public String region;
                /**
                 * size is an int here, whereas the other record replies use long; a reply size
                 * above 2147483647 makes Gson throw, parseData prints the trace and data stays
                 * null.
                 */
                public int size;
                public String thumbUrl;
                public String type;
            }
        }
    }
}
