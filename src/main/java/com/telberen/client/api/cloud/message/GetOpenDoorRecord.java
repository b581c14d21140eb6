/*
 * Pages through a device's door-opening records via cloud.message.GetOpenDoorRecord. It uses a
 * starting record id, a timezone offset and a count. build() serializes these with Gson when
 * called, so they must be set first. The reply becomes a list of records with local time, name,
 * id, title and type.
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

public class GetOpenDoorRecord extends SaasApiRequest {
    public static class RequestData{
        public String deviceId;
        /**
         * recordId, timezoneOffset and count are primitives, so each is sent as 0 when not set.
         */
        public long recordId;
        public int timezoneOffset;
        public int count;
    }

    public static class ResponseData{
        public static class RecordsElement{
            public String localTime;
            public String name;
            public long recordId;
            public String title;
            public String type;
        }

        public List<RecordsElement> records = new ArrayList<RecordsElement>();
    }
    
    public RequestData data = new RequestData();
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetOpenDoorRecord", gson.toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public static class Response extends SaasApiResponse {
        
        public ResponseData data;
        
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // If the reply does not fit ResponseData, the stack trace is printed and data
                // keeps its prior value, which is null on a fresh Response.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
				e.printStackTrace();
            }
        }
    }
}
