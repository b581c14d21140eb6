/*
 * Fetches the call records of one device through cloud.message.GetCallRecordList, positioned by a
 * call record id and limited by count, and parses them into records with a status, a local time
 * and a title. build() serializes data, and createResponse() supplies the Response that parses the
 * reply.
 */
package com.telberen.client.api.cloud.message;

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
// cloud.message.GetCallRecordList
//
public class GetCallRecordList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetCallRecordList", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public int timezoneOffset;
        /**
         * callRecordId, timezoneOffset and count are primitives, so each one goes out as 0 when
         * left unset.
         */
        public long callRecordId;
        public int count;
    }

    public static class ResponseData {
        public List<CallRecordsElement> callRecords = new ArrayList<>();
        public static class CallRecordsElement {
            /**
             * callRecordId is a String here while the request's callRecordId is a long, so reusing
             * a returned id in a request means converting it.
             */
            public String callRecordId;
            public String status;
            public String localTime;
            public String title;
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
