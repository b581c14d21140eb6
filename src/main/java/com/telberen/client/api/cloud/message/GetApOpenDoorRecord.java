/*
 * Pages through the open-door records of one AP via cloud.message.GetApOpenDoorRecord, using
 * offset and count, and parses the reply into a list of records with local times. build()
 * serializes data, so the paging fields must be set before it runs. createResponse() supplies the
 * parsing Response.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//
// cloud.message.GetApOpenDoorRecord
//
public class GetApOpenDoorRecord extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetApOpenDoorRecord", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String apId;
        /** How many records of the newest first were read already; the page starts after them. */
        public int offset;
        /**
         * With offset 0 and count 10, the first call asks for ten records, and the next page is
         * asked with offset 10 and the same count.
         */
        public int count;
        /**
         * This is a primitive int, so leaving it unset sends 0.
         */
        public int timezoneOffset;
    }

    public static class ResponseData {
        public List<RecordsElement> records = new ArrayList<>();
        public static class RecordsElement {
            public long recordId;
            public String name;
            public String type;
            public String localTime;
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
