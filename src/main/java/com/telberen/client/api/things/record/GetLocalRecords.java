/*
 * Lists recordings stored on a device for one channel within a begin and end time and a type.
 * build serializes the request with Gson for buildSaasApi. The Response from createResponse maps
 * the reply onto a list of record entries, each with stream type, times, file name, length and
 * type.
 */
package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// things.record.GetLocalRecords
//
public class GetLocalRecords extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("things.record.GetLocalRecords", new Gson().toJson(data), "3421");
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
        public String type;
    }

    public static class ResponseData {
        /**
         * Empty rather than null when the reply has no records key, so callers can loop without a
         * null check.
         */
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {
            public String streamType;
            public String beginTime;
            public String endTime;
            public String fileName;
            /**
             * A long, so file sizes beyond the int range still parse. A missing key leaves 0.
             */
            public long fileLength;
            /** normal, videomotion, human ... */
            public String type;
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
