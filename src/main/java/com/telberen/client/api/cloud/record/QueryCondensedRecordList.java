/*
 * Queries a list of condensed records through cloud.record.QueryCondensedRecordList, filtered by
 * device, channel, time range and type and paged by recordId and count. build passes the request
 * JSON to buildSaasApi, and the Response from createResponse parses the reply into RecordsElement
 * entries.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// cloud.record.QueryCondensedRecordList
//
public class QueryCondensedRecordList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Null strings are omitted while recordId and count are sent as numbers; setting only
        // deviceId and count 30 sends deviceId, recordId 0 and count 30.
        return buildSaasApi("cloud.record.QueryCondensedRecordList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        /**
         * The request takes recordId as a long while each returned record holds it as a String, so
         * passing a record's id back needs a conversion such as Long.parseLong, which throws
         * NumberFormatException on non-numeric text.
         */
        public long recordId;
        public int count;
        public String type;
    }

    public static class ResponseData {
        /**
         * Stays an empty list when the reply has no records key, since Gson runs the field
         * initializer through the no-argument constructor.
         */
        public List<RecordsElement> records = new ArrayList<>();
        public static class RecordsElement {
            public String deviceId;
            public String channelId;
            public String recordPath;
            public String type;
            public String thumbUrl;
            public String region;
            public String recordId;
            public String createTime;
            public long size;
            public long length;
            public String channelName;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
