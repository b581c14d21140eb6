/*
 * Looks up one recording from an alarm id plus device, channel, product and type strings. Unlike
 * the list queries, the reply is parsed straight into a single flat ResponseData rather than a
 * list.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据报警id获取录像id
 */

public class GetRecordByAlarmId extends SaasApiRequest {
    @Override
    public boolean build() {
        return buildSaasApi("cloud.record.GetRecordByAlarmId", new Gson().toJson(data), "74538");
    }

    @Override
    public TelberenResponse createResponse() { return new Response(); }

    public RequestData data = new RequestData();

    public static class RequestData {
        public String alarmId;
        public String channelId;
        public String deviceId;
        public String productId;
        public String type;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // If the reply lacks a field, Gson leaves it at its default: null for Strings and
                // 0 for recordId, size, flags and encryptMode, so a zero recordId cannot be told
                // apart from a missing one.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        public String channelId;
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
    }
}
